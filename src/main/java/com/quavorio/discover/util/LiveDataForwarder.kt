package com.quavorio.discover.util

import androidx.lifecycle.MutableLiveData

/**
 * Internal class to forward the data to [liveData] based on the [source] block
 *
 * @param Result the type of the data returned from [source] and handed to the [liveData]
 * @property liveData the [MutableLiveData] receiving the result
 * @property source the [Function0] to supply the result
 * @constructor
 */
private class LiveDataForwarder<Result>(
    private val liveData: MutableLiveData<Result>,
    private val source: () -> Result
) : (Result) -> Unit {
    fun postResult(result: Result) {
        // The posted value comes from source; the passed result is not used.
        liveData.postValue(source())
    }

    /**
     * Lets this instance be passed as a (Result) -> Unit callback.
     */
    override fun invoke(result: Result) {
        postResult(result)
    }
}
