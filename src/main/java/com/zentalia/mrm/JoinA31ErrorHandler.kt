/*
 * Forwards each Throwable it receives, unchanged, to the onError callback supplied at
 * construction.
 */
package com.zentalia.mrm

class JoinA31ErrorHandler(
    private val onError: (Throwable) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        onError(e)
    }
}
