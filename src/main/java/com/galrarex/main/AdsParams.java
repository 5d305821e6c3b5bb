/*
 * Holds the ad slot identifiers as string constants, grouped by ad kind. The splash screen and
 * YdActivity pass them to the ad manager calls, so each call site picks its slot by name.
 */
package com.galrarex.main;

public class AdsParams {
    /**
     * Used by GameSplashActivity.showSplash.
     */
    public static final String SplashID = "1000005289";
    public static final String FullAdID = "1000005286";
    public static final String FullAdID2 = "1000005312";
    public static final String Banner1ID = "1000005288";
    public static final String Banner2ID = "";
    public static final String InterstitialAdID = "1000005292";
    public static final String InterstitialAd2ID = "1000005293";
    public static final String InterstitialAd3ID = "1000005294";
    public static final String FeedAd1ID = "1000005287";
    public static final String FeedAd2ID = "1000005311";
    public static final String FeedAdIconID = "1000005290";
    public static final String RewardID = "1000005291";
    public static final String RewardExitID = "1000005313";
}
