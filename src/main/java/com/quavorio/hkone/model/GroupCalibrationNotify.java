/*
 * Holds a group calibration notification whose error_code, state and feedback are filled from a
 * JSONObject by the static parseFromJson.
 */
package com.quavorio.hkone.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupCalibrationNotify implements Serializable {

    private static final long serialVersionUID = 2311869784977302484L;

    public String UUID;
    public String error_code;
    public String state;
    public String feedback;

    /**
     * Each field is overwritten only when its key exists. Null arguments make this a no-op. A
     * JSONException is printed and swallowed, leaving earlier assignments in place. UUID is left
     * alone.
     */
    public static void parseFromJson(GroupCalibrationNotify notify, JSONObject jsonObject) {
        try {
            if (notify == null || jsonObject == null) {
                return;
            }
            if (jsonObject.has("error_code")) {
                notify.error_code = jsonObject.getString("error_code");
            }
            if (jsonObject.has("state")) {
                notify.state = jsonObject.getString("state");
            }
            if (jsonObject.has("feedback")) {
                notify.feedback = jsonObject.getString("feedback");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
