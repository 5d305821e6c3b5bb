package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

/**
 * Stand-in for the HN union ad SDK (not the real SDK): one ad object that fetches and draws
 * nothing. It logs each event with its type and placement id and calls the listener on the main
 * thread. An interstitial, full video or reward video is closed at once, as by a viewer.
 */
public class HNAd {
    private static final String TAG = "HNAd";
    private final IHNAdListener listener;
    private final HNAdType type;
    private String id = "";
    private boolean ready;

    public HNAd(Activity activity, IHNAdListener listener, HNAdType type) {
        this.listener = listener;
        this.type = type;
    }

    public void loadAd(String id) {
        this.id = id;
        if (id.isEmpty()) {
            fail("no placement id");
            return;
        }
        ready = true;
        log("ready");
        listener.onAdReady();
    }

    public void showAd(String id) {
        this.id = id;
        boolean video = type == HNAdType.FULLVIDEO || type == HNAdType.REWARDVIDEO;
        if (id.isEmpty() || (video && !ready)) {
            fail(id.isEmpty() ? "no placement id" : "not ready");
            return;
        }
        if (!ready) {
            loadAd(id);
        }
        log("show");
        listener.onAdShow();
        if (type == HNAdType.REWARDVIDEO) {
            log("reward");
            listener.onAdReward();
        }
        if (video || type == HNAdType.INTERSTITIAL) {
            ready = false;
            new Handler(Looper.getMainLooper()).post(() -> {
                log("dismissed");
                listener.onAdDismissed();
            });
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void setVisibility(boolean visible) {
        log(visible ? "visible" : "hidden");
    }

    private void fail(String why) {
        log("failed: " + why);
        listener.onAdFailed(new HNAdError(why));
    }

    private void log(String event) {
        Log.i(TAG, type + " " + id + " " + event);
    }
}
