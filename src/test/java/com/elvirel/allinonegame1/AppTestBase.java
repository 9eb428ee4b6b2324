/*
 * Base for the Robolectric screen tests. The database the screens see comes from the JSON file
 * named by the firebase.database.file system property. serve writes an edited copy to a temp file
 * and repoints the property, and the @After hook points it back at the sample. Other helpers run
 * the main looper, pop the next started intent, build an activity from an intent and lay it out at
 * a fixed size so its lists bind, and collect item_name texts in view order.
 */
package com.elvirel.allinonegame1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** What the screen tests share: the sample database, the network switch and the started screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String DATABASE = "firebase.database.file";
    /**
     * Captured once when the class loads, before any test changes the property, so restoreDatabase
     * has the original path to put back.
     */
    static final String SAMPLE = System.getProperty(DATABASE);

    @After
    public void restoreDatabase() {
        // Runs after every test, so a served copy or an unreadable path set by one test never
        // reaches the next.
        System.setProperty(DATABASE, SAMPLE);
    }

    static JSONObject sample() throws Exception {
        // Parsed again on each call, so a test can edit the returned object without touching the
        // sample file.
        return new JSONObject(new String(Files.readAllBytes(Paths.get(SAMPLE)), StandardCharsets.UTF_8));
    }

    static void serve(JSONObject database) throws Exception {
        File file = File.createTempFile("database", ".json");
        // The temp file is deleted when the JVM exits, not at the end of the test.
        file.deleteOnExit();
        Files.write(file.toPath(), database.toString().getBytes(StandardCharsets.UTF_8));
        // Repointing the property is what makes the copy visible. Tests then idle the looper for a
        // while so the open screens pick it up.
        System.setProperty(DATABASE, file.getPath());
    }

    static void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // true installs a connected Wi-Fi network; false installs null, which NetworkStatus
        // reports as offline.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static void idle() {
        // Runs the tasks already queued on the main looper without advancing the clock. Delayed
        // work needs ShadowLooper.idleMainLooper with a duration, as the tests use.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted() {
        // Each call returns the next started intent, oldest first, and null once none are left.
        // GameTest relies on that null to prove that no screen opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds the screen that an intent names, as the system would start it, and lets its data in. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        // The class is taken from the intent's component, so the intent must be explicit. setup
        // carries the activity through create, start and resume.
        T activity = (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
        idle();
        View root = activity.getWindow().getDecorView();
        // A fixed 1080 by 4000 measure and layout gives the lists and the pager room to bind the
        // sample's items, so names() can find them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return activity;
    }

    /** The first back press asks for a rating, whose Yes opens this app's store page; the next asks to exit. */
    static void backAsksForARatingThenToExit(Activity activity) {
        activity.onBackPressed();
        // The latest alert dialog is the one this back press just opened, so the title check pins
        // which prompt came first.
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate Us", shadowOf(rate).getTitle().toString());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URL embeds this app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.elvirel.allinonegame1", store.getDataString());

        // The second press must show the exit dialog instead of repeating the rating prompt; the
        // title assertion proves that.
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm Exit..!!!", shadowOf(exit).getTitle().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // isFinishing shows that Yes on the exit dialog finished the activity.
        assertTrue(activity.isFinishing());
    }

    /** The names shown in the rows, cells and pages under a view. */
    static List<String> names(View view) {
        List<String> names = new ArrayList<>();
        // The walk is depth-first with children in index order, so names come out in layout order.
        // Views with other ids are only walked through.
        if (view.getId() == R.id.item_name) {
            names.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                names.addAll(names(((ViewGroup) view).getChildAt(i)));
            }
        }
        return names;
    }
}
