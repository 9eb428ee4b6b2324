package com.elvirel.webviewmodel;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtils {
    public static String getHost(String url) throws MalformedURLException {
        URL urlObject = new URL(url);
        return urlObject.getHost();

    }
}
