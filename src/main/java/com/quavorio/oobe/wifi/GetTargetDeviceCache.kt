/*
 * Reads one device cache by uuid from the database on the IO dispatcher, without reading or
 * filling any in-memory map, and returns null when none is stored.
 */
package com.quavorio.oobe.wifi

import android.content.Context
import com.quavorio.db.DeviceCache
import com.quavorio.db.DeviceDbProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getTargetDeviceCache(context: Context, uuid: String): DeviceCache? = withContext(Dispatchers.IO) {
    val cache = DeviceDbProvider.instance.getDeviceCache(context, uuid)
    cache
}
