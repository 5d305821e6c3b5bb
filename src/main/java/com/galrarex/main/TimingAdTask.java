/*
 * Repeats the timed ad on the main looper until the app stops it. Each run first reposts itself on
 * ad.mHandler with the same delay and skips the show while a reward video is on screen. Otherwise
 * it shows an interstitial on InterstitialAd3ID until showTimingInsertAdCount reaches
 * showTimingInsertAdMaxCount, and a full video after that. It reads and updates these BusinessAd
 * fields directly, and the full video's onAdShow in BusinessAd resets the count, so the two ad
 * types alternate in cycles.
 */
package com.galrarex.main;

import android.util.Log;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

/**
 * Built once by startTimerVideo and reposted by itself, so a single instance drives all timed
 * shows.
 */
class TimingAdTask implements Runnable {
    private static final String TAG = "galrarex";
    /**
     * The shared BusinessAd whose handler, flags and counters this task uses.
     */
    final BusinessAd ad;
    /**
     * Delay in milliseconds between runs.
     */
    final long timeNum;
    TimingAdTask(BusinessAd ad, long timeNum) {
        this.ad = ad;
        this.timeNum = timeNum;
    }
    @Override
    public void run() {
        Log.d(TAG, "展示定时广告");
        // The next run comes after the same delay, and while a reward is showing no ad is shown
        // over it.
        ad.mHandler.postDelayed(this, timeNum);
        if (ad.bShowReward) {
            Log.i(TAG, "激励展示中---->");
            return;
        }

        // With max 2, two shown interstitials move later ticks to the full video; a max of 0 or
        // less means every tick shows a full video.
        if (ad.showTimingInsertAdMaxCount > 0) {
            if (ad.showTimingInsertAdCount < ad.showTimingInsertAdMaxCount) {
                Log.d(TAG, "展示定时插屏广告");
                // This path does not check the AD_1 rate or the interstitial cool-down, only the
                // AD_11 roll and the showing flag inside showInterstitialAd2.
                BusinessAd.getInstance().showInterstitialAd2(AdsParams.InterstitialAd3ID, new IHNAdListener() {
                    @Override
                    public void onAdShow() {
                        // 广告展示成功
                        ad.showTimingInsertAdCount++;
                    }

                    @Override
                    public void onAdReward() {
                        // 激励触发成功
                    }

                    @Override
                    public void onAdFailed(HNAdError hnAdError) {
                        // 广告展示失败或者无填充时
                    }

                    @Override
                    public void onAdDismissed() {
                        // 广告展示关闭
                    }

                    @Override
                    public void onAdReady() {
                        // 广告准备就绪
                    }

                    @Override
                    public void onAdClick() {
                        // 广告点击
                    }
                });
            } else {
                Log.d(TAG, "展示定时全屏广告");
                // The listener's empty onAdFailed absorbs the failure reports that
                // showFullVideoAd2 sends when the ad is not ready.
                BusinessAd.getInstance().showFullVideoAd2(new IHNAdListener() {
                    @Override
                    public void onAdShow() {
                        // 广告展示成功
                    }

                    @Override
                    public void onAdReward() {
                        // 激励触发成功
                    }

                    @Override
                    public void onAdFailed(HNAdError hnAdError) {
                        // 广告展示失败或者无填充时

                    }

                    @Override
                    public void onAdDismissed() {
                        // 广告展示关闭
                    }

                    @Override
                    public void onAdReady() {
                        // 广告准备就绪
                    }

                    @Override
                    public void onAdClick() {
                        // 广告点击
                    }
                });
            }
        } else {
            Log.d(TAG, "展示定时全屏广告");
            BusinessAd.getInstance().showFullVideoAd2(new IHNAdListener() {
                @Override
                public void onAdShow() {
                    // 广告展示成功
                }

                @Override
                public void onAdReward() {
                    // 激励触发成功
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    // 广告展示失败或者无填充时
                }

                @Override
                public void onAdDismissed() {
                    // 广告展示关闭
                }

                @Override
                public void onAdReady() {
                    // 广告准备就绪
                }

                @Override
                public void onAdClick() {
                    // 广告点击
                }
            });
        }
    }
}
