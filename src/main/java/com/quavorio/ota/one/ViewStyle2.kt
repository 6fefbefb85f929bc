package com.quavorio.ota.one

/**
 * Sealed class representing different styles of views in the app.
 */
sealed class ViewStyle2(val ordinal: Int) {
    /**
     * Singleton styles, so a when over ViewStyle2 can be exhaustive without else.
     */
    object ViewStyleA : ViewStyle2(0)
    object ViewStyleB : ViewStyle2(1)
    object ViewStyleC : ViewStyle2(2)
    object ViewStyleD : ViewStyle2(3)
    object ViewStyleE : ViewStyle2(4)
    object ViewStyleF : ViewStyle2(5)
    object ViewStyleG : ViewStyle2(6)
    object ViewStyleH : ViewStyle2(7)
}
