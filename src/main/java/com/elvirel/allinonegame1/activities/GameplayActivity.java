/*
 * Runs the game URL from the intent in a WebView that fills the screen. The orientation is fixed
 * from the anime_orientation extra before the view is set. Each resource request passes through
 * shouldInterceptRequest, where UrlWebView.Urlloads decides whether to answer it with an empty
 * body instead of fetching it.
 */
package com.elvirel.allinonegame1.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.elvirel.webviewmodel.UrlWebView;

import java.io.ByteArrayInputStream;

/**
 * Plays the game at anime_game in a full-screen WebView. Requests to ad hosts are answered empty.
 */
public class GameplayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same rule as DetailsActivity: only "port" gives portrait.
        if ("port".equals(getIntent().getStringExtra("anime_orientation"))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // Any other value, including a missing extra, gives landscape.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        WebView webView = new WebView(this);
        setContentView(webView);
        // UrlWebView configures the view; GameTest expects JavaScript to be enabled afterwards.
        new UrlWebView.init(this).initializeWebView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (UrlWebView.Urlloads(view, request.getUrl().toString())) {
                    // A zero-length text/plain body answers the request, so the page sees it
                    // complete with no content. GameTest reads -1 from it at once.
                    return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
                }
                // The default result lets the WebView fetch the resource as usual; GameTest sees
                // it as null.
                return super.shouldInterceptRequest(view, request);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("anime_game"));
    }
}
