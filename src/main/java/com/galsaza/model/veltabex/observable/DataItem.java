package com.galsaza.model.veltabex.observable;

/**
 * The payload of a login status message: whether the account is logged in.
 */
public class DataItem {
    public boolean bLogin;
}
