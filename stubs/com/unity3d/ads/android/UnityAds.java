// Stand-in for the Unity Ads 1.x SDK, which no registry here serves: videos are "fetched" 1 s after
// init, and a video shown is watched to its end at once. Callbacks are posted to the main thread.
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    private static IUnityAdsListener listener;
    private static boolean fetched;

    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.listener = listener;
        fetched = false;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                fetched = true;
                UnityAds.listener.onFetchCompleted();
            }
        }, 1000);
    }

    public static void setListener(IUnityAdsListener listener) {
        UnityAds.listener = listener;
    }

    public static void changeActivity(Activity activity) {
    }

    public static boolean canShow() {
        return fetched;
    }

    public static boolean canShowAds() {
        return fetched;
    }

    public static boolean show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onShow();
                listener.onVideoStarted();
                listener.onVideoCompleted("video", false);
                listener.onHide();
            }
        });
        return true;
    }
}
