package com.lansanix.tools.vwallp.fragment;

/**
 * The home tab's fragment: told when its tab is shown again and when another tab is chosen.
 */
public interface MyVideoBase {
    void resumeVideo();

    void pauseVideo();
}
