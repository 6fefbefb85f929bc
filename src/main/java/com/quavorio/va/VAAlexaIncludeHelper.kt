package com.quavorio.va

import androidx.lifecycle.viewModelScope
import com.quavorio.connect.getVAAuthStatus
import com.quavorio.connect.prepareVAAuth
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.va.refactor.VAViewModel
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

object VAAlexaIncludeHelper {
    /**
     * Returns true only when the device reports a non-null status that is not logged in.
     */
    suspend fun tryLogout(viewModel: VAViewModel, device: CombinedDevice, logTag: String):Boolean{
        //step 1: call prepare logout
        device.prepareVAAuth(logTag, "xapp")
        // step2: task 1, runs getVAAuthStatus internally, will be destroyed if the other task succeeds below.
        val task1 = suspend { processGetVAAuthStatusTask(device, logTag) }
        // step3: task 2, doing the same as getVAAuthStatus, but return with result immediately if not login
        val task2 = suspend { processAwaitVAAuthStatusTask(device, logTag) }
        // step4: racing task 1, task 2
        try {
            Tools.raceFirst(viewModel.viewModelScope, task1, task2)
        } catch (_: TimeoutCancellationException) {
            DebugLog2.warn(logTag) { "tryLogout racing timeout" }
        } finally {
            DebugLog2.debug(logTag) { "tryLogout racing finish" }
        }

        // step5: confirm result by authStatus
        val authStatus = device.getVAAuthStatus(logTag, "xapp")
        // A null status counts as failure. The race outcome is not trusted; only this fresh query
        // decides the result.
        return authStatus != null && !authStatus.isLogin()
    }

    /**
     * For Alexa include, when the authStatus is as expected. It will return immediately no matter it is run by this or [processAwaitVAAuthStatusTask]
     */
    private suspend fun processGetVAAuthStatusTask(device: CombinedDevice, logTag: String) {
        pollAuthStatus(device, 1, logTag)
    }

    /**
     * For Alexa include, when the authStatus is exactly as expected. It will return immediately no matter it is run by this or [processGetVAAuthStatusTask]
     */
    private suspend fun processAwaitVAAuthStatusTask(device: CombinedDevice, logTag: String) {
        // Limits the wait to 30,000 ms (30 seconds), so a status that never arrives cannot hold
        // tryLogout forever.
        withTimeout(30_000) {
            waitForAuthStatus(device, 1, logTag)
        }
    }
}
