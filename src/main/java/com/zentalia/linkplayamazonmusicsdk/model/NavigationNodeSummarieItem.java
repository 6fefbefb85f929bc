package com.zentalia.linkplayamazonmusicsdk.model;

/**
 * A navigation node summary of an Amazon Music response: its title, what it describes, what plays it and how many items it holds.
 */
public class NavigationNodeSummarieItem {
    private String title;
    private String description;
    private String playable;
    private int numItemsOfInterest;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPlayable() {
        return playable;
    }

    public int getNumItemsOfInterest() {
        return numItemsOfInterest;
    }
}
