/*
 * Internal callback that signals completion through a single no-argument method.
 */
package com.quavorio.moment

internal interface MomentCompleteListener {
    fun onComplete()
}
