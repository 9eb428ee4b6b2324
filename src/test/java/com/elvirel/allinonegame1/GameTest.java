/*
 * Tests DetailsActivity and GameplayActivity directly from hand-built intents instead of reaching
 * them through the lists. details() supplies five of the extras a row would send. request() fakes
 * a WebResourceRequest so that the client's shouldInterceptRequest can be called directly, and
 * play() opens GameplayActivity with a chosen orientation. The ad checks assert both kinds of
 * answer: an empty non-null response for blocked URLs and null, meaning a normal fetch, for the
 * rest.
 */
package com.elvirel.allinonegame1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elvirel.allinonegame1.activities.DetailsActivity;
import com.elvirel.allinonegame1.activities.GameplayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

/** A game's details screen and the WebView that plays it with ad hosts blocked. */
public class GameTest extends AppTestBase {

    private static Intent details() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        // Only these five extras are set; the others read as null in the screen.
        intent.putExtra("anime_name", "Bubble Pop");
        intent.putExtra("anime_description", "Pop the bubbles.");
        intent.putExtra("anime_orientation", "port");
        intent.putExtra("anime_img", "https://games.example/img/bubble-pop.png");
        intent.putExtra("anime_game", "https://games.example/play/bubble-pop/");
        return intent;
    }

    private static WebResourceResponse request(WebViewClient client, WebView view, String url) {
        // WebResourceRequest is an interface, so a dynamic proxy can implement it. Every proxied
        // method returns the parsed Uri, which works because the client here reads only getUrl.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(GameTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
        // The client is called directly, with no network involved, so a null result means the
        // WebView would fetch the URL itself.
        return client.shouldInterceptRequest(view, request);
    }

    @Test
    public void detailsShowTheGameAndPlayOpensIt() throws Exception {
        Activity details = open(details());
        assertEquals("Bubble Pop", ((TextView) details.findViewById(R.id.aa_anime_name)).getText().toString());
        assertEquals("Pop the bubbles.", ((TextView) details.findViewById(R.id.aa_description)).getText().toString());

        // The Rate button's store intent is consumed first, so the Play intent is the next one in
        // the queue.
        details.findViewById(R.id.Ratebutton).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.elvirel.allinonegame1"), nextStarted().getData());

        details.findViewById(R.id.Playbutton).performClick();
        Intent play = nextStarted();
        assertEquals(GameplayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://games.example/play/bubble-pop/", play.getStringExtra("anime_game"));
        assertEquals("port", play.getStringExtra("anime_orientation"));

        // Going offline after the first Play shows that the network is checked again on each
        // click.
        network(false);
        details.findViewById(R.id.Playbutton).performClick();
        assertNull(nextStarted());
        assertEquals("check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFifthDetailsScreenAsksForARating() throws Exception {
        // Six screens open in one test, so one application instance counts them all. Shown dialogs
        // accumulate, so screens 5 and 6 both expect a total of one, which proves that screen 6
        // does not ask again.
        for (int screen = 1; screen <= 6; screen++) {
            open(details());
            assertEquals("screen " + screen, screen < 5 ? 0 : 1, ShadowDialog.getShownDialogs().size());
        }
    }

    private static Activity play(String orientation) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameplayActivity.class);
        intent.putExtra("anime_game", "https://games.example/play/road-racer/");
        intent.putExtra("anime_orientation", orientation);
        return open(intent);
    }

    @Test
    public void gameplayLoadsTheGameAndAnswersAdHostsEmpty() throws Exception {
        // The portrait activity is opened only to check its orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play("port").getRequestedOrientation());
        Activity game = play("land");
        // The WebView is the content view's only child, because GameplayActivity passes it to
        // setContentView.
        WebView view = (WebView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://games.example/play/road-racer/", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());

        WebViewClient client = shadowOf(view).getWebViewClient();
        // Each ad check goes through the client that GameplayActivity installed, which the shadow
        // returns.
        WebResourceResponse ad = request(client, view, "https://googleads.g.doubleclick.net/pagead/ad.js");
        assertNotNull(ad);
        // read() returning -1 on the first byte shows the body is empty.
        assertEquals(-1, ad.getData().read());
        // A bare domain, with no subdomain, must also get the empty answer.
        assertNotNull(request(client, view, "https://adnxs.com/"));
        // The game's own scripts must load normally.
        assertNull(request(client, view, "https://games.example/play/road-racer/game.js"));
        assertNull("a listed name inside another host is no ad", request(client, view, "https://notdoubleclick.net/"));
        assertNull("an unparsable URL is no ad", request(client, view, "about:blank"));
    }
}
