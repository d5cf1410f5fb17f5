/*
 * Hands the Application instance to DyStar at startup. The static init later passes DyStar's
 * getApp() to MyData, so it belongs after onCreate has run.
 */
package com.lansanix.tools.vwallp;

import android.app.Application;

import com.lansanix.common.ap.DyStar;
import com.lansanix.tools.vwallp.data.MyData;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化全局配置
        DyStar.get().setApps(this);

    }


    public static void init(){
        MyData.get().init(DyStar.get().getApp());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
