package com.galsaza.model;

/**
 * Posted on the EventBus when the content settings rows must be built again.
 */
public class ContentSettingItemEvent {
}
