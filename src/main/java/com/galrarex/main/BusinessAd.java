/*
 * Creates, preloads and shows the app's ad placements from one shared instance, and most show
 * paths are gated by percentage rolls and times read from remote config into eventMap. init must
 * run first: it stores the Activity that every HNAd is built with, logs in, creates or loads the
 * ads, requests the config and starts the timing loop on the main looper. Listener callbacks keep
 * the shared state up to date. They set and clear bShowReward and bShowInsert, which keep some
 * shows from starting over a reward video or a showing interstitial. They reload dismissed ads,
 * stamp lastShowTime for the interstitial cool-down and forward events to the caller listener
 * stored by the last matching show call. Until the config arrives eventMap is empty, so isOpenAd
 * and every rate check return false and the gated show methods do nothing.
 */
package com.galrarex.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.model.UserInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that creates, loads and shows every ad type. Each show is gated by percentages and
 * times read from remote config into eventMap. Delayed re-shows and the timing task are posted to
 * the main looper.
 */
public class BusinessAd {
    private static final String TAG = "galrarex";
    /**
     * Eagerly built single instance; the private constructor means getInstance is the only way to
     * reach it.
     */
    private static final BusinessAd BUSINESS_AD = new BusinessAd();
    /**
     * Set to true only by the login success callback in init; a failed login leaves it false, and
     * getGameLogin reports it.
     */
    private boolean bGameLogin = false;
    private int fullShowAd = 0;
    private int rewardShowAd = 0;
    /**
     * Last value passed to setBannerShow or setBannerShow2, which share this one flag;
     * forceBannerShow returns at once while it is false.
     */
    private boolean mBannerIsShow = false;
    /**
     * Epoch milliseconds of the last dismiss of an interstitial, full video or reward video; 0
     * means no dismiss yet, so the cool-down test passes.
     */
    private long lastShowTime = 0;
    private boolean mFeedIsShow = true;

    /**
     * Must be assigned by init before any load method runs, because each HNAd is constructed with
     * this Activity.
     */
    private Activity mActivity;
    /**
     * True from interstitial onAdShow until onAdDismissed; while set, both interstitial show
     * methods refuse to start another one.
     */
    private boolean bShowInsert = false;
    /**
     * Package-private so TimingAdTask can read it. Set on reward onAdShow only when a reward
     * listener is registered, and cleared on failure or dismiss; full video, interstitial and
     * timed shows check it.
     */
    boolean bShowReward = false;
    private static final int SHOW_INSERT_MSG = 264;

    /**
     * One HNAd per placement. feedAd and feedAd2 are set to null on hide or dismiss and rebuilt
     * lazily by their show methods; the others stay once created.
     */
    private HNAd bannerAd;
    private HNAd bannerAd2;
    private HNAd interstitialAd;
    private HNAd rewardVideoAd;
    private HNAd rewardVideoExitAd;
    private HNAd fullVideoAd;
    private HNAd feedAd;
    private HNAd feedAd2;
    private HNAd feedIcon;

    /**
     * Static map filled by loadEventData from the config's eventId/eventValue pairs. Values are
     * strings parsed as ints: AD_4 and AD_7 as seconds, AD_5 as a count, and the rest as show
     * percentages. Entries are only added or overwritten, never removed.
     */
    public static Map<String, String> eventMap = new HashMap<>();

    public static BusinessAd getInstance() {
        return BUSINESS_AD;
    }

    private BusinessAd() {
    }

    /**
     * Main-looper handler used by startTimerVideo and TimingAdTask to post runnables; posted
     * runnables run on the main thread without passing through this callback, which only consumes
     * plain messages.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    });

    /**
     * 游戏sdk初始化方法
     *
     * @param _act
     */
    public void init(Activity _act) {
        // Assigned first because every load call below builds its HNAd with mActivity.
        mActivity = _act;

        // 调用CUnionSDK初始化方法
        HNCUnionSDK.onMainActivityCreate(mActivity);
        // Login is asynchronous; bGameLogin stays false until onSuccess fires.
        HNCUnionSDK.login(mActivity, new IHNELoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                //登录返回
                bGameLogin = true;
            }

            @Override
            public void onFailure(String s) {

            }
        });

        // Only creates the feed icon object; it is shown later by showFeedIcon.
        loadFeedIcon();

        loadInsert();

        loadFeedAd();

        loadBanner();
        loadBanner2();

        // loadReward and loadFullAd only create their ads; the next call actually loads the full
        // video, and it needs loadFullAd to have run first or it does nothing.
        loadReward();

        loadFullAd();

        loadFullVideoAd();

        // Creates the exit reward ad and starts loading it in the same call.
        loadRewardExitVideoAd();

        // Config arrives asynchronously, so the gate checks may still see an empty map right after
        // init.
        loadEventData();

        // If AD_4 has not been loaded yet, the interval falls back to 90 seconds, which is 90000
        // ms.
        startTimerVideo(mActivity);
    }

    public boolean getGameLogin() {
        return bGameLogin;
    }

    /**
     * Called from the full video, reward and interstitial dismiss callbacks, so the cool-down
     * restarts after any of them.
     */
    public void setShowInsert() {
        lastShowTime = new Date().getTime();
    }

    /**
     * Compares elapsed time with the AD_7 cool-down. Example with AD_7 "30": tempTime is 30000, so
     * 20000 ms after a dismiss it returns false and 31000 ms after it returns true. With AD_7
     * missing the cool-down is 0 and any positive elapsed time passes.
     */
    public boolean isCanPlayInsert() {
        long nowTime = new Date().getTime();
        long tempTime = getTimingCoolTime() * 1000;
        if ((nowTime - lastShowTime) > tempTime) {
            return true;
        }
        return false;
    }

    /*****************************************Feed Icon********************************************/
    public void loadFeedIcon() {
        // Builds a new feed icon object on each call, replacing the previous one together with its
        // listener.
        feedIcon = new HNAd(mActivity, new IHNAdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdFailed(HNAdError hnAdError) {

            }

            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdDismissed() {
                Log.d(TAG, "call FeedIcon onAdDismissed");
                // 广告展示关闭
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getInstance().isShowFeedIconAd()) {
                            BusinessAd.this.showFeedIcon();
                        }
                    }
                }, 45000);
            }

            @Override
            public void onAdReward() {

            }
        }, HNAdType.FEED);
    }

    /*****************************************full********************************************/
    public void loadFullAd() {
        // Null check keeps one full video instance and one listener however often this is called.
        if (fullVideoAd == null) {
            fullVideoAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "fullVideo onAdShow");
                    // A shown full video resets the timed interstitial counter. With max count 2,
                    // two timed interstitials are followed by one full video, whose show sets the
                    // count back to 0, so the next ticks use interstitials again.
                    showTimingInsertAdCount = 0;
                    // mFullListener is set only by showFullVideoAd2 and is not cleared, so shows
                    // started by showFullVideoAd also forward to the last listener stored.
                    if (mFullListener != null) {
                        mFullListener.onAdShow();
                    }
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "fullVideo onAdFailed: " + hnAdError.toString());
                    if (mFullListener != null) {
                        mFullListener.onAdFailed(hnAdError);
                    }
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "fullVideo onAdReady");
                    if (mFullListener != null) {
                        mFullListener.onAdReady();
                    }
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "fullVideo onAdClick");
                    if (mFullListener != null) {
                        mFullListener.onAdClick();
                    }
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "fullVideo onAdDismissed");
                    // Starts loading the next full video right after the current one closes, so a
                    // later show can find it ready.
                    if (fullVideoAd != null) {
                        fullVideoAd.loadAd(AdsParams.FullAdID);
                    }

                    // Starts the interstitial cool-down measured by isCanPlayInsert.
                    setShowInsert();
                    if (mFullListener != null) {
                        mFullListener.onAdDismissed();
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                    if (mFullListener != null) {
                        mFullListener.onAdReward();
                    }
                }
            }, HNAdType.FULLVIDEO);
        }
    }

    /**
     * Does nothing until loadFullAd has created fullVideoAd.
     */
    public void loadFullVideoAd() {
        if (fullVideoAd != null) {
            Log.i(TAG, "加载全屏视频广告---->");
            fullVideoAd.loadAd(AdsParams.FullAdID);
        }
    }

    /**
     * Gated by the AD_11 roll and by a showing reward video. When the ad is not ready it only
     * starts a load, and the caller gets no callback for this attempt.
     */
    public void showFullVideoAd() {
        if (!isOpenAd()) {
            Log.i(TAG, "屏蔽广告...");
            return;
        }

        if (bShowReward) {
            Log.i(TAG, "激励展示中---->");
            return;
        }

        //展示全屏视频广告
        if (fullVideoAd != null) {
            if (fullVideoAd.isReady()) {
                Log.i(TAG, "展示全屏视频广告...");
                fullVideoAd.showAd(AdsParams.FullAdID);
            } else {
                Log.i(TAG, "full video ad is not ready");
                fullVideoAd.loadAd(AdsParams.FullAdID);
            }
        }
    }

    private IHNAdListener mFullListener;

    /**
     * Unlike showFullVideoAd, it reports onAdFailed(null) to the listener when a reward is showing
     * or the ad is not ready, so listener must not be null. The isOpenAd return gives no callback.
     */
    public void showFullVideoAd2(IHNAdListener listener) {
        if (!isOpenAd()) {
            Log.i(TAG, "屏蔽广告...");
            return;
        }

        if (bShowReward) {
            Log.i(TAG, "激励展示中---->");
            listener.onAdFailed(null);
            return;
        }

        //展示全屏视频广告
        if (fullVideoAd != null) {
            if (fullVideoAd.isReady()) {
                Log.i(TAG, "展示全屏视频广告...");
                // Stored just before showing so this show's callbacks reach the caller; the
                // not-ready branch does not replace the stored listener.
                mFullListener = listener;
                fullVideoAd.showAd(AdsParams.FullAdID2);
            } else {
                Log.i(TAG, "full video ad is not ready");
                fullVideoAd.loadAd(AdsParams.FullAdID2);
                listener.onAdFailed(null);
            }
        }
    }

    /*****************************************reward********************************************/
    public void loadReward() {
        // Creates the reward ad once. It is loaded by loadRewardVideoAd, by its own dismiss
        // callback or by a not-ready show.
        if (rewardVideoAd == null) {
            rewardVideoAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideo onAdShow");
                    if (mRewardListener != null) {
                        mRewardListener.onAdShow();
                        // The flag is raised only when a listener was registered through
                        // showRewardVideoAd.
                        bShowReward = true;
                    }
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "rewardVideo onAdFailed: " + hnAdError.toString());
                    if (mRewardListener != null) {
                        mRewardListener.onAdFailed(hnAdError);
                        bShowReward = false;
                    }
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideo onAdClick");

                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardVideo onAdDismissed");
                    // Reloads immediately so the next reward request can find an ad ready.
                    if (rewardVideoAd != null) {
                        rewardVideoAd.loadAd(AdsParams.RewardID);
                    }
                    if (mRewardListener != null) {
                        mRewardListener.onAdDismissed();
                    }
                    // A closed reward video also restarts the interstitial cool-down, and the flag
                    // is cleared last so gated shows can run again.
                    setShowInsert();
                    bShowReward = false;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                    if (mRewardListener != null) {
                        mRewardListener.onAdReward();
                    }
                }
            }, HNAdType.REWARDVIDEO);
        }
    }

    public void loadRewardVideoAd() {
        if (rewardVideoAd != null) {
            Log.i(TAG, "加载激励视频广告---->");
            rewardVideoAd.loadAd(AdsParams.RewardID);
        }
    }

    private IHNAdListener mRewardListener;

    /**
     * Hides and drops both feed ads first. This path has no isOpenAd gate, so rewards are offered
     * even when other ads are switched off.
     */
    public void showRewardVideoAd(IHNAdListener listener) {
        hideFeedAd();
        hideFeedAd2();

        if (rewardVideoAd != null) {
            if (rewardVideoAd.isReady()) {
                Log.i(TAG, "展示激励视频广告...");
                rewardVideoAd.showAd(AdsParams.RewardID);
            } else {
                Log.i(TAG, "reward video ad is not ready");
                rewardVideoAd.loadAd(AdsParams.RewardID);
            }
            // Replaced on every call, even when the ad was not ready and only a load was started,
            // so later reward callbacks go to the latest caller.
            mRewardListener = listener;
        }
    }

    /**
     * Creates the exit reward ad only once but starts a load on every call. Its callbacks only log
     * and do not reload after a dismiss.
     */
    public void loadRewardExitVideoAd() {
        if (rewardVideoExitAd == null) {
            rewardVideoExitAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideoExit onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "rewardVideoExit onAdFailed: " + hnAdError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardVideoExit onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideoExit onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardVideoExit onAdDismissed");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideoExit onAdReward");
                }
            }, HNAdType.REWARDVIDEO);
        }
        if (rewardVideoExitAd != null) {
            Log.i(TAG, "加载激励视频广告---->");
            rewardVideoExitAd.loadAd(AdsParams.RewardExitID);
        }
    }

    /**
     * Shows if ready; otherwise starts a load and returns, so a later call can show it.
     */
    public void showRewardExitVideoAd() {
        if (rewardVideoExitAd != null) {
            if (rewardVideoExitAd.isReady()) {
                Log.i(TAG, "展示退弹激励视频广告...");
                rewardVideoExitAd.showAd(AdsParams.RewardExitID);
            } else {
                Log.i(TAG, "reward video ad is not ready");
                rewardVideoExitAd.loadAd(AdsParams.RewardExitID);
            }
        }
    }

    /*****************************************Insert********************************************/
    public void loadInsert() {
        // Creates the interstitial without loading it; the show methods call showAd directly with
        // the caller's placement id.
        if (interstitialAd == null) {
            interstitialAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial onAdShow");
                    // Marks an interstitial as on screen so the show methods skip new requests
                    // until dismiss.
                    bShowInsert = true;
                    if (mInsertListener != null) {
                        mInsertListener.onAdShow();
                    }
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "interstitial onAdFailed: " + hnAdError.toString());
                    if (mInsertListener != null) {
                        mInsertListener.onAdFailed(hnAdError);
                    }
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial onAdDismissed");
                    // Clears the on-screen mark before notifying the listener, so a listener that
                    // requests another interstitial is not blocked by it.
                    bShowInsert = false;
                    if (mInsertListener != null) {
                        mInsertListener.onAdDismissed();
                    }
                    setShowInsert();
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial onAdReward");
                }
            }, HNAdType.INTERSTITIAL);
        }
    }

    /**
     * Set only by showInterstitialAd2. showInterstitialAd leaves it unchanged, so the callbacks of
     * its shows still go to the last listener stored.
     */
    private IHNAdListener mInsertListener;

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message vMessage) {
            super.handleMessage(vMessage);
        }
    };

    // 和游戏插屏广告相关的方法
    public void showInterstitialAd(String sId) {
        if (!isOpenAd()) {
            Log.i(TAG, "屏蔽广告...");
            return;
        }

        if (!isCanPlayInsert()) {
            Log.i(TAG, "插屏间隔过短...");
            return;
        }

        if (bShowInsert) {
            Log.i(TAG, "插屏展示中---->");
            return;
        }

        if (bShowReward) {
            Log.i(TAG, "激励展示中---->");
            return;
        }

        if (interstitialAd != null) {
            Log.i(TAG, "展示插屏---->");
            interstitialAd.showAd(sId);
        }
    }

    /**
     * Skips the cool-down and reward checks used by showInterstitialAd, and tells a non-null
     * listener about the two refusals through onAdFailed(null).
     */
    public void showInterstitialAd2(String sId, IHNAdListener listener) {
        if (!isOpenAd()) {
            Log.i(TAG, "屏蔽广告...");
            if (listener != null) listener.onAdFailed(null);
            return;
        }

        if (bShowInsert) {
            Log.i(TAG, "插屏展示中---->");
            if (listener != null) listener.onAdFailed(null);
            return;
        }
        // Stored before showAd so the callbacks of this show reach the caller.
        mInsertListener = listener;

        if (interstitialAd != null) {
            Log.i(TAG, "展示插屏---->");
            interstitialAd.showAd(sId);
        }
    }

    /**
     * After hideFeedAd or a dismiss has dropped feedAd, the else branch builds a fresh instance
     * through loadFeedAd and then shows it.
     */
    public void showFeedAd(String sId) {
        Log.i(TAG, "展示feed广告---->");
        if (!isOpenAd()) {
            Log.i(TAG, "屏蔽广告...");
            return;
        }
        if (feedAd != null) {
            feedAd.showAd(sId);
        } else {
            loadFeedAd();
            feedAd.showAd(sId);
        }
    }

    /**
     * Dropping the reference makes the next showFeedAd create a new HNAd rather than reuse a
     * dismissed one.
     */
    public void hideFeedAd() {
        Log.i(TAG, "隐藏free ad---->");
        if (feedAd != null) {
            feedAd.setVisibility(false);
        }
        feedAd = null;
    }

    /**
     * Same lazy rebuild as showFeedAd, using loadFeedAd2.
     */
    public void showFeedAd2(String sId) {
        Log.i(TAG, "展示feed2广告---->");
        if (!isOpenAd()) {
            Log.i(TAG, "屏蔽广告...");
            return;
        }
        if (feedAd2 != null) {
            feedAd2.showAd(sId);
        } else {
            loadFeedAd2();
            feedAd2.showAd(sId);
        }
    }

    public void hideFeedAd2() {
        Log.i(TAG, "隐藏free ad2---->");
        if (feedAd2 != null) {
            feedAd2.setVisibility(false);
        }
        feedAd2 = null;
    }

    /**
     * Created once. Its callbacks alternate with banner2: showing banner1 hides banner2, a failure
     * retries after 5000 ms and a dismiss re-shows after 30000 ms.
     */
    public void loadBanner() {
        if (bannerAd == null) {
            bannerAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner onAdShow");
                    // Hides banner2 and clears the shared mBannerIsShow flag, so only one banner
                    // is visible at a time.
                    setBannerShow2(false);
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "banner onAdFailed: " + hnAdError.toString());
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Retries through showBannerAd, which rolls the AD_11 check again
                            // first.
                            BusinessAd.getInstance().showBannerAd();
                        }
                    }, 5000);
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");
                    // Becoming ready makes banner1 visible through setBannerShow, which also sets
                    // mBannerIsShow to true.
                    setBannerShow(true);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BusinessAd.getInstance().showBannerAd();
                        }
                    }, 30000);
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }
            }, HNAdType.BANNER);
        }
    }

    /**
     * Created once; failures only log, with no retry, unlike banner1.
     */
    public void loadBanner2() {
        if (bannerAd2 == null) {
            bannerAd2 = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner2 onAdShow");
                    // Showing banner2 hides banner1 and clears mBannerIsShow.
                    setBannerShow(false);
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "banner onAdFailed: " + hnAdError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Re-shows banner2 30 seconds after it closes, subject to the AD_11
                            // roll.
                            BusinessAd.getInstance().showBannerAd2();
                        }
                    }, 30000);
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }
            }, HNAdType.BANNER);
        }
    }

    /**
     * Created once per feedAd lifetime. A dismiss hides it and nulls the field, so the next show
     * rebuilds it.
     */
    public void loadFeedAd() {
        if (feedAd == null) {
            feedAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "feed onAdFailed: " + hnAdError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed onAdReady");
                    // Makes the feed visible as soon as it is ready.
                    setFeedShow(true);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed onAdDismissed");
                    if (feedAd != null) {
                        feedAd.setVisibility(false);
                    }
                    feedAd = null;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed onAdReward");
                }
            }, HNAdType.FEED);
        }
    }

    /**
     * Same lifecycle as loadFeedAd, but readiness sets visibility directly rather than through
     * setFeedShow.
     */
    public void loadFeedAd2() {
        if (feedAd2 == null) {
            feedAd2 = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "feed onAdFailed: " + hnAdError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed onAdReady");
                    if (feedAd2 != null) {
                        feedAd2.setVisibility(true);
                    }
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed onAdDismissed");
                    if (feedAd2 != null) {
                        feedAd2.setVisibility(false);
                    }
                    feedAd2 = null;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed onAdReward");
                }
            }, HNAdType.FEED);
        }
    }

    /**
     * Gated by the AD_11 roll and uses the Banner2ID placement.
     */
    public void showBannerAd2() {
        if (!isOpenAd()) {
            Log.i(TAG, "屏蔽广告...");
            return;
        }
        Log.i(TAG, "showBannerAd2");
        if (bannerAd2 != null) {
            Log.i(TAG, "展示banner2---->");
            bannerAd2.showAd(AdsParams.Banner2ID);
        }
    }

    /**
     * Writes the same mBannerIsShow flag as setBannerShow. When showing and the ad is not ready,
     * it calls loadBanner2 rather than showing it.
     */
    public void setBannerShow2(boolean isBannerShow) {
        mBannerIsShow = isBannerShow;
        if (bannerAd2 != null) {
            Log.i(TAG, "设置banner广告Visibility：" + isBannerShow);
            if (isBannerShow) {
                // 展示banner广告
                if (bannerAd2.isReady()) {
                    bannerAd2.setVisibility(true);
                } else {
                    loadBanner2();
                }
            } else {
                // 隐藏banner广告
                bannerAd2.setVisibility(false);
            }
        }
    }

    /*****************************************banner********************************************/
    public void showBannerAd() {
        // Gated by the AD_11 roll and uses the Banner1ID placement.
        if (!isOpenAd()) {
            Log.i(TAG, "showBannerAd 屏蔽广告...");
            return;
        }

        //展示banner广告
        Log.i(TAG, "showBannerAd");
        if (bannerAd != null) {
            Log.i(TAG, "展示banner---->");
            // 展示banner广告
            bannerAd.showAd(AdsParams.Banner1ID);
        }
    }

    /**
     * Applies visibility only to a current feedAd; after hide or dismiss has nulled it, only the
     * flag changes.
     */
    public void setFeedShow(boolean isFeedShow) {
        mFeedIsShow = isFeedShow;
        if (feedAd != null) {
            Log.i(TAG, "设置feed广告Visibility：" + isFeedShow);
            feedAd.setVisibility(isFeedShow);
        }
    }

    /**
     * Restores banner1 only if the last requested banner state was shown. It requires loadBanner
     * to have run, since bannerAd is used without a null check.
     */
    public void forceBannerShow() {
        if (!mBannerIsShow) return;
        // 展示banner广告
        if (bannerAd.isReady()) {
            bannerAd.setVisibility(true);
        } else {
            showBannerAd();
        }
    }

    /**
     * Showing uses a ready banner at once; otherwise it requests a new show through showBannerAd,
     * which is gated by the AD_11 roll.
     */
    public void setBannerShow(boolean isBannerShow) {
        mBannerIsShow = isBannerShow;
        if (bannerAd != null) {
            Log.i(TAG, "设置banner广告Visibility：" + isBannerShow);
            if (isBannerShow) {
                // 展示banner广告
                if (bannerAd.isReady()) {
                    bannerAd.setVisibility(true);
                } else {
                    showBannerAd();
                }
            } else {
                // 隐藏banner广告
                bannerAd.setVisibility(false);
            }
        }
    }

    /**
     * Example payload {"customEvents":[{"eventId":"AD_11","eventValue":"100"}]} puts AD_11 → "100"
     * into eventMap, after which isOpenAd passes every roll. A parse error partway keeps the
     * entries stored before it.
     */
    public void loadEventData() {
        HNCUnionSDK.requestCustomData(mActivity, new IHNCustomListener() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "拉取配置成功：" + s);
                try {
                    JSONObject json = new JSONObject(s);
                    JSONArray customArr = json.getJSONArray("customEvents");
                    for (int i = 0; i < customArr.length(); i++) {
                        JSONObject tmpJson = customArr.getJSONObject(i);
                        String key = tmpJson.getString("eventId");
                        String value = tmpJson.getString("eventValue");
                        eventMap.put(key, value);
                    }
                    Log.i(TAG, "eventmap:" + eventMap);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Runs even after a parse error, reading AD_5 from whatever entries were stored.
                // onFail skips it, so the max count keeps its previous value.
                InitShowTimingInsertAdMaxCount();
            }

            @Override
            public void onFail(String s) {
                Log.i(TAG, "Fail" + s);
            }
        });
    }

    /**
     * Returns AD_4 in seconds. It falls back to sec when the map is empty, the key is missing
     * (requireNonNull throws) or the value is not an int.
     */
    public int getTimingInsertTime(int sec) {
        if (eventMap.size() > 0) {
            String showAdRate;
            try {
                showAdRate = eventMap.get("AD_4");
                Objects.requireNonNull(showAdRate);
                return Integer.parseInt(showAdRate);
            } catch (Exception e) {
            }
        }

        return sec;
    }

    /**
     * Returns AD_7 in seconds, or 0 under the same fallbacks, which turns the interstitial
     * cool-down off.
     */
    public int getTimingCoolTime() {
        if (eventMap.size() > 0) {
            String showAdRate;
            try {
                showAdRate = eventMap.get("AD_7");
                Objects.requireNonNull(showAdRate);
                return Integer.parseInt(showAdRate);
            } catch (Exception e) {
            }
        }

        return 0;
    }

    /**
     * Rolls the AD_0 percentage. With "30", about 30 of every 100 calls return true; "0" or below
     * never passes and "100" or above always does. An empty map, a missing key or a non-int value
     * gives false, and each call rolls anew.
     */
    public boolean isShowFullAd() {
        if (eventMap.size() > 0) {
            String showAdRate;
            if (eventMap.get("AD_0") == null) {
                return false;
            }
            try {
                showAdRate = eventMap.get("AD_0");
                Objects.requireNonNull(showAdRate);
                return randomRate(Integer.parseInt(showAdRate));
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Reads the same AD_0 key as isShowFullAd but rolls separately, so the two can give different
     * answers on the same value.
     */
    public boolean isShowInterAd() {
        if (eventMap.size() > 0) {
            String showAdRate;
            if (eventMap.get("AD_0") == null) {
                return false;
            }
            try {
                showAdRate = eventMap.get("AD_0");
                Objects.requireNonNull(showAdRate);
                return randomRate(Integer.parseInt(showAdRate));
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Rolls the AD_1 percentage, the same key isShowTimingAd uses.
     */
    public boolean isShowInter2Ad() {
        if (eventMap.size() > 0) {
            String showAdRate;
            if (eventMap.get("AD_1") == null) {
                return false;
            }
            try {
                showAdRate = eventMap.get("AD_1");
                Objects.requireNonNull(showAdRate);
                return randomRate(Integer.parseInt(showAdRate));
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Rolls the AD_2 percentage under the same fallbacks.
     */
    public boolean isShowInter3Ad() {
        if (eventMap.size() > 0) {
            String showAdRate;
            if (eventMap.get("AD_2") == null) {
                return false;
            }
            try {
                showAdRate = eventMap.get("AD_2");
                Objects.requireNonNull(showAdRate);
                return randomRate(Integer.parseInt(showAdRate));
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Gate for showTimingInsertAd; it shares AD_1 with isShowInter2Ad.
     */
    public boolean isShowTimingAd() {
        if (eventMap.size() > 0) {
            String showAdRate;
            if (eventMap.get("AD_1") == null) {
                return false;
            }
            try {
                showAdRate = eventMap.get("AD_1");
                Objects.requireNonNull(showAdRate);
                return randomRate(Integer.parseInt(showAdRate));
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Rolls the AD_6 percentage.
     */
    public boolean isShowBackInter3Ad() {
        if (eventMap.size() > 0) {
            String showAdRate;
            if (eventMap.get("AD_6") == null) {
                return false;
            }
            try {
                showAdRate = eventMap.get("AD_6");
                Objects.requireNonNull(showAdRate);
                return randomRate(Integer.parseInt(showAdRate));
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Rolls AD_8; isShowFeedAd2 reads the same key with an independent roll.
     */
    public boolean isShowFeedAd() {
        if (eventMap.size() > 0) {
            String showAdRate;
            if (eventMap.get("AD_8") == null) {
                return false;
            }
            try {
                showAdRate = eventMap.get("AD_8");
                Objects.requireNonNull(showAdRate);
                return randomRate(Integer.parseInt(showAdRate));
            } catch (Exception e) {
            }
        }
        return false;
    }

    public boolean isShowFeedAd2() {
        if (eventMap.size() > 0) {
            String showAdRate;
            if (eventMap.get("AD_8") == null) {
                return false;
            }
            try {
                showAdRate = eventMap.get("AD_8");
                Objects.requireNonNull(showAdRate);
                return randomRate(Integer.parseInt(showAdRate));
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Gates the 45-second feed icon re-show in the icon's dismiss callback.
     */
    public boolean isShowFeedIconAd() {
        if (eventMap.size() > 0) {
            String showAdRate;
            if (eventMap.get("AD_9") == null) {
                return false;
            }
            try {
                showAdRate = eventMap.get("AD_9");
                Objects.requireNonNull(showAdRate);
                return randomRate(Integer.parseInt(showAdRate));
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Has no rate or isOpenAd gate; callers such as the icon dismiss callback roll AD_9 first.
     */
    public void showFeedIcon() {
        if (feedIcon != null) {
            feedIcon.showAd(AdsParams.FeedAdIconID);
        }
    }

    /**
     * Reads AD_9, the same key as the feed icon gate.
     */
    public boolean isShowBackFullAd() {
        if (eventMap.size() > 0) {
            String showAdRate;
            if (eventMap.get("AD_9") == null) {
                return false;
            }
            try {
                showAdRate = eventMap.get("AD_9");
                Objects.requireNonNull(showAdRate);
                return randomRate(Integer.parseInt(showAdRate));
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Rolls the AD_10 percentage.
     */
    public boolean isShowBackRewardAd() {
        if (eventMap.size() > 0) {
            String showAdRate;
            if (eventMap.get("AD_10") == null) {
                return false;
            }
            try {
                showAdRate = eventMap.get("AD_10");
                Objects.requireNonNull(showAdRate);
                return randomRate(Integer.parseInt(showAdRate));
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Master switch checked by most show methods, rolled again on every call. With AD_11 "50",
     * each banner, feed, interstitial or full video request independently has about an even chance
     * of being blocked.
     */
    public boolean isOpenAd() {
        if (eventMap.size() > 0) {
            String showAdRate;
            if (eventMap.get("AD_11") == null) {
                return false;
            }
            try {
                showAdRate = eventMap.get("AD_11");
                Objects.requireNonNull(showAdRate);
                return randomRate(Integer.parseInt(showAdRate));
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * nextInt(100) yields 0 to 99, so a rate of 25 passes for the 25 values 0 to 24. A new Random
     * is created on every call.
     */
    private boolean randomRate(int rate) {
        Random random = new Random();
        int randomCount = random.nextInt(100);
        if (randomCount < rate) return true;
        return false;
    }

    /*****************************************timing Video********************************************/
    private Timer timer = new Timer();
    /**
     * Number of timed interstitials allowed before the timing logic switches to full videos. It
     * defaults to 2, is replaced from AD_5, and TimingAdTask reads it directly.
     */
    int showTimingInsertAdMaxCount = 2;
    /**
     * Incremented by the timed interstitial listeners on onAdShow and reset to 0 by the full
     * video's onAdShow.
     */
    int showTimingInsertAdCount = 0;

    /**
     * Repeats at a fixed delay of the AD_4 interval, with the first run one interval after
     * scheduling; e.g. the 90-second default gives 90000 ms for both.
     */
    private void StartTimerInsert() {
        long timeLongMillis = getInstance().getTimingInsertTime(90) * 1000L;
        Log.d(TAG, "InterCD: " + timeLongMillis);
        TimerTask timerInsert = new TimerTask() {
            @Override
            public void run() {
                showTimingInsertAd();
            }
        };
        timer.schedule(timerInsert, timeLongMillis, timeLongMillis);
    }

    private void InitShowTimingInsertAdMaxCount() {
        try {
            // Integer.parseInt throws NumberFormatException on a missing (null) or non-numeric
            // AD_5, which lands in the fallback of 2.
            showTimingInsertAdMaxCount = Integer.parseInt(eventMap.get("AD_5"));
        } catch (Exception e) {
            showTimingInsertAdMaxCount = 2;
        }
    }

    /**
     * Needs both the AD_1 roll and no reward on screen. A max count of 0 or less sends every tick
     * straight to the full video.
     */
    public void showTimingInsertAd() {
        Log.i(TAG, "触发定时插屏/全屏");
        if (!getInstance().isShowTimingAd()) {
            return;
        }

        if (bShowReward) {
            Log.i(TAG, "激励展示中---->");
            return;
        }

        if (showTimingInsertAdMaxCount > 0) {
            if (showTimingInsertAdCount < showTimingInsertAdMaxCount) {
                // Uses the InterstitialAd2ID placement; only a shown interstitial advances the
                // count, so failures and no-fill leave it unchanged.
                getInstance().showInterstitialAd2(AdsParams.InterstitialAd2ID, new IHNAdListener() {
                    @Override
                    public void onAdShow() {
                        showTimingInsertAdCount++;
                    }

                    @Override
                    public void onAdFailed(HNAdError hnAdError) {

                    }

                    @Override
                    public void onAdReady() {

                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdDismissed() {

                    }

                    @Override
                    public void onAdReward() {

                    }
                });
            } else {
                getInstance().showFullVideoAd();
            }
        } else {
            getInstance().showFullVideoAd();
        }
    }

    /*****************************************countdown**********************************************/
    private void startTimerVideo(Activity activity) {
        long timeNum = getTimingInsertTime(90) * 1000L;
        if (0 < timeNum) {
            // The first run comes after one delay. The task then posts itself again after each
            // run.
            mHandler.postDelayed(() -> mHandler.post(new TimingAdTask(this, timeNum)), timeNum);
        }
    }


}
