/*
 * Receives update progress styles; PortableOtaActivity implements it and posts each style to its
 * layout.
 */
package com.quavorio.ota.portable

interface ViewStyleListener {
    fun onViewStyleChanged(viewStyle: ViewStyle2)
}
