package com.hn.union.ad.sdk.platform;

/**
 * Stand-in for the HN union ad SDK (not the real SDK): the answer to HNCUnionSDK.requestCustomData.
 */
public interface IHNCustomListener {
    void onSuccess(String s);

    void onFail(String s);
}
