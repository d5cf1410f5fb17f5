package com.lansanix.tools.vwallp.adapter;

/**
 * Callback that receives one boolean result.
 */
public interface SetBizhiInter {
    void result(boolean result);
}
