/*
 * Holds the signed-in user's tokens, expiry, session id, the client id and redirect address of the
 * sign-in, and the user. The class and UserBean are both Serializable, so the whole object can be
 * written out with Java serialization.
 */
package com.zentalia.lpmstidal.bean;

import java.io.Serializable;

/**
 * The signed-in TIDAL user: the tokens and their expiry, the session, the user, and the client id
 * and redirect address that the sign-in used.
 */
public class TidalUserInfo implements Serializable {
    private String access_token;
    private String refresh_token;
    /**
     * Stored as given; nothing here turns it into a point in time.
     */
    private long expires_in;
    private String sessionId;
    /**
     * clientId and redirectURI have getters only, so nothing in this class changes them once they
     * are filled.
     */
    private String clientId;
    private String redirectURI;
    private UserBean user;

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

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getRedirectURI() {
        return redirectURI;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean implements Serializable {
        private long userId;
        private String username;

        public long getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }
    }
}
