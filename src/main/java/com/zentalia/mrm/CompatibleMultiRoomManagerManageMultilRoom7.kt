/*
 * Completion callback that logs the received code, passes it unchanged to onComplete, and then
 * records the master with its join and exit lists through DeviceGroupManager.
 */
package com.zentalia.mrm

import com.galsaza.model.DeviceItem
import logging.AppLogger
import devicegroup.DeviceGroupManager

class CompatibleMultiRoomManagerManageMultilRoom7(
    private val onComplete: (code: Int) -> Unit,
    private val master: DeviceItem,
    private val joinList: ArrayList<DeviceItem>,
    private val exitList: ArrayList<DeviceItem>
) : Function1<Int, Unit> {
    override fun invoke(code: Int) {
        AppLogger.debug("ZentaliaMRM", "组网结束 $code")
        onComplete.invoke(code)
        // Called after onComplete, so grouping is recorded even if the caller has already moved
        // on. The arguments are the enabled flag as 1 or 0, a fixed 1, and the current time minus
        // the timeout millis.
        DeviceGroupManager.getInstance().addToGroup(
            master, joinList, exitList, if (MrmState.isEnabled()) 1 else 0, 1,
            (System.currentTimeMillis() - MrmState.instance.getTimeoutMillis()).toInt()
        )
    }

}
