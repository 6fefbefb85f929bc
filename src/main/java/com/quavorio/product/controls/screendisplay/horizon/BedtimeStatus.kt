/*
 * Bedtime switch states, each with an integer value: On is 1 and Off is 0.
 */
package com.quavorio.product.controls.screendisplay.horizon

enum class BedtimeStatus(val value:Int)
{
    On(0x01),
    Off(0x00);
}
