// Stand-in for the splash ad of the ad service (not served here): shows no ad and hands on at once.
package com.lansanix.common.ap.csj;

import android.app.Activity;
import android.view.ViewGroup;

import com.lansanix.common.ap.inter.InterKpNext;

public class KpBean {

    public void loadKp(Activity activity, ViewGroup container, InterKpNext next) {
        next.goToMainActivity(0);
    }
}
