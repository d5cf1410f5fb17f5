package com.lansanix.common.ap.inter;

/**
 * Called when the splash ad flow ends; XID tells which path ended it.
 */
public interface InterKpNext {
    void goToMainActivity(int XID);
}
