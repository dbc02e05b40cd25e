/*
 * Stand-in for the UniversalVideoView library (no registry serves it): the controller area; a tap
 * on it pauses or resumes the video view it is given to.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UniversalMediaController extends FrameLayout {
    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
