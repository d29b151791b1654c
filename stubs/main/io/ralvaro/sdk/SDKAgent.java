// Stand-in for the publisher ad SDK (no ad service is rebuilt). Ads are ready after onLoadAds; a
// show call reports onRewarded then onAdClosed (onAdNoFound when none is ready); banner and native
// ads are plain coloured placeholders; the control switch stays off unless a caller turns it on.
package io.ralvaro.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.ralvaro.sdk.ads.model.AdBase;

public class SDKAgent {

    private static final String TAG = "SDKAgent";
    private static boolean adsLoaded;
    private static boolean checkCtrl;
    private static int level;
    private static boolean homeShowInterstitial;
    private static AdListener adListener;
    private static View banner;
    private static View nativeAd;

    public static void onLoadAds(Activity activity) {
        adsLoaded = true;
    }

    public static void onCreate(Activity activity) { }

    public static void onResume(Activity activity) { }

    public static void onPause(Activity activity) { }

    public static void onDestroy(Activity activity) { }

    public static void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** Offer-wall tasks are not part of this stand-in, so no task reward is ever reported. */
    public static void setTaskActivedListener(TaskActiveListener listener) { }

    /** The switch that getCheckCtrl answers from; off until a caller turns it on. */
    public static void setCheckCtrl(boolean on) {
        checkCtrl = on;
    }

    public static boolean getCheckCtrl(String hasInfo) {
        return checkCtrl;
    }

    public static void setLevel(int value) {
        level = value;
        Log.i(TAG, "setLevel " + level);
    }

    public static void setHomeShowInterstitial(boolean show) {
        homeShowInterstitial = show;
        Log.i(TAG, "setHomeShowInterstitial " + homeShowInterstitial);
    }

    public static boolean hasInterstitial(String page) {
        return adsLoaded;
    }

    public static boolean hasInterstitialGift(String page) {
        return adsLoaded;
    }

    public static boolean hasVideo(String page) {
        return adsLoaded;
    }

    public static boolean hasNative(String page) {
        return adsLoaded;
    }

    public static boolean hasMore() {
        return adsLoaded;
    }

    public static void showInterstitial(String page) {
        show(new AdBase("interstitial", page));
    }

    public static void showInterstitial(String page, int adId) {
        show(new AdBase("interstitial", page + "#" + adId));
    }

    public static void showInterstitial(boolean force, int type, String page) {
        show(new AdBase("interstitial", page + (type == 1 ? " (special)" : "")));
    }

    public static void showInterstitialGift(String page) {
        show(new AdBase("gift", page));
    }

    public static void showVideo(String page) {
        show(new AdBase("video", page));
    }

    public static void showMore() {
        Log.i(TAG, "showMore " + (adsLoaded ? "shown" : "not ready"));
    }

    private static void show(AdBase ad) {
        Log.i(TAG, "show " + ad.type + " " + ad.page);
        if (adListener == null) {
            return;
        }
        if (!adsLoaded) {
            adListener.onAdNoFound(ad);
            return;
        }
        adListener.onRewarded(ad);
        adListener.onAdClosed(ad);
    }

    /** index 0 puts the banner at the top of the screen, any other at the bottom. */
    public static void showBanner(Activity activity, int index) {
        hideBanner(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 150, index == 0 ? Gravity.TOP : Gravity.BOTTOM);
        banner = placeholder(activity, "Banner ad", Color.rgb(46, 125, 50), params);
    }

    public static void hideBanner(Activity activity) {
        banner = remove(banner);
    }

    public static void showNative(Activity activity, int width, int height, int left, int top, String page) {
        hideNative(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        nativeAd = placeholder(activity, "Native ad", Color.rgb(21, 101, 192), params);
    }

    public static void hideNative(Activity activity) {
        nativeAd = remove(nativeAd);
    }

    private static View placeholder(Activity activity, String word, int color, FrameLayout.LayoutParams params) {
        TextView view = new TextView(activity);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
        Log.i(TAG, word + " shown: " + params.width + "x" + params.height + " at " + params.leftMargin + "," + params.topMargin);
        return view;
    }

    private static View remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            Log.i(TAG, ((TextView) view).getText() + " hidden");
        }
        return null;
    }

    public static void showExit(Activity activity, final ExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNo();
                    }
                })
                .show();
    }
}
