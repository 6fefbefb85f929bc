package com.galsaza.view.pagesdevcenter.devicesetting.horizon3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import android.widget.TimePicker
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.locale2.JsonUtils
import app.util2.StatusBarUtil
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.app.R
import com.galsaza.app.ZentaliaApplication
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel.BTHorizonAlarmsViewModel
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel.createAlarmRequest
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel.updateAlarm as requestAlarmUpdate
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.findCalvoLinFromIntent
import com.quavorio.log.DebugLog
import kotlinx.coroutines.launch

/**
 * Adds an alarm ("add_alarm") or edits one ("edit_alarm"): its time, repeat, wake-up sound and
 * volume. Save creates or updates the alarm on the device and closes the page once it answers.
 */
class BTHorizonAddEditAlarmsActivity : AppCompatActivity() {
    companion object {
        val TAG: String = BTHorizonAddEditAlarmsActivity::class.java.simpleName
        private const val TYPE = "type"
        private const val ALARM = "alarm"
        private const val EDIT_ALARM = "edit_alarm"
        private const val REQUEST_REPEAT_TYPE = 1
        private const val REQUEST_WAKE_UP_SOUND = 2

        fun launch(activity: Activity, device: BaseDevice<*, *, *, *, *, *>, type: String, alarm: AlarmInfo.Alarm?) {
            // Nothing is launched when the device has no deviceId.
            if (device.deviceId != null) {
                val intent = Intent(activity, BTHorizonAddEditAlarmsActivity::class.java)
                intent.putExtra("UUID", device.uuid)
                intent.putExtra(TYPE, type)
                intent.putExtra(ALARM, alarm)
                DebugLog.debug(TAG, "startActivity type[$type]")
                activity.startActivity(intent)
            }
        }
    }

    private val viewModel: BTHorizonAlarmsViewModel by viewModels()
    private val device: CalvoLinDevice? by lazy { findCalvoLinFromIntent() }
    private val isEdit by lazy { intent.getStringExtra(TYPE) == EDIT_ALARM }
    // The alarm being edited; a page opened without one starts from the default alarm.
    private val alarm by lazy { intent.getSerializableExtra(ALARM) as? AlarmInfo.Alarm ?: viewModel.createDefaultAlarm() }
    private val timePicker by lazy { findViewById<TimePicker>(R.id.horizonAlarmTime) }
    private val repeatButton by lazy { findViewById<Button>(R.id.horizonAlarmRepeat) }
    private val soundButton by lazy { findViewById<Button>(R.id.horizonAlarmWakeUpSound) }
    private val volumeBar by lazy { findViewById<SeekBar>(R.id.horizonAlarmVolume) }
    private val saveButton by lazy { findViewById<Button>(R.id.horizonAlarmSave) }

    override fun attachBaseContext(newBase: Context?) {
        // A null base is passed through unchanged; otherwise the localized context also becomes
        // the application's context.
        super.attachBaseContext(if (newBase == null) newBase else {
            LocaleLanConfigUtil.changeAppLan(newBase).also {
                ZentaliaApplication.instance.appContext = it
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.applyImmersiveStyle(this)
        super.onCreate(savedInstanceState)
        if (device == null) {
            finish()
            return
        }
        viewModel.mainDev = device!!
        lifecycle.addObserver(viewModel)
        setContentView(R.layout.activity_horizon_add_edit_alarm)
        setupViews()
    }

    private fun setupViews() {
        findViewById<TextView>(R.id.horizonAlarmTitle).setText(if (isEdit) R.string.horizon_alarm_edit_title else R.string.horizon_alarm_add_title)
        timePicker.setIs24HourView(DateFormat.is24HourFormat(this))
        alarm.alarmTime?.let {
            timePicker.hour = it.hour
            timePicker.minute = it.minute
        }
        volumeBar.progress = alarm.volume ?: 0
        volumeBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // The device plays the wake-up sound at the volume where the slider stops.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                viewModel.previewVolume(alarm.wakeupSound, seekBar.progress)
            }
        })
        repeatButton.setOnClickListener {
            BTHorizonAlarmsRepeatTypeActivity.startForResult(this, device!!, alarm, REQUEST_REPEAT_TYPE)
        }
        soundButton.setOnClickListener {
            BTHorizonAlarmsWakeUpSoundActivity.start(this, device!!, alarm, REQUEST_WAKE_UP_SOUND)
        }
        saveButton.setOnClickListener { save() }
        showRepeatAndSound()

        // The device's answer to the save (saveState after a create, loadingState after an
        // update): the page closes once the device accepts it.
        viewModel.saveState.observe(this) { onSaved(it) }
        viewModel.loadingState.observe(this) { onSaved(it) }
    }

    private fun showRepeatAndSound() {
        repeatButton.text = getString(R.string.horizon_alarm_repeat, alarm.repeatType?.desc ?: "")
        val sound = alarm.wakeupSound
        val soundName = when (sound?.type) {
            AlarmInfo.SoundType.RingTone -> viewModel.findRingTone(sound.index)?.desc ?: ""
            AlarmInfo.SoundType.PresetRadioStation -> getString(R.string.horizon_alarm_preset_station, sound.index)
            else -> ""
        }
        soundButton.text = getString(R.string.horizon_alarm_wake_up_sound, soundName)
    }

    private fun save() {
        alarm.alarmTime = AlarmInfo.Timee(timePicker.hour, timePicker.minute, 0)
        alarm.volume = volumeBar.progress
        // A new alarm is stored switched on; an edit keeps the alarm's own switch.
        if (!isEdit) alarm.isActiveAlarm = true
        DebugLog.debug(TAG, "ALARM_RELATED save edit[$isEdit] alarm:$alarm")
        saveButton.isEnabled = false
        lifecycleScope.launch {
            if (isEdit) viewModel.requestAlarmUpdate(alarm) else createAlarmRequest(viewModel, alarm)
            // A refusal, or no answer within the request's 10 s, leaves the page open for another
            // try.
            saveButton.isEnabled = true
        }
    }

    private fun onSaved(success: Boolean) {
        DebugLog.debug(TAG, "ALARM_RELATED saved:$success")
        if (success) finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        // Each screen hands back the whole alarm as JSON; only its own part is taken.
        when (requestCode) {
            REQUEST_REPEAT_TYPE -> JsonUtils.fromJson(data?.getStringExtra("repeatType"), AlarmInfo.Alarm::class.java)?.let {
                alarm.repeatType = it.repeatType
                alarm.customRepeatTypeValue = it.customRepeatTypeValue
            }
            REQUEST_WAKE_UP_SOUND -> JsonUtils.fromJson(data?.getStringExtra("wakeupSound"), AlarmInfo.Alarm::class.java)?.let {
                alarm.wakeupSound = it.wakeupSound
            }
        }
        showRepeatAndSound()
    }
}
