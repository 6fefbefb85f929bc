package com.quavorio.product.info

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavorio.command.one.bean.DebugMode
import com.quavorio.discover.bean.CombinedDevice

/**
 * Backs OnlineDiagnosisDialog: the user's confirm turns on the device's debug mode for the online
 * diagnosis, and the confirmed step is posted to [navigation].
 */
class OnlineDiagnosisViewModel(private val device: CombinedDevice) : ViewModel(), DefaultLifecycleObserver {

    private val navigationData = MutableLiveData<ViewNavigator?>()
    val navigation: LiveData<ViewNavigator?> get() = navigationData

    fun setDebugMode2() {
        device.setDebugMode(DebugMode.ENABLE)
        navigationData.value = ViewNavigator.ONLINE_DIAGNOSIS_COMFIRM
    }
}
