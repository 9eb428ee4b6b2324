/*
 * An Application subclass whose fields last only as long as the process; a restart brings back the
 * default values. Most fields are strings that have only setters here. Only bannerstr, firstlayout
 * and details_rate can be read back through getters.
 */
package com.elvirel.allinonegame1.util;

import android.app.Application;

/**
 * Holds the remote settings that MainActivity reads, the banner it picks and the count of details
 * screens opened, for the life of the process.
 */
public class GlobalClass extends Application {

    /**
     * None of the ten fields from ubshow to aishow has a getter in this class.
     */
    private String ubshow;
    private String uishow;
    private String gbshow;
    private String gishow;
    private String vbshow;
    private String vishow;
    private String ibshow;
    private String iishow;
    private String abshow;
    private String aishow;
    private String gameurl;
    private String gamebanneradshow;
    private String gamebanneradposition;
    /**
     * Null until setBannerstr is called, so getBannerstr returns null before then.
     */
    private String bannerstr;
    /**
     * Likewise null until setFirstlayout is called.
     */
    private String firstlayout;
    private String randombanner;
    /**
     * Unlike the string fields, this defaults to 0 before setVn is called.
     */
    private int vn;
    /**
     * Starts at 0 in each new process. Robolectric creates a new application per test, so
     * GameTest's six details screens in one test see one running count, with the prompt appearing
     * on the fifth.
     */
    private int details_rate = 0;

    public void setUbshow(String ubshow) {
        this.ubshow = ubshow;
    }

    public void setUishow(String uishow) {
        this.uishow = uishow;
    }

    public void setGbshow(String gbshow) {
        this.gbshow = gbshow;
    }

    public void setGishow(String gishow) {
        this.gishow = gishow;
    }

    public void setVbshow(String vbshow) {
        this.vbshow = vbshow;
    }

    public void setVishow(String vishow) {
        this.vishow = vishow;
    }

    public void setIbshow(String ibshow) {
        this.ibshow = ibshow;
    }

    public void setIishow(String iishow) {
        this.iishow = iishow;
    }

    public void setAbshow(String abshow) {
        this.abshow = abshow;
    }

    public void setAishow(String aishow) {
        this.aishow = aishow;
    }

    public void setGameurl(String gameurl) {
        this.gameurl = gameurl;
    }

    public void setGamebanneradshow(String gamebanneradshow) {
        this.gamebanneradshow = gamebanneradshow;
    }

    public void setGamebanneradposition(String gamebanneradposition) {
        this.gamebanneradposition = gamebanneradposition;
    }

    public String getBannerstr() {
        return bannerstr;
    }

    public void setBannerstr(String bannerstr) {
        this.bannerstr = bannerstr;
    }

    public String getFirstlayout() {
        return firstlayout;
    }

    public void setFirstlayout(String firstlayout) {
        this.firstlayout = firstlayout;
    }

    public void setRandombanner(String randombanner) {
        this.randombanner = randombanner;
    }

    public void setVn(int vn) {
        this.vn = vn;
    }

    public int getDetails_rate() {
        return details_rate;
    }

    /**
     * No bound is applied; the caller decides when to raise or reset the count.
     */
    public void setDetails_rate(int details_rate) {
        this.details_rate = details_rate;
    }
}
