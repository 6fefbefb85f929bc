/*
 * Serializable holder pairing a crc string with a list of JBLBatteryItem entries, filled and read
 * through plain setters and getters with no checks, so both fields stay null until set.
 */
package com.quavorio.hkone.model;

import com.galsaza.view.pagesdevcenter.devicesetting.JBLBatteryItem;

import java.io.Serializable;
import java.util.List;

public class BatteryInfo implements Serializable {
    private static final long serialVersionUID = 739873389631270369L;

    private String crc;

    /**
     * Kept by reference: setItemList stores the caller's list and getItemList returns that same
     * list.
     */
    private List<JBLBatteryItem> itemList;

    public String getCrc() {
        return crc;
    }

    public List<JBLBatteryItem> getItemList() {
        return itemList;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }

    public void setItemList(List<JBLBatteryItem> itemList) {
        this.itemList = itemList;
    }

    @Override
    public String toString() {
        return "BatteryInfo{" +
                "crc='" + crc + '\'' +
                ", itemList=" + itemList +
                '}';
    }
}
