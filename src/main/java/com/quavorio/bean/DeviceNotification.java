/*
 * Pairs a device uuid string with a payload of any type T; the constructor sets both and only
 * getters expose them.
 */
package com.quavorio.bean;

public class DeviceNotification<T> {

    String uuid;
    T data;

    public DeviceNotification(String uuid, T data) {
        this.uuid = uuid;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public String getUuid() {
        return uuid;
    }


    @Override
    public String toString() {
        return "DeviceNotification{" +
                "uuid='" + uuid + '\'' +
                ", data=" + data +
                '}';
    }
}
