/*
 * Single-method callback that hands back one boolean result.
 */
package com.lansanix.tools.vwallp.adapter;

public interface NotiVideoInter {
    public void resultVideo(boolean result);
}
