/*
 * Gives every item the same margin on each side, so neighbours end up twice the margin apart and
 * the list's outer edge gets the margin once.
 */
package com.sysatia.dpstatus.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same small margin around every row or grid cell.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {

    private int margin;

    public MarginDecoration(Context context) {
        // Four density-independent pixels, converted once at construction through Util.dpToPx.
        margin = Util.dpToPx(context.getResources(), 4);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(margin, margin, margin, margin);
    }
}
