package com.galsaza.action.group;

/** One device's sort key in LPMultiroomManager's grouping order. */
public class MultiroomSortEntry {
    public String hardware;
    public String ssid;
    public int slaveCount;
    public int index;
}
