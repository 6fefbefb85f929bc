/*
 * Keys a DeviceItem by its uuid when that value is non-blank and at most four characters long.
 * Otherwise the key is the MAC from Tools.getOrCacheMac.
 */
package app.util.crc

import com.quavorio.discover.util.Tools
import com.galsaza.model.DeviceItem

object DeviceIdKey : BaseCrc() {

    val DeviceItem.deviceKey: String
        get() {
            val deviceId = uuid
            if (!deviceId.isNullOrBlank() && deviceId.length <= 4) {
                return deviceId
            }
            return Tools.getOrCacheMac(this)
        }
}
