/*
 * A VideoView with no behaviour of its own. Its three constructors pass straight to VideoView, so
 * it can be built in code or inflated from layout XML, with or without a default style attribute.
 */
package com.zentalia.lpmscalmradioui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video view of the player and welcome pages' layouts.
 */
public class CustomVideoView extends VideoView {
    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
