package control

import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog

// The player page's requests: no command is sent, each records the step.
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
