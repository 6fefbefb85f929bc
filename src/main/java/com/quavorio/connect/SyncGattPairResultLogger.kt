/*
 * Builds the pair-result log message lazily, embedding the action result's string form.
 */
package com.quavorio.connect

import action.ActionResult

class SyncGattPairResultLogger(private val result: ActionResult) : () -> String {
    override fun invoke() = "syncGattPairResult() onResponseReceived() >>> : $result"
}
