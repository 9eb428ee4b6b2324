/*
 * Drives MenuActivity, the home screen, against the sample database and edited copies of it.
 * popupButton replaces the Popup node with a single entry and taps its button. slide() advances
 * the drawer animation frame by frame, since nothing else runs it under Robolectric. timersAlive
 * finds slider Timer threads started during a test. Several tests serve a changed database while a
 * home is open and idle two seconds. They check that the popup and slider are replaced rather than
 * duplicated, and that a destroyed home reacts to no further change.
 */
package com.elvirel.allinonegame1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvirel.allinonegame1.activities.GameplayActivity;
import com.elvirel.allinonegame1.activities.MenuActivity;
import com.elvirel.allinonegame1.activities.PlacesListActivity;
import com.elvirel.allinonegame1.util.CustomTypefaceSpan;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** The home screen, its drawer, its popup and its slider. */
public class HomeTest extends AppTestBase {

    /**
     * Each call builds a new home through AppTestBase.open, so every instance starts with its own
     * popup and slider.
     */
    private static MenuActivity home() throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class));
    }

    /** The home screen with one popup entry, whose button is then tapped. */
    private static Intent popupButton(String name, String browser) throws Exception {
        JSONObject database = sample();
        // p1 keeps the sample's other fields and only name and browser change. The node is then
        // rebuilt so that p1 is its only entry.
        JSONObject entry = database.getJSONObject("Popup").getJSONObject("p1").put("name", name).put("browser", browser);
        database.put("Popup", new JSONObject().put("p1", entry));
        serve(database);
        // The home is only opened here; the popup it shows is found through ShadowDialog below.
        home();
        Dialog popup = ShadowDialog.getLatestDialog();
        Button button = popup.findViewById(R.id.btnView);
        // The expected label follows browser: "No" gives Play and any other value gives Open.
        assertEquals(browser.equals("No") ? "Play" : "Open", button.getText().toString());
        button.performClick();
        // Tapping the button must also dismiss the popup.
        assertFalse(popup.isShowing());
        // The started intent is returned so each caller can check where that browser value leads.
        return nextStarted();
    }

    /** Plays the drawer's slide, which a device runs from its frames. */
    private static void slide(DrawerLayout drawer) {
        // 60 frames of 16 ms, about one second of animation, let the drawer settle fully open or
        // closed before the assertions.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            // computeScroll advances the drawer's settling by one step after each frame's worth of
            // looper time.
            drawer.computeScroll();
        }
    }

    @Test
    public void homeShowsCategoriesTrendingAndSlidesThenDropsTheCover() throws Exception {
        MenuActivity home = home();
        // trending_recycler_view holds the category names, and recyclerviewid holds the Trending
        // games.
        assertEquals(Arrays.asList("Puzzle", "Action"), names(home.findViewById(R.id.trending_recycler_view)));
        assertEquals(Arrays.asList("Tile Match", "Sky Jumper"), names(home.findViewById(R.id.recyclerviewid)));
        // The slider's pages are read with the same names() walk, through their item_name views.
        assertEquals(Arrays.asList("Tile Match", "Kart Rush"), names(home.findViewById(R.id.slider_pager)));
        // The indicator shows one tab per slide: two slides give two tabs.
        assertEquals(2, ((TabLayout) home.findViewById(R.id.indicator)).getTabCount());
        // whitepage covers the screen until the data loads, and then it is gone.
        assertEquals(View.GONE, home.findViewById(R.id.whitepage).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void anUnreadableDatabaseHidesTheSpinner() throws Exception {
        // A path that does not exist makes the database unreadable; restoreDatabase sets the
        // sample back after the test.
        System.setProperty(DATABASE, "no such file");
        MenuActivity home = home();
        assertEquals(View.GONE, home.findViewById(R.id.progressBar).getVisibility());
        // On failure only the spinner goes away; the cover stays up.
        assertEquals(View.VISIBLE, home.findViewById(R.id.whitepage).getVisibility());
    }

    @Test
    public void aSlideOpensItsGameInsideOrInTheBrowser() throws Exception {
        ViewPager slider = home().findViewById(R.id.slider_pager);
        // Page 0, Tile Match, plays inside the app; page 1, Kart Rush, opens as a browser VIEW
        // intent.
        slider.getChildAt(0).performClick();
        Intent play = nextStarted();
        assertEquals(GameplayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://games.example/play/tile-match/", play.getStringExtra("anime_game"));

        slider.getChildAt(1).performClick();
        Intent browse = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://games.example/play/kart-rush/", browse.getDataString());
    }

    @Test
    public void drawerOpensFromTheMenuButtonAndItsItemsOpenTheirPages() throws Exception {
        MenuActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        CharSequence title = menu.findItem(R.id.nav_new).getTitle();
        // The New item's title must carry exactly one CustomTypefaceSpan, showing the menu font
        // was applied once.
        assertEquals(1, ((Spanned) title).getSpans(0, title.length(), CustomTypefaceSpan.class).length);

        home.findViewById(R.id.menubtn).performClick();
        slide(drawer);
        // The drawer counts as open only after the slide has been played out.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Choosing Home must close the drawer.
        menu.performIdentifierAction(R.id.nav_home, 0);
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // The three items map, in order, to the New, Trending and Popular nodes through
        // PlacesListActivity's anime_name extra.
        int[] lists = {R.id.nav_new, R.id.nav_top, R.id.nav_offline};
        for (int i = 0; i < lists.length; i++) {
            menu.performIdentifierAction(lists[i], 0);
            Intent list = nextStarted();
            assertEquals(PlacesListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(new String[]{"New", "Trending", "Popular"}[i], list.getStringExtra("anime_name"));
        }
        menu.performIdentifierAction(R.id.nav_sharebtn, 0);
        // Share goes through a chooser, while rate, more and privacy each start a VIEW intent.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        int[] links = {R.id.nav_ratebtn, R.id.nav_moretn, R.id.nav_privacy};
        for (int link : links) {
            menu.performIdentifierAction(link, 0);
            assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        }
    }

    @Test
    public void backClosesTheDrawerFirstThenAsksForARatingThenToExit() throws Exception {
        MenuActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        slide(drawer);
        // With the drawer open, back only closes it and no alert dialog appears. Only the presses
        // after that go on to the rating and exit prompts.
        home.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        backAsksForARatingThenToExit(home);
    }

    @Test
    public void popupPlaysInsideWhenBrowserIsNo() throws Exception {
        Intent play = popupButton("Block Drop", "No");
        assertEquals(GameplayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://games.example/play/block-drop/", play.getStringExtra("anime_game"));
        assertEquals("port", play.getStringExtra("anime_orientation"));
    }

    @Test
    public void popupOpensTheUrlOtherwise() throws Exception {
        Intent browse = popupButton("Block Drop", "Yes");
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://games.example/play/block-drop/", browse.getDataString());
    }

    @Test
    public void aPopupChangeReplacesTheShownPopup() throws Exception {
        home();
        Dialog first = ShadowDialog.getLatestDialog();
        JSONObject database = sample();
        database.getJSONObject("Popup").getJSONObject("p1").put("name", "Bubble Pop");
        serve(database);
        // Two seconds of main-looper time let the changed file be noticed and the new popup be
        // shown.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotSame(first, ShadowDialog.getLatestDialog());
        // The old popup is dismissed, not left showing under the new one.
        assertFalse(first.isShowing());
    }

    /** The slider's timer threads started since before, once those that end have ended. */
    private static List<Thread> timersAlive(Set<Thread> before) throws InterruptedException {
        List<Thread> alive = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads Timer-N. Threads that existed before the test are
            // excluded so that timers from other tests don't count.
            if (thread.getName().startsWith("Timer-") && !before.contains(thread)) {
                // The bounded join gives a cancelled timer up to 500 ms to end; a thread still
                // alive after that counts as running.
                thread.join(500);
                if (thread.isAlive()) {
                    alive.add(thread);
                }
            }
        }
        return alive;
    }

    @Test
    public void aSlideChangeKeepsOneSliderTimerAndADestroyedHomeHearsNoMore() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        idle();
        JSONObject database = sample();
        // A changed slide makes the home rebuild its slider. Exactly one live timer afterwards
        // means the old timer stopped when the new one started.
        database.getJSONObject("Slide").getJSONObject("s1").put("name", "Word Grid");
        serve(database);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, timersAlive(before).size());

        RecyclerView trending = controller.get().findViewById(R.id.recyclerviewid);
        RecyclerView.Adapter<?> adapter = trending.getAdapter();
        Dialog popup = ShadowDialog.getLatestDialog();
        // After destroy, no timer may remain. The changes served next must leave the old adapter
        // and popup in place, which shows the listeners are gone.
        controller.pause().stop().destroy();
        assertEquals(0, timersAlive(before).size());
        database.getJSONObject("Trending").getJSONObject("g1").put("name", "Word Grid");
        database.getJSONObject("Popup").getJSONObject("p1").put("name", "Bubble Pop");
        serve(database);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // A listener that was still attached would have installed a new adapter here.
        assertSame(adapter, trending.getAdapter());
        assertSame(popup, ShadowDialog.getLatestDialog());
    }

    @Test
    public void popupCloseDismissesItAndAnEmptyFirstNameShowsNone() throws Exception {
        home();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.btnClose).performClick();
        assertFalse(popup.isShowing());

        JSONObject database = sample();
        // An empty name on the first popup entry must result in no popup at all.
        database.getJSONObject("Popup").getJSONObject("p1").put("name", "");
        serve(database);
        // Clearing the recorded dialogs means a null latest dialog afterwards proves the second
        // home showed none.
        ShadowDialog.reset();
        home();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
