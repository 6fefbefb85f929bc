/*
 * A bottom pop-up that either opens the permission and connection settings screen or just closes.
 * It hands itself to the layout as the permission binding variable, so layout expressions can
 * reach openConnectionSettings and closeDialog.
 */
package com.quavorio.permission

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.PermissionBinding
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog
import com.quavorio.product.setting.activity.PermissionAndConnectionActivity

class ConnectionPermissionDialog(activity: Activity) :
    BottomPopUpDialog(activity, DialogTheme.popUpDialog) {

    /**
     * Starts the settings activity with the dialog's context first and dismisses afterwards, so
     * the new screen is launched before the dialog goes away.
     */
    fun openConnectionSettings() {
        PermissionAndConnectionActivity.start(context)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: PermissionBinding =
            PermissionBinding.inflate(LayoutInflater.from(context))
        binding.setPermission(this@ConnectionPermissionDialog)
        // With a lifecycle owner set, LiveData used in the layout's expressions updates the views
        // while the dialog is active.
        binding.setLifecycleOwner(this@ConnectionPermissionDialog)
        setContentView(binding.getRoot())
    }

    fun closeDialog() {
        dismiss()
    }
}
