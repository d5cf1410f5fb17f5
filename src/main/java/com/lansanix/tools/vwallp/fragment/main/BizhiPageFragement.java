/*
 * Home tab that wires the search entry to SearchActivity and hosts the featured list as a child
 * fragment. Its MyVideoBase methods are empty, so switching tabs changes nothing here.
 */
package com.lansanix.tools.vwallp.fragment.main;

import android.content.Intent;
import android.view.View;

import com.lansanix.tools.vwallp.R;
import com.lansanix.tools.vwallp.activity.SearchActivity;
import com.lansanix.tools.vwallp.fragment.BaseFragment;
import com.lansanix.tools.vwallp.fragment.MyVideoBase;
import com.lansanix.tools.vwallp.fragment.sub.BizhiWallPaperListFragment;

/**
 * Home tab: the search entry above the featured (jx) wallpaper list.
 */
public class BizhiPageFragement extends BaseFragment implements MyVideoBase {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_bizhi_page;
    }

    @Override
    protected void initView() {
        findViewById(R.id.bizhi_page_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        // The list is added only when the container is empty, so a view rebuilt while the child
        // fragment manager still holds the earlier list does not stack a second one;
        // commitAllowingStateLoss commits even after state is saved instead of throwing.
        if (getChildFragmentManager().findFragmentById(R.id.bizhi_page_list) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.bizhi_page_list, BizhiWallPaperListFragment.newInstance("jx"))
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The home list plays no video: nothing to resume or pause.
     */
    @Override
    public void resumeVideo() {
    }

    @Override
    public void pauseVideo() {
    }
}
