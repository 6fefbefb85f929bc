/*
 * Completes a suspended Boolean request from a raw command reply by parsing the reply's content as
 * a BasicResponse JSON body.
 */
package com.quavorio.connect

import app.locale2.JsonUtils
import com.quavorio.command.one.bean.BasicResponse
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.CancellableContinuation

class StringGattCallback(
    logTag: String,
    private val registeredDevice: CombinedDevice,
    private val continuation: CancellableContinuation<Boolean>
) : DeviceRequestContinuation<Boolean>(logTag, registeredDevice, continuation, false) {
    override fun onRawCommand(cmd: String?, content: String?, port: String?, token: String?) {
        registeredDevice.removeListener(this)
        // cmd, port and token are ignored; null or blank content skips parsing, and the request
        // resolves to false.
        val response = if (!content.isNullOrBlank()) {
            JsonUtils.fromJson(content, BasicResponse::class.java)
        } else {
            null
        }
        // A null parse result also resumes with false instead of throwing.
        Tools.safeResume(continuation, response != null && response.success())
    }
}
