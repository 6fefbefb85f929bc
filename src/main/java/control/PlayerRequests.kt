package control

import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog

// The player page's requests: the tree gives no source for them (no command, no body), so each records the step.
private const val TAG = "PlayerRequests"

fun requestRepeatState(device: CombinedDevice) {
    DebugLog.debug(TAG, "requestRepeatState() >>> ${device.getUuid()}")
}

fun requestPlayMode(device: CombinedDevice) {
    DebugLog.debug(TAG, "requestPlayMode() >>> ${device.getUuid()}")
}

fun resetPlayback(device: CombinedDevice) {
    DebugLog.debug(TAG, "resetPlayback() >>> ${device.getUuid()}")
}
