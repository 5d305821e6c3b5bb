package com.hn.union.hnu.spg.intface;

/**
 * Stand-in for the HN union sign-in SDK (not the real SDK): the answer to HNCUnionSDK.quit.
 */
public interface IHNQuitResultListener {
    void onQuit();

    void onCancel();
}
