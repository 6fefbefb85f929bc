package com.galsaza.action.lpmslib.bean;

/**
 * A music service's sign-in as the speaker keeps it (the "Result" of its user-info reply): the
 * service's client id, secret and redirect URL, the user, and the tokens (encrypted by the
 * speaker) with their lifetime in seconds.
 */
public class BaseUserInfoBean {
    public String clientId;
    public String secret;
    public String redirectUrl;
    public String username;
    public String token;
    public String refresh_token;
    public long expires_in;
}
