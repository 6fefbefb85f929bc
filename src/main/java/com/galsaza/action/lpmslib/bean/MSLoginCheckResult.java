package com.galsaza.action.lpmslib.bean;

/**
 * The result of a login check: whether an account of the service is logged in on the device.
 */
public class MSLoginCheckResult {

    private final boolean logged;

    public MSLoginCheckResult(boolean logged) {
        this.logged = logged;
    }

    public boolean isLogged() {
        return logged;
    }
}
