/*
 * Sets up WebViews and stores the result of the ad check for each URL. Constructing the nested
 * init class passes its Context to UrlCheck.init. Its initializeWebView turns on JavaScript, DOM
 * storage, a wide viewport, cookies and cache-first loading, and turns off zoom. Urlloads calls
 * UrlCheck.isAd once for each distinct URL string and answers repeats from a static map.
 */
package com.elvirel.webviewmodel;

import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class UrlWebView {

    /**
     * Shared by every caller and never cleared here, so the first result for a URL holds for the
     * life of the process.
     */
    static Map<String, Boolean> loadedUrls = new HashMap<>();


    public static class init {
        Context context;

        public init(Context context) {
            UrlCheck.init(context);
            this.context = context;
        }

        public void initializeWebView(WebView webView) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setDisplayZoomControls(false);
            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(false);
            settings.setDomStorageEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);

            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(true);
            settings.setAppCacheEnabled(true);
            // Serves cached resources even when they are stale, and uses the network only when
            // nothing is cached.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // Enable cookies
            CookieManager.getInstance().setAcceptCookie(true);
        }

    }

    // Caches the ad check result per URL
    public static boolean Urlloads(WebView view, String url) {
        boolean isAd;
        if (!loadedUrls.containsKey(url)) {
            isAd = UrlCheck.isAd(url);
            loadedUrls.put(url, isAd);
        } else {
            isAd = loadedUrls.get(url);
        }

        return isAd;
    }

}
