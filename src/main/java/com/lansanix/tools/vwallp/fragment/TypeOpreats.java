package com.lansanix.tools.vwallp.fragment;

/**
 * Receives a tap on a category: its type code and its name.
 */
public interface TypeOpreats {
    void onClickType(String type, String title);
}
