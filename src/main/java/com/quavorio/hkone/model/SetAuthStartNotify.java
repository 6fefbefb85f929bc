/*
 * Result of an auth-start notification. parseFromJson copies the auth_result string from a JSON
 * object into an existing instance.
 */
package com.quavorio.hkone.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAuthStartNotify implements Serializable {

    private static final long serialVersionUID = 3704101994497862739L;
    public String UUID;
    public String auth_result;

    /**
     * Skips the copy when either argument is null or auth_result is absent, and never sets UUID. A
     * JSONException is only printed.
     */
    public static void parseFromJson(SetAuthStartNotify data, JSONObject jsonObject) {
        try {
            if (data != null && jsonObject != null && jsonObject.has("auth_result")) {
                data.auth_result = jsonObject.getString("auth_result");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
