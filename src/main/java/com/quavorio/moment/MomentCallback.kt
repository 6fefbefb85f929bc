/*
 * Optional show and hide hooks, both defaulting to doing nothing.
 */
package com.quavorio.moment

interface MomentCallback {

    fun onShow() {}

    fun onHide() {}
}
