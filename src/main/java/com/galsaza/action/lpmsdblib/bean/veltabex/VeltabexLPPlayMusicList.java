package com.galsaza.action.lpmsdblib.bean.veltabex;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

/** A play list of VeltabexPlayItem entries. */
public class VeltabexLPPlayMusicList extends LPPlayMusicList {

    /** The list as the speaker takes it: this same list. */
    public LPPlayMusicList toLPPLayMusicList() {
        return this;
    }
}
