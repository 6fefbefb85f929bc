package com.quavorio.ota.one

/**
 * Receives view style changes.
 */
interface ViewStyleListener {

    /**
     * Callback triggered when the ViewStyle changes.
     *
     * @param viewStyle The new ViewStyle to be applied.
     */
    fun applyViewStyle(viewStyle: ViewStyle2)
}
