/*
 * Lets the user pick the sound a connected device plays in sleep mode, either a built-in ambient
 * sound or one of the radio's preset stations. start passes the device uuid and the current
 * SleepModeInfo as JSON, and onCreate looks the device up, decodes that info, builds the view
 * model and fills the two lists, then refreshes the lists once the device reports its presets. A
 * tap on either list writes a new AmbientSound into the shared sleepModeInfo, hands it to the view
 * model for update and preview, and clears the other list's selection. Leaving by the back button
 * or key stops the preview and returns the edited info as JSON with result code 1020.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3

import adapters.AmbientAdapter
import app.adapters.PresetAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo
import com.quavorio.connect.syncGetLastStationWithTimeout
import com.quavorio.connect.syncGetPresetRadioListWithTimeout
import com.quavorio.getDeviceKind
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.log.DebugLog
import com.quavorio.widget.AppCompatBaseActivity
import com.galsaza.utils.WrapContentLinearLayoutManager
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.bean.PresetStation
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel.BTHorizonAlarmsViewModel
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel.SleepModeViewModel
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel.SleepModeViewModelFactory
import app.databinding.ProductListBinding4
import app.ids.ResourceIds
import app.locale2.JsonUtils
import app.thread.AppDispatchers
import kotlinx.coroutines.launch

class BTHorizonSleepAmbientSoundActivity : AppCompatBaseActivity(), View.OnClickListener {
    private var ambientAdapter: AmbientAdapter? = null
    private var radioAdapter: PresetAdapter? = null

    private var device: CalvoLinDevice? = null
    private var viewModel: SleepModeViewModel? = null

    private val binding : ProductListBinding4 by lazy {
        ProductListBinding4.inflate(layoutInflater)
    }

    /**
     * Decoded in onCreate, changed by the list click handlers and returned by saveAndFinish; it
     * stays null when the intent has no SLEEP_MODE_INFO extra.
     */
    private var sleepModeInfo: SleepModeInfo? = null

    companion object {
        private val className = BTHorizonSleepAmbientSoundActivity::class.java.simpleName

        val logTag: String
            get() = className

        /**
         * Returns without launching when deviceId is null, even though only uuid is sent. With a
         * launcher the caller receives the result; without one it goes through startActivity and
         * no result is delivered.
         */
        fun start(activity: Activity, launcher: ActivityResultLauncher<Intent>?, device: CalvoLinDevice, sleepModeInfo: SleepModeInfo?) {
            if (device.deviceId == null) {
                return
            }

            val intent = Intent(activity, BTHorizonSleepAmbientSoundActivity::class.java)
            intent.putExtra("UUID", device.uuid)
            intent.putExtra("SLEEP_MODE_INFO", JsonUtils.toJson(sleepModeInfo))

            DebugLog.debug(logTag, "startActivity")

            if (launcher != null) {
                launcher.launch(intent)
            } else {
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Only Radio sounds map to a station; the index counts from 1, so index 3 reads element 2 of
     * the assembled list, and index 0 or one past the end gives null.
     */
    private fun findPresetStation(ambientSound: SleepModeInfo.AmbientSound): PresetStation? {
        if (ambientSound.type == SleepModeInfo.SoundType.Radio) {
            // radio sound index is 1-based
            return device?.radioInfo?.presetStationList?.let { BTHorizonAlarmsViewModel().assemblePresetStations(it) }?.getOrNull(ambientSound.index - 1)
        }

        return null
    }


    /**
     * Runs once in onCreate and again when the presets arrive, and each run builds new adapters
     * and listeners that replace the earlier ones. It reads the sleepModeInfo field and, through
     * findPresetStation, the device field, so both must be set first.
     */
    private fun setupContent(device: CalvoLinDevice, viewModel: SleepModeViewModel) {
        binding.imageFirst.setOnClickListener(this)

        val layoutManager1 = WrapContentLinearLayoutManager(this@BTHorizonSleepAmbientSoundActivity , RecyclerView.VERTICAL, false)
        val layoutManager2 = WrapContentLinearLayoutManager(this@BTHorizonSleepAmbientSoundActivity , RecyclerView.VERTICAL, false)
        binding.recyclerFirst.layoutManager = layoutManager1
        binding.recyclerSecond.layoutManager = layoutManager2
        (binding.recyclerFirst.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        (binding.recyclerSecond.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false

        val presetStations = viewModel.ambients
        val radios = device.radioInfo?.presetStationList?.let { BTHorizonAlarmsViewModel().assemblePresetStations(it) }

        // Without sleep mode info no adapters are created, so both lists stay empty and taps can
        // change nothing.
        val currentSleepModeInfo = sleepModeInfo ?: return

        ambientAdapter = AmbientAdapter(this@BTHorizonSleepAmbientSoundActivity, presetStations, currentSleepModeInfo)
        radioAdapter = PresetAdapter(this@BTHorizonSleepAmbientSoundActivity, radios, currentSleepModeInfo)

        binding.recyclerFirst.adapter = ambientAdapter
        binding.recyclerSecond.adapter = radioAdapter

        // Restores the saved choice so that only one list shows a selection; any other sound type
        // leaves both lists unselected.
        currentSleepModeInfo.ambientSound?.let { ambientSound ->
            when (ambientSound.type) {
                SleepModeInfo.SoundType.Ambient -> {
                    ambientAdapter?.selectAmbient(SleepModeInfo.AmbientSound.run { ambientSound.toAmbient() })
                    radioAdapter?.clearSelection()
                }
                SleepModeInfo.SoundType.Radio -> {
                    DebugLog.debug(className, "SLEEP_MODE_RELATED update radio selected presetStation ${findPresetStation(ambientSound)}")

                    radioAdapter?.selectStation(findPresetStation(ambientSound))
                    ambientAdapter?.clearSelection()
                }
                else -> {}
            }
        }

        ambientAdapter?.setListener(object : AmbientAdapter.ItemClickListener {
            override fun onItemClick(view: View, position: Int, type: SleepModeInfo.Ambient) {

                // The ambient's own index is stored as is, and no shift is applied the way the
                // radio lookup subtracts one.
                val ambientSound = SleepModeInfo.AmbientSound(SleepModeInfo.SoundType.Ambient, type.index)

                sleepModeInfo?.ambientSound = ambientSound
                DebugLog.debug(className, "SLEEP_MODE_RELATED updateCurrentSleepModeInfo $sleepModeInfo")

                this@BTHorizonSleepAmbientSoundActivity.viewModel?.updateSleepModeInfo(sleepModeInfo)
                this@BTHorizonSleepAmbientSoundActivity.viewModel?.previewSleepModeAmbientSound(sleepModeInfo?.ambientSound)

                radioAdapter?.clearSelection()

            }
        })

        radioAdapter?.setListener(object : PresetAdapter.ItemClickListener {
            override fun onItemClick(view: View?, position: Int, presetStation: PresetStation?) {

                presetStation?.station?.let { it ->
                    val ambientSound = SleepModeInfo.AmbientSound(SleepModeInfo.SoundType.Radio, (it.stationIndex ?: 1))

                    sleepModeInfo?.ambientSound = ambientSound
                    DebugLog.debug(className, "SLEEP_MODE_RELATED updateCurrentSleepModeInfo $sleepModeInfo")

                    this@BTHorizonSleepAmbientSoundActivity.viewModel?.updateSleepModeInfo(sleepModeInfo)
                    this@BTHorizonSleepAmbientSoundActivity.viewModel?.previewSleepModeAmbientSound(sleepModeInfo?.ambientSound)

                }

                // Runs even when the tapped item has no station, and in that case sleepModeInfo
                // keeps its earlier sound while the ambient list loses its selection.
                ambientAdapter?.clearSelection()
            }
        })

    }


    /**
     * Gives null when the uuid extra is missing or blank or when DeviceStore has no device for it;
     * onCreate then closes the screen.
     */
    private fun parseDevice(): CalvoLinDevice? {
        val uuid = intent.getStringExtra("UUID")
        if (uuid.isNullOrBlank()) {
            DebugLog.error(className, "parseBundle() >>> missing uuid")
            return null
        }

        val device = DeviceStore.findCalvoLin(uuid)
        if (device == null) {
            DebugLog.error(className, "parseBundle() >>> can't find one device based on uuid:$uuid")
        }
        DebugLog.debug(className, "parseBundle() >>> init with device[${device?.uuid}]")
        return device
    }

    /**
     * When sleepModeInfo is null, no result is set before finish, so the caller receives the
     * default result instead of code 1020.
     */
    private fun saveAndFinish() {
        sleepModeInfo?.let { sleepModeInfo ->
            viewModel?.stopPreviewSleepModeAmbientSound(sleepModeInfo.ambientSound)
            val result = JsonUtils.toJson(sleepModeInfo)
            val intent = Intent()
            intent.putExtra("SLEEP_MODE_INFO", result)
            // A caller that reads the chosen sound must check for this exact code and read
            // SLEEP_MODE_INFO back as JSON.
            setResult(1020, intent)
        }
        finish()
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            ResourceIds.backButton -> {
                saveAndFinish()
            }
        }
    }

    /**
     * Order matters: the device and the sleep mode info are stored before the view model is built
     * and before setupContent runs, because setupContent and the click handlers read those fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val device = parseDevice()
        if (device == null) {
            DebugLog.error(className, "onCreate() >>> fail to find device by uuid")
            finish()
            return
        }

        val sleepModeInfoJson = intent.getStringExtra("SLEEP_MODE_INFO")
        if (sleepModeInfoJson != null) {
            sleepModeInfo = JsonUtils.fromJson(sleepModeInfoJson, SleepModeInfo::class.java)
        }

        this.device = device

        val viewModel =
            ViewModelProvider(this, SleepModeViewModelFactory(device))[SleepModeViewModel::class.java]

        // Registered as a lifecycle observer, so the view model follows this screen's lifecycle
        // events.
        lifecycle.addObserver(viewModel)

        this.viewModel = viewModel

        setupContent(device, viewModel)

        // The binding is created lazily on first use, so setupContent has already inflated it
        // before this call attaches its root.
        setContentView(binding.root)

        // the radio's preset stations, which the radio list shows: asked of the radio as its radio
        // page asks them (its station first: the presets fill the radio info that this reply
        // makes), and listed once it has answered
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            // The reply to the last-station request is ignored; only a non-null preset list
            // rebuilds the lists, so a null reply keeps the first content.
            device.syncGetLastStationWithTimeout(device.getDeviceKind(), className)
            if (device.syncGetPresetRadioListWithTimeout(device.getDeviceKind(), className) != null) {
                setupContent(device, viewModel)
            }
        }
    }

    /**
     * Back is consumed here and runs the same save path as the on-screen back button, so the
     * default back handling never runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // stop preview here
            saveAndFinish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
