/*
 * Full-screen pager of wallpapers that starts at the list and position passed in through start.
 * onCreate runs in a fixed order: initView sets up the window and pager and reads the intent, the
 * lock button is hidden on older APIs, cached images are cleaned, addData copies the MyData list
 * for keyStr and jumps to the start page, and then a banner loads. After each page change,
 * processLoad waits, downloads the full image into MyData's resource path when it is not there
 * yet, and fades out the thumbnail. The desk and lock buttons start SetImageCacheWallPpAsyncTask,
 * which reports back through result. mCurPos is shared by the pager callback, the background task
 * and the buttons.
 */
package com.lansanix.tools.vwallp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lansanix.common.ap.DyStar;
import com.lansanix.common.ap.csj.BlsBean;
import com.lansanix.common.ap.csj.ShowInsAd;
import com.lansanix.common.util.FileUtil;
import com.lansanix.common.util.HttpUtil;
import com.lansanix.common.util.MyLog;
import com.lansanix.tools.vwallp.R;
import com.lansanix.tools.vwallp.adapter.BizhiDetailAdapter;
import com.lansanix.tools.vwallp.adapter.SetBizhiInter;
import com.lansanix.tools.vwallp.bean.WallPaperBean;
import com.lansanix.tools.vwallp.data.MyData;
import com.lansanix.tools.vwallp.task.DownImgAsyncTask;
import com.lansanix.tools.vwallp.task.SetImageCacheWallPpAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class ShowBizhiWallPaperActivity extends AppCompatActivity implements SetBizhiInter {


    /**
     * Extra keys written by start and read back in initView.
     */
    private static final String KEY_INDEX = "index";
    private static final String KEY_STR = "useKey";

    private BizhiDetailAdapter bizhiDetailAdapter;
    private ViewPager2 mViewPager;
    private TextView bizhi_set_desk;
    private TextView bizhi_set_lock;
    /**
     * mCurPos is the page currently shown; onPageSelected and addData write it, and the buttons
     * and processLoad read it. index is the starting page taken from the intent.
     */
    private int mCurPos, index;
    private List<WallPaperBean> mBizhiList = new ArrayList<>();
    /**
     * When this is null or empty, bindAdListener only clears the ad flags.
     */
    private List<TTNativeExpressAd> adList;

    private String keyStr = "";

    private int sjShowBln = 10;

    private LinearLayout my_banners_detail;

    /**
     * The insets listener keeps the left, right and bottom insets but sets the top to 0, so
     * content draws under the status bar while staying clear of the bottom bar. requestApplyInsets
     * makes the listener run right away.
     */
    protected void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setOnApplyWindowInsetsListener((view, insets) -> {
                WindowInsets defaultInsets = view.onApplyWindowInsets(insets);
                return defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.getSystemWindowInsetLeft(),
                        0,
                        defaultInsets.getSystemWindowInsetRight(),
                        defaultInsets.getSystemWindowInsetBottom());
            });
            ViewCompat.requestApplyInsets(decorView);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bizhi_wall_papaer);
        my_banners_detail = findViewById(R.id.my_banners_detail);
        // initView has to run first because it assigns bizhi_set_lock, the adapter, index and
        // keyStr, which hidenLockButton and addData then use.
        initView();
        hidenLockButton();
        MyData.get().processCleanCaheImg();
        addData();
        loadBls();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToBack();
            }
        });
    }

    private void goToBack() {
        finish();
        overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
    }

    /**
     * The lock-screen button is shown only on API 26 (O) and up.
     */
    private void hidenLockButton() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            bizhi_set_lock.setVisibility(View.GONE);
        } else {
            bizhi_set_lock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When ads are on and the current bean's lockType is above 0, an interstitial is shown and the
     * in-progress text "_1" is used. Otherwise the plain path runs. An exception thrown before
     * isad is set falls through to the plain path; one thrown after it starts no second task.
     */
    public void setBiZhiLock(View v) {
        boolean isad = false;
        try {
            if (DyStar.get().isad()) {
                if (mBizhiList.get(mCurPos).getLockType() > 0) {
                    ShowInsAd showInsAd = new ShowInsAd();
                    showInsAd.star(this, DyStar.get().gother("ins_code"), 300, 300);
                    isad = true;

                    bizhi_set_lock.setText(getString(R.string.string_set_ing_1));
                    // setIsDesk(false) chooses the lock-screen target, and the outcome comes back
                    // through result.
                    new SetImageCacheWallPpAsyncTask(this, mBizhiList.get(mCurPos), this::result).setIsDesk(false).execute();
                }
            }

        } catch (Exception e) {
            MyLog.d(">>>>>" + e.getMessage());
        }

        if (!isad) {
            bizhi_set_lock.setText(getString(R.string.string_set_ing));
            new SetImageCacheWallPpAsyncTask(this, mBizhiList.get(mCurPos), this::result).setIsDesk(false).execute();
        }
    }

    /**
     * Same flow as setBiZhiLock, but with setIsDesk(true) for the home-screen wallpaper.
     */
    public void setBiZhiDesk(View v) {
        boolean isad = false;
        try {

            if (DyStar.get().isad()) {
                if (mBizhiList.get(mCurPos).getLockType() > 0) {
                    new SetImageCacheWallPpAsyncTask(this, mBizhiList.get(mCurPos), this::result).setIsDesk(true);
                    ShowInsAd showInsAd = new ShowInsAd();
                    showInsAd.star(this, DyStar.get().gother("ins_code"), 300, 300);
                    isad = true;

                    bizhi_set_desk.setText(getString(R.string.string_set_ing_1));
                    new SetImageCacheWallPpAsyncTask(this, mBizhiList.get(mCurPos), this::result).setIsDesk(true).execute();
                }
            }

        } catch (Exception e) {
            MyLog.d(">>>>>" + e.getMessage());
        }


        if (!isad) {
            bizhi_set_desk.setText(getString(R.string.string_set_ing));
            new SetImageCacheWallPpAsyncTask(this, mBizhiList.get(mCurPos), this::result).setIsDesk(true).execute();
        }
    }

    @Override
    public void onBackPressed() {
        goToBack();
    }

    /**
     * The context is cast to Activity after startActivity has already been called, so passing a
     * non-Activity context throws only after the screen has been launched.
     */
    public static void start(Context context, String useKey, int index) {
        Intent i = new Intent(context, ShowBizhiWallPaperActivity.class);
        i.putExtra(KEY_STR, useKey);
        i.putExtra(KEY_INDEX, index);
        context.startActivity(i);
        ((Activity) context).overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
    }

    protected void initView() {

        setStatusBarTransparent();

        initViewPager();

        Intent i = getIntent();
        // index falls back to 0 when the extra is absent. keyStr becomes null in that case.
        index = i.getIntExtra(KEY_INDEX, 0);
        keyStr = i.getStringExtra(KEY_STR);
    }

    private void initViewPager() {

        bizhi_set_desk = findViewById(R.id.bizhi_set_desk);
        bizhi_set_desk.setTypeface(MyData.get().getTypeFace(this));

        bizhi_set_lock = findViewById(R.id.bizhi_set_lock);
        bizhi_set_lock.setTypeface(MyData.get().getTypeFace(this));

        mViewPager = findViewById(R.id.vp2_bizhi_wp);
        // Pages within 3 of the current one stay attached, so onPostExecute searches a bounded set
        // of children for its tag.
        mViewPager.setOffscreenPageLimit(3);
        bizhiDetailAdapter = new BizhiDetailAdapter(this, mBizhiList);
        mViewPager.setAdapter(bizhiDetailAdapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            private boolean mIsReverseScroll;
            private int mCurItem;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position != mCurItem) {
                    mIsReverseScroll = position < mCurItem;
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // addData sets mCurPos to index before calling setCurrentItem, so the initial
                // selection returns here. For example, with index 5, mCurPos is already 5 when
                // onPageSelected(5) arrives, and the first load comes from addData's delayed
                // processLoad instead.
                if (position == mCurPos) {
                    return;
                }

                mCurPos = position;

                // Ad pages hide both set buttons.
                showOrColseBut(mBizhiList.get(position).isAd());
                processLoad();
                loadBls();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    // mCurItem is captured when a drag starts, so onPageScrolled compares against
                    // the page the drag began on.
                    mCurItem = mViewPager.getCurrentItem();
                }
            }
        });
        mViewPager.setPageTransformer(new MarginPageTransformer(
                (int) getResources().getDimension(R.dimen.dp_10)));
    }

    private void processLoad() {

        // The result code drives onPostExecute: -1 means the page changed during the wait, 0 means
        // the file was already saved, 1 means it was just downloaded and saved, and -2 means
        // failure or too little data. Only 1 updates the page, so an already saved file is not
        // swapped in here.
        new AsyncTask<Integer, Void, Integer>() {
            // The page this task loads for; onPostExecute puts the image on that page.
            private int position;

            @Override
            protected Integer doInBackground(Integer... params) {
                try {
                    position = params[0];
                    // The 500 ms wait skips pages the user swipes past. For example, after swiping
                    // 2, 3, 4 within half a second, the task for 3 sees mCurPos 4 and returns -1.
                    Thread.sleep(500);
                    if (position != mCurPos) {
                        return -1;
                    }
                    String path = MyData.get().getResPath(mBizhiList.get(position).getId());
                    if (FileUtil.checkFileExit(path)) {
                        return 0;
                    }

                    // Download with a 30-second timeout.
                    byte[] data = HttpUtil.getImgByte(mBizhiList.get(position).getUrl(), 30 * 1000);
                    // Payloads of 20 bytes or fewer count as failure, and nothing is saved.
                    if (data != null && data.length > 20) {
                        FileUtil.saveFile(path, data);
                        return 1;
                    } else {
                        return -2;
                    }
                } catch (Exception e) {
                    return -2;
                }
            }

            @Override
            protected void onPostExecute(Integer param) {
                try {
                    // The page is looked up by the position the task loaded for, even if the user
                    // has since moved on.
                    if (param == 1) {
                        // Child 0 of the ViewPager2 is its internal RecyclerView. Its children are
                        // matched by the tag "id_" plus the position, so position 7 looks for
                        // "id_7".
                        ViewGroup pages = (ViewGroup) mViewPager.getChildAt(0);
                        for (int i = 0; i < pages.getChildCount(); i++) {
                            View page = pages.getChildAt(i);

                            if (("id_" + position).equals(page.getTag())) {
                                ImageView imageView = page.findViewById(R.id.iv_img);
                                if (imageView != null) {
                                    String path = MyData.get().getResPath(mBizhiList.get(position).getId());
                                    if (FileUtil.checkFileExit(path)) {

                                        byte[] data = FileUtil.readFile(path);
                                        // The image is loaded from the saved file's bytes, not
                                        // from the URL.
                                        Glide.with(ShowBizhiWallPaperActivity.this).load(data).into(imageView);

                                        imageView.setVisibility(View.VISIBLE);
                                        final View viewImg = page.findViewById(R.id.iv_thumb);
                                        if (viewImg != null) {
                                            // The thumbnail fades from opaque to transparent over
                                            // 1.5 seconds and is then set to GONE.
                                            Animation animationImg = new AlphaAnimation(1, 0);
                                            animationImg.setDuration(1500);
                                            animationImg.setAnimationListener(new Animation.AnimationListener() {
                                                @Override
                                                public void onAnimationStart(Animation arg0) {
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation arg0) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animation arg0) {
                                                    viewImg.setVisibility(View.GONE);
                                                }
                                            });
                                            viewImg.startAnimation(animationImg);
                                        }
                                        return;
                                    }

                                }
                                // Once the tagged page is found the search stops, even when it has
                                // no image view or no file.
                                return;
                            }

                        }
                    }
                } catch (Exception e) {
                    MyLog.d("Test>>" + e.getMessage());
                }
            }
        }.execute(mCurPos);
    }


    /**
     * For an ad page both buttons are hidden. Otherwise the desk button is shown and
     * hidenLockButton decides the lock button by API level.
     */
    private void showOrColseBut(boolean isAd) {
        try {
            if (!isAd) {
                bizhi_set_desk.setVisibility(View.VISIBLE);
                hidenLockButton();
            } else {
                bizhi_set_desk.setVisibility(View.GONE);
                bizhi_set_lock.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Items are appended after the current size, which is 0 on the first call, and then
     * bindAdListener flags the ad pages. post delays the jump until the pager has been laid out.
     */
    public void addData() {
        try {
            int start = mBizhiList.size();
            mBizhiList.addAll(MyData.get().getWallPaperBeansList(keyStr));
            bindAdListener();
            bizhiDetailAdapter.notifyItemRangeChanged(start, mBizhiList.size());

            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    // mCurPos is set before setCurrentItem so that onPageSelected ignores the
                    // jump. For a non-zero index, processLoad runs 500 ms later, on top of its own
                    // 500 ms wait.
                    mCurPos = index;
                    if (index == 0) {
                        startPlay(0);
                        processLoad();
                    } else {
                        MyLog.d(">>初始44化到第:" + index);
                        mViewPager.setCurrentItem(index, false);
                        mViewPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                processLoad();
                            }
                        }, 500);
                    }
                }
            });

        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void startPlay(int i) {

    }

    /**
     * Both button texts are reset before the outcome is checked, so the labels recover on success
     * and on failure alike. Each outcome shows both a dialog and a toast.
     */
    @Override
    public void result(boolean b) {


        bizhi_set_lock.setText(getString(R.string.string_set_lock));
        bizhi_set_desk.setText(getString(R.string.string_set_desk));


        if (b) {
            DownImgAsyncTask.showDag(this, "壁纸设置成功");
            Toast.makeText(this, "壁纸设置成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "抱歉,未能将壁纸设置成功!", Toast.LENGTH_SHORT).show();
            DownImgAsyncTask.showDag(this, "抱歉,未能将壁纸设置成功!");
        }
    }


    /**
     * Plays layoutanimation_xs on the message panel and hides the mask panel when the animation
     * ends.
     */
    public void closeShowAdMsg(View view) {
        LinearLayout show_mask_line = findViewById(R.id.show_mask_line);
        LinearLayout show_msg_line = findViewById(R.id.show_msg_line);
        Animation animationImgtwo = AnimationUtils.loadAnimation(this, R.anim.layoutanimation_xs);
        animationImgtwo.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                MyLog.d(">>>>>>>>>>>>>>Star");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                show_mask_line.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        show_msg_line.startAnimation(animationImgtwo);
    }


    /**
     * All ad flags are cleared first so that none are left over from an earlier call. The i-th ad
     * (counting from 0) goes at an odd offset (i+1)*2-1, that is 1, 3, 5, on a random side of
     * index. For example, with index 4 and 10 items, ad 1 lands on 7 or 1. With index 8, side 0
     * gives 11, which is past the end, so it moves to 5. Offsets are odd, so index itself never
     * gets an ad. Both branches also exclude position 0. An ad whose slot falls outside the list
     * is skipped, but it has still been rendered.
     */
    private void bindAdListener() {

        try {
            for (WallPaperBean ab : mBizhiList) {
                ab.setAd(false);
            }

            if (adList == null || adList.size() == 0) {
                return;
            }
            for (int i = 0; i < adList.size(); i++) {

                try {
                    TTNativeExpressAd ad = adList.get(i);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            MyLog.d("广告被点击");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            MyLog.d("广告展示");
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            MyLog.d(msg + " code:" + code);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            MyLog.d("渲染成功");
                        }
                    });
                    ad.render();
                    int adIndex = 0;
                    // Picks 0 or 1 with equal chance.
                    int side = (int) (Math.random() * 2);
                    if (side == 0) {
                        adIndex = index + (i + 1) * 2 - 1;
                        if (adIndex >= mBizhiList.size()) {
                            adIndex = index - (i + 1) * 2 + 1;
                        }
                        if (adIndex >= mBizhiList.size() || adIndex <= 0) {
                            continue;
                        }
                    } else {
                        adIndex = index - (i + 1) * 2 + 1;
                        if (adIndex >= mBizhiList.size() || adIndex <= 0) {
                            adIndex = index + (i + 1) * 2 - 1;
                        }
                        if (adIndex >= mBizhiList.size()) {
                            continue;
                        }
                    }
                    MyLog.d("渲染位置:" + adIndex);
                    WallPaperBean bean = mBizhiList.get(adIndex);
                    bean.setAd(true);
                    bean.setXxlAdDetail(ad);

                } catch (Exception e) {
                    MyLog.d("设置Ad错误:" + e.getMessage());
                }

            }

        } catch (Exception e) {
            MyLog.d("错误:" + e.getMessage());
        }
    }

    /**
     * Loads a 600 by 90 banner into my_banners_detail. Because onPageSelected also calls this, the
     * banner reloads on every page change.
     */
    private void loadBls() {

        try {
            if (!DyStar.get().isad()) {
                return;
            }
            BlsBean blsBean = new BlsBean();
            blsBean.loadAd(this, my_banners_detail, DyStar.get().gother("bann_code"), 600, 90);
        } catch (Exception e) {

            MyLog.d("获取banner失败:" + e.getMessage());

        }

    }

}
