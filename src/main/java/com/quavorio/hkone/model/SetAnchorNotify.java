/*
 * Result of an anchor notification. parseFromJson copies the anchor_result string from a JSON
 * object into an existing instance.
 */
package com.quavorio.hkone.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAnchorNotify implements Serializable {

    private static final long serialVersionUID = 3704101994497862739L;
    public String UUID;
    public String anchor_result;

    /**
     * Does nothing when either argument is null or the key is missing, and leaves UUID untouched.
     * A JSONException is only printed.
     */
    public static void parseFromJson(SetAnchorNotify data, JSONObject jsonObject) {
        try {
            if (data != null && jsonObject != null && jsonObject.has("anchor_result")) {
                data.anchor_result = jsonObject.getString("anchor_result");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
