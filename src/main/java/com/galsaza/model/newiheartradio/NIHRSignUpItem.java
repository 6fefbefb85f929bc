package com.galsaza.model.newiheartradio;

/**
 * The reply to a jalsaLin sign-up: whether it succeeded and, when not, the server's description.
 */
public class NIHRSignUpItem {
    public boolean success;
    public String errors_description;
}
