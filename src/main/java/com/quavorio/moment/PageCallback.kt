/*
 * Sealed contract with one handler for a new page position and one for dismissal.
 */
package com.quavorio.moment

sealed class PageCallback {

    abstract fun onPageChanged(position: Int)

    abstract fun onDismiss()
}
