/*
 * Holds a device's name, serial number, pid, cid and encryption flag, all nullable and null by
 * default, with getters and setters for the first four.
 */
package com.galsaza.view.account

/**
 * As a data class, its equals, hashCode, toString and copy use all five values, including
 * isEncrypted.
 */
data class ToBeRegisteredDevice(
    private var deviceName: String? = null,
    private var serialNumber: String? = null,
    private var pid: String? = null,
    private var cid: String? = null,
    private var isEncrypted: Boolean? = null
) {
    fun getCid(): String? {
        return cid
    }

    fun getDeviceName(): String? {
        return deviceName
    }

    fun getPid(): String? {
        return pid
    }

    fun getSerialNumber(): String? {
        return serialNumber
    }

    fun setCid(cid: String?) {
        this.cid = cid
    }

    fun setDeviceName(deviceName: String?) {
        this.deviceName = deviceName
    }

    fun setPid(pid: String?) {
        this.pid = pid
    }

    fun setSerialNumber(serialNumber: String?) {
        this.serialNumber = serialNumber
    }
}
