package com.galsaza.model.veltabex;

/**
 * The Veltabex account that the app or the device holds. msg is "Auto_Define" when a user is
 * logged in and "not login" otherwise.
 */
public class VeltabexGetUserInfoItem {
    public String msg;
    public String id;
    public String login;
    public String username;
    public String password;
    public String auth_token;
    public String avatar;
    public String email;
    public String firstname;
    public String lastname;
    public String country;
    public String country_code;
    public String language_code;
    public String zone;
    public String store;
    public String guid;
    public VeltabexCredentialItem credentialItem;
}
