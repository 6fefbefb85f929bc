/*
 * Per-model entry in the combination config, holding a model name with latency and volume kept as
 * strings. No parsing happens here, so any numeric conversion, and its failure on bad input, is
 * left to the caller.
 */
package com.quavorio.hkone.model;

import java.io.Serializable;

public class SupportModel implements Serializable {
    private static final long serialVersionUID = 2845253573405678625L;
    private String modelName;
    /**
     * A string here, while Member keeps latency and volume as floats.
     */
    private String latency;
    private String volume;

    public String getLatency() {
        return latency;
    }

    public String getModelName() {
        return modelName;
    }

    public String getVolume() {
        return volume;
    }

    public void setLatency(String latency) {
        this.latency = latency;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        return "SupportModel{" +
                "modelName='" + modelName + '\'' +
                ", latency='" + latency + '\'' +
                ", volume='" + volume + '\'' +
                '}';
    }

}
