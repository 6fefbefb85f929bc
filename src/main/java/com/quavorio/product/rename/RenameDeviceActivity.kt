/*
 * Lets the user rename one device whose UUID is passed as an intent extra. start checks the
 * context and UUID before launching. onCreate looks the device up in DeviceStore and finishes if
 * it is absent. It then creates RenameDeviceViewModel, binds the layout, watches keyboard
 * visibility, asks the device for its name in a coroutine and observes the view model's name. The
 * editable flag from each shown name drives the editable and readOnly live data, the keyboard on
 * pause and resume, and cursorPosition. Saving hands the input text to setDeviceName and closes
 * the screen.
 */
package com.quavorio.product.rename

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.click.setStatusBarStyle
import app.databinding.RenameDeviceBinding
import app.ids.DimenIds
import app.thread.AppDispatchers
import app.util2.StatusBarUtil
import com.quavorio.KeyboardHeightListener
import com.quavorio.KeyboardVisibilityWatcher
import com.quavorio.btstereopair.MaxByteLengthTextWatcher
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceName
import com.quavorio.log.DebugLog2
import kotlinx.coroutines.launch

private const val TAG = "RenameDeviceActivity"
private const val RENAME_UUID = "UUID"
private const val BUTTON_ENABLED = 0
private const val BUTTON_DISABLED = 3

class RenameDeviceActivity : AppCompatActivity() {

    /**
     * 用于外部直接调用
     *
     */
    companion object {

        /**
         * 外部访问入口
         *
         */
        fun start(context: Context?, device: BaseDevice<*, *, *, *, *, *>): Boolean {
            // Returns false without starting anything when the context is null or the UUID is null
            // or blank, and true once the activity is launched.
            if (context == null) {
                DebugLog2.error(TAG) { "portal() >>> missing context" }
                return false
            }
            val uuid = device.uuid
            if ((uuid == null) || uuid.isBlank()) {
                DebugLog2.error(TAG) { "portal() >>> missing uuid" }
                return false
            }
            val intent = Intent(context, RenameDeviceActivity::class.java)
            intent.putExtra(RENAME_UUID, uuid)
            context.startActivity(intent)
            return true
        }

    }

    private var viewModel: RenameDeviceViewModel? = null
    private var keyboardHelper: KeyboardVisibilityWatcher? = null

    /* ================================ Live Data ================================ */

    private val editableData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Always the negation of editableData, because both are set together only in showName.
     */
    private val readOnlyData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Set only by keyboardListener: the keyboard height plus the keyboard_visible_distance
     * dimension in pixels. For example, a height of 600 and a dimension of 48 give 648.
     */
    private val cursorPositionData: MutableLiveData<Int> = MutableLiveData()

    val editable: LiveData<Boolean> get() = editableData
    val readOnly: LiveData<Boolean> get() = readOnlyData
    val cursorPosition: LiveData<Int> get() = cursorPositionData

    /* ================================ Binding ================================ */

    private val binding: RenameDeviceBinding by lazy { createBinding(this) }

    /* ================================ Internal Method ================================ */

    private fun createBinding(activity: RenameDeviceActivity) = RenameDeviceBinding.inflate(activity.layoutInflater).apply {
        lifecycleOwner = activity
        this.activity = activity
    }

    /**
     * For a CombinedDevice the shown name comes from the device itself, and only the editable flag
     * comes from the response. Other devices show the response name. A null response makes the
     * field not editable.
     */
    private fun observeViewModel(device: BaseDevice<*, *, *, *, *, *>, viewModel: RenameDeviceViewModel) {
        val activity = this
        viewModel.deviceNameLiveData.observe(this) { deviceNameRspUnion ->
            DebugLog2.debug(TAG) { "deviceNameRspUnion observe >>> :${deviceNameRspUnion}" }
            val isEditable = deviceNameRspUnion?.editable ?: false
            if (device is CombinedDevice) {
                activity.showName(device.getDeviceName(), isEditable)
            } else {
                activity.showName(deviceNameRspUnion?.name, isEditable)
            }
        }
        // onCreate is still before STARTED, so the observer above has not fired yet. This call
        // fills the field right away, and a later observed value overwrites it.
        val deviceName = viewModel.getCurrentDeviceName()
        DebugLog2.debug(TAG) { "getDeviceName $deviceName" }
        this.showName(deviceName.name, deviceName.editable)
    }

    /**
     * Returns null when the UUID extra is missing or blank, or when DeviceStore has no device for
     * it.
     */
    private fun parseDevice2(): BaseDevice<*, *, *, *, *, *>? {
        val uuid = this.intent?.getStringExtra(RENAME_UUID)?.takeIf { it.isNotBlank() } ?: run {
            DebugLog2.error(TAG) { "parseDevice() >>> fail to parse uuid" }
            return null
        }
        val device = DeviceStore.getDeviceByUuid(uuid) ?: run {
            DebugLog2.error(TAG) { "parseDevice() >>> can't find target device based on uuid[$uuid]" }
            return null
        }
        return device
    }

    private fun showName(name: String?, editable: Boolean) {
        this.binding.nameInput.setText(name)
        // Puts the cursor after the last character. "Speaker" gives position 7, and a null name
        // gives 0.
        this.binding.nameInput.setSelection(name?.length ?: 0)
        this.editableData.value = editable
        this.readOnlyData.value = !editable
    }

    private val keyboardListener: KeyboardHeightListener = object : KeyboardHeightListener {
        override fun onKeyboardVisibilityChanged(isVisible: Boolean, height: Int) {
            val activity = this@RenameDeviceActivity
            // Only an editable name moves the cursor position, and isVisible is not checked. A
            // read-only name leaves the last value in place.
            if (activity.editable.value ?: false) {
                val buttonTop = height + activity.resources.getDimension(DimenIds.keyboard_visible_distance).toInt()
                activity.cursorPositionData.value = buttonTop
            }
        }
    }

    /* ================================ Call Back Event ================================ */

    fun close() = finish()

    fun onSaveClick() {
        // A disabled button returns without saving and without closing the screen.
        if ((this.binding.confirmButton.getBtnType() == BUTTON_DISABLED)) {
            DebugLog2.debug(TAG) { "onSaveBtnClick() >>> btn disabled" }
            return
        }
        // With no view model the rename is skipped, but the screen still finishes. Null input text
        // is sent as an empty string.
        this.viewModel?.apply {
            val newName = this@RenameDeviceActivity.binding.nameInput.text?.toString() ?: ""
            this.setDeviceName(newName)
        }
        this.finish()
    }

    /* ================================ Activity Life Cycle ================================ */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this
        DebugLog2.info(TAG) { "page=${activity.javaClass.simpleName}:onCreate" }
        StatusBarUtil.applyImmersiveStyle(activity)
        val device = this.parseDevice2() ?: run {
            this.finish()
            return
        }
        val factory = RenameViewModelFactory(device)
        val viewModel = ViewModelProvider(activity, factory).get(RenameDeviceViewModel::class.java).also {
            // Registered before the binding is set up, so the view model receives lifecycle events
            // from onCreate on.
            activity.lifecycle.addObserver(it)
            activity.viewModel = it
        }
        setStatusBarStyle(activity)
        setContentView(binding.root)
        // The watcher is bound to the root view and stopped in onDestroy.
        this.keyboardHelper = binding.root.run {
            KeyboardVisibilityWatcher(this, this@RenameDeviceActivity.keyboardListener)
        }
        // Runs on the main dispatcher in lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        activity.lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            viewModel.getDeviceNameFromDevice()
        }
        this.binding.nameInput.run {
            // The watcher caps the input by byte length, not character count. The callback enables
            // the button only for non-blank text, so "  " leaves it disabled.
            val maxNameByteLength = viewModel.getMaxNameByteLength()
            this.addTextChangedListener(
                MaxByteLengthTextWatcher(this, maxNameByteLength) { newValue ->
                    activity.binding.confirmButton.setBtnType(
                        when (newValue.isNotBlank()) {
                            true -> BUTTON_ENABLED
                            false -> BUTTON_DISABLED
                        }
                    )
                }
            )
        }
        // Runs after the text watcher is attached, so setText in showName also sets the button
        // state for the first name shown.
        observeViewModel(device, viewModel)
    }

    override fun onDestroy() {
        super.onDestroy()
        this.keyboardHelper?.stopWatching()
    }

    override fun onPause() {
        super.onPause()
        // Focus and the keyboard are only handled while the name is editable, and onResume
        // restores them in the same case.
        if (this.editable.value ?: false) {
            binding.nameInput.also {
                it.clearFocus()
                Tools.hideKeyboard(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (this.editable.value ?: false) {
            binding.nameInput.also {
                it.requestFocus()
                Tools.showKeyboard(it)
            }
        }
    }

}
