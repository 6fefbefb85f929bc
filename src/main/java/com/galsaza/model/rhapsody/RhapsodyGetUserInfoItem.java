package com.galsaza.model.rhapsody;

/**
 * The account that the device holds for Torraria: user, password, tokens and account state.
 */
public class RhapsodyGetUserInfoItem extends RhapsodyLoginBaseItem {
    public String username;
    public String passwd;
    public String catalog;
    public String access_token;
    public String refresh_token;
    public String expires_in;
    public String guid;
    public boolean isSuspended;
    public String state;
}
