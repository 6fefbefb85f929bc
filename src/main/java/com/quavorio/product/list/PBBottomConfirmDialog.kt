/*
 * Bottom confirmation dialog whose title, message and confirm label depend on a power-off or
 * standby type. Callers pick the type with applyType, which fills the title and message LiveData
 * the layout observes and sets the positive button text. Each click handler passes the current
 * type to the optional listener and then dismisses the dialog, so the listener always learns which
 * type was confirmed, declined or sent to the alternate action.
 */
package com.quavorio.product.list

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavorio.BottomPopUpDialog
import com.quavorio.BindingAdapters
import app.databinding.ProductConfirmDialogBinding
import res.StringIds

class PBBottomConfirmDialog(context: Context, private val listener: Listener?) : BottomPopUpDialog(context) {

    companion object {}

    enum class DIALOG_TYPE {
        POWER_OFF,
        STANDBY
    }

    private val titleTextData = MutableLiveData<String>()
    private val messageTextData = MutableLiveData<CharSequence>()

    private val binding by lazy {
        ProductConfirmDialogBinding.inflate(layoutInflater)
    }
    /**
     * Defaults to POWER_OFF, so a dialog shown without applyType reports POWER_OFF to the listener
     * while its title and message stay empty.
     */
    private var dialogType = DIALOG_TYPE.POWER_OFF

    val titleText: LiveData<String> get() = titleTextData
    val messageText: LiveData<CharSequence> get() = messageTextData

    fun onConfirmClick() {
        listener?.onConfirm(dialogType)
        dismiss()
    }

    fun onAlternateClick() {
        listener?.onAlternate(dialogType)
        dismiss()
    }

    fun onCancelClick() {
        listener?.onCancel(dialogType)
        dismiss()
    }

    /**
     * Reading the lazy binding here inflates the layout early if this runs before onCreate; the
     * same instance is later set as the content view.
     */
    fun applyType(type: DIALOG_TYPE) {
        dialogType = type
        when (type) {
            DIALOG_TYPE.POWER_OFF -> {
                titleTextData.value = context.getString(StringIds.powerOffTitle)
                messageTextData.value = context.getString(StringIds.powerOffMessage)
                BindingAdapters.setButtonTextRes(binding.btnPositive, StringIds.powerOffConfirm)
            }
            DIALOG_TYPE.STANDBY -> {
                titleTextData.value = context.getString(StringIds.standbyTitle)
                messageTextData.value = context.getString(StringIds.standbyMessage)
                BindingAdapters.setButtonTextRes(binding.btnPositive, StringIds.standbyConfirm)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the layout observe titleText and messageText and call the click handlers on this
        // dialog.
        binding.lifecycleOwner = this
        binding.dialog = this
        // The back button cannot cancel the dialog, so it closes through the three click handlers.
        setCancelable(false)
        setContentView(binding.root)
    }

    interface Listener {

        /**
         * Empty default bodies let implementers override only the callbacks they need.
         */
        fun onConfirm(type: DIALOG_TYPE) {}
        fun onCancel(type: DIALOG_TYPE) {}
        fun onAlternate(type: DIALOG_TYPE) {}
    }
}
