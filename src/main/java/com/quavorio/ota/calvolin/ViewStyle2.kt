package com.quavorio.ota.calvolin

// OTA 界面样式
sealed class ViewStyle2 {
    /**
     * Singletons under a sealed class, so a when over them needs no else.
     */
    object ViewStyleFirst : ViewStyle2()
    object ViewStyleSecond : ViewStyle2()
    object ViewStyleThird : ViewStyle2()
    object ViewStyleFourth : ViewStyle2()
    object ViewStyleFifth : ViewStyle2()
    object ViewStyleSixth : ViewStyle2()
    object ViewStyleSeventh : ViewStyle2()
    object ViewStyleEighth : ViewStyle2()
}
