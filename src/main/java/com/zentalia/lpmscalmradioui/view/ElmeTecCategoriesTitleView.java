/*
 * A text view that sets its own padding and title text when built. It has only the Context
 * constructor, so it is created in code rather than inflated from XML.
 */
package com.zentalia.lpmscalmradioui.view;

import android.content.Context;
import android.widget.TextView;

import com.zentalia.lpmscalmradioui.R;

/**
 * The title over a Calm Radio item's categories (FragElmeTecBrowseDetail).
 */
public class ElmeTecCategoriesTitleView extends TextView {

    public ElmeTecCategoriesTitleView(Context context) {
        super(context);
        // 16 dp on three sides and half that at the bottom, for example 48 px and 24 px at density
        // 3.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding / 2);
        setText(context.getString(R.string.calm_radio_categories_title));
    }
}
