/*
 * Completion callback that logs the end of grouping and forwards the Int code unchanged to
 * onComplete. It then asks DeviceGroupManager to record the master with its join and exit lists.
 */
package com.zentalia.mrm

import com.galsaza.model.DeviceItem
import logging.AppLogger
import devicegroup.DeviceGroupManager

class CompatibleMultiRoomManagerManageMultilRoom5(
    private val onComplete: (code: Int) -> Unit,
    private val master: DeviceItem,
    private val joinList: ArrayList<DeviceItem>,
    private val exitList: ArrayList<DeviceItem>
) : Function1<Int, Unit> {
    override fun invoke(code: Int) {
        AppLogger.debug("ZentaliaMRM", "组网结束")
        onComplete.invoke(code)
        // Runs only after onComplete returns. It passes 1 or 0 for whether MrmState is enabled, a
        // fixed 1, and the current time minus MrmState's timeout millis, narrowed to Int.
        DeviceGroupManager.getInstance().addToGroup(
            master, joinList, exitList, if (MrmState.isEnabled()) 1 else 0, 1,
            (System.currentTimeMillis() - MrmState.instance.getTimeoutMillis()).toInt()
        )
    }
}
