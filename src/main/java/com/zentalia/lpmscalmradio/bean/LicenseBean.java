package com.zentalia.lpmscalmradio.bean;

/**
 * The licence check of a calm radio account: how many licences it holds.
 */
public class LicenseBean {
    private int license_count;

    public int getLicense_count() {
        return license_count;
    }
}
