/*
 * Sets up AdMob ads for the activity passed in and hides its loading screen once an interstitial
 * is ready or five seconds pass. The constructor casts the context to an Activity, builds separate
 * interstitial and banner requests that carry the test device IDs from resources, and starts both
 * loads. It also schedules a timed call to hideLoad. The interstitial's listener calls hideLoad
 * again on load and reloads after each close, so showAD has an ad ready next time. The startApp
 * flag makes the start screen appear and animate only on the first hideLoad call, whichever
 * trigger comes first.
 */
package com.melvivex.catpiano;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GAdv extends Application {

    private static String TAG = "GAdv";
    /**
     * Milliseconds after construction at which hideLoad runs, even if no interstitial has loaded
     * by then.
     */
    private final int AD_WAITING = 5000; // время ожидания прогрузки рекламы
    public InterstitialAd interstitial;
    private Context myActivity;
    Activity activity;
    /**
     * Cleared by the first hideLoad call that finds the loading view, so later calls only hide
     * that view and replay no animation.
     */
    private boolean startApp = true; // признак, что запускается приложение

    /**
     * The context must be an Activity whose layout is already set, because the cast and the
     * findViewById calls for adVi and loading depend on it.
     */
    public GAdv(Context context) {
        myActivity = context;
        activity=(Activity)context;

        interstitial = new InterstitialAd(myActivity);
        interstitial.setAdUnitId(myActivity.getString(R.string.banner_inter));

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Every ID in this array is added to both requests, so those devices get test ads; an
        // empty array adds none.
        String[] testers = myActivity.getResources().getStringArray(R.array.testersId);
        for(int i=0;i<testers.length;i++)
        adRequestBuilder.addTestDevice(testers[i]);

        // Create ad request.
        final AdRequest  adRequest = adRequestBuilder.build();
        // onAdClosed reloads with the same request, so an ad can be shown again after each close;
        // onAdLoaded races the timer below to reveal the start screen.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                interstitial.loadAd(adRequest);

            }

            @Override
            public void onAdLoaded() {
                hideLoad(); // выключение загрузочной заставки
            }
        });
        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);

        //banner
        AdView adView = (AdView) activity.findViewById(R.id.adVi);
        // The banner gets its own builder with the same test IDs rather than reusing the
        // interstitial request.
        AdRequest.Builder bannerRequestBuilder = new AdRequest.Builder();
        for(int i=0;i<testers.length;i++)
            bannerRequestBuilder.addTestDevice(testers[i]);
        final AdRequest  bannerRequest = bannerRequestBuilder.build();
        adView.loadAd(bannerRequest);


        // The Handler binds to the looper of the constructing thread, so hideLoad runs there after
        // AD_WAITING, 5000 ms.
        Handler adHdl = new Handler();
        adHdl.postDelayed(new Runnable() {
            public void run() {
                hideLoad(); // выключение загрузочной заставки
            }
        }, AD_WAITING);
    }

    /**
     * Shows the interstitial only when one has finished loading; otherwise the call does nothing.
     */
    public void showAD(int delay) {
            if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
            }

    }

    public void hideLoad()
    {
        View loading = activity.findViewById(R.id.loading);
        if (loading != null) {
            loading.setVisibility(View.INVISIBLE);

            // On the first pass the start and more buttons and the start screen become visible and
            // animate in over 300 ms each.
            if (startApp) { // пока запускается первый раз идет лоадинг
                activity.findViewById(R.id.button1_start).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.button2_more).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.startscreen).setVisibility(View.VISIBLE);
                startApp = false;

                YoYo.with(Techniques.BounceIn)
                        .duration(300)
                        .playOn(activity.findViewById(R.id.startscreen));

                YoYo.with(Techniques.FlipInX)
                        .duration(300)
                        .playOn(activity.findViewById(R.id.button1_start));

                YoYo.with(Techniques.FlipInX)
                        .duration(300)
                        .playOn(activity.findViewById(R.id.button2_more));
            }

        }
    }
}
