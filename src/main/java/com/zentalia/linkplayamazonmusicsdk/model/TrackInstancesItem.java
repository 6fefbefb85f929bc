package com.zentalia.linkplayamazonmusicsdk.model;

/**
 * A track instance of an Amazon Music response: its definition and where playback is reported.
 */
public class TrackInstancesItem {
    private String trackDefinition;
    private String playbackEventCollector;

    public String getTrackDefinition() {
        return trackDefinition;
    }

    public String getPlaybackEventCollector() {
        return playbackEventCollector;
    }
}
