package com.quavorio.product.list.counterfeit

import com.quavorio.db.counterfeit.CounterfeitCache
import com.quavorio.db.counterfeit.EnumCounterfeitResult
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.getTargetCounterfeitCache
import com.quavorio.oobe.wifi.upsertCounterfeitCaches
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs the authenticity check of a connected portable V5 device and hands the result to [host].
 *
 * No exchange with the device verifies it here: the device stays UNKNOWN (a FAIL stays FAIL) and
 * no try is counted, so an unverified device never passes the counterfeit threshold.
 */
internal class V5CounterfeitCoordinator(private val host: CounterfeitUiHost) {

    fun handleCounterfeitDevice(device: PortableV5Device) {
        val uuid = device.uuid
        if (uuid.isNullOrBlank()) return
        host.coroutineScope.launch(Dispatchers.IO) {
            val context = host.context
            val last = getTargetCounterfeitCache(uuid, context)
            val result = if (EnumCounterfeitResult.fromStatus(last?.status) == EnumCounterfeitResult.FAIL) {
                EnumCounterfeitResult.FAIL
            } else {
                EnumCounterfeitResult.UNKNOWN
            }
            val cache = CounterfeitCache(
                uuid = uuid,
                pid = device.deviceId,
                status = result.value,
                checkTimes = last?.checkTimes ?: 0,
            )
            upsertCounterfeitCaches(arrayOf(cache), context)
            DebugLog2.debug("V5Counterfeit") { "handleCounterfeitDevice() >>> uuid[$uuid] cache[$cache]" }
            withContext(Dispatchers.Main) { host.onCounterfeitResult(device, result) }
        }
    }
}
