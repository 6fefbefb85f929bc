package com.zentalia.lpmscalmradio.bean;

import java.io.Serializable;

/**
 * The signed-in calm radio user: name, password, access token and the number of licences, which
 * tells a paying user from a free one.
 */
public class ElmeTecUserInfo implements Serializable {
    private String userName;
    private String password;
    private String accessToken;
    private int license_count;
    private String msg;

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setLicense_count(int license_count) {
        this.license_count = license_count;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * A user without a licence listens free.
     */
    public boolean isFree() {
        return license_count <= 0;
    }
}
