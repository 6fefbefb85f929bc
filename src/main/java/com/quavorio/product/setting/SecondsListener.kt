/*
 * Receives the seconds that PortableV5AutoStandbyDialog reports when its selection changes.
 */
package com.quavorio.product.setting

interface SecondsListener {
    fun onSecondsSelected(secs: Int)
}
