/*
 * Eight clock themes, with values 1 through 8 in declaration order.
 */
package com.quavorio.product.controls.screendisplay.horizon

enum class ClockTheme(val value:Int)
{
    ClockTheme1(0x01),
    ClockTheme2(0x02),
    ClockTheme3(0x03),
    ClockTheme4(0x04),
    ClockTheme5(0x05),
    ClockTheme6(0x06),
    ClockTheme7(0x07),
    ClockTheme8(0x08);

}
