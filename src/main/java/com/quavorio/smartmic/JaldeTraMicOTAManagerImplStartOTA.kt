package com.quavorio.smartmic

import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

// OTA flow run in its own scope: transfer, install, then verify the new version
internal suspend fun CoroutineScope.startOTA(
    onStateChanged: (OTAState, OtaError?) -> Unit,
    onTransferPercentage: (Int, Long) -> Unit,
    onInstallPercentage: (Int, Long) -> Unit,
) {
    DebugLog.debug("MicSmartOTAManager", "start ota flow,launch transferJob:")
    // start ota
    // wait 2 seconds before starting the transfer
    delay(2000)
    onStateChanged(OTAState.Transferring, null)

    // A false result ends the flow before install starts.
    val transferResult = JaldeTraMicOTAManagerImpl.startTransfer(JaldeTraMicOTAManagerImpl.localPath) { percentage, value ->
        onTransferPercentage(percentage, value)
    }
    if (!transferResult) {
        DebugLog.debug("MicSmartOTAManager", "ota failed,Transfer Fail")
        // report the failure on the main thread
        withContext(Dispatchers.Main) {
            // Every failure path, whether transfer, install or verify, reports Idle with
            // ReconnectFail.
            onStateChanged(OTAState.Idle, OtaError.ReconnectFail)
        }
        return
    }
    // The firmware buffer is released only after a successful transfer; the failure return above
    // leaves it in place.
    JaldeTraMicOTAManagerImpl.fwData.clear()
    // start install
    onStateChanged(OTAState.Installing, null)
    val retryCmdResult = JaldeTraMicOTAManagerImpl.startInstall { percentage, value ->
        onInstallPercentage(percentage, value)
    }
    if (!retryCmdResult) {
        DebugLog.debug("MicSmartOTAManager", "ota failed,Install Fail")
        // report the failure on the main thread
        withContext(Dispatchers.Main) {
            onStateChanged(OTAState.Idle, OtaError.ReconnectFail)
        }
        return
    }
    // install success
    DebugLog.debug("MicSmartOTAManager", "ota restart,Install Success")
    // Progress states are reported on the current context; only the failure reports above switch
    // to Main.
    onStateChanged(OTAState.Verifying, null)
    DebugLog.debug("MicSmartOTAManager", "ota restart,Verifying it")
    val readMicInfoRet = JaldeTraMicOTAManagerImpl.readMicInfo {
        // A disconnected dongle after install counts as a failed verification.
        if (it.jaldeTraDongleConnectStatus) {
            // check if software version is the same as remote
            if (Tools.isMediumEqualsNotOther(it.jaldeTraDongleSoftwareVersion, JaldeTraMicOTAManagerImpl.remoteVer)) {
                onStateChanged(OTAState.OTAComplete, null)
            } else {
                onStateChanged(OTAState.Idle, OtaError.ReconnectFail)
            }
        } else {
            onStateChanged(OTAState.Idle, OtaError.ReconnectFail)
        }
        // Cancelling marks this scope inactive so the check below does not report a second state.
        cancel()
    }
    DebugLog.info("MicSmartOTAManager", "ota restart,readMicInfoRet = $readMicInfoRet")
    // the callback cancels the scope once it has reported; still active means no state was reported
    if (isActive) {
        onStateChanged(OTAState.Idle, OtaError.ReconnectFail)
    }
}
