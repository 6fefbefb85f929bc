/*
 * Sends the playable id and start index inside a CommandRequest.
 */
package com.quavorio.connect

import app.command.CommandRequest
import app.command.SetPlayableSourceParams

suspend fun OneWsSession.setPlayableSource(validPlayableId: String?, startIndex: Int?) {
    val connect = OneWsSession.ensureConnectedFor(this)
    // Either value may be null and is passed on unchanged.
    connect?.send2(CommandRequest(
        params = SetPlayableSourceParams(playableId = validPlayableId, startIndex = startIndex)
    ))
}
