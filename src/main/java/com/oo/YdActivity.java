/*
 * Main game activity that bridges native game code to the ad layer and forwards each lifecycle
 * event to HNCUnionSDK. Native code calls onJniCall with a command name, which is posted to a
 * main-looper handler and then matched in callJava to a BusinessAd call. onCreate must run first,
 * since it creates that handler, registers this object with native code and schedules delayed ad
 * work. The bPause flag links onPause to onResume, and the back key opens a quit dialog.
 */
package com.oo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.galrarex.main.AdsParams;
import com.galrarex.main.BusinessAd;

public class YdActivity extends Activity {
    /**
     * Created in onCreate on the main looper and null until then, so onJniCall needs onCreate to
     * have run.
     */
    Handler handler;
    /**
     * Message code that marks a command string for callJava; messages with any other code only
     * reach the base handler.
     */
    static final int HANDLER_MSG_CALLJAVA = 1000;

    public YdActivity() {
    }

    public YdActivity(int value) {
    }

    @Override
    public void
    onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HANDLER_MSG_CALLJAVA) {
                    callJava((String) msg.obj);
                }
                super.handleMessage(msg);
            }
        };
        Log.d("galrarex", "handler = " + handler);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                registerUnityHook();
            }
        }, 1000);
        registerCallBack(this);
        //初始化广告sdk
        BusinessAd.getInstance().init(this);
        // Both 5000 ms tasks run on the main thread after the ad SDK init call, the reward video
        // load first and then the banner and icon ads.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                BusinessAd.getInstance().loadRewardVideoAd();
            }
        }, 5000);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                //加载banner广告
                BusinessAd.getInstance().showBannerAd();
                //加载图标广告
                if (BusinessAd.getInstance().isShowFeedIconAd()) {
                    BusinessAd.getInstance().showFeedIcon();
                }
            }
        }, 5000);

    }

    public void
    onJniCall(String str) {
        // Wraps the command string so it is handled on the main thread, whatever thread the native
        // call came from.
        Message message = new Message();
        message.what = HANDLER_MSG_CALLJAVA;
        message.obj = str;
        handler.sendMessage(message);
    }

    private void callJava(String methodName) {

        if (!methodName.equals("OnTick")) {
            Log.i("galrarex", "callJava: " + methodName);
        }
        //全屏或者插屏
        if (methodName.equals("ShowFullScreenOrInsert")) {
            // Shows a full-screen video when isShowFullAd is true; otherwise it falls back to the
            // first interstitial slot.
            if (BusinessAd.getInstance().isShowFullAd()) {
                BusinessAd.getInstance().showFullVideoAd();
            } else {
                BusinessAd.getInstance().showInterstitialAd(AdsParams.InterstitialAdID);
            }
            //信息流广告1
        } else if (methodName.equals("ShowFeed1")) {
            if (BusinessAd.getInstance().isShowFeedAd()) {
                BusinessAd.getInstance().showFeedAd(AdsParams.FeedAd1ID);
            }
            //信息流广告2
        } else if (methodName.equals("ShowFeed2")) {
            if (BusinessAd.getInstance().isShowFeedAd2()) {
                BusinessAd.getInstance().showFeedAd(AdsParams.FeedAd2ID);
            }
            //隐藏所有信息流，图标广告
        } else if (methodName.equals("HideFeedAd")) {
            BusinessAd.getInstance().hideFeedAd();
            //看广告
        } else if (methodName.equals("ShowReward")) {
            BusinessAd.getInstance().showRewardVideoAd(null);
            //看广告失败：不做处理
        } else if (methodName.equals("ShowMistakeRewardAd")) {
            //插屏广告2
        } else if (methodName.equals("ShowInsert2")) {
            if (BusinessAd.getInstance().isShowInter2Ad()) {
                BusinessAd.getInstance().showInterstitialAd(AdsParams.InterstitialAd2ID);
            }
        }
    }

    public boolean bPause = false;

    @Override
    public void onStart() {
        super.onStart();
        HNCUnionSDK.onStart(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        HNCUnionSDK.onRestart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // bPause is true only after onPause, so the first resume after onCreate never shows this
        // ad. The interstitial also needs a game login and the back-interstitial flag.
        if (bPause && BusinessAd.getInstance().getGameLogin()) {
            Log.i("galrarex", "进入前台");
            if (BusinessAd.getInstance().isShowBackInter3Ad()) {
                BusinessAd.getInstance().showInterstitialAd2(AdsParams.InterstitialAd3ID, null);
            }
        }
        // Cleared on each resume, so only a resume that follows a pause passes the check above.
        bPause = false;
        HNCUnionSDK.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        bPause = true;
        HNCUnionSDK.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        HNCUnionSDK.onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HNCUnionSDK.onDestroy(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        HNCUnionSDK.onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HNCUnionSDK.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HNCUnionSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HNCUnionSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the press (ACTION_DOWN) of the back key is handled here; the release and all other
        // keys go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (BusinessAd.getInstance().isShowBackRewardAd()) {
                BusinessAd.getInstance().showRewardExitVideoAd();
            }
            //这里弹出退出弹窗，回调退出游戏
            HNCUnionSDK.quit(this, new IHNQuitResultListener() {
                @Override
                public void onQuit() {
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }

                @Override
                public void onCancel() {

                }
            });
            // Consuming the press stops the default back handling from finishing the activity
            // before the user answers the dialog.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public native String registerUnityHook();

    public native void registerCallBack(Object callbackTarget);
}
