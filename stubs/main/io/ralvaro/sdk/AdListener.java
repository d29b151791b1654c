// Part of the publisher ad SDK stand-in (no ad service is rebuilt): what a shown ad reports.
package io.ralvaro.sdk;

import io.ralvaro.sdk.ads.model.AdBase;

public interface AdListener {
    void onAdNoFound(AdBase adBase);
    void onAdLoadSucceeded(AdBase adBase);
    void onAdError(AdBase adBase, String message, Exception exception);
    void onRewarded(AdBase adBase);
    void onAdClosed(AdBase adBase);
}
