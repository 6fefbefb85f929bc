package ota

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.ButtonPanelBinding4
import app.ids.DialogTheme
import com.quavorio.BindingAdapters
import com.quavorio.BottomPopUpDialog

/**
 * The dialog of layout dialog_effect_lab_unplugin_jaldetra_confirm, shown while the JaldeTra dongle
 * with the given PID is plugged in: it shows the dongle's product image, and either button closes it.
 */
class OtaPresenter(
    context: Context,
    private val donglePid: String?
) : BottomPopUpDialog(context, DialogTheme.popUpDialog) {

    fun onPrimaryAction() {
        dismiss()
    }

    fun onSecondaryAction() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ButtonPanelBinding4.inflate(LayoutInflater.from(context))
        binding.presenter = this
        binding.lifecycleOwner = this
        BindingAdapters.loadDeviceImageByPid(binding.iconImage, donglePid, null)
        setContentView(binding.root)
    }
}
