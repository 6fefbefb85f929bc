/*
 * Keeps a device's Bluetooth reconnect setting as observable state for a UI and in step with the
 * device. Local changes update the LiveData first and then go to the device. Queried values come
 * back through the listener callback. The owner must register this as a lifecycle observer,
 * because onCreate and onDestroy add and remove that listener.
 */
package com.quavorio.product.reconnect

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quavorio.command.one.bean.EnumBluetoothConfig
import com.quavorio.discover.bean.CombinedDevice

import app.device.listener.DeviceListener

import app.thread.AppDispatchers

import kotlinx.coroutines.launch

class BTReconnectViewModel(
    private val device: CombinedDevice
) : ViewModel(), DefaultLifecycleObserver {
    private val configLiveData = MutableLiveData<EnumBluetoothConfig>()

    fun setBluetoothConfig(value: EnumBluetoothConfig) {
        // Direct assignment, so callers must be on the main thread.
        configLiveData.value = value
        device.setBluetoothConfig(value)
    }

    fun getBluetoothConfigLiveData(): LiveData<EnumBluetoothConfig> = configLiveData

    fun queryBluetoothConfig() {
        // Returns nothing here; the answer only reaches configLiveData through onBluetoothConfig
        // while the listener is registered.
        device.getBluetoothConfig()
    }

    /**
     * device event listener
     */
    private val deviceListener = object : DeviceListener {

        override fun onBluetoothConfig(config: EnumBluetoothConfig) {
            // The callback's thread isn't fixed, so the assignment is moved to the main
            // dispatcher; pending updates are dropped once the view model is cleared.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                configLiveData.value = config
            }
        }

    }

    // Toggles between AUTO and MANUAL; anything else, including an unknown state, falls back to AUTO.
    fun syncBluetoothConfig() {
        var config = EnumBluetoothConfig.AUTO
        if (device.getBluetoothConfigInfo()?.bluetoothConfig == EnumBluetoothConfig.AUTO) {
            config = EnumBluetoothConfig.MANUAL
        }
        setBluetoothConfig(config)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Paired with onCreate so the device stops calling back after the owner is destroyed.
        device.removeListener(deviceListener)
    }

    override fun onCreate(owner: LifecycleOwner) {
        device.addListener(deviceListener)
    }
}
