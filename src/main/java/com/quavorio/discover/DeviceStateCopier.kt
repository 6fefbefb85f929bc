/*
 * Merges two devices by copying the first device's state into the second, stamping the current
 * time on it, and returning the second.
 */
package com.quavorio.discover

import com.quavorio.discover.bean.bt.BaseBTDevice

object DeviceStateCopier : BtDeviceMerger {
    override fun merge(from: BaseBTDevice<*, *>, to: BaseBTDevice<*, *>): BaseBTDevice<*, *> {
        to.copyFrom(from)
        to.setLastTouchTime(System.currentTimeMillis())
        return to
    }
}
