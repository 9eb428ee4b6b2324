package com.elvirel.webviewmodel;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.HashSet;
import java.util.Set;

/**
 * Tells ad requests apart by host, from the list in the asset adhosts.txt, one host a line.
 */
public class UrlCheck {

    private static final String AD_HOSTS_FILE = "adhosts.txt";
    private static final Set<String> AD_HOSTS = new HashSet<>();

    public static void init(Context context) {
        if (!AD_HOSTS.isEmpty()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(AD_HOSTS_FILE)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String host = line.trim().toLowerCase();
                if (!host.isEmpty()) {
                    AD_HOSTS.add(host);
                }
            }
        } catch (IOException e) {
            ToasterMessage.show(context, "Ad host list not loaded: " + e.getMessage());
        }
    }

    /**
     * True when the URL's host or one of its parent domains is listed. A URL that can't be
     * parsed is not an ad.
     */
    public static boolean isAd(String url) {
        String host;
        try {
            host = UrlUtils.getHost(url).toLowerCase();
        } catch (MalformedURLException e) {
            return false;
        }
        while (!host.isEmpty()) {
            if (AD_HOSTS.contains(host)) {
                return true;
            }
            int dot = host.indexOf('.');
            host = dot < 0 ? "" : host.substring(dot + 1);
        }
        return false;
    }
}
