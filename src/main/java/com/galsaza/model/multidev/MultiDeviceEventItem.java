package com.galsaza.model.multidev;

/**
 * An event of a device group, posted on the EventBus; its type names what changed, such as
 * "volume type".
 */
public class MultiDeviceEventItem {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
