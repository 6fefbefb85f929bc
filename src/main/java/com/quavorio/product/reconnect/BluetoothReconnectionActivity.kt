/*
 * Runs the Bluetooth reconnection screen for one device read from the launching intent, and
 * finishes at once when no device is found. onCreate builds BTReconnectViewModel through
 * ReconnectViewModelFactory and binds the activity into the layout, so the layout can reach close,
 * startReconnect and getAutoReconnect. It registers the view model as a lifecycle observer until
 * onDestroy. Each Bluetooth config the view model publishes is turned into a Boolean through
 * isAuto and stored in autoReconnect. queryBluetoothConfig is called only after that observer is
 * attached.
 */
package com.quavorio.product.reconnect

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.click.setStatusBarStyle
import app.databinding.BluetoothReconnectBinding
import app.util2.StatusBarUtil
import com.quavorio.command.one.bean.EnumBluetoothConfig
import com.quavorio.findOneDeviceFromIntent

class BluetoothReconnectionActivity : AppCompatActivity() {

    /**
     * Stays null when onCreate exits early for a missing device, so startReconnect and onDestroy
     * then do nothing.
     */
    private var viewModel: BTReconnectViewModel? = null
    private val autoReconnect = MutableLiveData<Boolean>()

    private fun updateAutoReconnect(
        activity: BluetoothReconnectionActivity,
        config: EnumBluetoothConfig,
    ) {
        activity.autoReconnect.value = config.isAuto()
    }

    /**
     * @Description auto reconnect saved switch live data
     * @Note true => switch on auto reconnect
     * @Note false => switch off auto reconnect
     */
    fun getAutoReconnect(): LiveData<Boolean> = autoReconnect

    fun close() = finish()

    fun startReconnect() {
        viewModel?.syncBluetoothConfig()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this
        StatusBarUtil.applyImmersiveStyle(activity)
        // Finishing and returning here skips creating the view model, the binding and the
        // observers.
        val device = activity.findOneDeviceFromIntent() ?: run {
            activity.finish()
            return
        }
        val viewModel = ViewModelProvider(
            activity,
            ReconnectViewModelFactory(device),
        ).get(BTReconnectViewModel::class.java).also {
            this.viewModel = it
        }
        val binding: BluetoothReconnectBinding = BluetoothReconnectBinding.inflate(activity.layoutInflater).apply {
            lifecycleOwner = activity
            this.activity = activity
        }.also {
            setStatusBarStyle(activity)
            activity.setContentView(it.root)
        }
        activity.lifecycle.addObserver(viewModel)
        viewModel.getBluetoothConfigLiveData().observe(activity) { config ->
            this.updateAutoReconnect(activity, config)
        }
        viewModel.queryBluetoothConfig()
    }

    override fun onDestroy() {
        super.onDestroy()
        this.viewModel?.let {
            this.lifecycle.removeObserver(it)
        }
    }

}
