/*
 * Runs the startup sequence: a splash image, a privacy-consent panel on first launch, ad SDK
 * initialization, an optional splash ad, and then MainActivity. onCreate loads the image with
 * Glide and calls initStar, which calls checkShowUserXy. If a consent flag is already stored, that
 * method goes straight to checkIsAda. Otherwise it shows the panel, where accepting saves the flag
 * and continues and declining exits the process. checkIsAda starts DyStar and hands the boolean
 * result to isGoNext on the main thread. isGoNext either loads the ad or calls goToMainActivity,
 * which is also passed to the ad loader as its next-step callback.
 */
package com.lansanix.tools.vwallp.comm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lansanix.common.ap.DyStar;
import com.lansanix.common.ap.csj.KpBean;
import com.lansanix.common.ap.inter.InitCallBack;
import com.lansanix.common.ap.inter.InterKpNext;
import com.lansanix.common.util.Clickable;
import com.lansanix.common.util.MyLog;
import com.lansanix.tools.vwallp.MyApplication;
import com.lansanix.tools.vwallp.R;
import com.lansanix.tools.vwallp.activity.MainActivity;

public class SzFjSplashActivity extends Activity implements InterKpNext {
    private FrameLayout mSplashContainer;
    private FrameLayout acui_ysxy_container;
    private boolean mForceGoMain;
    private int loadAdCount = 0;

    /**
     * On API 21 and later the content is drawn behind a transparent status bar. On API 19 and 20
     * the translucent-status flag is used. Older versions are unchanged.
     */
    protected void setStatusBarFullTransparent() {
        //5.0以上系统状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//清除透明状态栏
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //19、20系统状态栏透明
            Window window = getWindow();
            // 设置透明状态栏,这样才能让 ContentView 向上
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }


    private boolean mIsExpress = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.fj_comm_splash);
        mSplashContainer = findViewById(R.id.acui_splash_container);
        ImageView imageView = findViewById(R.id.acui_splash_img_kp);
        // Both listener methods return false, so Glide still applies its default handling of the
        // target after recording the load status.
        Glide.with(this).load(R.drawable.kp_icon).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {

                splashImgLoadStatus=true;
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {

                splashImgLoadStatus=true;

                return false;
            }


        }).into(imageView);
        initStar();
    }

    private void initStar() {
        checkShowUserXy();

    }

    /**
     * Set to true when Glide reports either success or failure for the splash image, so it means
     * the load finished, not that it succeeded.
     */
    private boolean splashImgLoadStatus=false;







    private void checkIsAda() {
        // The result is re-posted to the main looper so that isGoNext, which changes views and
        // starts activities, runs on the UI thread whichever thread delivers the callback.
        DyStar.get().start(this, new InitCallBack() {
            @Override
            public void initBack(boolean b) {


                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("test>>>>checkIsAda.run");
                        isGoNext(b);
                    }
                });




            }
        });



    }
    public void checkShowUserXy(){

        // Any non-empty stored value counts as prior consent. Only the ok button writes it, as
        // "1".
        if(!DyStar.get().gother("is_show_xy").equals("")){
            checkIsAda();
            return;
        }
        try {
            acui_ysxy_container = findViewById(R.id.acui_ysxy_container);
            acui_ysxy_container .setVisibility(View.VISIBLE);
            findViewById(R.id.privacy_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is saved before continuing, so the panel is skipped on every later
                    // launch.
                    DyStar.get().set("is_show_xy","1");
                    DyStar.get().save(SzFjSplashActivity.this);
                    acui_ysxy_container .setVisibility(View.GONE);

                    checkIsAda();
                }
            });
            findViewById(R.id.privacy_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    acui_ysxy_container .setVisibility(View.GONE);
                    // Declining ends the process without storing anything, so the panel appears
                    // again on the next launch.
                    System.exit(0);



                }
            });
            TextView tips1=  findViewById(R.id.privacy_tips1);
            String tips1_s= SzFjSplashActivity.this.getResources().getString(R.string.privacy_tips1);
            tips1.setMovementMethod(LinkMovementMethod.getInstance());/*开始响应点击事件*/
            tips1.setText(getClickUserXy(tips1_s));


            TextView tips2=  findViewById(R.id.privacy_tips2);
            String tips2_s= SzFjSplashActivity.this.getResources().getString(R.string.privacy_tips2);
            tips2.setMovementMethod(LinkMovementMethod.getInstance());/*开始响应点击事件*/
            tips2.setText(getClickPrivacyXy(tips2_s));


        }catch (Exception e){
            // If the consent views cannot be set up, startup continues without waiting for
            // consent.
            checkIsAda();
        }





    }

    private CharSequence getClickPrivacyXy(String text) {
        try {
            SpannableString spannableString = new SpannableString(text);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tostr extra selects the page SzFjYsZcActivity shows: ysxy here, and fwxy
                    // from getClickUserXy.
                    Intent intent= new Intent(SzFjSplashActivity.this, SzFjYsZcActivity.class);
                    intent.putExtra("tostr","ysxy");
                    startActivity(intent);
                }
            };
            // The clickable span covers six characters starting at the first occurrence of the
            // marker in the resource text. For example, a marker at index 10 makes characters 10
            // through 15 clickable. If setSpan throws, the method returns null.
            int index = text.indexOf("《隐");
            spannableString.setSpan(new Clickable(clickListener), index, index+6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);




            return spannableString;

        } catch (Exception e) {
            return null;
        }
    }
    private CharSequence getClickUserXy(String text) {
        try {
            SpannableString spannableString = new SpannableString(text);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent= new Intent(SzFjSplashActivity.this, SzFjYsZcActivity.class);
                    intent.putExtra("tostr","fwxy");
                    startActivity(intent);
                }
            };
            // Same span rule as getClickPrivacyXy, applied to this marker. It must match the
            // string resource, or setSpan throws and null is returned.
            int index = text.indexOf("《用");
            spannableString.setSpan(new Clickable(clickListener), index, index+6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);




            return spannableString;

        } catch (Exception e) {
            return null;
        }
    }
    private boolean isAdInitStatus=false;
    public void isGoNext(boolean showAd) {

        // Runs before either branch, so application initialization happens whether or not an ad is
        // shown.
        MyApplication.init();


        isAdInitStatus=true;





        // An exception while choosing the branch opens the main screen with code 9. Exceptions
        // inside loadAd are caught there and use code 8.
        try {
            MyLog.d(">>runeee>>"+showAd);
            if ( showAd) {
                MyLog.d(">>run333eee>>"+showAd);
                loadAd();

            } else {
                goToMainActivity(9);
            }
        } catch (Exception e) {
            MyLog.d(">>error>>"+e.getMessage());
            goToMainActivity(9);

        }
    }

    private void loadAd() {

        try {

            // The container is made visible before KpBean renders into it. this::goToMainActivity
            // is passed as the callback that takes an int code.
            mSplashContainer.setVisibility(View.VISIBLE);
            KpBean kpbean= new KpBean();

            kpbean.loadKp(this,mSplashContainer,this::goToMainActivity);
        } catch (Exception e) {
            MyLog.d("开屏异常:" + e.getMessage());
            goToMainActivity(8);
        }

    }


    @Override
    public void goToMainActivity(int code) {



        try {
            startActivity(new Intent(SzFjSplashActivity.this, MainActivity.class));
        } catch (Exception e) {

        }
        finish();
    }

}
