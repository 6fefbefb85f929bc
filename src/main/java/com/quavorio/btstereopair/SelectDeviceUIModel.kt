/*
 * UI row model for device selection, whose equality and hash rest only on its device.
 */
package com.quavorio.btstereopair

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.multichannel.DataType

class SelectDeviceUIModel {

    var device: BaseDevice<*, *, *, *, *, *>? = null
    var name: String? = null
    var subtitle: String? = null
    var index: Int? = null
    var dataType: DataType? = null

    /**
     * Two models compare devices only when both have one. If either device is null, the models are
     * equal whatever their other fields hold.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (javaClass != other?.javaClass) return false

        (other as SelectDeviceUIModel).let {
            if (device != null && it.device != null) {
                return device == it.device
            }
        }

        return true
    }

    override fun hashCode(): Int {
        return device?.hashCode() ?: 0
    }
}
