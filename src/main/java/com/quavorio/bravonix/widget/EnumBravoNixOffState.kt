/*
 * Four states: normal, waiting, connecting and connected; their ordinals follow this order.
 */
package com.quavorio.bravonix.widget

enum class EnumBravoNixOffState {
    NORMAL, WAITING, CONNECTING, CONNECTED
}
