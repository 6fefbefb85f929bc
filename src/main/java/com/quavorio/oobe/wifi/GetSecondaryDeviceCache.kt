/*
 * Loads the secondary info cache for a main device uuid from the database on the IO dispatcher and
 * also puts it into LocalCacheAdapter's map under that uuid.
 */
package com.quavorio.oobe.wifi

import android.content.Context
import com.quavorio.db.DeviceDbProvider
import com.quavorio.db.CalvoLinSecondaryInfoCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getSecondaryDeviceCache(
    context: Context,
    mainUUID: String
): CalvoLinSecondaryInfoCache? = withContext(Dispatchers.IO) {
    // When nothing is found, the put is skipped and null is returned.
    DeviceDbProvider.instance.getCalvoLinSecondaryInfoCache(context, mainUUID)?.also {
        LocalCacheAdapter.getCalvoLinSecondaryInfoCaches().put(mainUUID, it)
    }
}
