// Part of the publisher ad SDK stand-in (no ad service is rebuilt): the ad that a callback is about.
package io.ralvaro.sdk.ads.model;

public class AdBase {
    /** interstitial, video, gift, banner or native */
    public String type;
    public String page;

    public AdBase(String type, String page) {
        this.type = type;
        this.page = page;
    }
}
