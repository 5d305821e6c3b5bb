package com.hn.union.ad.sdk.platform;

/**
 * Stand-in for the HN union ad SDK (not the real SDK): the callbacks of one ad object.
 */
public interface IHNAdListener {
    void onAdShow();

    void onAdFailed(HNAdError hnAdError);

    void onAdReady();

    void onAdClick();

    void onAdDismissed();

    void onAdReward();
}
