/*
 * A bottom pop-up that asks for the location permissions listed in PermissionUtils. It uses a
 * launcher the caller registered, so the grant result goes to the caller's callback and not to
 * this dialog.
 */
package com.quavorio.permission

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import app.databinding.AbstractPermissionBinding
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog
import com.galsaza.utils.PermissionUtils

class PermissionRequestDialog(
    private val activity: Activity,
    private val permissionLauncher: ActivityResultLauncher<Array<String>>
) : BottomPopUpDialog(activity, DialogTheme.popUpDialog) {

    /**
     * If the platform says a rationale should be shown for these permissions, the user is sent to
     * the app's settings screen and no new request is made. Otherwise the system permission prompt
     * is launched. The dialog dismisses itself in both cases, right after starting either one.
     */
    fun requestPermissionOrDismiss() {
        if (PermissionUtils.shouldShowPermissionRationale(
                activity,
                PermissionUtils.LOCATION_PERMISSIONS
            )
        ) {
            PermissionUtils.openAppSettings(activity)
        } else {
            permissionLauncher.launch(PermissionUtils.LOCATION_PERMISSIONS)
        }
        dismiss()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: AbstractPermissionBinding =
            AbstractPermissionBinding.inflate(LayoutInflater.from(context))
        binding.permission = this@PermissionRequestDialog
        // Lets LiveData in the layout's expressions follow this dialog's lifecycle.
        binding.lifecycleOwner = this@PermissionRequestDialog
        setContentView(binding.root)
    }

    fun closeDialog() {
        dismiss()
    }
}
