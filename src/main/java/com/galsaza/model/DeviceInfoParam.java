package com.galsaza.model;

/**
 * What a request to a device's HTTP API needs: its address and its security setting.
 */
public class DeviceInfoParam {
    public String IP;
    public String security;
}
