/*
 * Debug page for one party band device, chosen by the "uuid" intent extra. onCreate first checks
 * that the extra resolves to a PartyBandDevice in DeviceStore, then shows the layout, stops device
 * scanning, wires the buttons and starts two coroutines. One coroutine asks the device for its
 * firmware version and writes it into the title. The other checks for an OTA update and turns
 * button5 into an entry to the OTA page. The binding and device properties are lazy, so both are
 * first built after that check. Most other buttons open related pages and pass them the device or
 * its uuid.
 */
package com.quavorio.partyband.debug

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.R
import app.v5.FeatureQueryCommand
import command.v5DevInfoFeatParser
import app.databinding.SmallButtonsBinding
import app.click.setStatusBarStyle
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.ota.PartyOtaChecker
import com.quavorio.ota.PartyOtaCheckerParams
import com.quavorio.partyband.control.ToneShifterDialog
import com.quavorio.partyband.drummetronome.DrumMetronomeActivity
import com.quavorio.partyband.ota.PartyBandOtaActivity
import com.quavorio.product.info.ProductInfoActivity
import com.quavorio.product.setting.activity.BaseProductSettingsActivity
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import com.quavorio.widget.AppCompatBaseActivity
import com.ralteto.one.configuration.model.Firmware
import java.io.File
import kotlinx.coroutines.launch

class PartyBandDebugActivity : AppCompatBaseActivity() {

    /**
     * First built by setContentView in onCreate, which runs only after the device check has
     * passed.
     */
    private val binding: SmallButtonsBinding by lazy { inflateBinding() }
    /**
     * Reads after onCreate's check are sure to find a PartyBandDevice, so the !! and the cast in
     * loadDevice hold there.
     */
    private val device: PartyBandDevice by lazy { loadDevice() }

    private fun inflateBinding(): SmallButtonsBinding {
        return SmallButtonsBinding.inflate(layoutInflater)
    }

    private fun bindClickListeners() {
        binding.actionButton.setOnClickListener { openCommunication(it) }
        binding.button7.setOnClickListener { showToneShifter(it) }
        binding.button1.setOnClickListener { openDrumMetronomeOne(it) }
        binding.button4.setOnClickListener { openDrumMetronomeTwo(it) }
        binding.button6.setOnClickListener { showOtaFileChooser(it) }
        binding.button3.setOnClickListener { openProductInfo(it) }
        binding.button8.setOnClickListener { openProductSettings(it) }
        binding.button9.setOnClickListener { onNoOpClick(it) }
    }

    /**
     * Options are built from the filtered list, so item position i in the dialog maps back to
     * filtered[i].
     */
    private fun showOtaFileChooser(view: View) {
        val fileDir = this.getExternalFilesDir(null)!!
        val allFiles = fileDir.listFiles()
        val filtered = allFiles
            .filter { it.name.contains(FILE_NAME_CONTAINS) }
        val options = filtered.map { it.name }.toTypedArray()
        val dialog = AlertDialog.Builder(this)
            .setTitle("choose ota file")
            .setItems(options) { di, i -> onOtaFileChosen(filtered, di, i) }
        dialog.show()
    }

    /**
     * The dialog is dismissed before the chosen file is read.
     */
    private fun onOtaFileChosen(list: List<File>, di: DialogInterface, i: Int) {
        di.dismiss()
        val file = list[i]
        // The firmware version is taken from the file name.
        val version = file.name.drop(18).removeSuffix(".bin")
        // Launching in lifecycleScope ties the start call to this page, so it is cancelled if the
        // page is destroyed first.
        lifecycleScope.launch {
            PartyBandOtaActivity.start(
                this@PartyBandDebugActivity,
                device.uuid!!,
                Firmware(version),
                file.absolutePath
            )
        }
    }

    private fun openProductInfo(view: View) {
        ProductInfoActivity.launch(this, device)
    }

    private fun openProductSettings(view: View) {
        BaseProductSettingsActivity.portal(this, device, 0)
    }

    private fun onNoOpClick(view: View) {}

    private fun openCommunication(view: View) {
        // The uuid goes under the same "uuid" key that this page reads from its own intent.
        val bundle = bundleOf("uuid" to device.uuid)
        startActivity(Intent(this, PartybandDebugCommunicationActivity::class.java).apply {
            putExtras(bundle)
        })
    }

    private fun showToneShifter(view: View) {
        ToneShifterDialog(this, device).show(supportFragmentManager, null)
    }

    private fun openDrumMetronomeOne(view: View) {
        // Both drum buttons pass the same device uuid and differ only in the number argument, 1
        // here and 2 below.
        DrumMetronomeActivity.start(this, 1, device.uuid!!)
    }

    private fun openDrumMetronomeTwo(view: View) {
        DrumMetronomeActivity.start(this, 2, device.uuid!!)
    }

    /**
     * Called only through the lazy device property. A missing extra or a device of another type
     * would throw here, and onCreate's check keeps that from happening.
     */
    private fun loadDevice(): PartyBandDevice {
        val uuid = intent.getStringExtra("uuid")!!
        return DeviceStore.findByUuid(uuid) as PartyBandDevice
    }

    /**
     * Two independent coroutines start here and run side by side. Each updates different views, so
     * neither waits for the other.
     */
    private fun fetchData() {
        lifecycleScope.launch {
            var firmware: V5FirmwareVersion? = null
            // While isBtBusy is true the query goes over the BR/EDR session, otherwise over GATT.
            // If the chosen session is null, the coroutine ends and the title is left unchanged.
            if (device.isBtBusy()) {
                val session = device.getBrEdrSession() ?: return@launch
                try {
                    // This branch finds the feature ID by scanning the entries for the
                    // V5FirmwareVersion payload class. The GATT branch looks it up in
                    // v5ClzDevInfoFeatIDMap instead.
                    val whichInfo = V5DevInfoFeatID.entries
                        .firstOrNull { it.payloadClz == V5FirmwareVersion::class }!!
                    val response =
                        session.syncSendCommand(
                            FeatureQueryCommand(listOf(whichInfo)),
                            v5DevInfoFeatParser()
                        )
                    // Only the first payload is used. A null response list or a payload of another
                    // type leaves firmware null.
                    val payloadInfo = response.resp?.firstOrNull()
                    firmware = payloadInfo as? V5FirmwareVersion
                } catch (e: Exception) {
                    DebugLog.error(
                        "V5BaseBrEdrSession",
                        "parse device info feature data exception ${V5FirmwareVersion::class},${e.stackTraceToString()}"
                    )
                }
            } else {
                val session = device.getGattSession() ?: return@launch
                try {
                    val whichInfo = v5ClzDevInfoFeatIDMap[V5FirmwareVersion::class]!!
                    val response =
                        session.syncSendCommand(
                            FeatureQueryCommand(listOf(whichInfo)),
                            v5DevInfoFeatParser()
                        )
                    val payloadInfo = response.resp?.firstOrNull()
                    firmware = payloadInfo as? V5FirmwareVersion
                } catch (e: Exception) {
                    DebugLog2.error("V5GattSession") {
                        "parse device info feature data exception ${V5FirmwareVersion::class},${e.stackTraceToString()}"
                    }
                }
            }
            // The title changes only when a version was actually read.
            firmware?.let {
                binding.titleView.text = getString(R.string.firmware_version, it.version)
            }
        }

        lifecycleScope.launch {
            // The button stays disabled while the check runs, so it cannot be tapped before a
            // result exists.
            binding.button5.isEnabled = false
            binding.button5.text = "Checking OTA..."
            val params = PartyOtaCheckerParams(device.deviceId!!, device.deviceAddress)
            val newer = PartyOtaChecker.hasUpdate(params)
            // A null result leaves the button disabled. A non-null one is handed unchanged to
            // PartyBandOtaActivity.start.
            if (newer == null) {
                binding.button5.text = "Check OTA Filed"
            } else {
                binding.button5.isEnabled = true
                binding.button5.text = "Enter OTA"
                // This replaces any earlier listener on button5; bindClickListeners sets none for
                // it.
                binding.button5.setOnClickListener {
                    lifecycleScope.launch {
                        PartyBandOtaActivity.start(
                            this@PartyBandDebugActivity,
                            device.uuid!!,
                            newer
                        )
                    }
                }
            }
        }
    }

    private fun bindButton2() {
        binding.button2.setOnClickListener { onButton2Click(it) }
    }

    private fun onButton2Click(view: View) {
    }

    private fun bindButton10() {
        binding.button10.setOnClickListener { onButton10Click(it) }
    }

    private fun onButton10Click(view: View) {
    }

    private companion object {
        /**
         * Substring that files must contain to appear in the OTA file dialog.
         */
        private const val FILE_NAME_CONTAINS = "BandBox_OTA"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the band device of its "uuid" extra there is nothing to show or ask, so the page
        // ends before any view or request is made.
        if (intent.getStringExtra("uuid")?.let { DeviceStore.findByUuid(it) } !is PartyBandDevice) {
            finish()
            return
        }
        // This line is reached only after the check above, so the lazy binding and device are
        // first built here and in the calls that follow.
        setContentView(binding.root)
        setStatusBarStyle()
        // Device scanning is stopped when this page opens.
        DeviceScanManager.stopScan(this, false)
        bindClickListeners()
        // fetchData reads device.deviceId with !!, so a device without an id throws inside the
        // OTA-check coroutine.
        fetchData()
        bindButton2()
        bindButton10()
    }
}
