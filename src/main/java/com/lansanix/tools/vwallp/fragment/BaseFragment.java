/*
 * Runs a fragment's setup in two stages: initView each time the view is inflated, and initData
 * once per fragment instance. An eager fragment loads its data from onCreateView; a lazy one waits
 * for the first onResume or onHiddenChanged that finds it visible.
 */
package com.lansanix.tools.vwallp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Inflates getLayoutResId and calls initView, then initData: at once, or for a lazy fragment when
 * it is first shown.
 */
public abstract class BaseFragment extends Fragment {

    private View mRootView;
    /**
     * This flag is never reset, so a view recreated later gets initView again but not initData.
     */
    private boolean isDataLoaded = false;

    protected abstract int getLayoutResId();

    protected void initView() {
    }

    protected void initData() {
    }

    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * Valid only after onCreateView has set mRootView.
     */
    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        initView();
        if (!isLazyLoad()) {
            loadData();
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            loadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
        }
    }

    private void loadData() {
        if (!isDataLoaded) {
            isDataLoaded = true;
            initData();
        }
    }
}
