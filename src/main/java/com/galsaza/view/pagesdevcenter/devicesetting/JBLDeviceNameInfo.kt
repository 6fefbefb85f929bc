/*
 * Holds a device name, whether that name may be edited, a CRC string and an error code; every
 * field is nullable and starts empty or false.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import java.io.Serializable

class JBLDeviceNameInfo : Serializable{
    var error_code: String? = ""
    var device_name: String? = ""
    var name_editable: Boolean? = false
    var device_crc: String? = ""

    override fun toString(): String {
        return "JBLDeviceNameInfo(error_code=$error_code, device_name=$device_name, " +
                "name_editable=$name_editable, device_crc=$device_crc)"
    }
}
