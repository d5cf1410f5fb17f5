/*
 * Downloads one wallpaper image off the main thread into a per-wallpaper JPEG in the public
 * Pictures/vwallp folder, or in the app's external files folder when that folder can't be created.
 * doInBackground returns 1 when the file already exists with more than MIN_SAVED_BYTES, 2 when a
 * new file of that size was written, and 0 otherwise. onPostExecute turns these codes into a
 * media-scan broadcast, a toast and the overlay built by showDag. A new download is reported to
 * the server through HsGets, and so are failed loads and failed saves.
 */
package com.lansanix.tools.vwallp.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lansanix.common.ap.DyStar;
import com.lansanix.common.ap.csj.BlsBean;
import com.lansanix.common.get.HsGets;
import com.lansanix.common.util.MyLog;
import com.lansanix.tools.vwallp.R;
import com.lansanix.tools.vwallp.bean.WallPaperBean;
import com.lansanix.tools.vwallp.data.MyData;

import java.io.File;
import java.io.FileOutputStream;

public class DownImgAsyncTask extends AsyncTask<Void, Void, Integer> {
    /**
     * A saved file counts as a download only when it is larger than this.
     */
    private static final int MIN_SAVED_BYTES = 100;
    private WallPaperBean mWallPaperBean;
    private Context mContext;
    private TextView mTextView;
    private File currentFile;
    /**
     * Set to false when the public folder couldn't be created and the app folder was used instead;
     * it is sent with each server report.
     */
    private boolean hasSdCard = true;

    /**
     * mContext is cast to Activity in onPostExecute for showDag, and mTextView receives the new
     * download count.
     */
    public DownImgAsyncTask(Context mContext, WallPaperBean mWallPaperBean, TextView mTextView) {
        this.mContext = mContext;
        this.mWallPaperBean = mWallPaperBean;
        this.mTextView = mTextView;
    }


    @Override
    protected Integer doInBackground(Void... voids) {
        try {
            // If this throws, currentFile stays null; the null checks below then skip the cache
            // test and end with result 0.
            initImgFile();

            try {
                // A file already larger than MIN_SAVED_BYTES counts as an earlier download, so
                // nothing is fetched or reported.
                if (currentFile != null && currentFile.exists()) {
                    if (currentFile.length() > MIN_SAVED_BYTES) {
                        return 1;
                    }
                }

                Bitmap bitmap = null;
                int numTry = 0;
                // Up to 3 attempts, each blocking this background thread on submit().get(). A
                // failed load throws, and counts as an attempt without a bitmap.
                do {
                    try {
                        bitmap = Glide.with(mContext).asBitmap().load(mWallPaperBean.getUrl()).listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                MyLog.d("下载失败!");

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                MyLog.d("下载成功!");


                                return false;
                            }
                        }).submit().get();
                    } catch (Exception e) {
                        MyLog.d("下载失败:" + e.getMessage());
                    }


                    // Counted after every attempt, successful or not, so numTry reaches 3 only
                    // when the first two loads gave no bitmap.
                    numTry++;

                } while (bitmap == null && numTry < 3);

                if (bitmap != null) {
                    //这里保存图片
                    saveImageToGallery(bitmap);
                } else {
                    // Reported only when every attempt failed.
                    HsGets.get(mContext).get(MyData.get().getApi("errdownbz"), null,
                            "id", mWallPaperBean.getId(), "errcode", "1", "mode", DyStar.get().gother("mode"), "imsi", DyStar.get().gother("imsi"), "hasSdCard", hasSdCard + "", "downurl", mWallPaperBean.getUrl());
                }


            } catch (Exception me) {
            }


        } catch (Exception e) {
            MyLog.d("下载失败:" + e.getMessage());
        }

        // The same size rule as for an earlier download; an empty or leftover file from a failed
        // load or compress does not count.
        if (currentFile != null && currentFile.length() > MIN_SAVED_BYTES) {
            try {


                // The count is raised on the bean so that onPostExecute can show it in mTextView.
                mWallPaperBean.setDown_count(mWallPaperBean.getDown_count() + 1);

                HsGets.get(mContext).get(MyData.get().getApi("downbz"), null, "id", mWallPaperBean.getId(), "mode", DyStar.get().gother("mode"), "imsi", DyStar.get().gother("imsi"), "hasSdCard", hasSdCard + "");
            } catch (Exception e) {
            }

            return 2;
        }

        return 0;
    }

    /**
     * Pads the id with leading zeros to six digits: id 42 gives cqdtbz_000042.jpg. An id of six or
     * more digits is used as it stands, since zeroLen is then zero or negative.
     */
    private void initImgFile() {
        try {
            File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            File outpath = new File(root, "vwallp");

            // mkdirs is tried only when the folder is missing; if it fails, the app's own external
            // "vwallp" folder is used and hasSdCard is cleared.
            if (!outpath.exists() && !outpath.mkdirs()) {
                outpath = mContext.getExternalFilesDir("vwallp");
                if (!outpath.exists()) {
                    outpath.mkdirs();
                }
                hasSdCard = false;
            }

            String id = String.valueOf(mWallPaperBean.getId());
            int zeroLen = 6 - id.length();
            for (int i = 0; i < zeroLen; i++) {
                id = "0" + id;
            }
            String filename = "cqdtbz_" + id + ".jpg";

            currentFile = new File(outpath, filename);

        } catch (Exception e) {
        }
    }


    /**
     * Writes the bitmap as a JPEG at quality 100 into currentFile and closes the stream in
     * finally. A write failure is reported with its message as "errmsg"; success is judged later
     * in doInBackground by the file's size.
     */
    public void saveImageToGallery(Bitmap bmp) {

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(this.currentFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();

        } catch (Exception e) {
            MyLog.d("保存图片失败:" + e.getMessage());
            HsGets.get(mContext).get(MyData.get().getApi("errdownbz"), null,
                    "id", mWallPaperBean.getId(), "errcode", "1", "mode", DyStar.get().gother("mode"), "hasSdCard", hasSdCard + "", "imsi", DyStar.get().gother("imsi"), "errmsg", e.getMessage());

        } finally {

            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }

        }

    }


    @Override
    protected void onPostExecute(Integer result) {

        try {
            // Codes 2 and 1 both make the media scanner pick up the file; 2 also shows the new
            // download count.
            if (result == 2) {
                mTextView.setText(String.valueOf(mWallPaperBean.getDown_count()));
                // 其次把文件插入到系统图库
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(currentFile)));
                showDag((Activity) mContext, "恭喜,下载成功!请到图库中查看!");
                Toast.makeText(mContext, "恭喜,下载成功!请到图库中查看!", Toast.LENGTH_LONG).show();
            } else if (result == 1) {
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(currentFile)));
                showDag((Activity) mContext, "您之前已经下载,请到图库中查看!");
                Toast.makeText(mContext, "您之前已经下载,请到图库中查看!", Toast.LENGTH_LONG).show();
            } else {
                showDag((Activity) mContext, "非常抱歉,下载失败!");
                Toast.makeText(mContext, "非常抱歉,下载失败!请稍后再试！", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            showDag((Activity) mContext, "非常抱歉,下载失败!请稍后再试！");
            Toast.makeText(mContext, "非常抱歉,下载失败!请稍后再试！", Toast.LENGTH_LONG).show();
        }
        // Cleared once the result has been shown.
        currentFile = null;
    }

    /**
     * Does nothing unless DyStar.get().isad() is true. Otherwise it shows a mask that consumes
     * every touch, sets the message text, loads a 500x130 banner ad with the "bann_code" value
     * into msg_status_ad, and animates the message panel in. A missing view or any other failure
     * is swallowed.
     */
    public static void showDag(Activity activity, String msg) {
        try {
            if (!DyStar.get().isad()) {
                return;
            }

            LinearLayout show_mask_line = activity.findViewById(R.id.show_mask_line);
            show_mask_line.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            LinearLayout show_msg_line = activity.findViewById(R.id.show_msg_line);
            TextView msg_content = activity.findViewById(R.id.msg_content);
            msg_content.setText(msg);
            //广告
            new BlsBean().loadAd(activity, activity.findViewById(R.id.msg_status_ad), DyStar.get().gother("bann_code"), 500, 130);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.layoutanimation);
            show_mask_line.setVisibility(View.VISIBLE);
            show_msg_line.startAnimation(animation);
        } catch (Exception e) {
        }
    }
}
