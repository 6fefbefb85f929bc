/*
 * Lets the user rename a device's group name and push the new name to the device. The launcher
 * passes the device UUID as an extra, which onCreate resolves through DeviceStore before seeding
 * the device and name LiveData that the inflated binding reads. canSaveLiveData mirrors whether
 * the name is non-blank while it observes the name, and stops during a rename. Saving launches one
 * coroutine that picks a BR/EDR or GATT path from getDeviceKind(), finishes on success and
 * restores save tracking on failure.
 */
package com.quavorio.control

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope

import com.quavorio.connect.connectInsecureGatt
import com.quavorio.connect.syncGen3RenameStereoWithTimeout
import com.quavorio.connect.syncBrEdrConnect
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog

import app.databinding.GroupRenameBinding
import app.thread.AppDispatchers
import app.util2.StatusBarUtil

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class GroupRenameActivity : AppCompatActivity() {
    companion object Launcher {
        /**
         * Returns false without starting anything when either argument is null; the "UUID" extra
         * is the key findDevice reads back.
         */
        fun start(context: Context?, device: CalvoLinDevice?): Boolean {
            if (context == null) {
                return false
            }
            if (device == null) {
                return false
            }
            val ret = Intent(context, GroupRenameActivity::class.java)
            ret.putExtra("UUID", device.uuid)
            context.startActivity(ret)
            return true
        }
    }

    private var binding: GroupRenameBinding? = null
    private var renameJob: Job? = null

    private val _deviceLiveData = MutableLiveData<CalvoLinDevice>()
    private val _nameLiveData = MutableLiveData<String>()
    private val _canSaveLiveData = MediatorLiveData<Boolean>()

    val deviceLiveData: LiveData<CalvoLinDevice>
        get() = _deviceLiveData

    val nameLiveData: MutableLiveData<String>
        get() = _nameLiveData

    val canSaveLiveData: LiveData<Boolean>
        get() = _canSaveLiveData

    val textWatcher = object : TextWatcher {
        // Starts null, so text over the limit before any valid text is seen is replaced by null.
        private var lastValidText: String? = null
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val text = s?.toString() ?: ""
            // Restore the last accepted text when the UTF-8 length exceeds 26 bytes
            if (text.toByteArray().size > 26) binding?.nameInput?.setText(lastValidText)
            else { lastValidText = text }
        }
    }

    /**
     * Counts characters, not bytes; the text watcher enforces the byte limit.
     */
    val inputFilters = arrayOf<InputFilter>(InputFilter.LengthFilter(26))

    private fun findDevice(intent: Intent?): CalvoLinDevice? {
        intent ?: return null
        val uuid = intent.getStringExtra("UUID")
        return if (uuid.isNullOrBlank()) null else DeviceStore.findCalvoLinDevice(uuid)
    }

    private fun resetNameState() {
        // Detaching the name source keeps edits made during a rename from re-enabling save.
        _canSaveLiveData.removeSource(_nameLiveData)
        _canSaveLiveData.value = false
    }

    private fun observeNameChanges() {
        // Removing first is needed because adding the same source with a new observer lambda
        // throws. addSource also fires at once if the name has a value, so the save state is
        // recomputed immediately.
        _canSaveLiveData.removeSource(_nameLiveData)
        _canSaveLiveData.addSource(_nameLiveData) { updateSaveEnabled(it) }
    }

    private fun updateSaveEnabled(name: String?) {
        // Reads the current LiveData value rather than the parameter, which carries the same value
        // when called from the source observer.
        _canSaveLiveData.value = !_nameLiveData.value.isNullOrBlank()
    }

    private suspend fun brEdrRename(target: CalvoLinDevice, name: String): Boolean {
        // A device reported busy is treated as already connected and skips the connect attempt.
        val metConnected = target.isBtBusy() || target.syncBrEdrConnect(this)
        if (!metConnected) {
            val uuid = target.uuid
            DebugLog.warn("GroupRenameActivity", "brEdrRename() >>> fail to BR/EDR connect with[$uuid]")
            return false
        }
        // 1: rename over BR/EDR
        return target.syncGen3RenameStereoWithTimeout(name, 1)
    }

    private suspend fun gattRename(target: CalvoLinDevice, name: String): Boolean {
        // Bonded devices skip the insecure GATT connection and rename directly.
        if (!target.isBtBonded()) {
            val met = target.connectInsecureGatt(this)
            if (!met) {
                val uuid = target.uuid
                DebugLog.warn("GroupRenameActivity", "gattRename() >>> fail to gatt connect with[$uuid]")
                return false
            }
        }
        // 2: rename over GATT
        return target.syncGen3RenameStereoWithTimeout(name, 2)
    }

    private fun doRename(target: CalvoLinDevice, name: String): Job {
        // Runs on the main dispatcher, so the LiveData writes here are on the main thread;
        // lifecycleScope cancels the job when the activity is destroyed.
        return lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            resetNameState()

            val protocol = target.getDeviceKind()
            val deferred = async {
                // Any kind other than 1 or 2 counts as a failed rename, which re-enables saving.
                when (protocol) {
                    1 -> brEdrRename(target, name)
                    2 -> gattRename(target, name)
                    else -> false
                }
            }

            val result = deferred.await()
            DebugLog.info("GroupRenameActivity", "doRename() >>> protocol[$protocol] result[$result]")
            if (result) {
                finish()
            } else {
                // On failure, save state is rebuilt from whatever name is now entered.
                observeNameChanges()
            }
        }
    }

    fun onSaveBtnClick() {
        val name = nameLiveData.value
        // A blank name or missing device closes the screen instead of reporting an error.
        if (name.isNullOrBlank()) {
            DebugLog.error("GroupRenameActivity", "onSaveBtnClick() >>> invalid target group name")
            finish()
            return
        }

        val target = deviceLiveData.value
        if (target == null) {
            DebugLog.error("GroupRenameActivity", "onSaveBtnClick() >>> missing target device")
            finish()
            return
        }

        // Ignores repeated taps while a rename is running, so only one rename job exists at a
        // time.
        if (Tools.isJobActive(renameJob)) {
            DebugLog.debug("GroupRenameActivity", "onSaveBtnClick() >>> prev job is still active")
            return
        }

        renameJob = doRename(target, name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.applyImmersiveStyle(this)

        val target = findDevice(this.intent)
        if (target == null) {
            DebugLog.error("GroupRenameActivity", "onCreate() >>> fail to parse and search calvolin device")
            finish()
            return
        }
        DebugLog.info("GroupRenameActivity", "onCreate() >>> target device: $target")
        // These values are set before the binding is inflated, so the first bind shows the device
        // and its current name.
        _deviceLiveData.value = target
        _nameLiveData.value = target.stereoGroupName

        binding = GroupRenameBinding.inflate(layoutInflater).apply {
            setActivity(this@GroupRenameActivity)
            setLifecycleOwner(this@GroupRenameActivity)
        }

        observeNameChanges()
        setContentView(binding?.root)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the keyboard for the input when the activity is destroyed.
        binding?.nameInput?.run { Tools.hideKeyboard(this) }
    }

    override fun onResume() {
        super.onResume()
        // Each resume refocuses the input and reopens the keyboard.
        binding?.nameInput?.run {
            requestFocus()
            Tools.showKeyboard(this)
        }
    }

    fun close() {
        // Leaves without saving; any running rename is cancelled with the lifecycle scope.
        finish()
    }
}
