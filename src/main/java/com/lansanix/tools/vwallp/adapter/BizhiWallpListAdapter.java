/*
 * Lists wallpapers in two row kinds, chosen by each bean's item type: plain rows with a title and
 * thumbnail, and rows that host an express ad view. Tapping a plain row opens
 * ShowBizhiWallPaperActivity with the current keystr and that row's adapter position. For
 * download-type ads, listeners are kept per view holder in a weak map, and isValid lets only the
 * newest one for a holder log.
 */
package com.lansanix.tools.vwallp.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansanix.common.util.MyLog;
import com.lansanix.tools.vwallp.R;
import com.lansanix.tools.vwallp.activity.ShowBizhiWallPaperActivity;
import com.lansanix.tools.vwallp.bean.WallPaperBean;
import com.lansanix.tools.vwallp.data.MyData;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BizhiWallpListAdapter extends BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder> {

    public void setKeystr(String keystr) {
        this.keystr = keystr;
    }

    private String keystr;
    private Activity theActivity;
    /**
     * Weak keys keep this map from holding on to holders by itself. Each entry marks the one
     * listener for that holder that passes isValid.
     */
    private Map<BaseViewHolder, TTAppDownloadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();

    public BizhiWallpListAdapter(List<WallPaperBean> data) {
        super(data);
        // Each bean's item type must equal one of these two constants, or the view-type check in
        // convert will not pick the matching layout.
        addItemType(WallPaperBean.NOMARL_MODEL, R.layout.item_bizhi_list);
        addItemType(WallPaperBean.HAS_AD_BLS_MODE, R.layout.item_bizhi_list_has_ad);
    }

    public void setTheActivity(Activity activity) {
        this.theActivity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, WallPaperBean item) {

        // The view type picks the branch. An ad row therefore relies on its bean carrying an ad
        // from getTtNativeExpressAd.
        if (helper.getItemViewType() == WallPaperBean.HAS_AD_BLS_MODE) {
            //显示广告
            MyLog.d("展现广告...");
            // A null ad makes getExpressAdView throw inside the inner try. That exception is
            // logged and leaves the container as it was.
            try {
                TTNativeExpressAd adDetail = item.getTtNativeExpressAd();

                try {
                    FrameLayout frameLayout = helper.getView(R.id.iv_listitem_express);
                    if (frameLayout != null) {
                        View pview = adDetail.getExpressAdView();
                        if (pview != null) {
                            // Cleared first, because a recycled ad row may still hold another ad's
                            // view.
                            frameLayout.removeAllViews();
                            // A view may have only one parent, so an ad view already attached
                            // elsewhere is skipped and the container is left empty.
                            if (pview.getParent() == null)
                                frameLayout.addView(pview);
                        }
                    }
                } catch (Exception ex) {
                    MyLog.d("绑定广告错误:" + ex.getMessage());
                }

            } catch (Exception ex) {
                MyLog.d("绑定广告错误1:" + ex.getMessage());
            }
        } else {
            TextView tv_title = helper.getView(R.id.bizhi_tv_title);
            tv_title.setTypeface(MyData.get().getTypeFace(tv_title.getContext()));
            tv_title.setText(item.getName());
            ImageView bizhi_iv_thumb = helper.getView(R.id.bizhi_iv_thumb);
            // The setbz icon shows as a placeholder until the thumbnail arrives.
            Glide.with(helper.getView(R.id.bizhi_tv_title).getContext()).load(item.getThumb()).placeholder(R.mipmap.icon_setbz).into(bizhi_iv_thumb);

            try {
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Position and keystr are read when tapped, not when bound, so they
                        // reflect inserts, removals and later setKeystr calls. getAdapterPosition
                        // returns -1 for a row being removed, and such a tap opens nothing.
                        if (helper.getAdapterPosition() < 0) {
                            return;
                        }
                        ShowBizhiWallPaperActivity.start(view.getContext(), keystr, helper.getAdapterPosition());
                    }
                });
            } catch (Exception ex) {
            }
        }
    }


    /**
     * Clears the ad flag and the ad reference on every bean holding this ad, then rebinds all
     * rows. With a non-empty list, a null ad throws on equals, which is caught, and nothing
     * changes.
     */
    private void removeAd(TTNativeExpressAd ad) {

        try {
            for (WallPaperBean mVideoBean : getData()) {

                if (ad.equals(mVideoBean.getTtNativeExpressAd())) {
                    mVideoBean.setAd(false);
                    mVideoBean.setTtNativeExpressAd(null);
                }
            }

            notifyDataSetChanged();
        } catch (Exception ex) {
        }
    }

    /**
     * Attaches a listener to the ad and records it as the holder's current one. Callbacks from a
     * listener that a later call replaced for the same holder are dropped by isValid.
     */
    private void bindDownloadListener(BaseViewHolder adViewHolder, TTNativeExpressAd ad) {
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            // Makes the download-active message log once per listener rather than on every
            // progress callback.
            private boolean mHasShowDownloadActive = false;

            @Override
            public void onIdle() {
                if (!isValid()) {
                    return;
                }
                MyLog.d("点击广告开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    MyLog.d(appName + " 下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                MyLog.d(appName + " 下载暂停");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                MyLog.d(appName + " 下载失败，重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                MyLog.d(appName + " 安装完成，点击打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                MyLog.d(appName + " 下载成功，点击安装");
            }

            // Compares by identity with the stored entry, so an older listener for the same holder
            // no longer matches once it has been replaced.
            private boolean isValid() {
                return mTTAppDownloadListenerMap.get(adViewHolder) == this;
            }
        };
        ad.setDownloadListener(downloadListener);
        mTTAppDownloadListenerMap.put(adViewHolder, downloadListener);
    }
}
