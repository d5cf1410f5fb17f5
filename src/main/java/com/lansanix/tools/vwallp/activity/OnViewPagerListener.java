/*
 * Deprecated pager callbacks for setup done, a page released and a page selected; the last two
 * carry a data index and a flag.
 */
package com.lansanix.tools.vwallp.activity;

@Deprecated
public interface OnViewPagerListener {
    void onInitComplete();

    void onPageRelease(boolean bln, int dataIndex);

    void onPageSelected(int dataIndex, boolean bln);
}
