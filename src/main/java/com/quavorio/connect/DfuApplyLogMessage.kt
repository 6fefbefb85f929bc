/*
 * Builds the apply-result log line lazily, reading rsp.isCommandSuccessful() only when invoked.
 */
package com.quavorio.connect

import app.dfu.response.BaseRsp

internal class DfuApplyLogMessage(private val rsp: BaseRsp) : () -> String {
    override fun invoke() = "dfu result >>> apply success[${rsp.isCommandSuccessful()}]"
}
