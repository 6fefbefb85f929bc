package com.galsaza.model.rightfrag_obervable;

/**
 * The payload of a device event: the device's uuid and a value whose class depends on the event.
 */
public class MessageDataItem {
    public String strDevUUID;
    public Object obj;
}
