/*
 * Describes how a speaker model is placed: its model name, speaker count as a string, an animation
 * name and a reminder text. getCountAndModel builds a display label from the count and name, and
 * the copy constructor duplicates another instance through its getters.
 */
package com.quavorio.hkone.model;

import java.io.Serializable;

public class PlacementModel implements Serializable {
    private static final long serialVersionUID = 7604527257048190768L;
    private String modelName;
    private String speakerCount;
    private String animation;
    private String reminderString;

    public String getAnimation() {
        return animation;
    }

    /**
     * A count of "1" gives just the name; any other count is prefixed, so count "2" with model
     * name "X" gives "2 X". speakerCount must be non-null here because equals is called on it.
     */
    public String getCountAndModel() {
        return getSpeakerCount().equals("1") ? modelName : getSpeakerCount() + " " + modelName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getReminderString() {
        return reminderString;
    }

    public String getSpeakerCount() {
        return speakerCount;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setReminderString(String reminderString) {
        this.reminderString = reminderString;
    }

    public void setSpeakerCount(String speakerCount) {
        this.speakerCount = speakerCount;
    }

    @Override
    public String toString() {
        return "PlacementModel{" +
                "modelName='" + modelName + '\'' +
                ", animation='" + animation + '\'' +
                ", reminderString='" + reminderString + '\'' +
                '}';
    }

    public PlacementModel() {
    }

    public PlacementModel(String modelName, String speakerCount, String animation, String reminderString) {
        this.modelName = modelName;
        this.speakerCount = speakerCount;
        this.animation = animation;
        this.reminderString = reminderString;
    }

    /**
     * Copies field by field through the four-argument constructor, so the copy shares the same
     * immutable strings, yet changing a field on one instance leaves the other unchanged.
     */
    public PlacementModel(PlacementModel from) {
        this(from.getModelName(), from.getSpeakerCount(), from.getAnimation(), from.getReminderString());
    }

}
