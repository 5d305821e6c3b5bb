/*
 * Tests the BusinessAd singleton directly by filling its static eventMap and counting the ad
 * events that HNAd logs. The map is filled by hand through config(), or through a JSON file that
 * serve() names so that start()'s remote-config request reads it. The tests then call BusinessAd's
 * show and gate methods. Because fields set on the instance and the static map stay set between
 * calls, config() empties the map first and reset() drops the reward flag, the file property and
 * any dismissal still queued. Timing is checked by moving Robolectric's main-looper clock with
 * idle() rather than by waiting.
 */
package com.galrarex.main;

import static com.oo.AppRun.idle;
import static com.oo.AppRun.start;
import static com.oo.YdActivityTest.config;
import static com.oo.YdActivityTest.logged;
import static com.oo.YdActivityTest.loggedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hn.union.ad.sdk.api.HNAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BusinessAdTest {
    /**
     * Tests read and set this instance's fields directly, such as bShowReward and the timing
     * counters.
     */
    private final BusinessAd ad = BusinessAd.getInstance();

    @After
    public void reset() {
        // A bShowReward left true would refuse every later interstitial, as interstitialRefusals
        // shows.
        ad.bShowReward = false;
        // Without the property, HNCUnionSDK.requestCustomData answers onFail, so the next test
        // gets a failed request unless it calls serve().
        System.clearProperty("hn.customData");
        // Runs callbacks already posted to the main looper, such as the dismissal HNAd posts after
        // an interstitial or video show, so they fire in this test and not the next.
        idle(0);
    }

    /**
     * HNCUnionSDK.requestCustomData reads this file whole and passes its text to onSuccess, so
     * call this before start().
     */
    private static void serve(String json) throws Exception {
        File file = File.createTempFile("custom-data", ".json");
        // The file must last past this method because it is read only during a later start().
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("hn.customData", file.getPath());
    }

    @Test
    public void remoteConfigFillsTheMapAndTimingLimit() throws Exception {
        // Clears values left by earlier tests, so the asserts below see only what start() parsed
        // from the served JSON.
        config();
        serve("{\"customEvents\":[{\"eventId\":\"AD_5\",\"eventValue\":\"4\"},"
                + "{\"eventId\":\"AD_11\",\"eventValue\":\"100\"}]}");
        start();
        assertEquals("4", BusinessAd.eventMap.get("AD_5"));
        assertEquals(4, ad.showTimingInsertAdMaxCount);
        // AD_11 at 100 turns the open check on.
        assertTrue(ad.isOpenAd());
    }

    @Test
    public void badConfigLeavesTheDefaults() throws Exception {
        config();
        serve("{\"customEvents\":[{\"eventId\":\"AD_5\",\"eventValue\":\"x\"}]}");
        // Set to 4 first, so the assert shows that start() put the count back to 2 when AD_5 is
        // not a number, rather than keeping the old value.
        ad.showTimingInsertAdMaxCount = 4;
        start();
        assertEquals(2, ad.showTimingInsertAdMaxCount);
        config();
        // An entry without eventValue must not stop the entry before it from being stored: AD_11
        // still reads "100", while AD_5 again leaves the count at 2.
        serve("{\"customEvents\":[{\"eventId\":\"AD_11\",\"eventValue\":\"100\"},{\"eventId\":\"AD_5\"}]}");
        ad.showTimingInsertAdMaxCount = 4;
        start();
        assertEquals("100", BusinessAd.eventMap.get("AD_11"));
        assertEquals(2, ad.showTimingInsertAdMaxCount);
        config();
        // Cut-off JSON: nothing is stored at all.
        serve("{\"customEvents\":");
        start();
        assertTrue(BusinessAd.eventMap.isEmpty());
    }

    @Test
    public void failedRequestKeepsEveryGatedAdOffAndTimesEvery90Seconds() throws Exception {
        config();
        // There is no serve() call and reset() cleared the property, so the config request fails
        // and the map stays empty.
        start();
        assertTrue(BusinessAd.eventMap.isEmpty());
        assertFalse(ad.isOpenAd());
        // start() already ran 5 seconds, so after 84 more the clock is at 89 seconds with no
        // timing log, and one more second brings the first at 90.
        idle(84);
        assertEquals(0, loggedBy("galrarex", "展示定时广告"));
        idle(1);
        assertEquals(1, loggedBy("galrarex", "展示定时广告"));
        // With the map empty, the timing tick shows no interstitial and no banner is shown.
        assertEquals(0, logged("INTERSTITIAL 1000005294 show"));
        assertEquals(0, logged("BANNER 1000005288 show"));
    }

    @Test
    public void rateGates() {
        // Checked without start(). AD_8 set to "abc" leaves the feed gate off, as a missing AD_1
        // does for the second interstitial.
        config("AD_11", "100", "AD_0", "0", "AD_8", "abc");
        assertTrue(ad.isOpenAd());
        assertFalse(ad.isShowFullAd());
        assertFalse(ad.isShowFeedAd());
        assertFalse(ad.isShowInter2Ad());
        // With AD_11 gone the open check turns off while AD_0 at 100 turns the full-video check
        // on, so that check does not wait on AD_11.
        config("AD_0", "100");
        assertTrue(ad.isShowFullAd());
        assertFalse(ad.isOpenAd());
    }

    @Test
    public void interstitialRefusals() throws Exception {
        // AD_11 at 0 refuses the show.
        config("AD_11", "0");
        start();
        ad.showInterstitialAd(AdsParams.InterstitialAdID);
        config("AD_11", "100");
        // A reward in progress refuses it even with AD_11 at 100.
        ad.bShowReward = true;
        ad.showInterstitialAd(AdsParams.InterstitialAdID);
        ad.bShowReward = false;
        assertEquals(0, logged("INTERSTITIAL 1000005292 show"));
        // Two calls with no looper step between them: the first show posts its dismissal to the
        // main looper, so the second lands while the first is still open and only one show is
        // logged.
        ad.showInterstitialAd(AdsParams.InterstitialAdID);
        ad.showInterstitialAd(AdsParams.InterstitialAdID);
        assertEquals(1, logged("INTERSTITIAL 1000005292 show"));
        // Runs that dismissal, so the refusal below comes with nothing open and AD_7 at 30 set.
        idle(0);
        config("AD_11", "100", "AD_7", "30");
        ad.showInterstitialAd(AdsParams.InterstitialAdID);
        assertEquals(1, logged("INTERSTITIAL 1000005292 show"));
    }

    @Test
    public void timingShowsInterstitialsThenFullVideoAndWaitsOutAReward() throws Exception {
        config();
        serve("{\"customEvents\":[{\"eventId\":\"AD_11\",\"eventValue\":\"100\"},"
                + "{\"eventId\":\"AD_4\",\"eventValue\":\"10\"},{\"eventId\":\"AD_5\",\"eventValue\":\"2\"}]}");
        // Zeroed so the count of interstitials before a full video starts from a known value.
        ad.showTimingInsertAdCount = 0;
        start();
        // Trace with AD_4 at 10 and AD_5 at 2. start() ran 5 seconds, so this reaches 10 seconds
        // and the first interstitial, and 20 gives the second. At 30 a full video takes the third
        // turn. 40 shows an interstitial again, 50 shows nothing while bShowReward is set, and 60
        // shows the fourth.
        idle(5);
        assertEquals(1, logged("INTERSTITIAL 1000005294 show"));
        idle(10);
        assertEquals(2, logged("INTERSTITIAL 1000005294 show"));
        assertEquals(0, logged("FULLVIDEO 1000005312 show"));
        idle(10);
        assertEquals(1, logged("FULLVIDEO 1000005312 show"));
        idle(10);
        assertEquals(3, logged("INTERSTITIAL 1000005294 show"));
        ad.bShowReward = true;
        idle(10);
        assertEquals(3, logged("INTERSTITIAL 1000005294 show"));
        ad.bShowReward = false;
        idle(10);
        assertEquals(4, logged("INTERSTITIAL 1000005294 show"));
    }

    @Test
    public void bannersAndFeedVisibility() throws Exception {
        config("AD_11", "100", "AD_8", "100");
        start();
        // Feed 1 is shown first so setFeedShow(false) has an ad to hide.
        ad.showFeedAd(AdsParams.FeedAd1ID);
        ad.setFeedShow(false);
        assertEquals(1, logged("FEED 1000005287 hidden"));
        ad.setBannerShow(false);
        // With the banner flag off, forceBannerShow hides banner 1 rather than showing it.
        ad.forceBannerShow();
        assertEquals(1, logged("BANNER 1000005288 hidden"));
        // A baseline, so the assert counts only what the next two calls add: two visible events
        // between them.
        long visible = logged("BANNER 1000005288 visible");
        ad.setBannerShow(true);
        ad.forceBannerShow();
        assertEquals(visible + 2, logged("BANNER 1000005288 visible"));
        // bannerAd2 is private, so reflection reaches its HNAd.
        Field banner2 = BusinessAd.class.getDeclaredField("bannerAd2");
        banner2.setAccessible(true);
        // What the SDK does once banner 2 has a placement id: its show hides banner 1.
        ((HNAd) banner2.get(ad)).showAd("1");
        assertEquals(2, logged("BANNER 1000005288 hidden"));
        // HNAd.showAd stored "1" as banner 2's id, so "BANNER 1 hidden" shows that showBannerAd
        // hid banner 2.
        ad.showBannerAd();
        assertEquals(1, logged("BANNER 1 hidden"));
    }
}
