/*
 * Completion callback that ignores its Int code and reports MrmStatus.success to onComplete. It
 * then records the master with its join and exit lists in DeviceGroupManager.
 */
package com.zentalia.mrm

import com.galsaza.model.DeviceItem
import logging.AppLogger
import devicegroup.DeviceGroupManager

class Mrm4ManageCompleteHandler(
    private val onComplete: (code: String) -> Unit,
    private val master: DeviceItem,
    private val joinList: ArrayList<DeviceItem>,
    private val exitList: ArrayList<DeviceItem>
) : Function1<Int, Unit> {
    override fun invoke(code: Int) {
        // mrm处理结束
        AppLogger.debug("ZentaliaMRM", "组网结束")
        onComplete.invoke(MrmStatus.success)
        // The record is written after success has been reported. The last argument is the current
        // time minus MrmState's timeout millis, narrowed to Int, and the flag before it is fixed
        // at 1.
        DeviceGroupManager.getInstance().addToGroup(
            master, joinList, exitList, if (MrmState.isEnabled()) 1 else 0, 1,
            (System.currentTimeMillis() - MrmState.instance.getTimeoutMillis()).toInt()
        )
    }
}
