/*
 * Serializable device record; only the four constructor values feed the generated equals,
 * hashCode, toString and copy, while the body fields start empty and are assigned separately.
 */
package com.galsaza.service.offlinedevice

import java.io.Serializable

data class OfflineDeviceItem (
    val ip: String,
    val uuid: String,
    val upnp_uuid: String,
    val security: String
) : Serializable{
    var Name: String = ""
    var Project: String = ""
    var MAC: String = ""
    var BuildData: String = ""
    var ProductModel: String = ""
    var Software: String = ""
    var WiFi: String = ""
}
