/*
 * Serializable fragment descriptor holding a frame id, a type code and an optional device item.
 */
package com.galsaza.model

import java.io.Serializable

class DataFragInfo : Serializable {
    var frameId: Int = 0

    /**
     * Defaults to TYPE_SETTING, which is 2.
     */
    var type: Int = TYPE_SETTING

    companion object {
        val TYPE_SOURCE = 0
        val TYPE_OOBE = 1
        val TYPE_SETTING = 2
    }

    var deviceItem: DeviceItem? = null
}
