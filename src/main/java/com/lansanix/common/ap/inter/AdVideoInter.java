package com.lansanix.common.ap.inter;

/**
 * Rewarded-video events: adOk when the video was watched to the end, close when it is closed.
 */
public interface AdVideoInter {
    void close();

    void adOk();
}
