/*
 * Three bedtime status types whose values 1, 2 and 4 are distinct single bits.
 */
package com.quavorio.product.controls.screendisplay.horizon

enum class BedtimeStatusTypes (val value:Int)
{
    BedtimeStatus1(0x01),
    BedtimeStatus2(0x02),
    BedtimeStatus3(0x04);
}
