/*
 * Collects a feedback message and an optional phone number and posts them to the feedback
 * endpoint. onCreate makes the status bar transparent, inflates the layout and looks up both
 * fields. onClickSave checks the message and starts MyFeedBackTask. The task posts alternating
 * key/value strings through HsGets and finishes the activity when the response callback fires.
 */
package com.lansanix.tools.vwallp.comm;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lansanix.common.ap.DyStar;
import com.lansanix.common.get.HsGets;
import com.lansanix.common.get.MyResponse;
import com.lansanix.common.util.MyLog;
import com.lansanix.tools.vwallp.R;
import com.lansanix.tools.vwallp.data.MyData;

import org.json.JSONObject;

public class SzFjFeedBackActivity extends AppCompatActivity {
    private EditText adjest_your_data;
    private EditText adjest_your_phone;
    /**
     * On API 21 and later the layout is drawn behind a fully transparent status bar. On API 19 and
     * 20 the translucent-status flag is used instead. Older versions are left unchanged.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.fj_comm_feed_back);
        adjest_your_data = findViewById(R.id.adjest_your_data);
        adjest_your_phone = findViewById(R.id.adjest_your_phone);

    }

    /**
     * Takes a View argument, the signature Android requires for a click handler named in a layout.
     */
    public void onClickSave(View view) {
        try {
            // An empty message shows a toast and sends nothing. The phone field is not checked and
            // may be empty.
            if (adjest_your_data.getText().toString().length() <= 0) {
                Toast.makeText(this, "请输入您的建议，或返回!", Toast.LENGTH_LONG).show();
                return;
            }

            MyLog.d(">>>>>>." + DyStar.get().gother("appkey"));
            // Arguments are flat key/value pairs (appid, channel, msg, phone). The app key and
            // channel values are read from DyStar at click time.
            new MyFeedBackTask().execute("appid", DyStar.get().gother("appkey"), "channel", DyStar.get().gother("channel"),"msg",adjest_your_data.getText().toString(),"phone",adjest_your_phone.getText().toString());

            // The thank-you toast appears right after the task is started, before any server
            // response.
            Toast.makeText(this, "您的意见已提交，非常感谢!!!", Toast.LENGTH_LONG).show();

        } catch (Exception ex) {

        }

    }
    @Override
    public void onBackPressed() {

            finish();

    }

    /**
     * Performs the post from a background thread. The task returns null, and completion is
     * signalled only through the MyResponse callback.
     */
    private class MyFeedBackTask extends AsyncTask<String, Void, Void>{
        public MyFeedBackTask() {

        }
        @Override
        protected Void doInBackground(String... strings) {

            MyLog.d("准备提交....");
            HsGets.get(SzFjFeedBackActivity.this).post(MyData.get().getApi("feedBack"), new MyResponse(){
                @Override
                public void response(JSONObject data) {
                    MyLog.d("提交完成...");

                    // Closes the feedback screen once the server reply arrives, so the user leaves
                    // automatically after sending.
                    finish();
                }

            }, strings);
            return null;
        }
    }


}
