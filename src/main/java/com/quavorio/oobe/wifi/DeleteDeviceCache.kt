/*
 * Removes the stored records for one device uuid, clearing first its device cache and then its
 * secondary info cache on the IO dispatcher.
 */
package com.quavorio.oobe.wifi

import android.content.Context
import com.quavorio.db.DeviceCache
import com.quavorio.db.DeviceDbProvider
import com.quavorio.db.CalvoLinSecondaryInfoCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteDeviceCache(ctx: Context, uuid: String) = withContext(Dispatchers.IO) {
    DeviceDbProvider.instance.deleteDeviceCaches(ctx, DeviceCache(uuid = uuid))
    DeviceDbProvider.instance.deleteCalvoLinSecondaryInfoCaches(ctx, CalvoLinSecondaryInfoCache(uuid = uuid))
}
