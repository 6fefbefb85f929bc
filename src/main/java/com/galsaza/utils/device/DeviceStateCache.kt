/*
 * Keeps in-memory view flags per device, keyed by uuid, plus a set of uuids that are currently
 * updating. Most setters use getOrPut, so they create a blank ViewFlags on first use and then
 * change one field; putDevice instead replaces the whole entry. Readiness is stored as the visible
 * flag. The bulk setters walk DeviceManager's device list and call setReady for each device. Both
 * collections are plain mutable ones with no locking.
 */
package com.galsaza.utils.device

import com.galsaza.model.ViewFlags
import app.upnp.DeviceManager

object DeviceStateCache {
    private val devices = mutableMapOf<String, ViewFlags>()
    private val updatingUuids = mutableSetOf<String>()

    @JvmStatic
    fun isUpdating(uuid: String): Boolean {
     return   updatingUuids.contains(uuid)
    }

    @JvmStatic
    fun setUpdating(uuid: String, deviceUpdate: Boolean) {
        if (deviceUpdate) {
            updatingUuids.add(uuid)
        } else {
            updatingUuids.remove(uuid)
        }
    }

    fun putDevice(uuid: String, ip: String) {
        // Replaces any earlier flags for this uuid, so only label and visible are set
        // afterwards.
        devices[uuid] = ViewFlags().apply {
            label = ip
            visible = true
        }
    }

    fun isReady(uuid: String): Boolean {
        // A uuid with no entry counts as not ready.
        return  devices[uuid]?.visible ?: false
    }

    fun removeDevice(uuid: String) {
        devices.remove(uuid)
    }

    fun setAllNotReady() {
        // Throws NullPointerException if DeviceManager returns a null list. Cached devices that
        // are missing from the list keep their flag.
        DeviceManager.getInstance().getDeviceList()!!.forEach {
          setReady(it.uuid,false)
        }
    }

    fun setAllReady() {
        DeviceManager.getInstance().getDeviceList()!!.forEach {
            setReady(it.uuid,true)
        }
    }

    fun markOnline(uuid: String) {
        devices.getOrPut(uuid) { ViewFlags() }.apply {
            changed = true
        }
    }

    fun setPing(uuid: String,ping: Boolean) {
        devices.getOrPut(uuid) { ViewFlags() }.apply {
            showFooter = ping
        }
    }

    fun markOffline(uuid: String) {
        devices.getOrPut(uuid) { ViewFlags() }.apply {
            showHeader = false
        }
    }

    fun setReady(uuid: String, deviceReady: Boolean) {
      devices.getOrPut(uuid) { ViewFlags() }.apply {
            visible = deviceReady
        }
    }
}
