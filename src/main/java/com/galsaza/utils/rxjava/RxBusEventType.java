package com.galsaza.utils.rxjava;

/**
 * Kinds of event posted on the RxBus.
 */
public enum RxBusEventType {
    DEVICE_ADD,
    SLAVE_ADD,
    SLAVE_RM,
    VOLUME_UP,
    VOLUME_DOWN,
    VOLUME_SET
}
