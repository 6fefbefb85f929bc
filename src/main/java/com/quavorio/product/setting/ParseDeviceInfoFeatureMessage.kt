package com.quavorio.product.setting

import com.quavorio.v5protocol.bean.devinfofeat.V5BackwardScreen
import com.quavorio.v5protocol.bean.devinfofeat.V5FeedbackToneStatus

internal class ParseDeviceInfoFeatureMessage(
    private val exception: Exception
) : () -> String {
    /**
     * The message is built only when invoked, so the stack trace is formatted only when it is
     * read.
     */
    override fun invoke(): String {
        val v5FeedbackToneStatus = V5FeedbackToneStatus::class
        val v5BackwardScreen = V5BackwardScreen::class
        return "parse 2 device info feature data exception $v5FeedbackToneStatus , $v5BackwardScreen , ${exception.stackTraceToString()}"
    }
}
