/*
 * Base for main tabs that depend on Bluetooth scanning. It checks whether runtime permissions,
 * Bluetooth and, below Android 12, location services are ready, and it shows a
 * connection-permission dialog when asked. It also handles the result of a multi-permission
 * request: after a grant, it resets the rationale flag and prompts the user to turn on whichever
 * service is still off. Only one dialog is kept at a time, and it is dismissed when the fragment
 * is destroyed.
 */
package com.quavorio

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.quavorio.log.DebugLog2
import com.quavorio.permission.ConnectionPermissionDialog
import com.galsaza.utils.PermissionUtils
import com.galsaza.view.pagesmsccontent.FragTabBackBase

abstract class MainTabBaseFragment : FragTabBackBase() {

    private var permissionDialog: ConnectionPermissionDialog? = null

    /**
     * Registered as a property initialiser because activity result launchers must be registered
     * before the fragment is created. On Android 12 and later only the nearby Bluetooth
     * permissions are checked; below that, location permissions are checked. A denied result
     * triggers no prompt.
     */
    protected val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            activity?.let { fragmentActivity ->
                if (PermissionUtils.isAndroid12OrLater()) {
                    val nearby = PermissionUtils.hasBluetoothPermissions(fragmentActivity)
                    DebugLog2.debug(TAG) { "permissionLauncher >>> Android os reach 12. nearbyPermissionGranted[$nearby]" }
                    if (nearby) {
                        PermissionUtils.setRationaleShown(false)
                        val bt = PermissionUtils.isBluetoothEnabled()
                        DebugLog2.debug(TAG) { "permissionLauncher >>> Android os reach 12. btEnabled[$bt]" }
                        if (!bt) {
                            PermissionUtils.requestBluetoothEnable(fragmentActivity)
                        }
                    }
                } else {
                    val loc = PermissionUtils.hasLocationPermissions(fragmentActivity)
                    DebugLog2.debug(TAG) { "permissionLauncher >>> Android os under 12. locationPermissionGranted[$loc]" }
                    if (loc) {
                        PermissionUtils.setRationaleShown(false)
                        val gps = PermissionUtils.isLocationEnabled(fragmentActivity)
                        val bt = PermissionUtils.isBluetoothEnabled()
                        DebugLog2.debug(TAG) { "permissionLauncher >>> Android os reach 12. gpsEnabled[$gps] btEnabled[$bt]" }
                        // GPS is prompted first, using request code 30001. Bluetooth is requested
                        // only when GPS is already on, so each result raises at most one prompt.
                        if (!gps) {
                            PermissionUtils.enableGps(fragmentActivity, 30001)
                        } else if (!bt) {
                            PermissionUtils.requestBluetoothEnable(fragmentActivity)
                        }
                    }
                }
            }
        }

    /**
     * Returns true at the first missing condition, checked in this order: the permission that fits
     * the OS level, Bluetooth being on, and, below Android 12 only, location services being on.
     * For example, on Android 11 with location permission granted and Bluetooth on but GPS off, it
     * returns true at the last check.
     */
    protected fun isLackOfPermissionOrConnection(): Boolean {
        if (PermissionUtils.isAndroid12OrLater()) {
            if (!PermissionUtils.hasBluetoothPermissions(context)) {
                DebugLog2.debug(TAG) { "isLackOfPermissionOrConnection() >>> lack of bluetooth(nearby) permission" }
                return true
            }
        } else {
            if (!PermissionUtils.hasLocationPermissions(context)) {
                DebugLog2.debug(TAG) { "isLackOfPermissionOrConnection() >>> lack of location permission" }
                return true
            }
        }

        if (!PermissionUtils.isBluetoothEnabled()) {
            DebugLog2.debug(TAG) { "isLackOfPermissionOrConnection() >>> need to open bluetooth" }
            return true
        }

        if (PermissionUtils.isAndroid12OrLater().not() && !PermissionUtils.isLocationEnabled(context)) {
            DebugLog2.debug(TAG) { "isLackOfPermissionOrConnection() >>> need to open GPS" }
            return true
        }

        return false
    }

    protected fun showPermissionDialog() {
        val hostActivity = activity ?: return
        // Dismisses any dialog already showing so that repeated calls never stack dialogs. When
        // detached, the method returns without showing anything.
        permissionDialog?.dismiss()
        val dialog = ConnectionPermissionDialog(hostActivity)
        dialog.show()
        permissionDialog = dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed here so the dialog's window does not outlive the fragment.
        permissionDialog?.dismiss()
    }

    companion object {
        private const val TAG = "MainTabBaseFragment"
    }
}
