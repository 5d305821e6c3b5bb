package com.hn.union.ad.sdk.api;

import android.content.Intent;
import android.util.Log;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

/**
 * Stand-in for the HN union ad SDK (not the real SDK): shows the splash at once and, when it ends,
 * starts the entry activity by its class name and finishes the splash activity.
 */
public class HNSplashMgr {
    private static final String TAG = "HNSplashMgr";
    private static final HNSplashMgr INSTANCE = new HNSplashMgr();
    HNSplashActivity activity;
    private IHNAdListener listener;
    private String entryClassName;

    public static HNSplashMgr getInstance() {
        return INSTANCE;
    }

    public void createSplash(IHNAdListener listener) {
        this.listener = listener;
    }

    public void setSplashEntryClsNm(String name) {
        entryClassName = name;
    }

    public void showSplash(String id) {
        Log.i(TAG, "splash " + id);
        if (id.isEmpty()) {
            listener.onAdFailed(new HNAdError("no placement id"));
        } else {
            listener.onAdReady();
            listener.onAdShow();
            listener.onAdDismissed();
        }
        activity.startActivity(new Intent().setClassName(activity, entryClassName));
        activity.finish();
    }
}
