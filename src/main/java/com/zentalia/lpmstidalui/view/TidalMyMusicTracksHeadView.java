/*
 * Builds a RelativeLayout filled from LayoutIds.tidalMyMusicTracksHead, the same way for code and
 * XML use. Every constructor runs the superclass constructor and then init, so the layout is
 * inflated once per instance.
 */
package com.zentalia.lpmstidalui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import tidalres.LayoutIds;

public class TidalMyMusicTracksHeadView extends RelativeLayout {

    public TidalMyMusicTracksHeadView(Context context) {
        super(context);
        init(context);
    }

    /**
     * This view is the inflate root, so the inflated children become its own; a repeated call
     * would add them again.
     */
    public void init(Context context) {
        inflate(context, LayoutIds.tidalMyMusicTracksHead, this);
    }

    public TidalMyMusicTracksHeadView(Context context, AttributeSet set) {
        super(context, set);
        init(context);
    }

    public TidalMyMusicTracksHeadView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        init(context);
    }
}
