/*
 * Binds a list of wallpaper beans into full-size detail pages, all built from one layout. Each
 * bind does four things. It fills the page from a locally stored copy or the remote thumbnail. It
 * wires like and download buttons that change the shared bean in place. For beans flagged as ads
 * that carry a detail express ad, it swaps the wallpaper view for the ad's view. For download-type
 * ads, it attaches a listener stored per view holder in a weak map, so only the newest listener
 * for a recycled holder logs progress.
 */
package com.lansanix.tools.vwallp.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lansanix.common.util.FileUtil;
import com.lansanix.common.util.MyLog;
import com.lansanix.tools.vwallp.R;
import com.lansanix.tools.vwallp.bean.WallPaperBean;
import com.lansanix.tools.vwallp.data.MyData;
import com.lansanix.tools.vwallp.task.DownImgAsyncTask;
import com.lansanix.tools.vwallp.widget.component.BizhiView;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BizhiDetailAdapter extends RecyclerView.Adapter {

    /**
     * onCreateViewHolder inflates the same layout whatever viewType it receives, so these codes do
     * not change which view is built.
     */
    private static final int ITEM_VIEW_TYPE_NORMAL = 0;
    private static final int ITEM_VIEW_TYPE_GROUP_PIC_AD = 1;
    private static final int ITEM_VIEW_TYPE_SMALL_PIC_AD = 2;
    private static final int ITEM_VIEW_TYPE_LARGE_PIC_AD = 3;
    private static final int ITEM_VIEW_TYPE_VIDEO = 4;
    private static final int ITEM_VIEW_TYPE_VERTICAL_IMG = 5;
    private static final int ITEM_VIEW_TYPE_VIDEO_VERTICAL = 6;

    /**
     * The caller's list, held by reference. The like handler mutates its beans, and removeAd walks
     * it.
     */
    private List<WallPaperBean> mVideoBeans;
    private final Handler handler = new Handler();
    /**
     * Passed to each DownImgAsyncTask that a download tap starts.
     */
    private Activity theActivity;

    public BizhiDetailAdapter(Activity activity, List<WallPaperBean> mVideoBeans) {
        this.mVideoBeans = mVideoBeans;
        this.theActivity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bizhi_detail_view, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //绑定数据、传递list里面的数据给viewHolder
        holder.itemView.setTag("id_" + position);
        // Ads and wallpapers share this one bind path; the ad branch is inside it.
        onBindViewHolderNormalView(holder, position);
    }


    /**
     * Fills one page for mPosition. Holders are recycled, so on success both branches set the
     * visibility of both the ad container and the wallpaper view, and a page never keeps the
     * previous item's mode.
     */
    private void onBindViewHolderNormalView(final RecyclerView.ViewHolder viewHolder, final int mPosition) {

        final Context context = viewHolder.itemView.getContext();
        final MyViewHolder holder = (MyViewHolder) viewHolder;
        final WallPaperBean item = mVideoBeans.get(mPosition);
        // Location where a stored copy of this wallpaper would be, keyed by the item id.
        String local_path = MyData.get().getResPath(item.getId());
        // A locally stored copy takes priority. Its bytes go into iv_img and its file time is
        // touched on every read. Without one, iv_img is hidden and only the remote thumbnail is
        // loaded into mThumb, shown again in case a full image had faded it out.
        if (FileUtil.checkFileExit(local_path)) {
            holder.iv_img.setVisibility(View.VISIBLE);
            byte[] bytes = FileUtil.readFile(local_path);
            Glide.with(context).load(bytes).into(holder.iv_img);
            FileUtil.setMifyTime(local_path);
        } else {
            holder.iv_img.setVisibility(View.GONE);
            holder.mThumb.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.getThumb()).into(holder.mThumb);
        }
        holder.mTitle.setText(item.getName());
        holder.mKeyWords.setText(item.getKeywords());
        holder.bizhi_show_love.setText(String.valueOf(item.getLove_count()));
        holder.bizhi_show_down.setText(String.valueOf(item.getDown_count()));
        // The heart icon follows the bean's current like flag, so a toggled state survives
        // scrolling away and rebinding.
        Glide.with(context).load(item.isIslove() ? R.mipmap.icon_love_red : R.mipmap.icon_love).into(holder.bizhi_love_but_img);
        holder.mPosition = mPosition;
        // Listeners are replaced on every bind and capture this bind's item and holder, so a
        // recycled holder always acts on the item it currently shows.
        holder.bizhi_down_but_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh task is built per tap because an AsyncTask instance can execute only
                // once. The task also receives the download-count TextView.
                DownImgAsyncTask downImgAsyncTask = new DownImgAsyncTask(theActivity, item, holder.bizhi_show_down);
                downImgAsyncTask.execute();
            }
        });
        holder.bizhi_love_but_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like toggles only the shared bean and the UI. Liking adds one and unliking
                // subtracts one, so 5 becomes 6, then 5 again.
                item.setIslove(!item.isIslove());
                if (item.isIslove()) {
                    item.setLove_count(item.getLove_count() + 1);
                    Glide.with(context).load(R.mipmap.icon_love_red).into(holder.bizhi_love_but_img);
                } else {
                    item.setLove_count(item.getLove_count() - 1);
                    Glide.with(context).load(R.mipmap.icon_love).into(holder.bizhi_love_but_img);
                }
                // Clamps at zero: unliking an item whose count was already 0 would give -1, and 0
                // is shown instead.
                if (item.getLove_count() <= 0) {
                    item.setLove_count(0);
                }
                holder.bizhi_show_love.setText(String.valueOf(item.getLove_count()));
            }
        });

        // The ad shown here comes from getXxlAdDetail, while removeAd matches beans on
        // getTtNativeExpressAd.
        TTNativeExpressAd adDetail = item.getXxlAdDetail();
        //绑定加载广告View
        if (item.isAd() && adDetail != null) {
            // Any exception while attaching the ad is logged, and the visibilities are then left
            // as they were before this bind.
            try {
                bindData(holder, adDetail);
                if (holder.iv_listitem_xxl_ad != null) {
                    View pview = adDetail.getExpressAdView();
                    if (pview != null) {
                        // The container is cleared first, so a recycled holder does not show an
                        // earlier ad beside this one.
                        holder.iv_listitem_xxl_ad.removeAllViews();
                        // A view may have only one parent. If the ad view is still attached
                        // elsewhere, it is not added and the container stays empty for this bind.
                        if (pview.getParent() == null) {
                            holder.iv_listitem_xxl_ad.addView(pview);
                        }
                    }
                }
                holder.iv_listitem_xxl_ad.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the wallpaper view's space in the layout behind
                // the ad.
                holder.mBizhiView.setVisibility(View.INVISIBLE);
            } catch (Exception ex) {
                MyLog.d("Detail绑定失败:" + ex.getMessage());
            }
        } else {
            holder.mBizhiView.setVisibility(View.VISIBLE);
            holder.iv_listitem_xxl_ad.setVisibility(View.GONE);
        }
    }


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return mVideoBeans != null ? mVideoBeans.size() : 0;
    }

    /**
     * Ads of any other interaction type get no download listener.
     */
    private void bindData(MyViewHolder adViewHolder, TTNativeExpressAd ad) {
        //广告类型：4 为下载类
        if (ad.getInteractionType() == 4) {
            //绑定下载监听器
            bindDownloadListener(adViewHolder, ad);
        }
    }

    /**
     * Clears the ad flag and the ad reference on every bean holding this ad, then rebinds all
     * rows. With a non-empty list, a null ad throws on equals, which is caught, and nothing
     * changes.
     */
    private void removeAd(TTNativeExpressAd ad) {

        try {
            for (WallPaperBean mVideoBean : mVideoBeans) {

                if (ad.equals(mVideoBean.getTtNativeExpressAd())) {
                    mVideoBean.setAd(false);
                    mVideoBean.setTtNativeExpressAd(null);
                }
            }

            notifyDataSetChanged();
        } catch (Exception ex) {
        }
    }

    private void bindDownloadListener(MyViewHolder adViewHolder, TTNativeExpressAd ad) {
        // A new listener is built per bind. Its own flag makes the download-active message log
        // once per listener, not on every progress tick.
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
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

            // Identity check against the map: once the same holder is bound to another ad, the
            // older listener no longer matches and its callbacks return early.
            private boolean isValid() {
                return mTTAppDownloadListenerMap.get(adViewHolder) == this;
            }
        };
        ad.setDownloadListener(downloadListener);
        // Stored after attaching. A later bind for the same holder overwrites this entry, which is
        // what retires the older listener.
        mTTAppDownloadListenerMap.put(adViewHolder, downloadListener);
    }

    //保留对应订阅者的TTAppDownloadListener引用，保证回调的时候是当前视图的listener
    private Map<MyViewHolder, TTAppDownloadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();

    /**
     * Looks up every child view once per holder. Most are found inside the BizhiView, while the
     * player container and the ad container are found on the item view itself.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public TextView mKeyWords;
        /**
         * Updated on each bind to the adapter position currently shown.
         */
        public int mPosition;
        public ImageView mThumb;
        public ImageView iv_img;
        public FrameLayout mPlayerContainer;
        public FrameLayout iv_listitem_xxl_ad;
        public BizhiView mBizhiView;
        public TextView bizhi_show_love;
        public ImageView bizhi_love_but_img;
        public TextView bizhi_show_down;
        public ImageView bizhi_down_but_img;
        public TextView tv_load_info;

        MyViewHolder(View view) {
            super(view);
            mBizhiView = view.findViewById(R.id.bizhi_detail_View);
            mTitle = mBizhiView.findViewById(R.id.tv_title);
            // Title, keywords and load info all use the typeface supplied by MyData.
            mTitle.setTypeface(MyData.get().getTypeFace(mBizhiView.getContext()));
            mKeyWords = mBizhiView.findViewById(R.id.tv_key_words);
            mKeyWords.setTypeface(MyData.get().getTypeFace(mBizhiView.getContext()));
            tv_load_info = mBizhiView.findViewById(R.id.tv_load_info);
            tv_load_info.setTypeface(MyData.get().getTypeFace(mBizhiView.getContext()));
            mThumb = mBizhiView.findViewById(R.id.iv_thumb);
            iv_img = mBizhiView.findViewById(R.id.iv_img);
            bizhi_show_love = mBizhiView.findViewById(R.id.bizhi_show_love);
            bizhi_show_down = mBizhiView.findViewById(R.id.bizhi_show_down);
            bizhi_down_but_img = mBizhiView.findViewById(R.id.bizhi_down_but_img);
            mPlayerContainer = view.findViewById(R.id.container);
            iv_listitem_xxl_ad = view.findViewById(R.id.iv_listitem_xxl_ad);
            // The holder is stored as the item view's tag, but onBindViewHolder later replaces
            // that tag with the "id_" position string.
            view.setTag(this);
            bizhi_love_but_img = mBizhiView.findViewById(R.id.bizhi_love_but_img);

        }
    }
}
