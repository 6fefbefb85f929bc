package com.quavorio.oobe.wifi

import androidx.lifecycle.LiveData

/**
 * Read-only LiveData: observers cannot push enabled, progress or busy values.
 */
interface WiFiOOBEStateSource {
    fun onCreateView()

    fun onDestroyView()

    fun onRefresh()

    fun getEnabledState(): LiveData<Boolean>

    fun getProgressState(): LiveData<Int>

    fun getBusyState(): LiveData<Boolean>
}
