/*
 * Three connection states, each with a label equal to its constant name.
 */
package com.quavorio.wss

enum class WsConnectState(val label: String) {

    DISCONNECTED("DISCONNECTED"),

    CONNECTING("CONNECTING"),

    CONNECTED("CONNECTED")

}
