// Stand-in for the AdMob SDK, which no registry here serves: a request the stand-in ads take as it
// is, test devices included.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
