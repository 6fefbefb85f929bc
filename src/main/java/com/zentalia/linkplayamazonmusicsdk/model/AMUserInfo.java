package com.zentalia.linkplayamazonmusicsdk.model;

import java.io.Serializable;

/**
 * The Amazon account's profile: its user id, name and e-mail.
 */
public class AMUserInfo implements Serializable {
    private String user_id;
    private String name;
    private String email;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
