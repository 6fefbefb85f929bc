/*
 * Private function object whose invoke() returns a fixed workaround-success log message.
 */
package com.quavorio.connect

private object WorkaroundSuccessLogOne : () -> String {
    override fun invoke(): String = "workaroundResult() >>> work around as success."
}
