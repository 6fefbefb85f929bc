/*
 * Extension on any BaseDevice that deletes the secondary info stored for a uuid on the IO
 * dispatcher and then logs the deletion.
 */
package com.quavorio.oobe.wifi

import android.content.Context
import com.quavorio.db.DeviceDbProvider
import com.quavorio.db.CalvoLinSecondaryInfoCache
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.log.DebugLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BaseDevice<*, *, *, *, *, *>.deleteSecondaryInfo(ctx: Context, uuid: String) = withContext(Dispatchers.IO) {
    DeviceDbProvider.instance.deleteCalvoLinSecondaryInfoCaches(ctx, CalvoLinSecondaryInfoCache(uuid))
    // The uuid in the log comes from the argument, while the pid comes from the receiver device's
    // deviceId.
    DebugLog.debug("LocalCacheAdapter", "deleteSecondaryInfo() >>> done. [$uuid] pid[${this@deleteSecondaryInfo.deviceId}]")
}
