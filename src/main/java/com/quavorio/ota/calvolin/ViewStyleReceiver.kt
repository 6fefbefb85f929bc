/*
 * Implementers get one ViewStyle2 at a time through applyViewStyle.
 */
package com.quavorio.ota.calvolin

interface ViewStyleReceiver {
    fun applyViewStyle(viewStyle: ViewStyle2)
}
