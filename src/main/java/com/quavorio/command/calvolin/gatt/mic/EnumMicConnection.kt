/*
 * Maps wireless microphone connection states to integer codes, where 3 means both microphones are
 * connected.
 */
package com.quavorio.command.calvolin.gatt.mic

enum class EnumMicConnection(val value: Int){
    NOT_CONNECTED(0),
    WIRELESS_MIC1_CONNECTED(1),
    WIRELESS_MIC2_CONNECTED(2),
    WIRELESS_MIC1_2_CONNECTED(3);

    companion object
}
