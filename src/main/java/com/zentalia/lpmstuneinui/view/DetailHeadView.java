/*
 * Custom RelativeLayout that inflates the DETAIL_HEAD_VIEW layout into itself from each of its
 * three constructors. It can therefore be built in code or from XML. A further call to init
 * inflates another copy of the layout into the same view.
 */
package com.zentalia.lpmstuneinui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import resources.FragmentLayoutIds;

public class DetailHeadView extends RelativeLayout {

    public DetailHeadView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        View.inflate(context, FragmentLayoutIds.DETAIL_HEAD_VIEW, this);
    }

    public DetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public DetailHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

}
