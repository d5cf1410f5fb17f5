// Stand-in for the interstitial ad of the ad service (not served here): shows no ad.
package com.lansanix.common.ap.csj;

import android.app.Activity;

public class ShowInsAd {

    public void star(Activity activity, String code, int width, int height) {
    }
}
