package com.hn.union.ad.sdk.api;

/**
 * Stand-in for the HN union ad SDK (not the real SDK): the kinds of ad object.
 */
public enum HNAdType {
    BANNER, INTERSTITIAL, FULLVIDEO, REWARDVIDEO, FEED
}
