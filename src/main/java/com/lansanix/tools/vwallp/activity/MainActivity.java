/*
 * Hosts the app's four tab fragments in one container and switches between them by hiding the
 * current one and showing or adding the chosen one. The static mCurrentIndex tracks which tab is
 * shown. Fragments are tagged "tab" plus their index, so a recreated activity can find the ones
 * the manager restored, including the visible one. Each tab switch and each posted TabEventBean
 * reloads the banner ad when DyStar allows ads. The activity also makes the status bar
 * transparent, asks for storage permission and exits the process on a quick second back press.
 */
package com.lansanix.tools.vwallp.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansanix.common.ap.DyStar;
import com.lansanix.common.ap.csj.BlsBean;
import com.lansanix.common.util.MyLog;
import com.lansanix.tools.vwallp.R;
import com.lansanix.tools.vwallp.bean.TabEventBean;
import com.lansanix.tools.vwallp.data.MyData;
import com.lansanix.tools.vwallp.fragment.MyVideoBase;
import com.lansanix.tools.vwallp.fragment.main.BizhiPageFragement;
import com.lansanix.tools.vwallp.fragment.main.MyFragment;
import com.lansanix.tools.vwallp.fragment.main.RingsFragment;
import com.lansanix.tools.vwallp.fragment.main.VideoFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends AppCompatActivity {

    private static final int NOT_NOTICE = 2;
    @BindView(R.id.main_rb_home_page)
    RadioButton main_rb_home_page;
    @BindView(R.id.main_rb_jx_paper)
    RadioButton main_rb_jx_paper;
    @BindView(R.id.main_rb_cq_paper)
    RadioButton main_rb_cq_paper;
    @BindView(R.id.main_rb_mine_paper)
    RadioButton main_rb_mine_paper;
    @BindView(R.id.frag_ad_banner)
    LinearLayout frag_ad_banner;

    /**
     * Static, so it is shared across instances; onCreate sets it to 0, or to the restored tab that
     * is shown, and it indexes mFragments.
     */
    public static int mCurrentIndex = 0;
    /**
     * The list order matches tab indexes 0 to 3 and the "tab" + index tags.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Time of the previous back press. Starting at 0 means the first press always shows the
     * warning.
     */
    private long lastBackTime = 0;
    private int sjShowBln = 10;


    // 沉浸式状态栏
    protected void setStatusBarFullTransparent() {
        // Below Android 4.4, the status bar is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        // From 5.0, content is laid out behind a fully transparent status bar; on 4.4 the bar can
        // only be made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19就是4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach this activity only while
        // it exists.
        EventBus.getDefault().register(this);
        setStatusBarFullTransparent();
        myRequetPermission();
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        // The button for tab 1 is hidden, so clickWallpaper has no visible button to fire it.
        main_rb_jx_paper.setVisibility(View.GONE);
        main_rb_home_page.setTypeface(MyData.get().getTypeFace(this));
        main_rb_jx_paper.setTypeface(MyData.get().getTypeFace(this));
        main_rb_cq_paper.setTypeface(MyData.get().getTypeFace(this));
        main_rb_mine_paper.setTypeface(MyData.get().getTypeFace(this));
        mFragments.add(new BizhiPageFragement());
        mFragments.add(new VideoFragment());
        mFragments.add(new RingsFragment());
        mFragments.add(new MyFragment());

        // Only the first fragment is added here, on a fresh start; the others are added on their
        // first selection in onClickTab. A recreated activity gets them back from the manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_frg_container, mFragments.get(0), "tab0")
                    .commitAllowingStateLoss();
        }

        mCurrentIndex = 0;
        // The last restored fragment that is not hidden becomes current. For example, with tab0
        // hidden and tab3 shown, mCurrentIndex ends as 3.
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                mFragments.set(i, restored);
                if (!restored.isHidden()) {
                    mCurrentIndex = i;
                }
            }
        }
        loadBls();


    }


    // 申请权限
    private void myRequetPermission() {

        boolean isGranted = true;

        int per = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (per != PackageManager.PERMISSION_GRANTED) {
            isGranted = false;
        } else {
            isGranted = true;
        }

        if (!isGranted) {
            // Only the write permission is checked, but both storage permissions are requested,
            // under request code 1.
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                    },
                    1);
        }
    }


    @OnClick({R.id.main_rb_home_page})
    public void clickHome() {
        // Ignoring a tap on the current tab avoids hiding and re-showing the same fragment.
        if (mCurrentIndex == 0) return;
        onClickTab(0);
    }

    @OnClick({R.id.main_rb_jx_paper})
    public void clickWallpaper() {
        if (mCurrentIndex == 1) return;
        onClickTab(1);
    }

    @OnClick({R.id.main_rb_cq_paper})
    public void clickHot() {
        if (mCurrentIndex == 2) return;
        onClickTab(2);
    }

    @OnClick({R.id.main_rb_mine_paper})
    public void clickMy() {
        if (mCurrentIndex == 3) return;
        onClickTab(3);
    }


    private void onClickTab(int index) {
        try {
            // Tab 0 is cast to MyVideoBase so its video resumes when tab 0 is shown and pauses
            // otherwise. A failing cast or call is ignored, so the switch still happens.
            MyVideoBase vp = (MyVideoBase) mFragments.get(0);
            if (index == 0) {
                MyLog.d("准备恢复Tab0");
                vp.resumeVideo();
            } else {
                vp.pauseVideo();
            }
        } catch (Exception e) {
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment to = mFragments.get(index);
        Fragment show = mFragments.get(mCurrentIndex);
        // A fragment not yet added is added with its tag, so the restoration loop in onCreate can
        // find it later.
        if (to.isAdded()) {
            ft.hide(show).show(to);
        } else {
            ft.add(R.id.main_frg_container, to, "tab" + index).hide(show);
        }
        // Allows the commit after state has been saved instead of throwing. The change may then be
        // lost if the activity is recreated.
        ft.commitAllowingStateLoss();
        mCurrentIndex = index;
        loadBls();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long nowTime = System.currentTimeMillis();
            // Two presses within 2000 ms exit. For example, a press at 10000 shows the toast; one
            // at 11500 (1500 later) ends the process; one at 12500 instead shows the toast again
            // and resets the time.
            if ((nowTime - lastBackTime) < 2000L) {
                System.exit(0);
            } else {
                lastBackTime = nowTime;
                Toast.makeText(this,
                        "再按一次返回键退出应用!!!!!", Toast.LENGTH_LONG).show();
            }
            // Back is always consumed here, so the default finish never runs.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    private void loadBls() {
        try {
            // No banner is loaded unless DyStar allows ads. The ad code comes from DyStar under
            // "bann_code" and the size passed is 600 by 90.
            if (!DyStar.get().isad()) {
                return;
            }
            BlsBean blsBean = new BlsBean();
            blsBean.loadAd(this, frag_ad_banner, DyStar.get().gother("bann_code"),600, 90);
        } catch (Exception ex) {
            MyLog.d("获取banner失败:" + ex.getMessage());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        frag_ad_banner.setVisibility(View.GONE);
        EventBus.getDefault().unregister(this);

    }


    //EventBus订阅
    @Subscribe
    public void onEventMainThread(TabEventBean mEvent) {
       // With EventBus's default thread mode, this runs on the posting thread whatever the method
       // is named. Each TabEventBean reloads the banner.
       loadBls();
    }
}
