package com.zentalia.lpmscalmradio.bean;

import java.util.List;

/**
 * A list of calm radio channels by their ids, e.g. the recently played ones.
 */
public class ElmeTecChannelIds {
    private List<Integer> channels;

    public List<Integer> getChannels() {
        return channels;
    }
}
