package com.zentalia.lpmscalmradio.bean;

import com.zentalia.lpmdpkit.bean.LPPlayHeader;

/**
 * The head of a calm radio list: besides the common head, the layout its page shows it in, and
 * whether it is the list of the channels played last.
 */
public class ElmeTecHeader extends LPPlayHeader {
    private String layoutType;
    private boolean playedChannels;

    public boolean isPlayedChannels() {
        return playedChannels;
    }

    public void setPlayedChannels(boolean playedChannels) {
        this.playedChannels = playedChannels;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }
}
