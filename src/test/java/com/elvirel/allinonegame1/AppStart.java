package com.elvirel.allinonegame1;

import android.app.Activity;
import android.content.Intent;

import com.elvirel.allinonegame1.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start (README): opens the app as a user does, under Robolectric, over stubs/database.json,
 * and prints the screen the splash leads to with the names it lists. Not part of the test run.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = nextStarted();
        Activity screen = open(next);
        System.out.println("Screen: " + screen.getClass().getName());
        for (String name : names(screen.getWindow().getDecorView())) {
            System.out.println("  " + name);
        }
    }
}
