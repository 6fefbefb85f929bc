package com.galsaza.model.rhapsody;

/**
 * The reply to a login: the tokens and the user, or a code and message when it failed.
 */
public class RhapsodyLoginItem extends RhapsodyLoginBaseItem {
    public String code;
    public String message;
    public String access_token;
    public String refresh_token;
    public String expires_in;
    public String token_type;
    public String username;
    public String first_name;
    public String last_name;
    public String guid;
    public String catalog;
}
