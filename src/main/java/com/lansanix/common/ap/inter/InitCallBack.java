package com.lansanix.common.ap.inter;

/**
 * Answers DyStar.start: b tells whether a splash ad is to be shown.
 */
public interface InitCallBack {
    void initBack(boolean b);
}
