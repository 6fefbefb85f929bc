/*
 * Eight singleton styles, each passing its own ordinal, 0 to 7 in declaration order.
 */
package com.quavorio.ota.calvolin

// OTA 界面样式
sealed class ViewStyle2(val ordinal: Int) {
    /**
     * The ordinal here is a constructor value, not an enum ordinal.
     */
    object ViewStyleFirst : ViewStyle2(0)
    object ViewStyleSecond : ViewStyle2(1)
    object ViewStyleThird : ViewStyle2(2)
    object ViewStyleFourth : ViewStyle2(3)
    object ViewStyleFifth : ViewStyle2(4)
    object ViewStyleSixth : ViewStyle2(5)
    object ViewStyleSeventh : ViewStyle2(6)
    object ViewStyleEighth : ViewStyle2(7)
}
