/*
 * Shows one switch screen for a device's alarm snooze setting. The launcher passes only the device
 * uuid in the intent. onCreate resolves the device, hands it to the view model, registers the view
 * model as a lifecycle observer and then builds the views. The switch starts from the device's
 * cached snooze value and is updated whenever the view model's snooze state emits. A tap writes
 * the new value back through the view model, and the subtitle text follows the checked state in
 * all three paths.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.databinding.SwitchLayoutBinding
import app.ids.ResourceIds3
import app.util2.StatusBarUtil
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.findCalvoLinFromIntent
import com.quavorio.log.DebugLog2
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.app.ZentaliaApplication
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel.BTHorizonAlarmsViewModel

class BTHorizonAlarmsSettingActivity : AppCompatActivity() {

    companion object {
        val TAG: String = BTHorizonAlarmsSettingActivity::class.java.simpleName

        /**
         * Launches only when the device has a deviceId and otherwise returns without doing
         * anything. Only the uuid is put in the extras, under "UUID".
         */
        fun startActivity(activity: Activity, device: BaseDevice<*, *, *, *, *, *>) {
            if (device.deviceId != null) {
                val starter = Intent(activity, BTHorizonAlarmsSettingActivity::class.java)
                starter.putExtra("UUID", device.uuid)
                DebugLog2.debug(TAG) { "startActivity" }
                activity.startActivity(starter)
            }
        }
    }

    private val binding: SwitchLayoutBinding by lazy {
        SwitchLayoutBinding.inflate(layoutInflater)
    }

    private val viewModel: BTHorizonAlarmsViewModel by viewModels()

    /**
     * Resolved lazily from the launching intent. A null result makes onCreate finish the screen.
     */
    private val calvoLin: CalvoLinDevice? by lazy {
        findCalvoLinFromIntent()
    }

    private fun setupViews() {
        binding.includedBar.let {
            it.container.setOnClickListener { onBackPressed() }
            it.title.setText(getString(ResourceIds3.calvolin_more_alarms_settings_100))
        }
        binding.let { b ->
            b.titleText.setText(getString(ResourceIds3.calvolin_more_alarms_settings_101))
            // Asks the view model for the current status. The cached device value below fills the
            // switch until the observer delivers.
            viewModel.getSnoozeStatus()
            calvoLin?.alarmInfo?.setting?.snoozeStatus?.let { ss ->
                b.toggleSwitch.isChecked = ss
                if (ss) {
                    b.subtitleText.setText(getString(ResourceIds3.calvolin_more_alarms_settings_103))
                } else {
                    b.subtitleText.setText(getString(ResourceIds3.calvolin_more_alarms_settings_102))
                }
            }
            // Registered after the cached value is shown, so a later emission overrides it.
            viewModel.snoozeStatusState.observe(this@BTHorizonAlarmsSettingActivity,
                    this@BTHorizonAlarmsSettingActivity::updateSnoozeState)
            b.toggleSwitch.setOnClickListener {
                onSnoozeToggleClicked()
            }
        }
    }

    private fun updateSnoozeState(snoozeStatus: Boolean?) {
        DebugLog2.debug(TAG) { "ALARM_RELATED snoozeStatusLiveData :" + snoozeStatus }
        // A null emission throws here.
        binding.toggleSwitch.isChecked = snoozeStatus!!
        if (snoozeStatus) {
            binding.subtitleText.setText(getString(ResourceIds3.calvolin_more_alarms_settings_103))
        } else {
            binding.subtitleText.setText(getString(ResourceIds3.calvolin_more_alarms_settings_102))
        }
    }

    private fun onSnoozeToggleClicked() {
        // By the time the click listener runs, the switch has already toggled, so isChecked is the
        // new value. For example, going from off to on shows the 103 text and sends true.
        if (binding.toggleSwitch.isChecked) {
            binding.subtitleText.setText(getString(ResourceIds3.calvolin_more_alarms_settings_103))
        } else {
            binding.subtitleText.setText(getString(ResourceIds3.calvolin_more_alarms_settings_102))
        }
        viewModel.setSnoozeStatus(binding.toggleSwitch.isChecked)
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the context with the app language setting and stores the result as the
        // application's appContext. A null context is passed through unchanged.
        super.attachBaseContext(if (newBase == null) newBase else {
            LocaleLanConfigUtil.changeAppLan(newBase).also {
                ZentaliaApplication.instance.appContext = it
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.applyImmersiveStyle(this)
        super.onCreate(savedInstanceState)
        // Without a resolved device there is nothing to edit, so the screen closes before any
        // content view is set.
        if (calvoLin == null) {
            finish()
            return
        }
        // mainDev must be set before the view model observes the lifecycle and before setupViews
        // calls getSnoozeStatus.
        viewModel.mainDev = calvoLin!!
        lifecycle.addObserver(viewModel)
        setContentView(binding.root)
        setupViews()
    }
}
