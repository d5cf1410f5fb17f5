/*
 * Downloads one image off the main thread and shows it in a supplied ImageView, using a supplied
 * TextView as a loading indicator. The constructor binds the URL, both views and an index that
 * appears only in log lines. exec shows the indicator and starts the download. close clears the
 * URL and image view references.
 */
package com.lansanix.tools.vwallp.bean;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansanix.common.util.HttpUtil;
import com.lansanix.common.util.MyLog;

public class WallImageBean {

    private String url;
    private ImageView imageView;
    private int index;
    private TextView tv_load_info;

    public WallImageBean(int index,String url,ImageView imageView,TextView tv_load_info) {
        this.url=url;
        this.imageView=imageView;
        this.index=index;
        this.tv_load_info=tv_load_info;
    }

    public void exec(Context context) {

        try {



            tv_load_info.setVisibility(View.VISIBLE);
            // doInBackground fetches the bytes with a timeout argument of 30000, and onPostExecute
            // runs on the UI thread, so all view changes happen there.
            new AsyncTask<Void, Void, byte[]>() {

                @Override
                protected byte[] doInBackground(Void... params) {
                    return HttpUtil.getImgByte(url, 30000);
                }

                @Override
                protected void onPostExecute(byte[] bytes) {
                    try {

                        // The indicator is hidden whether or not bytes arrived. The image view is
                        // made visible only when the download returned non-null bytes.
                        tv_load_info.setVisibility(View.GONE);

                        if (bytes != null) {

                            BitmapDrawable bd = new BitmapDrawable( BitmapFactory.decodeByteArray(bytes, 0, bytes.length));

                            imageView.setImageDrawable(bd);
                            imageView.setVisibility(View.VISIBLE);
                            MyLog.d("加载成功 "+index);
                        } else {
                            MyLog.d("加载失败 "+index);
                        }
                    } catch (Exception e) {
                        // A decoding or view error is caught here, so a failed image only produces
                        // a log line and leaves the image view as it was.
                        MyLog.d("加载失败 "+index+">>"+e.getMessage());
                    }
                }
            }.execute();

            MyLog.d("执行中.gg.的."+index+">>"+url);

        } catch (Exception e) {
            MyLog.d("执行中...."+index+">>>"+e.getMessage());

        }

    }

    /**
     * After close, url and imageView are null, so exec should not be called on this instance
     * again; the loading TextView reference is kept.
     */
    public void close() {

        url=null;
        imageView=null;


    }
}
