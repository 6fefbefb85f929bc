/*
 * A RelativeLayout that fills itself with the am_detail_head_view layout. Each of the three
 * constructors calls init after the superclass constructor, so the child views exist as soon as
 * the view is built.
 */
package com.zentalia.lpmsamazonmusicui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import res.LayoutIds;

public class AMDetailHeadView extends RelativeLayout {
    public AMDetailHeadView(Context context) {
        super(context);
        this.init(context);
    }

    public void init(Context context) {
        inflate(context, LayoutIds.am_detail_head_view,this);
    }

    public AMDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public AMDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }
}
