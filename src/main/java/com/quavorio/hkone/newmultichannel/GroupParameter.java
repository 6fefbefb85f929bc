/*
 * Holds a group's battery entries, member devices and an error code as a serializable bean. It
 * looks up a battery entry or a member by device id with a linear scan over the matching list.
 */
package com.quavorio.hkone.newmultichannel;

import android.text.TextUtils;

import com.galsaza.view.pagesdevcenter.devicesetting.JBLBatteryItem;

import java.io.Serializable;
import java.util.List;

public class GroupParameter implements Serializable {
    private static final long serialVersionUID = -5303451299671969405L;
    private List<JBLBatteryItem> battery;
    private String error_code;
    private List<Members> members;

    /**
     * Returns the first battery entry whose id equals deviceId ignoring case, so "AB12" matches an
     * entry with id "ab12". An empty id, a null or empty list, or no match gives null.
     */
    public JBLBatteryItem findBatteryById(String deviceId) {
        if (TextUtils.isEmpty(deviceId) || battery == null || battery.isEmpty()) {
            return null;
        }
        for (JBLBatteryItem item : battery) {
            if (deviceId.equalsIgnoreCase(item.getId())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same case-insensitive first-match scan as findBatteryById, over members; an entry whose id
     * is null never matches.
     */
    public Members findMemberById(String deviceId) {
        if (TextUtils.isEmpty(deviceId) || members == null || members.isEmpty()) {
            return null;
        }
        for (Members member : members) {
            if (deviceId.equalsIgnoreCase(member.getId())) {
                return member;
            }
        }
        return null;
    }

    public List<JBLBatteryItem> getBattery() {
        return battery;
    }

    public String getError_code() {
        return error_code;
    }

    public List<Members> getMembers() {
        return members;
    }

    public void setBattery(List<JBLBatteryItem> battery) {
        this.battery = battery;
    }

    public void setError_code(String errorCode) {
        error_code = errorCode;
    }

    public void setMembers(List<Members> members) {
        this.members = members;
    }

    @Override
    public String toString() {
        return "GroupParameter{" +
                "members=" + members +
                ", error_code='" + error_code + '\'' +
                ", battery=" + battery +
                '}';
    }
}
