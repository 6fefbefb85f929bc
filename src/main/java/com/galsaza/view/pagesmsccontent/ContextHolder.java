/*
 * Keeps the Context given at construction in a final field that cannot be reassigned.
 */
package com.galsaza.view.pagesmsccontent;

import android.content.Context;

public class ContextHolder {

    private final Context mContext;

    public ContextHolder(Context mContext) {
        this.mContext = mContext;
    }
}
