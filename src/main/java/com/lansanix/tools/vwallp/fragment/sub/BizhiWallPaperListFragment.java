/*
 * Shows a grid of wallpapers fetched from the getBz API or, when typestr is "fl", first a grid of
 * categories that opens a wallpaper grid for the category picked. Every request goes through
 * HsGets with this fragment as the MyResponse callback, and response() routes each reply by
 * typestr and isClickFl to processType or processBizhi. onClickType hides the category grid and
 * shows the wallpaper grid, and distBack reverses that. Paging state lives in page, isFresh and
 * nowTypeCode; it is set before a load-more request and read when the reply arrives. Loaded
 * wallpapers are also published to MyData, and a TabEventBean is posted on EventBus.
 */
package com.lansanix.tools.vwallp.fragment.sub;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lansanix.common.get.HsGets;
import com.lansanix.common.get.MyResponse;
import com.lansanix.common.util.MyLog;
import com.lansanix.common.util.UtilJson;
import com.lansanix.tools.vwallp.R;
import com.lansanix.tools.vwallp.adapter.BizhiWallTypeListAdapter;
import com.lansanix.tools.vwallp.adapter.BizhiWallpListAdapter;
import com.lansanix.tools.vwallp.bean.TabEventBean;
import com.lansanix.tools.vwallp.bean.WallPaperBean;
import com.lansanix.tools.vwallp.bean.WallTypeBean;
import com.lansanix.tools.vwallp.data.MyData;
import com.lansanix.tools.vwallp.fragment.BaseFragment;
import com.lansanix.tools.vwallp.fragment.TypeOpreats;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Use the {@link BizhiWallPaperListFragment#newInstance} factory method to
 * create an instance of this fragment.
 * 壁纸列表
 */
public class BizhiWallPaperListFragment extends BaseFragment implements MyResponse, SwipeRefreshLayout.OnRefreshListener, TypeOpreats, View.OnClickListener {
    private RecyclerView mBiZhiView, mBiZhiTypeView;
    private BizhiWallpListAdapter mAdapter;
    private BizhiWallTypeListAdapter mTypeAdapter;
    /**
     * Type string from the arguments, which replaces this initial value in onCreate; "fl" selects
     * category mode, and outside that mode the value is sent as the "types" request parameter.
     */
    private String typestr = "tj";
    private TextView fra_bizhi_list_title;
    //是否点击了分类
    private boolean isClickFl = false;
    private FrameLayout fra_bizhi_list_line;

    private List<WallPaperBean> dataList = new ArrayList<>();
    private List<WallTypeBean> typeDatas = new ArrayList<>();
    /**
     * True while a load-more request is in flight; the reply handlers read it to choose between
     * ending and continuing paging, then clear it.
     */
    private boolean isFresh = false;
    /**
     * Page of the last request; the load-more listener increments it before sending, and
     * onClickType resets it to 1.
     */
    private int page = 1;
    /**
     * Column count: 3 in category mode, 2 for "jx", and this default of 3 for any other type.
     */
    private int spanCount = 3;
    /**
     * Category code picked in onClickType, sent as "querytype" when paging inside that category.
     */
    private String nowTypeCode = "";

    /**
     * When non-null and not empty, bindAdListener clears the ad flag on every loaded wallpaper.
     */
    private List<TTNativeExpressAd> adList = null;


    /**
     * The type goes into the arguments under "typestr", the key onCreate reads back.
     */
    public static BizhiWallPaperListFragment newInstance(String type) {
        BizhiWallPaperListFragment fragment = new BizhiWallPaperListFragment();
        Bundle args = new Bundle();
        MyLog.d("Set ："+type);
        args.putString("typestr", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("typestr", typestr);
        MyLog.d("设置:" + typestr);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        MyLog.d("Get typestr");
        // Relies on getArguments() being non-null, which newInstance ensures; a missing "typestr"
        // falls back to "jx".
        typestr = b.getString("typestr");
        MyLog.d( "Get typestr：" + typestr);
        if (typestr == null) {
            typestr = "jx";
        }

        // For example, "fl" gives 3 columns and "jx" gives 2; any other type keeps the field
        // default of 3.
        if (typestr.equals("fl")) {
            spanCount = 3;
        } else if (typestr.equals("jx")) {
            spanCount = 2;
        }
    }

    @Override
    protected void initView() {
        super.initView();

        mBiZhiView = (RecyclerView) findViewById(R.id.rv_bizhi);
        mBiZhiTypeView = (RecyclerView) findViewById(R.id.rv_bizhi_type);

        //这里线为了显示不同种类的切换，以便于回退
        fra_bizhi_list_line = (FrameLayout) findViewById(R.id.fra_bizhi_list_line);
        fra_bizhi_list_line.setVisibility(View.GONE);
        fra_bizhi_list_title = (TextView) findViewById(R.id.fra_bizhi_list_title);
        Typeface tf = MyData.get().getTypeFace(getContext());
        fra_bizhi_list_title.setTypeface(tf);

        findViewById(R.id.fra_bizhi_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                distBack();
            }
        });

        // In category mode the category grid is shown first, and the wallpaper grid stays hidden
        // until a category is clicked.
        if (typestr.equals("fl")) {
            mTypeAdapter = new BizhiWallTypeListAdapter(R.layout.item_bizhi_types_list, typeDatas);
            mTypeAdapter.setTypeOpreats(this::onClickType);
            mBiZhiTypeView.setAdapter(mTypeAdapter);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
            mBiZhiTypeView.setLayoutManager(gridLayoutManager);
            mBiZhiTypeView.setVisibility(View.VISIBLE);
            mBiZhiView.setVisibility(View.GONE);
        }

        mAdapter = new BizhiWallpListAdapter(dataList);

        mAdapter.setTheActivity(getActivity());
        mBiZhiView = (RecyclerView) findViewById(R.id.rv_bizhi);

        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);

        // An ad entry spans 3 columns and any other wallpaper takes 1; a position past the end of
        // dataList makes get throw, which is caught and also gives 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                try {
                    WallPaperBean wb = dataList.get(position);
                    if (wb.isAdBls()) {
                        return 3;
                    }
                } catch (Exception e) {
                }

                return 1;
            }
        });

        mBiZhiView.setAdapter(mAdapter);
        mBiZhiView.setLayoutManager(layoutManager);
        // Marks the coming reply as a load-more and advances page, then asks for that page either
        // within the picked category (querytype) or for the fragment's type (types).
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isFresh = true;
                MyLog.d("next More");
                page++;

                if (isClickFl) {
                    HsGets.get(getContext()).get(MyData.get().getApi("getBz"), BizhiWallPaperListFragment.this, "page", page, "querytype", nowTypeCode);
                } else {
                    HsGets.get(getContext()).get(MyData.get().getApi("getBz"), BizhiWallPaperListFragment.this, "page", page, "types", typestr);
                }

            }
        }, mBiZhiView);

        mAdapter.setKeystr(typestr);
    }

    /**
     * Returns from a category's wallpapers to the category grid and empties dataList, so the next
     * category clicked starts from an empty list.
     */
    public void distBack() {
        try {
            mBiZhiTypeView.setVisibility(View.VISIBLE);
            mBiZhiView.setVisibility(View.GONE);
            isClickFl = false;
            fra_bizhi_list_line.setVisibility(View.GONE);
            dataList.clear();
        } catch (Exception e) {
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Sends the first request for this fragment's type; isLazyLoad returning true defers this
        // to the base class's lazy-loading rule.
        loadBizhiListData();
    }


    @Override
    public void response(JSONObject json) {
        // In category mode a reply holds wallpapers only after a category was clicked, and holds
        // the category list otherwise; in every other mode it holds wallpapers.
        if (typestr.equals("fl")) {
            if (isClickFl) {//点击分类
                processBizhi(json);
            } else {
                processType(json);
            }
        } else {
            processBizhi(json);
        }

    }

    /**
     * 处理分类
     *
     * @param json
     */
    private void processType(JSONObject json) {
        try {
            // Categories without a thumbnail are dropped. A load-more reply is appended through
            // the adapter and ends paging, while a first reply goes straight into typeDatas, which
            // backs the adapter.
            JSONArray arr = json.getJSONArray("datas");
            List<WallTypeBean> types = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jo = arr.getJSONObject(i);
                final String thumb = UtilJson.getString(jo, "thumb", "");
                if (thumb.length() > 0) {
                    WallTypeBean bean = new WallTypeBean();
                    bean.setName(UtilJson.getString(jo, "name", ""));
                    bean.setThumb(thumb);
                    bean.setType(UtilJson.getString(jo, "typecode", ""));
                    types.add(bean);
                }
            }
            if (isFresh) {
                mTypeAdapter.addData(types);
                mTypeAdapter.loadMoreEnd();
                isFresh = false;
            } else {
                typeDatas.addAll(types);
                MyLog.d("加载完成....");
                mTypeAdapter.loadMoreComplete();
            }
            mTypeAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            MyLog.d("test>>Error:" + e.getMessage());
        }
    }

    /**
     * 处理壁纸
     *
     * @param json
     */
    private void processBizhi(JSONObject json) {
        try {
            // Entries with an empty thumb are skipped and the rest are appended to dataList, so
            // each page adds to the same list that backs the adapter.
            JSONArray arr = json.getJSONArray("datas");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jo = arr.getJSONObject(i);
                final String thumb = UtilJson.getString(jo, "thumb", "");
                if (thumb.length() > 0) {
                    WallPaperBean bean = new WallPaperBean();
                    bean.setKeywords(UtilJson.getString(jo, "key_words", ""));
                    bean.setName(UtilJson.getString(jo, "name", ""));
                    bean.setThumb(thumb);
                    bean.setLockType(UtilJson.getInt(jo, "is_lock", 0));
                    bean.setUrl(UtilJson.getString(jo, "img", ""));
                    bean.setDown_count(UtilJson.getInt(jo, "down_count", 0));
                    bean.setLove_count(UtilJson.getInt(jo, "love_count", 0));
                    bean.setId(UtilJson.getInt(jo, "id", 0));
                    dataList.add(bean);
                }
            }

            // Runs after the new entries are added, so they get their ad flag cleared as well.
            bindAdListener();


            // After a load-more reply, the server's "isend" flag decides between ending and
            // continuing paging; a first-page reply always leaves paging open.
            if (isFresh) {

                if (UtilJson.getBoolean(json, "isend")) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
                isFresh = false;
            } else {
                MyLog.d("加载完成....");
                mAdapter.loadMoreComplete();
            }

            // Stores the whole accumulated list under typestr in MyData, then posts
            // TabEventBean(true) on the default EventBus.
            MyData.get().setWallPaperBeansList(typestr, dataList);
            EventBus.getDefault().post(new TabEventBean(true));

            mAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            System.out.println("test>>Error:" + e.getMessage());
            // A reply without wallpapers still ends the load-more in flight, so paging goes on.
            isFresh = false;
            mAdapter.loadMoreComplete();
        }

    }


    @Override
    public void onRefresh() {
        MyLog.d("刷新");
    }


    /**
     * Opens the wallpaper grid for the chosen category, titled with its name, and requests the
     * first page by querytype alone. Resetting page makes the next load-more ask for page 2.
     */
    @Override
    public void onClickType(String type, String title) {
        MyLog.d("点击:" + type);

        nowTypeCode = type;
        page = 1;

        mBiZhiTypeView.setVisibility(View.GONE);
        mBiZhiView.setVisibility(View.VISIBLE);

        fra_bizhi_list_line.setVisibility(View.VISIBLE);
        isClickFl = true;
        fra_bizhi_list_title.setText(title);

        HsGets.get(getContext()).get(MyData.get().getApi("getBz"), this, "querytype", type);

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * 加载数据
     */
    private void loadBizhiListData() {

        // In category mode this first reply is the category list; in other modes it is the first
        // page of wallpapers.
        HsGets.get(getContext()).get(MyData.get().getApi("getBz"), this, "types", typestr);

    }

    /**
     * 广告绑定
     */
    private void bindAdListener() {
        // Every entry gets its ad flag set to false, which makes the span lookup give each one a
        // single column.
        try {
            if (adList != null && adList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    WallPaperBean bean = dataList.get(i);
                    bean.setAdBls(false);
                }
            }
        } catch (Exception e) {
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_bizhi_list;
    }


    @Override
    protected boolean isLazyLoad() {
        return true;
    }
}
