/*
 * Implements the view click callback with an empty body, so views using this listener ignore
 * clicks.
 */
package com.galsaza.view.pagesmsccontent;

import android.view.View;

public class ClickListener implements View.OnClickListener {

    public ClickListener() {}

    public void onTabSelected(View view) {
        throw null;
    }

    public void onTabClick(View view) {
        throw null;
    }

    @Override
    public void onClick(View v) {
    }
}
