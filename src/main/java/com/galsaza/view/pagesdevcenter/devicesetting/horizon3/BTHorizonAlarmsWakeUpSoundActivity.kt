/*
 * Lets the user choose an alarm's wake-up sound from two lists, ring tones and the device's preset
 * radio stations, and hands the edited alarm back to the caller. start passes the device uuid and
 * the alarm as extras. onCreate resolves the device and attaches the view model, then setupLists
 * builds both adapters, preselects the current sound and wires their click listeners. Each click
 * copies the alarm with the new sound, posts the copy to the view model, plays a demo and clears
 * the other list, so only one list shows a selection. Back, from the toolbar or the key, goes
 * through handleBack, which may ask for confirmation before saveWakeupSound writes the result and
 * finishes.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3

import app.adapters.PresetStationAdapter
import app.adapters.RingToneAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo.SoundType
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.findCalvoLinFromIntent
import com.quavorio.log.DebugLog
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.WrapContentLinearLayoutManager
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.bean.PresetStation
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel.BTHorizonAlarmsViewModel
import app.databinding.ProductListBinding2
import app.ids.ResourceIds3
import app.locale2.JsonUtils
import app.util2.StatusBarUtil

class BTHorizonAlarmsWakeUpSoundActivity : AppCompatActivity() {
    /**
     * Inflated on first access, which is setContentView in onCreate.
     */
    private val binding: ProductListBinding2 by lazy { createBinding() }
    private val viewModel: BTHorizonAlarmsViewModel by viewModels()
    /**
     * A null device makes onCreate finish before any view is built.
     */
    private val device: CalvoLinDevice? by lazy { findCalvoLinFromIntent() }
    /**
     * Null when the extra is missing or is not an AlarmInfo.Alarm; then no adapters are created
     * and the lists stay empty.
     */
    private val alarm by lazy { getAlarmFromIntent() }
    private var ringToneAdapter: RingToneAdapter? = null
    private var presetAdapter: PresetStationAdapter? = null
    /**
     * Latest copy built by a list click; stays null until the user picks something, which
     * handleBack uses to tell whether the sound was changed.
     */
    private var tempAlarm: AlarmInfo.Alarm? = null

    companion object {
        private val TAG = BTHorizonAlarmsWakeUpSoundActivity::class.java.simpleName
        fun getTag(): String {
            return TAG
        }


        /**
         * Does nothing when the device has no deviceId; the result comes back to the caller's
         * onActivityResult under requestCode.
         */
        fun start(
            activity: Activity,
            dev: BaseDevice<*, *, *, *, *, *>,
            alarm: AlarmInfo.Alarm?,
            requestCode: Int
        ) {
            if (dev.deviceId != null) {
                val intent = Intent(activity, BTHorizonAlarmsWakeUpSoundActivity::class.java)
                intent.putExtra("UUID", dev.uuid)
                intent.putExtra("alarm", alarm)
                DebugLog.debug(getTag(), "startActivity")
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }

    /**
     * Wraps the context with the configured app language and stores it on the application before
     * the framework attaches it; a null base is passed through unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {
        if (newBase == null) {
            super.attachBaseContext(newBase)
            return
        }
        val context = LocaleLanConfigUtil.changeAppLan(newBase)
        ZentaliaApplication.instance.appContext = context
        super.attachBaseContext(context)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.applyImmersiveStyle(this)
        super.onCreate(savedInstanceState)

        // Returning here keeps the rest of setup from running without a device.
        if (device == null) {
            finish(); return
        }

        // mainDev is set before the view model is registered as a lifecycle observer, so its
        // lifecycle callbacks already see the device.
        viewModel.apply {
            device?.let {
                mainDev = it
            }
            lifecycle.addObserver(this)
        }
        setContentView(binding.root)
        initViews()
    }

    private fun initViews() {
        binding.toolbar.backButton.setOnClickListener { handleBack() }
        binding.toolbar.titleText.text = getString(ResourceIds3.wake_up_sound)
        setupLists()
    }

    private fun setupLists() {
        // Each RecyclerView needs its own LayoutManager instance, so two are created.
        val secondaryLayoutManager = WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val primaryLayoutManager = WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false)

        binding.secondaryList.layoutManager = secondaryLayoutManager
        binding.primaryList.layoutManager = primaryLayoutManager

        (binding.secondaryList.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        (binding.primaryList.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false

        val ringTones = viewModel.ringTones
        val presetStations = viewModel.assemblePresetStations(device?.radioInfo?.presetStationList)

        // Both adapters and listeners exist only when an alarm was passed in.
        alarm?.let { itAlarm ->
            ringToneAdapter = RingToneAdapter(this, ringTones, itAlarm)
            presetAdapter = PresetStationAdapter(this, presetStations)

            binding.secondaryList.adapter = ringToneAdapter
            binding.primaryList.adapter = presetAdapter

            // Preselects the alarm's current sound in its own list and clears the other list; a
            // null wakeupSound or another sound type leaves both lists unselected.
            itAlarm.wakeupSound?.let { wakeupSound ->
                when (wakeupSound.type) {
                    AlarmInfo.SoundType.RingTone -> {
                        val ringTone = viewModel.findRingTone(wakeupSound.index)
                        ringToneAdapter?.setSelectedTone(ringTone)
                        presetAdapter?.clearSelection()
                    }

                    AlarmInfo.SoundType.PresetRadioStation -> {
                        val selectedStation = findPresetStation(wakeupSound)
                        presetAdapter?.setSelectedStation(selectedStation)
                        ringToneAdapter?.clearSelection()
                    }

                    else -> Unit
                }
            }

            DebugLog.debug(TAG, "ALARM_RELATED before itemClick itAlarm:$itAlarm")
            ringToneAdapter?.setListener(object : RingToneAdapter.ToneSelectionListener {
                override fun onToneSelected(v: View, position: Int, type: AlarmInfo.RingTone) {
                    DebugLog.debug(
                        TAG,
                        "ALARM_RELATED AlarmsRingToneAdapter itemClick position:$position, type:$type"
                    )
                    // The ring tone's code becomes the sound index.
                    val wakeupSound = AlarmInfo.WakeupSound(SoundType.RingTone, type.code)
                    // deepCopy leaves itAlarm unchanged, so each click starts from the alarm that
                    // was passed in, and the demo always uses its original volume.
                    val temp = itAlarm.deepCopy().apply {
                        this.wakeupSound = wakeupSound
                    }
                    tempAlarm = temp
                    viewModel.postAlarmEdit(temp)
                    viewModel.playDemoWithSound(wakeupSound, itAlarm.volume)
                    DebugLog.info(TAG, "ALARM_RELATED RingTone itemClick itAlarm:$itAlarm")
                    DebugLog.debug(TAG, "ALARM_RELATED RingTone itemClick tempAlarm:$temp")
                    presetAdapter?.clearSelection()
                }

            })
            presetAdapter?.setOnItemClickListener(object : PresetStationAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int, presetStation: PresetStation?) {
                    DebugLog.debug(
                        TAG,
                        "ALARM_RELATED AlarmsRadioAdapter itemClick position:$position, presetStation:$presetStation"
                    )
                    // A station whose stationIndex is null is sent as index 1; a row with no
                    // station changes nothing but still clears the ring tone selection below.
                    presetStation?.station?.let { station ->
                        val wakeupSound =
                            AlarmInfo.WakeupSound(
                                SoundType.PresetRadioStation,
                                station.stationIndex ?: 1
                            )
                        val temp = itAlarm.deepCopy().apply {
                            this.wakeupSound = wakeupSound
                        }
                        tempAlarm = temp
                        viewModel.postAlarmEdit(temp)
                        viewModel.playDemoWithSound(wakeupSound, itAlarm.volume)
                        DebugLog.info(TAG, "ALARM_RELATED Radio itemClick itAlarm:$itAlarm")
                        DebugLog.debug(TAG, "ALARM_RELATED Radio itemClick tempAlarm:$temp")
                    }
                    ringToneAdapter?.clearSelection()
                }
            })
        }
    }

    /**
     * Rebuilds the station list and maps the 1-based sound index to a list position: index 3 gives
     * element 2, while 0 or an index past the end gives null, so nothing is selected.
     */
    private fun findPresetStation(wakeupSound: AlarmInfo.WakeupSound): PresetStation? {
        val presetStations = viewModel.assemblePresetStations(device?.radioInfo?.presetStationList)
        return when (wakeupSound.type) {
            SoundType.PresetRadioStation -> {
                // wakeupSound.index 是从1开始的索引
                val presetIndex = wakeupSound.index
                presetStations.getOrNull(presetIndex - 1) // 减1得到列表索引
            }

            else -> null
        }
    }

    /**
     * If the original sound is a preset station, back saves at once. Otherwise it saves at once
     * when nothing was clicked or the pick is not a station. Switching from a non-station sound to
     * a station instead shows a dialog: confirming saves and finishes, dismissing keeps the screen
     * open.
     */
    private fun handleBack() {
        alarm?.let { currentAlarm ->
            DebugLog.debug(TAG, "ALARM_RELATED onBackKeyDown currentAlarm:$currentAlarm")
            when (currentAlarm.wakeupSound?.type) {
                SoundType.PresetRadioStation -> {
                    saveWakeupSound()
                    return
                }
                else -> {
                    tempAlarm?.let { temp ->
                        DebugLog.info(TAG, "ALARM_RELATED onBackKeyDown clickedTempAlarm:$temp")
                        if (temp.wakeupSound?.type != SoundType.PresetRadioStation) {
                            saveWakeupSound()
                            return
                        }

                        val dialog = AlarmsSoundChangedTipDialogFragment()
                        dialog.showDialog(
                            supportFragmentManager,
                            object : AlarmsSoundChangedTipDialogFragment.Listener {
                                override fun onConfirmed() {
                                    dialog.dismiss()
                                    saveWakeupSound()
                                }

                                override fun onDismissed() {
                                    dialog.dismiss()
                                }
                            }
                        )
                        return
                    }
                }
            }
        }
        // Reached when there is no alarm, or when the original sound is not a station and nothing
        // was clicked.
        saveWakeupSound()
    }

    /**
     * Reads the view model's edit state rather than tempAlarm. The result is set only when that
     * state holds a wake-up sound; otherwise the activity finishes with the default canceled
     * result.
     */
    private fun saveWakeupSound() {
        viewModel.alarmEditState.value?.let {
            it.wakeupSound?.let { wakeupSound ->
                val modifiedJson = JsonUtils.toJson(it)
                val result = Intent().apply {
                    // The whole edited alarm is serialized, not only its sound, even though the
                    // key is "wakeupSound".
                    putExtra("wakeupSound", modifiedJson)
                }
                setResult(RESULT_OK, result)
                // Stops the demo using the edited sound and its volume.
                viewModel.stopPlayDemoWithSound(wakeupSound, it.volume)
            }
        }
        finish()
    }

    private fun createBinding() = ProductListBinding2.inflate(layoutInflater)

    private fun getAlarmFromIntent(): AlarmInfo.Alarm? {
        // The safe cast turns a missing or differently typed extra into null.
        return intent.getSerializableExtra("alarm") as? AlarmInfo.Alarm
    }

    /**
     * The back key is consumed and sent through the same save or confirm path as the toolbar
     * button.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
