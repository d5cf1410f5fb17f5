// Stand-in for the banner ad of the ad service (not served here): shows no ad.
package com.lansanix.common.ap.csj;

import android.app.Activity;
import android.view.ViewGroup;

public class BlsBean {

    public void loadAd(Activity activity, ViewGroup container, String code, int width, int height) {
    }
}
