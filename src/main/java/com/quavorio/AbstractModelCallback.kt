package com.quavorio

/**
 * The outcome of a fetch that yields a model: [onSuccess] with the model, [onFailed] with a message.
 */
abstract class AbstractModelCallback<T> {
    abstract fun onSuccess(data: T?)

    abstract fun onFailed(errMsg: String?)
}
