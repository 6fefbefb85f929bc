package com.galsaza.model.event_bus;

/**
 * An event posted on the EventBus when a device's status changes: the device's uuid and its
 * status (1 marks the device as removed).
 */
public class DeviceStatusEventMessage {

    private String uuid;
    private int event_dev_status;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setEvent_dev_status(int event_dev_status) {
        this.event_dev_status = event_dev_status;
    }
}
