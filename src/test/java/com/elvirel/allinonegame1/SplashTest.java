/*
 * Starts the splash activity under Robolectric and checks which screen it starts once its delay
 * has passed, driven by the "firstlayout" value under the settings node of the served data.
 * passTheDelay runs the pending main-looper work, asserts that nothing has started yet, and then
 * advances the main looper by one second. The tests that change the settings take sample(), edit
 * it, and serve it before the activity is built.
 */
package com.elvirel.allinonegame1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elvirel.allinonegame1.activities.DefaultActivity;
import com.elvirel.allinonegame1.activities.MainActivity;
import com.elvirel.allinonegame1.activities.MenuActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The splash reads the settings and opens the first screen after 1 s; offline it asks to try again. */
public class SplashTest extends AppTestBase {

    private static void passTheDelay() {
        idle();
        // This proves the next screen is not started as soon as the settings arrive, only after
        // the one-second wait.
        assertNull("the next screen waits for the delay", nextStarted());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void firstlayoutDefaultOpensTheList() throws Exception {
        JSONObject database = sample();
        database.getJSONObject("GlobalGameObjectAllinOnegame1v5").getJSONObject("settings").put("firstlayout", "default");
        serve(database);
        Robolectric.buildActivity(MainActivity.class).setup();
        passTheDelay();
        assertEquals(DefaultActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anyOtherFirstlayoutOpensTheHomeScreen() {
        // With the data left unchanged, firstlayout is not "default", so the home screen is
        // expected.
        Robolectric.buildActivity(MainActivity.class).setup();
        passTheDelay();
        assertEquals(MenuActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aSettingsChangeAfterTheStartOpensNoOtherScreen() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        passTheDelay();
        assertEquals(MenuActivity.class.getName(), nextStarted().getComponent().getClassName());

        JSONObject database = sample();
        database.getJSONObject("GlobalGameObjectAllinOnegame1v5").getJSONObject("settings").put("firstlayout", "default");
        serve(database);
        // Three seconds spans several of the stub database's one-second change checks, so a
        // listener that was still attached would have received the new settings.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(nextStarted());
    }

    @Test
    public void offlineAsksToTryAgainAndReadsOnceConnected() {
        network(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet not available, Check your internet connectivity and try again",
                shadowOf(dialog).getMessage().toString());

        network(true);
        // The dialog's positive button retries the read after connectivity returns, and the normal
        // delay then applies.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        passTheDelay();
        assertEquals(MenuActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
