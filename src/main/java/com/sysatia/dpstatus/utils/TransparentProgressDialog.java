/*
 * Shows only a spinner, on a transparent background with no title.
 */
package com.sysatia.dpstatus.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner alone on a transparent dialog, shown while the server answers.
 */
public class TransparentProgressDialog extends Dialog {

    public TransparentProgressDialog(Context context, boolean cancelable) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // When false, back and outside taps leave the spinner up until the code dismisses it.
        setCancelable(cancelable);
        setContentView(new ProgressBar(context));
    }
}
