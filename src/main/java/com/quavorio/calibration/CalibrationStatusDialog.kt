/*
 * Blocking dialog that shows a device's name, colour and rear-speaker support, and reports confirm
 * or cancel to an optional CalibrationActionListener. The public properties delegate to a
 * StatusSource chosen once at construction: product 214 devices read their values from a soundbar
 * member of their group, and other devices read them directly. Name and colour are fixed when the
 * source is built; the LiveData wrappers only let the layout bind to them.
 */
package com.quavorio.calibration

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.databinding.CalibrationBinding2
import app.productconfig.ProductConfigHelper
import com.quavorio.BottomPopUpDialog
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.isProduct214
import com.quavorio.supportsRearSpeaker
import com.ralteto.one.configuration.model.ProductFeature

class CalibrationStatusDialog(
        private val activity: Activity, private val listener: CalibrationActionListener?,
        device: CombinedDevice,
        ) : BottomPopUpDialog(activity) {

    /**
     * These getter-only properties have no backing field, so they read statusSource only when
     * accessed, even though it is declared below.
     */
    val nameLiveData: LiveData<String>
        get() = statusSource.nameLiveData
    val colorLiveData: LiveData<String>
        get() = statusSource.colorLiveData
    val hasRearSpeaker: Boolean
        get() = statusSource.hasRearSpeaker


    /**
     * Chosen once; later changes to the device do not switch the source.
     */
    private val statusSource = when {
        device.isProduct214() -> GroupMemberStatusSource(device)
        else -> DeviceStatusSource(device)
    }

    abstract class StatusSource {
        abstract val nameLiveData: LiveData<String>
        abstract val colorLiveData: LiveData<String>
        abstract val hasRearSpeaker: Boolean
    }

    inner class DeviceStatusSource(private val device: CombinedDevice) : StatusSource() {
        /**
         * Holds the device id and getColorId as they were when the dialog was built.
         */
        override val nameLiveData: LiveData<String> = MutableLiveData(device.deviceId)
        override val colorLiveData: LiveData<String> = MutableLiveData(device.getColorId())
        override val hasRearSpeaker: Boolean
            get() = device.supportsRearSpeaker()
    }

    inner class GroupMemberStatusSource(private val device: CombinedDevice) : StatusSource() {
        /**
         * Holds the model pid of the first soundbar member, not a display name, and falls back to
         * the literal "211d" when the pid lookup returns null.
         */
        override val nameLiveData: LiveData<String> = MutableLiveData(
                (ProductConfigHelper.getModelPidByName(findMember()?.deviceName.toString()) ?: "211d")
        )
        /**
         * Member colorId rendered in hex, so 255 becomes "ff"; "01" is used when no soundbar
         * member is found.
         */
        override val colorLiveData: LiveData<String> = MutableLiveData(
                findMember()?.colorId?.toString(16) ?: "01"
        )

        /**
         * Walks the group members on every call, so each initialiser searches separately. A member
         * counts only if its name maps to a pid that isSoundbar accepts.
         */
        private fun findMember() = device.getGroupInfoResponse()?.groupInfo?.groupInfo?.members
                ?.firstOrNull { member ->
                    ProductConfigHelper.getModelPidByName(member.deviceName.toString())?.let {
                        ProductConfigHelper.isSoundbar(it)
                    } ?: false
                }

        /**
         * Recomputed on each read from the current pid in nameLiveData. It is false when there is
         * no model config or capability list.
         */
        override val hasRearSpeaker: Boolean
            get() = ProductConfigHelper
                    .getModelConfig(nameLiveData.value ?: "211d")
                    ?.capability
                    ?.contains(ProductFeature.RearSpeaker)
                    ?: false
    }

    fun onConfirmClick() {
        listener?.onConfirm()
        dismiss()
    }

    fun onCancelClick() {
        listener?.onCancel()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps are disabled, so only the confirm and cancel clicks close
        // the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val dialogView = CalibrationBinding2.inflate(this.layoutInflater).apply {
            lifecycleOwner = this@CalibrationStatusDialog
            setCalibration(this@CalibrationStatusDialog)
        }.root
        setContentView(dialogView)
    }
}
