package com.quavorio.ota.one

/**
 * Sealed class representing different styles of views in the app.
 */
sealed class ViewStyle2 {
    /**
     * Singleton styles, so a when over ViewStyle2 can be exhaustive without else.
     */
    object ViewStyleA : ViewStyle2()
    object ViewStyleB : ViewStyle2()
    object ViewStyleC : ViewStyle2()
    object ViewStyleD : ViewStyle2()
    object ViewStyleE : ViewStyle2()
    object ViewStyleF : ViewStyle2()
    object ViewStyleG : ViewStyle2()
    object ViewStyleH : ViewStyle2()
}
