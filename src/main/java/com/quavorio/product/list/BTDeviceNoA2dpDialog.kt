/*
 * A bottom pop-up that the user cannot cancel. It shows a left and right icon chosen by app
 * flavor, closes when the icon image is tapped, and tries to open the system Bluetooth settings
 * from its action button. A coroutine caller can use showAndAwaitDismiss, which stores a
 * CompletableDeferred before showing the dialog. onDismiss completes that deferred, so the caller
 * resumes only once the dialog has closed.
 */
package com.quavorio.product.list

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentManager
import app.databinding.SmallButtonBinding
import app.ids.DrawableRes
import com.quavorio.BottomPopUpDialogFragment
import com.quavorio.isDefaultAppFlavor
import kotlinx.coroutines.CompletableDeferred

class BTDeviceNoA2dpDialog : BottomPopUpDialogFragment(cancelable = false) {
    private val binding by lazy {
        SmallButtonBinding.inflate(layoutInflater)
    }

    override fun createContentView() = binding.root

    override fun setupViews() {
    }

    override fun setupListeners() {
    }

    override fun bindContent(view: View) {
        binding.iconImage.setOnClickListener(::onCloseClick)
        binding.actionButton.setOnClickListener(::openBluetoothSettings)

        val leftLogo = if (isDefaultAppFlavor()) {
            DrawableRes.noA2dpLeftIconOne
        } else {
            DrawableRes.noA2dpLeftIcon
        }

        val rightLogo = if (isDefaultAppFlavor()) {
            DrawableRes.noA2dpRightIconOne
        } else {
            DrawableRes.noA2dpRightIcon
        }

        binding.leftIcon.setImageResource(leftLogo)
        binding.rightIcon.setImageResource(rightLogo)
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    private fun openBluetoothSettings(v: View) {
        // Failures to open the system settings are ignored
        runCatching {
            requireActivity().startActivity(Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS))
        }
    }

    private var job: CompletableDeferred<Unit>? = null

    // Shows the dialog and suspends until it is dismissed
    suspend fun showAndAwaitDismiss(fm: FragmentManager) {
        // Created before show so that onDismiss always finds it. If the dialog is shown some other
        // way, job stays null and the dismiss completes nothing.
        job = CompletableDeferred()
        this.show(fm, null)

        job?.await()
    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // complete has no effect on a deferred that is already completed, so a repeated dismiss is
        // harmless.
        job?.complete(Unit)
    }
}
