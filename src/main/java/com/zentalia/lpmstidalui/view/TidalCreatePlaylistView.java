/*
 * Builds a RelativeLayout whose children come from LayoutIds.tidalCreatePlaylist. Every
 * constructor, whether used from code or from XML, calls the superclass first and then init, so
 * each instance inflates the layout once.
 */
package com.zentalia.lpmstidalui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import tidalres.LayoutIds;

public class TidalCreatePlaylistView extends RelativeLayout {

    public TidalCreatePlaylistView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates with this view as the root, so the layout's children attach directly to it; calling
     * it again would add a second copy.
     */
    public void init(Context context) {
        inflate(context, LayoutIds.tidalCreatePlaylist, this);
    }

    public TidalCreatePlaylistView(Context context, AttributeSet set) {
        super(context, set);
        init(context);
    }

    public TidalCreatePlaylistView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        init(context);
    }
}
