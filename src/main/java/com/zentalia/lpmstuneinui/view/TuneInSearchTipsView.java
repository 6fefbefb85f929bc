/*
 * Custom RelativeLayout that inflates the SEARCH_TIPS_VIEW layout into itself from each of its
 * three constructors. It can therefore be built in code or from XML. A further call to init
 * inflates another copy of the layout into the same view.
 */
package com.zentalia.lpmstuneinui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import resources.FragmentLayoutIds;

public class TuneInSearchTipsView extends RelativeLayout {

    public TuneInSearchTipsView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        View.inflate(context, FragmentLayoutIds.SEARCH_TIPS_VIEW, this);
    }

    public TuneInSearchTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public TuneInSearchTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

}
