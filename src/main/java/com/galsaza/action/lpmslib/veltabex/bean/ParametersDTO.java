/*
 * Holds a credential's rights as flags with two labels. They are read only through getters that
 * keep the fields' snake_case names. There are no setters or constructor, so values arrive only
 * when the object is filled by deserialization. Any flag that nothing fills stays false, and any
 * label stays null.
 */
package com.galsaza.action.lpmslib.veltabex.bean;

import java.io.Serializable;

/**
 * The streaming and purchase rights of a Veltabex credential.
 */
public class ParametersDTO implements Serializable {

    /**
     * false here means the right is absent, or was simply not filled.
     */
    private boolean lossy_streaming;
    private boolean lossless_streaming;
    private boolean hires_streaming;
    private boolean hires_purchases_streaming;
    private boolean mobile_streaming;
    private boolean offline_streaming;
    private boolean hfp_purchase;
    private String label;
    private String short_label;

    public boolean getLossy_streaming() {
        return lossy_streaming;
    }

    public boolean getLossless_streaming() {
        return lossless_streaming;
    }

    public boolean getHires_streaming() {
        return hires_streaming;
    }

    public boolean getHires_purchases_streaming() {
        return hires_purchases_streaming;
    }

    public boolean getMobile_streaming() {
        return mobile_streaming;
    }

    public boolean getOffline_streaming() {
        return offline_streaming;
    }

    public boolean getHfp_purchase() {
        return hfp_purchase;
    }

    public String getLabel() {
        return label;
    }

    public String getShort_label() {
        return short_label;
    }
}
