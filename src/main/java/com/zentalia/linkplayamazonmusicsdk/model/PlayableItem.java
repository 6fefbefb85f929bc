package com.zentalia.linkplayamazonmusicsdk.model;

/**
 * A playable of an Amazon Music response: its own address, its track definition and whether it is explicit.
 */
public class PlayableItem {
    private String self;
    private String trackDefinition;
    private boolean explicit;

    public String getSelf() {
        return self;
    }

    public String getTrackDefinition() {
        return trackDefinition;
    }

    public boolean isExplicit() {
        return explicit;
    }
}
