package com.lansanix.tools.vwallp.fragment.main;

import com.lansanix.tools.vwallp.fragment.sub.BizhiWallPaperListFragment;

/**
 * Tab 1: the wallpaper list of the list's default type, tj.
 */
public class VideoFragment extends BizhiWallPaperListFragment {

    public VideoFragment() {
        setArguments(newInstance("tj").getArguments());
    }
}
