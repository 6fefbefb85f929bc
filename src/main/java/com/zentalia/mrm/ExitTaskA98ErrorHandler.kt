/*
 * Error callback that passes every Throwable unchanged to the supplied onError function.
 */
package com.zentalia.mrm

class ExitTaskA98ErrorHandler(private val onError: (onError: Throwable) -> Unit) :
    Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        onError.invoke(e)
    }

}
