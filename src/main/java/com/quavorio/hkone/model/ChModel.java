/*
 * Serializable pair of a model name and its channel output strings; CombinationModel matches
 * modelName against requested names and reads channelOutput to find subwoofer entries.
 */
package com.quavorio.hkone.model;

import java.io.Serializable;
import java.util.List;

public class ChModel implements Serializable {
    private static final long serialVersionUID = -973772548881984575L;

    private String modelName;

    /**
     * Channel identifiers as strings, tested with contains() against Member.Channel values.
     */
    private List<String> channelOutput;

    public List<String> getChannelOutput() {
        return channelOutput;
    }

    public String getModelName() {
        return modelName;
    }

    public void setChannelOutput(List<String> channelOutput) {
        this.channelOutput = channelOutput;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    @Override
    public String toString() {
        return "ChModel{" +
                "modelName='" + modelName + '\'' +
                ", channelOutput=" + channelOutput +
                '}';
    }
}
