/*
 * Carries a group teardown notification: parseFromJson copies error_code, p2p_mac and group_mode
 * from a JSONObject into an existing instance, and toString prints those fields together with
 * UUID.
 */
package com.quavorio.hkone.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DestroyCastGroupNotify implements Serializable {

    private static final long serialVersionUID = 2557963983172122785L;

    public String UUID;
    public String error_code;
    public String p2p_mac;
    public String group_mode;

    /**
     * A key overwrites its field only when present, so absent keys keep earlier values. Null
     * arguments return at once. A JSONException is printed and swallowed, keeping any fields
     * already copied. UUID is not touched here.
     */
    public static void parseFromJson(DestroyCastGroupNotify notify, JSONObject jsonObject) {
        try {
            if (notify == null || jsonObject == null) {
                return;
            }
            if (jsonObject.has("error_code")) {
                notify.error_code = jsonObject.getString("error_code");
            }
            if (jsonObject.has("p2p_mac")) {
                notify.p2p_mac = jsonObject.getString("p2p_mac");
            }
            if (jsonObject.has("group_mode")) {
                notify.group_mode = jsonObject.getString("group_mode");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "DestroyCastGroupNotify{" +
                "UUID='" + UUID + '\'' +
                ", error_code='" + error_code + '\'' +
                ", p2p_mac='" + p2p_mac + '\'' +
                ", group_mode='" + group_mode + '\'' +
                '}';
    }
}
