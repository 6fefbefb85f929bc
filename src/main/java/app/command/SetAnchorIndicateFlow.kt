/*
 * Converts the int timeout into TimeoutParams, then sends it through SetAnchorIndicateCommand as a
 * control message.
 */
package app.command

import callbacks.ControlMessage

/**
 * 设置锚点指示流程，超时秒数以字符串发送
 */
class SetAnchorIndicateFlow(timeoutSecs: Int) :
    ControlMessage<SetAnchorIndicateFlow.TimeoutParams>(
        SetAnchorIndicateCommand(TimeoutParams(timeoutSecs.toString()))
    ) {
    /**
     * For example, timeoutSecs 30 gives timeout "30".
     */
    data class TimeoutParams(private val timeout: String) {
        /**
         * The label reads Params, not TimeoutParams.
         */
        override fun toString(): String = "Params(timeout=$timeout)"
    }
}
