/*
 * Shows a bottom pop-up that cannot be cancelled, asking the user to confirm or cancel for one
 * device. The layout binding gets this dialog as its item and reads the title LiveData and
 * deviceName from it. The title is filled in onCreate by formatting a string resource with the
 * product title looked up by device ID. Each button calls the optional listener and then
 * dismisses.
 */
package com.quavorio.product.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavorio.BottomPopUpDialog
import com.quavorio.discover.bean.BaseDevice
import app.databinding.ProductListBinding
import app.productconfig.ProductConfigHelper
import res.Strings
import res.Styles

class DeviceDialog constructor(
    context: Context,
    private val device: BaseDevice<*, *, *, *, *, *>,
    private val listener: DeviceDialogListener?
) : BottomPopUpDialog(context, Styles.dialogTheme) {
    private val title = MutableLiveData<CharSequence>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = LayoutInflater.from(context)
        val binding = ProductListBinding.inflate(inflater)
        binding.listItem = this
        // Assigning the dialog as lifecycle owner lets the binding observe the title LiveData, so
        // the text appears once setValue runs below.
        binding.lifecycleOwner = this
        setContentView(binding.root)
        // Back press and outside touches do nothing, so the only ways out are the two click
        // handlers.
        setCancelable(false)
        title.setValue(context?.resources?.getString(Strings.dialogTitleFormat)?.format(ProductConfigHelper.getProductTitle(device.getDeviceId())))

    }
    val deviceName : String?
        get() =  device.getDeviceId()


    fun getTitle(): LiveData<CharSequence> {
        return title
    }

    fun onConfirmClicked() {
        listener?.onConfirm(device)
        // Dismiss runs even when no listener was given.
        dismiss()
    }

    fun onCancelClicked() {
        listener?.onCancel()
        dismiss()
    }


    /**
     * Both methods have empty default bodies, so an implementer can override only the one it
     * needs.
     */
    interface DeviceDialogListener {
        fun onConfirm(device: BaseDevice<*, *, *, *, *, *>) {}
        fun onCancel() {}
    }
}
