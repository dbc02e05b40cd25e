/* Stand-in for the RotateLoading library (no registry serves it): a spinning progress view. */
package com.victor.loading.rotate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RotateLoading extends ProgressBar {
    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void start() {
        setVisibility(VISIBLE);
    }
}
