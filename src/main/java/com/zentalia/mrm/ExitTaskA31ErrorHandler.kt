/*
 * Error callback that hands each Throwable straight to the supplied onError function.
 */
package com.zentalia.mrm

class ExitTaskA31ErrorHandler(private val onError: (onError: Throwable) -> Unit) :
    Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        onError.invoke(e)
    }

}
