/*
 * Exercises the list screens under Robolectric: each test opens a screen with an explicit intent,
 * compares the row names it shows, and may tap a row and inspect the intent that the tap started.
 * The shared helpers build the intent, click a row through the RecyclerView's view holder, and
 * read the Material snackbar's text. The offline test switches the network off before opening the
 * screen, then back on before it taps the snackbar action.
 */
package com.elvirel.allinonegame1;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvirel.allinonegame1.activities.CategoriesListActivity;
import com.elvirel.allinonegame1.activities.DefaultActivity;
import com.elvirel.allinonegame1.activities.DetailsActivity;
import com.elvirel.allinonegame1.activities.PlacesListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The list screens and their rows, up to the details screen that a row opens. */
public class ListsTest extends AppTestBase {

    /**
     * The intent is bound to the Robolectric application context, so open() can launch the given
     * activity class from it.
     */
    private static Intent screen(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static void tapRow(Activity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.default_listrecyclerviewid);
        // findViewHolderForAdapterPosition returns null for a position that has no bound holder,
        // so the row must already be laid out or this throws NullPointerException.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private static String snackbarText(Activity activity) {
        // Idling first lets posted work show the snackbar before its text view is looked up.
        idle();
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void defaultListsNodeDefaultAndATapOpensTheDetailsWithElevenExtras() throws Exception {
        Activity activity = open(screen(DefaultActivity.class));
        assertEquals(Arrays.asList("Bubble Pop", "Road Racer"), names(activity.getWindow().getDecorView()));
        assertEquals(View.GONE, activity.findViewById(R.id.default_listprogressBar).getVisibility());

        // Position 1 is the second row, "Road Racer", so every extra checked below belongs to that
        // game.
        tapRow(activity, 1);
        Intent details = nextStarted();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives exactly 11 extras; adding or dropping one fails this count.
        assertEquals(11, details.getExtras().size());
        assertEquals("Road Racer", details.getStringExtra("anime_name"));
        assertEquals("Road Racer: a action game.", details.getStringExtra("anime_description"));
        assertEquals("https://games.example/play/road-racer/", details.getStringExtra("anime_game"));
        assertEquals("land", details.getStringExtra("anime_orientation"));
    }

    @Test
    public void offlineShowsThePictureAndTryAgainSaysConnected() throws Exception {
        network(false);
        // The DATABASE property is replaced for this test only while the network is off.
        System.setProperty(DATABASE, "unreachable while offline");
        Activity activity = open(screen(DefaultActivity.class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.default_connect_thumbnail).getVisibility());
        assertEquals("No internet connection", snackbarText(activity));

        network(true);
        // The snackbar's action button is the retry, and it is tapped only after the network is
        // back on.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals("Connected", snackbarText(activity));
    }

    @Test
    public void backAsksForARatingThenToExit() throws Exception {
        Activity activity = open(screen(DefaultActivity.class));
        // Delegates to the base class's check of the same name, run against the default list.
        backAsksForARatingThenToExit(activity);
    }

    @Test
    public void categoriesListEveryCategoryAndATapListsItsGames() throws Exception {
        Activity categories = open(screen(CategoriesListActivity.class));
        assertEquals(Arrays.asList("Puzzle", "Action"), names(categories.getWindow().getDecorView()));

        tapRow(categories, 1);
        Intent games = nextStarted();
        // The tapped category's name travels in the "anime_name" extra, the same key the details
        // intent uses for a game's name.
        assertEquals("Action", games.getStringExtra("anime_name"));
        Activity list = open(games);
        assertEquals(PlacesListActivity.class, list.getClass());
        assertEquals(Arrays.asList("Road Racer", "Sky Jumper"), names(list.getWindow().getDecorView()));
    }
}
