package com.lansanix.common.util;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable span that hands its clicks to a View.OnClickListener.
 */
public class Clickable extends ClickableSpan {

    private final View.OnClickListener mListener;

    public Clickable(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        mListener.onClick(v);
    }
}
