package com.zentalia.linkplayamazonmusicsdk.model;

import java.io.Serializable;

/**
 * The tokens of a Login with Amazon grant, as its token endpoint returns them, and as they are
 * kept.
 */
public class AMTokenInfo implements Serializable {
    private String access_token;
    private String refresh_token;
    private String token_type;
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }
}
