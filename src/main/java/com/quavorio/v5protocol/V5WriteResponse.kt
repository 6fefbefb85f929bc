/*
 * Outcome of a write: a success flag plus an optional error, response command and typed response.
 */
package com.quavorio.v5protocol

data class V5WriteResponse<Resp>(
    val isOk: Boolean,
    val e: Exception? = null,
    val responseCommand: V5SimpleCommand? = null,
    val resp: Resp? = null,
)
