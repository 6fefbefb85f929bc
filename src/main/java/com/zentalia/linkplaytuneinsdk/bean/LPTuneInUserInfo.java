/*
 * Holds the signed-in user's name, access and refresh tokens and token lifetime as a plain mutable
 * bean; because it is Serializable, it can be passed whole wherever Java serialization is used.
 */
package com.zentalia.linkplaytuneinsdk.bean;

import java.io.Serializable;

/**
 * The signed-in TuneIn user as the account service returns it: name, tokens and their lifetime in
 * seconds.
 */
public class LPTuneInUserInfo implements Serializable {
    private String username;
    private String access_token;
    private String refresh_token;
    /**
     * expires is a lifetime, not a point in time, so an expiry check also needs the moment the
     * tokens were received.
     */
    private long expires;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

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

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }
}
