/*
 * Button style kinds, each carrying a fixed integer value.
 */
package com.quavorio.widget

enum class BtnType(val value: Int) {
    Highlight(0),
    Flat(2),
    Line(3),
    Red(4),
    Brand(5)
}
