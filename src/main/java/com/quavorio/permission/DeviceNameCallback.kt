/*
 * Copies DeviceName from a successful property query into both ssidName and Name of the item, or
 * null when no property arrives; failures leave the item unchanged.
 */
package com.quavorio.permission

import com.galsaza.action.DeviceRequests
import com.galsaza.model.DeviceItem
import com.galsaza.model.DeviceProperty

class DeviceNameCallback(private val item: DeviceItem) :
    DeviceRequests.PropertyCallback {
    override fun onFailure(e: Throwable) {

    }

    override fun onSuccess(content: String?, deviceProperty: DeviceProperty?) {
        item.ssidName = deviceProperty?.DeviceName
        item.Name = deviceProperty?.DeviceName
    }
}
