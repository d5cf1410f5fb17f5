/*
 * Displays one legal page in a WebView, chosen by the tostr intent extra. For fwxy it reads a
 * bundled file under ys/ as UTF-8, replaces every %myappname with the app name, and loads the
 * result as HTML. For ysxy it loads a remote page built from base_url and a channel-specific path.
 * Any other value leaves the view empty.
 */
package com.lansanix.tools.vwallp.comm;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.lansanix.common.ap.DyStar;
import com.lansanix.common.util.AppUtil;
import com.lansanix.tools.vwallp.R;

public class SzFjYsZcActivity  extends AppCompatActivity {


    private String base_url="http://docs.example:8888";
    /**
     * Calls setStatusBarColor and the related flags without a version check, so this screen relies
     * on API 21 or later.
     */
    protected void setStatusBarFullTransparent() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//清除透明状态栏
        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(Color.TRANSPARENT);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.fj_comm_yszc);
        WebView mWebView = findViewById(R.id.my_ys_txt);

        try {


            // A missing extra makes pageName null; the equals call then throws and the catch
            // leaves the page empty.
            String pageName= getIntent().getStringExtra("tostr");

            // channelPart becomes the stored channel up to its first underscore, with an
            // underscore in front. For example, "abc_01" gives "_abc" and the path
            // legal/apps/yszc_abc.html. A channel with no underscore, or one starting with an
            // underscore, is used whole.
            String channelPart="";
            String theChannel = DyStar.get().gother("theChannel");
            if (theChannel.indexOf("_") > 0)
                channelPart = theChannel.substring(0, theChannel.indexOf("_"));
            else
                channelPart = theChannel;
            channelPart="_"+channelPart;
            if (pageName.equals("fwxy")) {
                mWebView.loadDataWithBaseURL(null, new String(AppUtil.readFile(this, "ys/" + pageName), "utf-8").replaceAll("%myappname", AppUtil.getAppName(this)), "text/html", "utf-8", null);
            } else if (pageName.equals("ysxy")) {
                mWebView.loadUrl(getYs("legal/apps/yszc" + channelPart + ".html"));
            }




        } catch (Exception ex) {
            System.out.println("test>>"+ex.getMessage());
        }


    }

    @Override
    public void onBackPressed() {

        finish();

    }
    /**
     * Joins base_url and path with a single slash, so path is expected without a leading slash.
     */
    public String getYs(String path){
        return base_url+"/"+path;
    }
}
