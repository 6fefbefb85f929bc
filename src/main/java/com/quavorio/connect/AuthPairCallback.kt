/*
 * Turns a device's authentication-pair reply into a Boolean that resumes a suspended coroutine.
 * Registered as a device listener through its base class, it skips results whose code is not 4111.
 * On a matching result it unregisters itself, reads the JSON data as an AuthResponse and resumes
 * with its success flag.
 */
package com.quavorio.connect

import action.ActionResult
import app.locale2.JsonUtils
import com.quavorio.command.one.bean.AuthResponse
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import kotlinx.coroutines.CancellableContinuation

class AuthPairCallback(
    private val tag: String,
    private val device: CombinedDevice,
    private val continuation: CancellableContinuation<Boolean>
) : DeviceRequestContinuation<Boolean>(tag, device, continuation, false) {

    private fun parseAuthSuccess(jsonStr: String?): Boolean {
        if (jsonStr.isNullOrBlank()) {
            DebugLog2.warn(tag) { "Something wrong, response is not empty but data is null or empty!" }
            // Missing data is treated as success.
            return true
        }

        val response = JsonUtils.fromJson(jsonStr, AuthResponse::class.java)
        if (response == null) {
            DebugLog2.warn(tag) {
                "Something wrong, can't parse the data to AuthResponse! jsonStr:$jsonStr"
            }
            // Unparsable data is treated as success too.
            return true
        }

        return response.success
    }

    override fun onActionResult(response: ActionResult) {
        if (4111 != response.code) {
            return
        }

        // Removing the listener before resuming keeps later results for this device from reaching
        // a callback whose continuation has already been resumed.
        device.removeListener(this)

        val success = parseAuthSuccess(response.data)

        Tools.safeResume(continuation, success)
    }
}
