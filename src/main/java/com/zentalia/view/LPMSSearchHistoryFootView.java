package com.zentalia.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import res.StringIds;

/**
 * The row under a search page's history list that clears the history; the page sets its click.
 */
public class LPMSSearchHistoryFootView extends TextView {

    public LPMSSearchHistoryFootView(Context context) {
        super(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setText(context.getString(StringIds.clear_search_history));
    }
}
