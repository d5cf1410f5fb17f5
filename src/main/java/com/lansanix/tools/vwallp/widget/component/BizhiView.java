package com.lansanix.tools.vwallp.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view group of one wallpaper page in the detail screen.
 */
public class BizhiView extends FrameLayout {

    public BizhiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
