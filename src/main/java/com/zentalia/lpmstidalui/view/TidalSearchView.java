/*
 * Builds a RelativeLayout filled from LayoutIds.tidalSearch. Each of the three constructors passes
 * its arguments to the superclass and then calls init, so every instance inflates the layout once.
 */
package com.zentalia.lpmstidalui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import tidalres.LayoutIds;

public class TidalSearchView extends RelativeLayout {

    public TidalSearchView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The inflated children attach straight to this view because it is passed as the root.
     */
    public void init(Context context) {
        inflate(context, LayoutIds.tidalSearch, this);
    }

    public TidalSearchView(Context context, AttributeSet set) {
        super(context, set);
        init(context);
    }

    public TidalSearchView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        init(context);
    }
}
