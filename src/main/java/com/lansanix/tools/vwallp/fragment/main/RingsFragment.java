package com.lansanix.tools.vwallp.fragment.main;

import com.lansanix.tools.vwallp.fragment.sub.BizhiWallPaperListFragment;

/**
 * Tab 2, hot: the category grid (type fl).
 */
public class RingsFragment extends BizhiWallPaperListFragment {

    public RingsFragment() {
        setArguments(newInstance("fl").getArguments());
    }
}
