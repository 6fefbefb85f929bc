package com.galsaza.model.multidev;

/**
 * Posted on the EventBus when the members of a device group may have changed, so that the
 * group volume dialog checks them again.
 */
public class GroupVolumeEventItem {
}
