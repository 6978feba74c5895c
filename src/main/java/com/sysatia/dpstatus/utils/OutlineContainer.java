/*
 * An empty FrameLayout subclass that only passes its context to the parent.
 */
package com.sysatia.dpstatus.utils;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A frame that can hold a JazzyViewPager page; the page is its first child.
 */
public class OutlineContainer extends FrameLayout {

    public OutlineContainer(Context context) {
        super(context);
    }
}
