/*
 * Handles the end of a video ad. Call set first with the key and value to store. adOk then stores
 * that pair through DyStar and hides the tip view, and close dismisses the dialog. Both UI changes
 * are posted to the main looper, so either callback may arrive on any thread. Each reference is
 * cleared after use, so a second call meets a null inside the try and is silently caught.
 */
package com.lansanix.tools.vwallp.adapter;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lansanix.common.ap.DyStar;
import com.lansanix.common.ap.inter.AdVideoInter;
import com.lansanix.common.util.MyLog;

public class AdVideoBack implements AdVideoInter {

    private Dialog mDialog;
    private View mView;
    private String key;
    private String val;

    public AdVideoBack(Dialog dialog, View videoTip) {
        mDialog = dialog;
        mView = videoTip;
    }

    public void set(String key, String value) {
        this.key = key;
        this.val = value;
    }

    @Override
    public void close() {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    mDialog.dismiss();
                    mDialog = null;
                } catch (Exception ex) {
                }
            }
        });
    }

    @Override
    public void adOk() {

        MyLog.d("观看完成...." + key + "=" + val);
        // If set was never called, both key and value are null here. The pair is saved only while
        // the tip view is still held, because saving needs its context.
        DyStar.get().set(key, val);
        if (mView != null) {
            DyStar.get().save(mView.getContext());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    mView.setVisibility(View.GONE);
                    mView = null;
                } catch (Exception ex) {

                }
            }
        });

    }
}
