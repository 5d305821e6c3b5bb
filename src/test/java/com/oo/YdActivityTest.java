/*
 * Tests YdActivity end to end by counting exact log messages per tag. Each test sets the remote
 * config with config() and launches through AppRun.start(). It then sends command names to
 * onJniCall, key events or lifecycle steps. HNAd logs each event as type, placement id and event,
 * so "INTERSTITIAL 1000005292 show" counts one show of that placement. command() sends a batch and
 * idles once, which lets a test put several calls before any posted dismissal runs.
 */
package com.oo;

import static com.oo.AppRun.idle;
import static com.oo.AppRun.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.galrarex.main.BusinessAd;
import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.platform.IHNAdListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class YdActivityTest {
    /**
     * Replaces the remote config with these key and value pairs.
     */
    public static void config(String... pairs) {
        // The map is static and shared with BusinessAd, so it is emptied first; config() with no
        // pairs leaves it empty.
        BusinessAd.eventMap.clear();
        // Pairs go key then value: config("AD_11", "100") stores AD_11 as "100". An odd count
        // throws at pairs[i + 1], because the last key has no value.
        for (int i = 0; i < pairs.length; i += 2) {
            BusinessAd.eventMap.put(pairs[i], pairs[i + 1]);
        }
    }

    /**
     * How often the ad SDK logged this event, such as "BANNER 1000005288 visible".
     */
    public static long logged(String event) {
        return loggedBy("HNAd", event);
    }

    public static long loggedBy(String tag, String msg) {
        // Counts whole-message matches only, so "BANNER 1 hidden" does not count toward "BANNER
        // 1000005288 hidden".
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
    }

    /**
     * BusinessAd outlives a test: closes what is still open, as a viewer would.
     */
    @After
    public void closeAds() {
        // Runs the dismissal HNAd posted after an interstitial or video, which is what closes it.
        idle(0);
    }

    /**
     * Sends every name before one idle(0), so dismissals posted by earlier names run only after
     * the last name. The game is returned so calls can chain.
     */
    private static YdActivity command(YdActivity game, String... names) {
        for (String name : names) {
            game.onJniCall(name);
        }
        idle(0);
        return game;
    }

    @Test
    public void launcherShowsSplashThenOpensGame() throws Exception {
        config();
        YdActivity game = start().get();
        // The splash placement is asked for once and the splash activity sees its dismissal, and
        // the game that start() built is still running afterwards.
        assertEquals(1, loggedBy("HNSplashMgr", "splash 1000005289"));
        assertEquals(1, loggedBy("GameSplashActivity", "splash onAdDismissed"));
        assertFalse(game.isFinishing());
    }

    @Test
    public void startUpSignsInPreloadsAndShowsBannerAndIconAfterFiveSeconds() throws Exception {
        config("AD_11", "100", "AD_9", "100");
        // start() has idled 5 seconds, so the banner and feed shows asserted below came within
        // that time.
        start();
        assertTrue(BusinessAd.getInstance().getGameLogin());
        assertEquals(1, loggedBy("HNCUnionSDK", "onMainActivityCreate"));
        // Each video is loaded once at start-up, which HNAd.loadAd logs as ready.
        assertEquals(1, logged("FULLVIDEO 1000005286 ready"));
        assertEquals(1, logged("REWARDVIDEO 1000005291 ready"));
        assertEquals(1, logged("BANNER 1000005288 show"));
        assertEquals(1, logged("FEED 1000005290 show"));
    }

    @Test
    public void fullScreenOrInsertPrefersFullVideoElseInterstitial() throws Exception {
        config("AD_11", "100", "AD_0", "0");
        // AD_0 at 0 sends the name to interstitial 1000005292. With AD_0 at 100 below, the same
        // name shows full video 1000005286 and the interstitial count stays 1.
        YdActivity game = command(start().get(), "ShowFullScreenOrInsert");
        assertEquals(1, logged("INTERSTITIAL 1000005292 show"));
        assertEquals(0, logged("FULLVIDEO 1000005286 show"));
        config("AD_11", "100", "AD_0", "100");
        command(game, "ShowFullScreenOrInsert");
        assertEquals(1, logged("FULLVIDEO 1000005286 show"));
        assertEquals(1, logged("INTERSTITIAL 1000005292 show"));
    }

    @Test
    public void feedShowsWhenReadyAndHideDropsIt() throws Exception {
        config("AD_11", "100", "AD_8", "100");
        YdActivity game = command(start().get(), "ShowFeed2");
        // Showing feed 2 is checked as a visible event from setVisibility, not a show from showAd.
        assertEquals(1, logged("FEED 1000005311 visible"));
        command(game, "HideFeedAd", "ShowFeed1");
        assertEquals(1, logged("FEED 1000005311 hidden"));
        assertEquals(1, logged("FEED 1000005287 visible"));
        // With AD_8 at 0 the three names add no show: feed 1000005287 logs show once over the
        // whole test.
        config("AD_11", "100", "AD_8", "0");
        command(game, "HideFeedAd", "ShowFeed1", "ShowFeed2");
        assertEquals(1, logged("FEED 1000005287 show"));
    }

    @Test
    public void rewardHidesFeedShowsAndReloadsOnClose() throws Exception {
        config("AD_11", "100", "AD_8", "100");
        YdActivity game = start().get();
        // Loads feed 2 before its private HNAd is read below.
        BusinessAd.getInstance().loadFeedAd2();
        Field feed2 = BusinessAd.class.getDeclaredField("feedAd2");
        feed2.setAccessible(true);
        Field listener = HNAd.class.getDeclaredField("listener");
        listener.setAccessible(true);
        // The private listener of feed 2's HNAd, so the test can fire onAdReady itself at a chosen
        // moment.
        IHNAdListener feed2Listener = (IHNAdListener) listener.get(feed2.get(BusinessAd.getInstance()));
        // One batch: feed 1 is shown, then the reward, and only the final idle(0) runs the
        // reward's posted dismissal.
        command(game, "ShowFeed1", "ShowReward");
        // Feed ad 2, dropped by the reward, becomes ready only now.
        feed2Listener.onAdReady();
        assertEquals(1, logged("FEED 1000005287 hidden"));
        assertEquals(1, logged("REWARDVIDEO 1000005291 show"));
        assertEquals(1, logged("REWARDVIDEO 1000005291 dismissed"));
        // Two ready events: the start-up preload and the reload after the dismissal.
        assertEquals(2, logged("REWARDVIDEO 1000005291 ready"));
        // AD_7 at 30 refuses the interstitial right after the reward closed.
        config("AD_11", "100", "AD_7", "30");
        command(game, "ShowFullScreenOrInsert");
        assertEquals(0, logged("INTERSTITIAL 1000005292 show"));
    }

    @Test
    public void insert2AndOtherNames() throws Exception {
        config("AD_11", "100", "AD_1", "100");
        YdActivity game = command(start().get(), "ShowInsert2");
        assertEquals(1, logged("INTERSTITIAL 1000005293 show"));
        // Counts every HNAd event before the three names, so an equal count after them shows none
        // of them touched an ad.
        int adEvents = ShadowLog.getLogsForTag("HNAd").size();
        command(game, "ShowMistakeRewardAd", "Nope", "OnTick");
        assertEquals(adEvents, ShadowLog.getLogsForTag("HNAd").size());
        // Unknown names and ShowMistakeRewardAd are only logged under galrarex, and OnTick is not
        // logged at all.
        assertEquals(1, loggedBy("galrarex", "callJava: Nope"));
        assertEquals(1, loggedBy("galrarex", "callJava: ShowMistakeRewardAd"));
        assertEquals(0, loggedBy("galrarex", "callJava: OnTick"));
    }

    @Test
    public void backShowsExitRewardThenCancelKeepsPlaying() throws Exception {
        config("AD_10", "100");
        YdActivity game = start().get();
        // The back key is consumed, and with AD_10 at 100 it shows reward video 1000005313.
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, logged("REWARDVIDEO 1000005313 show"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(game.isFinishing());
    }

    @Test
    public void resumeAfterPauseShowsInterstitial3() throws Exception {
        config("AD_6", "100", "AD_11", "0");
        ActivityController<YdActivity> game = start();
        // AD_11 at 0 refuses the resume interstitial even with AD_6 at 100. The second pause and
        // resume, with AD_11 at 100, shows it once.
        game.pause().resume();
        assertEquals(0, logged("INTERSTITIAL 1000005294 show"));
        config("AD_6", "100", "AD_11", "100");
        game.pause().resume();
        assertEquals(1, logged("INTERSTITIAL 1000005294 show"));
    }

    @Test
    public void everyLifecycleCallbackReachesTheSdk() throws Exception {
        config();
        ActivityController<YdActivity> controller = start();
        YdActivity game = controller.get();
        Configuration turned = new Configuration(game.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        controller.newIntent(new Intent());
        // Called directly with request codes 1 and 2, so the log lines can be matched by their
        // code.
        game.onActivityResult(1, 0, null);
        game.onRequestPermissionsResult(2, new String[0], new int[0]);
        // stop then restart is what produces onRestart, and each other callback is hit at least
        // once in this chain.
        controller.pause().stop().restart().start().resume().pause().stop().destroy();
        for (String call : new String[]{"onStart", "onRestart", "onResume", "onPause", "onStop",
                "onDestroy", "onNewIntent", "onConfigurationChanged", "onActivityResult 1",
                "onRequestPermissionsResult 2"}) {
            // Uses > 0 because start, resume, pause and stop run more than once. The message names
            // the call that is missing.
            assertTrue(call, loggedBy("HNCUnionSDK", call) > 0);
        }
    }
}
