package com.galsaza.model.veltabex;

/**
 * The credential of the logged-in Veltabex account, with its streaming and purchase rights.
 */
public class VeltabexCredentialItem {
    public String id;
    public String lable;
    public String description;
    public boolean parameters_lossy_streaming;
    public boolean parameters_lossless_streaming;
    public boolean parameters_hires_streaming;
    public boolean parameters_hires_purchases_streaming;
    public boolean parameters_mobile_streaming;
    public boolean parameters_offline_streaming;
    public boolean parameters_hfp_purchase;
    public String parameters_label;
    public String parameters_short_label;
}
