/*
 * Holds a music service's account to send with a play list: source, user id and name, password,
 * access and refresh tokens and an expiry value. It is a plain mutable bean with no checks.
 * TuneInResult attaches one to each list it builds, and because it is Serializable it travels
 * whole with Java serialization.
 */
package com.zentalia.lpmdpkit.bean;

import java.io.Serializable;

/**
 * The signed-in account of a music service, sent with a play list so that the speaker can play it.
 */
public class LPAccount implements Serializable {
    private String source;
    private String userId;
    private String userName;
    private String userPassword;
    private String token;
    private String refreshToken;
    /**
     * expiredIn is a long whose unit, and whether it is a lifetime or a moment, the class does not
     * fix; it reads 0 until set.
     */
    private long expiredIn;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpiredIn() {
        return expiredIn;
    }

    public void setExpiredIn(long expiredIn) {
        this.expiredIn = expiredIn;
    }
}
