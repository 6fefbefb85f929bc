/*
 * Names two display states; neither constant carries any behaviour of its own.
 */
package com.quavorio.streaming

enum class EnumViewStyle {
    LOADING, NORMAL
}
