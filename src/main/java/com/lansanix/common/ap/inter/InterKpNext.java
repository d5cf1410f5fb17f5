package com.lansanix.common.ap.inter;

/**
 * Called when the splash ad flow ends; code tells which path ended it.
 */
public interface InterKpNext {
    void goToMainActivity(int code);
}
