package com.zentalia.mrm

class MultiRoomExitTaskA98Exit1OnSuccess3(private val onError: (onError: Throwable) -> Unit) :
    Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        // Forwards the error as is to onError, adding no handling.
        onError.invoke(e)
    }

}
