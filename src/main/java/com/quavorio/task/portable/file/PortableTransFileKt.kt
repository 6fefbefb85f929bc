/*
 * Keeps the CalvoLinDevice it is built with; its private suspend steps take a device id and event
 * id, or an Android Context.
 */
package com.quavorio.task.portable.file

import android.content.Context
import com.quavorio.discover.bean.CalvoLinDevice

class PortableTransFile(private val transferInfo: CalvoLinDevice) {

    private suspend fun sendChunk(
        deviceId: String,
        eventId: Int
    ) {
    }

    private suspend fun initTransfer(
        context: Context
    ) {
    }

    companion object
}
