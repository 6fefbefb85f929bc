/*
 * Completion callback that logs the end of grouping together with the received code and forwards
 * that code unchanged to onComplete. It then records the master, join list and exit list in
 * DeviceGroupManager.
 */
package com.zentalia.mrm

import com.galsaza.model.DeviceItem
import logging.AppLogger
import devicegroup.DeviceGroupManager

class CompatibleMultiRoomManagerManageMultilRoom6(
    private val onComplete: (code: Int) -> Unit,
    private val master: DeviceItem,
    private val joinList: ArrayList<DeviceItem>,
    private val exitList: ArrayList<DeviceItem>
) :
    Function1<Int, Unit> {
    override fun invoke(code: Int) {
        AppLogger.debug("ZentaliaMRM", "组网结束 $code")
        onComplete.invoke(code)
        // The group is recorded after onComplete. The enabled flag is passed as 1 or 0, and the
        // elapsed value is the current time minus MrmState's timeout millis as an Int.
        DeviceGroupManager.getInstance().addToGroup(
            master, joinList, exitList, if (MrmState.isEnabled()) 1 else 0, 1,
            (System.currentTimeMillis() - MrmState.instance.getTimeoutMillis()).toInt()
        )
    }

}
