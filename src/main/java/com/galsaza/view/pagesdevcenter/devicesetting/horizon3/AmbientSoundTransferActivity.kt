/*
 * Runs an ambient-sound transfer for one device and reports whether it succeeded. start() puts the
 * device UUID and sound name into the Intent. onCreate reads them back, looks the device up in
 * DeviceStore and passes both to the view model before binding the layout and observing its view
 * style. The observer drives everything after that: a Bluetooth guide dialog, the transfer call,
 * or finishing with result code 1928 and a boolean extra. The back key is swallowed, and the
 * screen stays on while the activity is resumed.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.AmbientSoundTransferBinding
import app.ids.DrawableRes
import app.ids.ResourceIds3
import app.thread.AppDispatchers
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.log.DebugLog
import com.quavorio.webview.BluetoothSettingsDialog
import com.quavorio.widget.AppCompatBaseActivity
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.bean.ViewStyle
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel.AmbientSoundTransferViewModel
import androidx.core.content.ContextCompat
import kotlinx.coroutines.launch

class AmbientSoundTransferActivity : AppCompatBaseActivity() {
    companion object Launcher {
        private const val TAG = "AmbientSoundTransferActivity"

        /**
         * With a launcher the caller gets the result back; with null it falls back to
         * startActivity, so the result is lost. A null ambientSound makes parseBundle fail, and
         * the activity finishes at once.
         */
        fun start(
            activity: Activity,
            launcher: ActivityResultLauncher<Intent>?,
            device: CalvoLinDevice,
            ambientSound: String?
        ) {
            val intent = Intent(activity, AmbientSoundTransferActivity::class.java)
            intent.putExtra("UUID", device.uuid)
            intent.putExtra("ambient_sound", ambientSound)
            DebugLog.debug(TAG, "startActivity")
            if (launcher != null) {
                launcher.launch(intent)
            } else {
                activity.startActivity(intent)
            }
        }
    }

    private val viewModel: AmbientSoundTransferViewModel by viewModels()

    private var dialog: BluetoothSettingsDialog? = null
    /**
     * Skips a finishing activity so no window is attached to it. Any earlier dialog is dismissed
     * first, so repeated BTNotConnected emissions show only one dialog. Cancelling the dialog
     * finishes without setting a result.
     */
    private fun showBTConnectGuideDialog() {
        if (isFinishing || isDestroyed) {
            DebugLog.debug(TAG, "showBTConnectGuideDialog>>>>  on isFinishing or isDestroyed")
            return
        }

        dialog?.let {
            it.dismiss()
            dialog = null
        }

        val title = getString(ResourceIds3.btConnectGuideTitle)
        val img = ContextCompat.getDrawable(this, DrawableRes.btConnectGuideImage)
        if (dialog == null) {
            dialog = BluetoothSettingsDialog(this, title, img) {
                DebugLog.debug(TAG, "showBTConnectGuideDialog>>>> on cancel")
                finish()
            }
        }
        dialog?.show()
    }

    /**
     * Exposes the view model and activity to the layout; lifecycleOwner lets bound LiveData
     * refresh the views.
     */
    private fun initBinding(): AmbientSoundTransferBinding {
        val binding: AmbientSoundTransferBinding =
            AmbientSoundTransferBinding.inflate(layoutInflater)
        binding.viewModel = viewModel
        binding.activity = this
        binding.lifecycleOwner = this
        return binding
    }

    private fun observeUI() {
        viewModel.getViewStyle().observe(this) { style ->
            DebugLog.debug(TAG, "observerUI:viewStyle:${style}")
            // Every style other than BTNotConnected and Transferring is treated as final and ends
            // the activity.
            when (style) {
                ViewStyle.BTNotConnected -> {
                    showBTConnectGuideDialog()
                }
                ViewStyle.Transferring -> {
                    viewModel.startAmbientTransfer2(this)
                }
                else -> {
                    lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                        val intent: Intent = Intent()
                        // The result is true only for Success, so any other final style reports
                        // false.
                        val result = style == ViewStyle.Success
                        DebugLog.debug(TAG, "observerUI transfer result:${result}")
                        intent.putExtra("ambient_sound_transfer_result", result)
                        // Callers must match this code rather than RESULT_OK to read the extra.
                        setResult(1928, intent)
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Fails on a blank UUID, a null sound name or an unknown device; an empty name still passes.
     * The view model is updated only when every check passes.
     */
    private fun parseBundle(): Boolean {
        val calvoLinDeviceUUID: String? = intent.getStringExtra("UUID")
        if (calvoLinDeviceUUID.isNullOrBlank()) {
            DebugLog.error(TAG, "parseBundle() >>> missing uuid")
            return false
        }

        val ambientSoundName: String? = intent.getStringExtra("ambient_sound")
        if (ambientSoundName == null) {
            DebugLog.error(TAG, "parseBundle() >>> ambientSoundName uuid")
            return false
        }

        val calvoLinDevice: CalvoLinDevice? = DeviceStore.findCalvoLin(calvoLinDeviceUUID)
        if (calvoLinDevice == null) {
            DebugLog.warn(
                TAG,
                "parseBundle() >>> can't find device based on UUID[${calvoLinDeviceUUID}]"
            )
            return false
        }

        viewModel.updateBundle2(calvoLinDevice, ambientSoundName)
        DebugLog.debug(TAG, "parseBundle() >>> init with device[${calvoLinDevice.uuid}]")

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before the binding so no layout or observer is set up without a device; this exit
        // also finishes without a result.
        if (!parseBundle()) {
            DebugLog.error(TAG, "onCreate() >>> fail to find device by uuid")
            finish()
            return
        }


        val binding = initBinding()
        setContentView(binding.root)
        // The view model gets lifecycle events from here on, and observeUI then reacts to the
        // styles it emits.
        lifecycle.addObserver(viewModel)
        observeUI()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed here so the dialog does not outlive the activity's window.
        dialog?.let {
            it.dismiss()
            dialog = null
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is blocked only on key down, so a transfer cannot be abandoned this way; dialog
        // cancel and a final style are the exits coded in this class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            DebugLog.error(TAG, "onKeyDown() >>> block back action")
            // do nothing
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // reset when Activity is not active
        val window1 = window
        // Paired with onResume, so the screen is held on only while the activity is in the
        // foreground.
        window1?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        val window1 = window
        window1?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }


}
