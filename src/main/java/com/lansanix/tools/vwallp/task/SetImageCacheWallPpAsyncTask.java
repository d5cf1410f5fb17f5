/*
 * Fetches a wallpaper's image into a cache file whose path MyData derives from the wallpaper id,
 * reusing that file when it already exists. It then sets the image as the home or lock screen
 * wallpaper on the main thread. setIsDesk picks which one and must be called before execute, since
 * isDeskImg defaults to home screen. The outcome goes to SetBizhiInter.result: false when no cache
 * file could be had, otherwise the value that WallPaperUtil returned.
 */
package com.lansanix.tools.vwallp.task;

import android.content.Context;
import android.os.AsyncTask;

import com.lansanix.common.get.HsGets;
import com.lansanix.common.util.FileUtil;
import com.lansanix.common.util.HttpUtil;
import com.lansanix.common.util.MyLog;
import com.lansanix.common.util.WallPaperUtil;
import com.lansanix.tools.vwallp.adapter.SetBizhiInter;
import com.lansanix.tools.vwallp.bean.WallPaperBean;
import com.lansanix.tools.vwallp.data.MyData;

import java.io.File;

public class SetImageCacheWallPpAsyncTask extends AsyncTask<Object, Void, File> {
    private WallPaperBean wallPaperBean;
    private SetBizhiInter setBizhiInter;
    private final Context context;
    private boolean isDeskImg = true;


    public SetImageCacheWallPpAsyncTask(Context context, WallPaperBean wallPaperBean, SetBizhiInter setBizhiInter) {
        this.context = context;
        this.wallPaperBean = wallPaperBean;
        this.setBizhiInter = setBizhiInter;
    }

    public SetImageCacheWallPpAsyncTask setIsDesk(boolean isDesk) {
        this.isDeskImg = isDesk;

        return this;
    }


    @Override
    protected File doInBackground(Object... params) {

        File file = null;
        try {

            // The download is reported to the server first, before the image is fetched or found
            // in the cache.
            HsGets.get(context).get(MyData.get().getApi("downbz"), null, "id", wallPaperBean.getId());

            //判断临时文件是否下载完成
            String cachePath = MyData.get().getResPath(wallPaperBean.getId());

            if (!FileUtil.checkFileExit(cachePath)) {
                byte[] data = HttpUtil.getImgByte(wallPaperBean.getUrl(), 60000);

                // A null reply, or one of 20 bytes or fewer, isn't saved, so the check below finds
                // no file and the task returns null.
                if (data != null && data.length > 20) {
                    FileUtil.saveFile(cachePath, data);
                }
            }

            if (FileUtil.checkFileExit(cachePath)) {
                file = new File(cachePath);
            } else {
                MyLog.d("保存失败");
            }

        } catch (Exception e) {
            MyLog.d(">>>>>" + e.getMessage());
        }

        return file;
    }

    @Override
    protected void onPostExecute(File result) {
        if (result == null) {
            if (setBizhiInter != null) {
                setBizhiInter.result(false);
            }
        } else {
            // If setting the wallpaper throws, the exception is only logged and setBizhiInter gets
            // no result.
            try {
                boolean isSet = false;
                if (isDeskImg) {
                    isSet = WallPaperUtil.SetWallPaper(context, result);
                } else {
                    isSet = WallPaperUtil.SetLockWallPaper(context, result);
                }

                if (setBizhiInter != null) {
                    setBizhiInter.result(isSet);
                }
            } catch (Exception e) {
                MyLog.d("setBizhiView.setOnClickListener>>>" + e.getMessage());
            }
        }
    }
}
