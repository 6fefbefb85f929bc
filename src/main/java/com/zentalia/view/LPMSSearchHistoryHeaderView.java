/*
 * A plain text view showing the search-history string, padded 16 dp on the left, top and right,
 * and half that below.
 */
package com.zentalia.view;

import android.content.Context;
import android.widget.TextView;

import res.StringIds;

/**
 * The title over a search page's history list.
 */
public class LPMSSearchHistoryHeaderView extends TextView {

    public LPMSSearchHistoryHeaderView(Context context) {
        super(context);
        // The 16 dp are scaled by screen density and truncated to whole pixels: at density 2.75
        // this gives 44 px, and 22 px below.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding / 2);
        setText(context.getString(StringIds.searchHistory));
    }
}
