// Stand-in for the Wazz SDK, which no registry here serves: an ad is ready when loadAd is told to
// show one, and showing it uses it up. Nothing is shown.
package org.wazzapps.sdk;

import android.app.Activity;

public class WazzAdvertising {
    private boolean adReady;

    public WazzAdvertising(Activity activity) {
    }

    public void loadAd(boolean show) {
        adReady = show;
    }

    public boolean isAdReady() {
        return adReady;
    }

    public void showAd() {
        adReady = false;
    }
}
