/*
 * Opens the multiroom dialog for a device and drops taps that arrive within one second of the last
 * accepted one. That time is shared by all callers through this object and is read and updated
 * under a lock. A null activity returns before the check, so it does not start a new window.
 */
package com.quavorio.multiroom

import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog2

object MultiroomPortal {

    private const val FAST_CLICK_DELAY_TIME = 1000L

    @Volatile
    private var lastClickTime: Long = 0L

    private fun isFastClick(nowTime: Long = SystemClock.elapsedRealtime()): Boolean {
        synchronized(this) {
            // Example: after a tap accepted at 5000 ms, a tap at 5800 gives 800 < 1000 and is
            // dropped without moving lastClickTime. A tap at 6000 passes and becomes the new
            // reference.
            val flag = nowTime - lastClickTime < FAST_CLICK_DELAY_TIME
            if (!flag) {
                lastClickTime = nowTime
            }
            return flag
        }
    }

    fun portalMultiroom(
        device: CombinedDevice,
        activity: FragmentActivity?,
        logTag: String,
    ) {
        DebugLog2.debug(logTag) {
            "portalMultiroom() >>> [$device]"
        }
        if (activity == null) {
            DebugLog2.error(logTag) {
                "portalMultiroom() >>> activity is null"
            }
            return
        }
        // Guard to avoid duplicate taps
        val isFastClick = isFastClick()
        DebugLog2.debug(logTag) {
            "isFastClick $isFastClick event:portalMultiroom"
        }
        if (isFastClick) return
        MultiRoomDialog(activity, device).show()
    }
}
