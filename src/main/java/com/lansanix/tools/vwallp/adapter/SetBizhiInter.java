package com.lansanix.tools.vwallp.adapter;

/**
 * Callback that receives one boolean result through reulst.
 */
public interface SetBizhiInter {
    void reulst(boolean result);
}
