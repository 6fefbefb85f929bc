package com.quavorio.smartmic

import android.os.Looper
import androidx.lifecycle.MutableLiveData

object LiveDataUtil {
    /**
     * Safely sets LiveData value on any thread
     * Uses setValue() if on main thread, postValue() if on background thread
     */
    fun <T> setLiveValue(liveData: MutableLiveData<T>, value: T) {
        // On the main thread, setValue notifies observers at once. Elsewhere, postValue defers
        // delivery and keeps only the latest pending value.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }
}
