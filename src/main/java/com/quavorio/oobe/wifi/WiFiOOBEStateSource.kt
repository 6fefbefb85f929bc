/*
 * Contract for a screen state source, with view create, destroy and refresh hooks plus enabled,
 * progress and busy LiveData.
 */
package com.quavorio.oobe.wifi

import androidx.lifecycle.LiveData

interface WiFiOOBEStateSource {
    fun onCreateView()

    fun onDestroyView()

    fun onRefresh()

    val enabledState: LiveData<Boolean>

    val progressState: LiveData<Int>

    val busyState: LiveData<Boolean>
}
