package com.elvirel.allinonegame1.model;

/**
 * One slide of the home screen's slider. It carries the fields of a game, so PopupWindow.openGame
 * opens it the way it opens a popup entry.
 */
public class Slide extends Anime {
}
