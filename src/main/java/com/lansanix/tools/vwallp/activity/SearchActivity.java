/*
 * Search screen: the user types a query, and a send, done or Enter key action sends it through
 * HsGets, with the JSON reply arriving in response because the activity is its own MyResponse.
 * response rebuilds the shared data list from the reply's "datas" array and notifies the adapter,
 * which shows the list in a two-column grid. The list is also stored in MyData under typestr
 * ("search"), the same key given to the adapter through setKeystr. Either the result layout or the
 * empty layout is made visible, depending on whether any entries arrived. A banner is loaded on
 * creation when DyStar reports ads as enabled.
 */
package com.lansanix.tools.vwallp.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansanix.common.ap.DyStar;
import com.lansanix.common.ap.csj.BlsBean;
import com.lansanix.common.get.HsGets;
import com.lansanix.common.get.MyResponse;
import com.lansanix.common.util.MyLog;
import com.lansanix.common.util.UtilJson;
import com.lansanix.tools.vwallp.R;
import com.lansanix.tools.vwallp.adapter.BizhiWallpListAdapter;
import com.lansanix.tools.vwallp.bean.WallPaperBean;
import com.lansanix.tools.vwallp.data.MyData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity implements MyResponse {

    private EditText edit_search;
    /**
     * This one list instance is handed to the adapter in onCreate, so response refills it in place
     * rather than replacing it.
     */
    private List<WallPaperBean> data = new ArrayList<>();
    private RecyclerView mBiZhiView;
    private LinearLayout search_result_empty;
    private LinearLayout search_result;
    private BizhiWallpListAdapter mAdapter;
    /**
     * One key is used both for setKeystr on the adapter and for setWallPaperBeansList in MyData.
     */
    private String typestr = "search";

    /**
     * On API 21 and up the layout extends under a fully transparent status bar. On API 19 and 20
     * only the translucent flag is set, and below 19 nothing changes.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();

        setContentView(R.layout.activity_search);


        TextView cancel_search = findViewById(R.id.cancel_search);
        cancel_search.setTypeface(MyData.get().getTypeFace(this));

        TextView item_empty_show_msg = findViewById(R.id.item_empty_show_msg);
        item_empty_show_msg.setTypeface(MyData.get().getTypeFace(this));


        // loadBls returns quietly when ads are off and swallows its own exceptions, so a banner
        // failure cannot stop the rest of onCreate.
        loadBls();

        mAdapter = new BizhiWallpListAdapter(data);
        mBiZhiView = findViewById(R.id.rv_bizhi_search);
        mBiZhiView.setLayoutManager(new GridLayoutManager(this, 2));
        mBiZhiView.setAdapter(mAdapter);
        mAdapter.setKeystr(typestr);

        search_result_empty = findViewById(R.id.search_result_empty);
        search_result = findViewById(R.id.search_result);

        edit_search = findViewById(R.id.edit_search);
        edit_search.setTypeface(MyData.get().getTypeFace(this));
        // Returning false marks the action as not consumed, so the keyboard still gets its default
        // handling after the request is sent.
        edit_search.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {

            // Soft-keyboard actions may arrive with a null event, hence the null check. Requiring
            // ACTION_DOWN makes a hardware Enter fire once rather than on both down and up.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {

                String text = edit_search.getText().toString();
                MyLog.d(">>>>>>>>>>>>>" + text);
                // Only a fully empty string is skipped; input made only of spaces is sent as
                // typed.
                if (text != null && !text.equals("")) {
                    // Arguments after the listener are key/value pairs: queryname is the typed
                    // text and types is "news". The reply comes back through response on this
                    // activity.
                    HsGets.get(this).get(MyData.get().getApi("getBz"), this, "queryname", text, "types", "news");
                }
            }
            return false;
        });
    }

    /**
     * Closes the screen using the same translate animations that ShowBizhiWallPaperActivity uses.
     */
    public void onCancel(View view) {

        finish();
        overridePendingTransition(R.anim.translate_in, R.anim.translate_out);

    }

    @Override
    public void response(JSONObject json) {
        // isFind stays false when "datas" is missing, is not an array, is empty, or when any step
        // throws. All of these cases show the empty layout.
        boolean isFind = false;
        try {
            JSONArray results = json.getJSONArray("datas");
            if (results.length() > 0) {
                // The list is cleared only after a non-empty reply arrives, so an empty reply
                // leaves the old items in the list while the result view is hidden.
                data.clear();
                for (int itemIndex = 0; itemIndex < results.length(); itemIndex++) {
                    JSONObject jo = results.getJSONObject(itemIndex);
                    String thumb = UtilJson.getString(jo, "thumb", "");
                    // Entries without a thumb are skipped, so data.size() can be smaller than
                    // results.length(). For example, 10 received with 3 lacking a thumb gives 7
                    // shown.
                    if (thumb.length() > 0) {
                        WallPaperBean wb = new WallPaperBean();
                        wb.setKeywords(UtilJson.getString(jo, "key_words", ""));
                        wb.setName(UtilJson.getString(jo, "name", ""));
                        wb.setThumb(thumb);
                        wb.setUrl(UtilJson.getString(jo, "img", ""));
                        wb.setDown_count(UtilJson.getInt(jo, "down_count", 0));
                        wb.setLove_count(UtilJson.getInt(jo, "love_count", 0));
                        wb.setId(UtilJson.getInt(jo, "id", 0));
                        data.add(wb);
                    }
                }
                mAdapter.loadMoreComplete();
                MyLog.d("本次获取条数:" + results.length() + ">>" + data.size());
                // ShowBizhiWallPaperActivity reads lists from MyData by key, so a detail screen
                // opened with "search" sees this list.
                MyData.get().setWallPaperBeansList(typestr, data);
                mAdapter.notifyDataSetChanged();
                // Visibility depends on results.length(), not on data.size(). For example, 4
                // entries all lacking a thumb give 0 items, yet the result layout is still shown.
                search_result_empty.setVisibility(View.GONE);
                search_result.setVisibility(View.VISIBLE);
                isFind = true;
            }
        } catch (Exception e) {

        }

        if (!isFind) {
            search_result_empty.setVisibility(View.VISIBLE);
            search_result.setVisibility(View.GONE);
        }
    }


    private void loadBls() {

        try {
            if (!DyStar.get().isad()) {
                return;
            }
            BlsBean blsBean = new BlsBean();
            // The banner goes into search_ad_bls at a fixed size of 500 by 90.
            blsBean.loadAd(this, findViewById(R.id.search_ad_bls), DyStar.get().gother("bann_code"), 500, 90);
        } catch (Exception e) {

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
