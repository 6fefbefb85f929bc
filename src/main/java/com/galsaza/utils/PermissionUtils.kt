/*
 * Checks and requests what Bluetooth scanning needs: runtime permissions, the Bluetooth adapter
 * state and the location service. Which checks apply depends on the API level. From Android 12 the
 * Bluetooth scan and connect permissions are enough. Before that, location permission and an
 * enabled location service are required. It also opens settings screens, asks the user to turn
 * Bluetooth on, and keeps a "rationale shown" flag in the "ap_info" preferences. enableGps picks
 * between the Play services location dialog and the system location settings.
 */
package com.galsaza.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.quavorio.log.DebugLog2
import androidx.core.content.pm.PackageInfoCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices

object PermissionUtils {

    /**
     * Stored under PREF_RATIONALE_SHOWN_FLAG and read back by isRationaleShown, which defaults to
     * false.
     */
    fun setRationaleShown(isShown: Boolean) {
        prefs.put(PREF_RATIONALE_SHOWN_FLAG, isShown)
    }

    fun isRationaleShown(): Boolean {
        return prefs.getBoolean(PREF_RATIONALE_SHOWN_FLAG, false)
    }

    /**
     * A null context gives false. An empty permission list gives true for a non-null context,
     * because all() holds vacuously.
     */
    private fun hasPermissions(context: Context?, vararg permissions: String) =
        context?.let { c ->
            permissions.all { p ->
                ContextCompat.checkSelfPermission(c, p) == PackageManager.PERMISSION_GRANTED
            }
        } ?: false

    fun shouldShowPermissionRationale(activity: Activity, permissions: Array<String>): Boolean {
        // Once the saved flag is true, this always returns true. Otherwise it is true only if some
        // permission is both denied and flagged by the system for a rationale; for example, fine
        // location denied once before would qualify.
        return if (isRationaleShown()) true else permissions.any { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED && activity.shouldShowRequestPermissionRationale(it) }
    }

    fun openAppSettings(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .apply { data = Uri.fromParts("package", activity.packageName, null) }.let {
                    // If no app can show this package's details page, it falls back to the general
                    // application list. That fallback is started without a resolve check.
                    return@let if (it.resolveActivity(activity.packageManager) != null) {
                        it
                    } else {
                        Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)
                    }
                }
        )
    }

    fun openLocationSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // When no activity handles the intent, nothing happens.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }

    @SuppressLint("MissingPermission")
    fun requestBluetoothEnable(activity: Activity): Boolean {
        // Below Android 12 this check is always true, so the prompt always starts. The return
        // value only says that the prompt was launched, not that Bluetooth was turned on.
        if (hasBluetoothPermissions(activity.applicationContext)) {
            activity.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            return true
        }

        return false
    }

    /**
     * Both the permissions and the GPS provider check in Util must pass.
     */
    fun isLocationReady(context: Context) = hasLocationPermissions(context) && isLocationEnabled(context)

    /**
     * Проверяет выданы ли запрашиваемые права
     * @param context Контекст
     * @return Выданы ли права
     */
    @Suppress("DEPRECATION")
    fun hasLocationPermissions(context: Context?) = hasPermissions(context, *LOCATION_PERMISSIONS)

    /**
     * Below Android 12 these runtime permissions do not exist, so they are treated as granted.
     */
    @Suppress("DEPRECATION")
    fun hasBluetoothPermissions(context: Context?) =
        if (IS_ANDROID_12_OR_LATER) {
            hasPermissions(context, *BLUETOOTH_PERMISSIONS)
        } else {
            true
        }

    /**
     * Проверяет включен ли сервис определения информации о местоположении
     * @param context Контекст
     * @return Включен ли сервис определения информации о местоположении
     */
    fun isLocationEnabled(context: Context?) =
        if (context == null) {
            false
        } else {
            Util.isLocationEnabled(context.applicationContext)
        }

    @Suppress("DEPRECATION")
    fun hasAllPermissions(context: Context?) =
        if (context == null) {
            false
        } else {
            // On Android 12 and later, location permission and the location service are not part
            // of the check.
            if (IS_ANDROID_12_OR_LATER) {
                hasBluetoothPermissions(context) && isBluetoothEnabled()
            } else {
                hasLocationPermissions(context) && isBluetoothEnabled() && isLocationEnabled(context)
            }
        }

    /**
     * The permissions that scanning needs: the Bluetooth ones from Android 12, location before.
     */
    fun isPermissionGranted() =
        if (IS_ANDROID_12_OR_LATER) hasBluetoothPermissions(Utils.getApp()) else hasLocationPermissions(Utils.getApp())

    fun isAndroid12OrLater() = IS_ANDROID_12_OR_LATER

    /**
     * A device with no Bluetooth adapter reports false.
     */
    fun isBluetoothEnabled() = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false

    fun enableGps(activity: Activity, requestCode: Int) {
        DebugLog2.debug(TAG) {
            "enableGps, requestCode: $requestCode"
        }
        // This stays 0 when the Play services package lookup throws, which routes to the settings
        // screen below.
        var gmsVersion = 0L
        try {
            gmsVersion = PackageInfoCompat.getLongVersionCode(activity.packageManager.getPackageInfo("com.google.android.gms", 0))
            DebugLog2.debug(TAG) {
                "Version from package info is $gmsVersion"
            }
        } catch (e: Exception) {
            // Play services missing: the version stays 0
        }

        DebugLog2.debug(TAG) {
            "real google play service version is $gmsVersion"
        }

        // Versions at or above this threshold get the in-app resolution dialog. Lower versions,
        // including 0, open the system location settings.
        if (gmsVersion >= 240000000L) {
            showEnableLocationDialog(activity, requestCode)
        } else {
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            }
        }

    }

    private fun showEnableLocationDialog(activity: Activity, requestCode: Int) {
        DebugLog2.debug(TAG) { "showEnableLocationDialog, requestCode: $requestCode" }
        // A balanced-power request with a 30 s interval and a 15 s fastest interval. It is only
        // used to ask whether the current settings satisfy it; no location updates are requested
        // here.
        val locationRequest = LocationRequest.create()
        locationRequest.setInterval(30000L)
        locationRequest.setFastestInterval(15000L)
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build()).addOnCompleteListener { task1 ->
            try {
                // This throws ApiException when the settings do not meet the request. If it
                // returns, the settings already fit and nothing else is done.
                task1.getResult(ApiException::class.java)
                DebugLog2.debug(TAG) { "task1.getResult ApiException" }
            } catch (e: ApiException) {
                DebugLog2.debug(TAG) { "e.statusCode = ${e.statusCode}" }
                // Status codes other than the three listed are ignored, with no dialog and no
                // settings screen.
                when (e.statusCode) {
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                        (e as ResolvableApiException).startResolutionForResult(activity, requestCode)
                        DebugLog2.debug(TAG) { "resolvableApiException.startResolutionForResult" }
                    } catch (t: Exception) {
                        DebugLog2.errorWithThrowable(TAG, t) { "showEnableLocationDialog" }
                        openLocationSettings(activity)
                    }
                    LocationSettingsStatusCodes.API_NOT_CONNECTED -> openLocationSettings(activity)
                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> openLocationSettings(activity)
                }
            }
        }
    }

    /**
     * This is created on first use, so the preferences file is opened only when the rationale flag
     * is first read or written.
     */
    private val prefs: SPUtils by lazy {
        SPUtils.getInstance("ap_info")
    }

    /**
     * This must stay above LOCATION_PERMISSIONS. Object properties initialize top to bottom, so if
     * it came later, that initializer would read false.
     */
    private val IS_ANDROID_12_OR_LATER = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S

    @SuppressLint("InlinedApi")
    val BLUETOOTH_PERMISSIONS = arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)

    /**
     * From Android 12 both fine and coarse location must be granted, because hasPermissions
     * requires all of them. Before that, fine location alone is enough.
     */
    val LOCATION_PERMISSIONS: Array<String> = if (IS_ANDROID_12_OR_LATER) {
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    } else {
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private const val PREF_RATIONALE_SHOWN_FLAG = "PermissionUtils:rationaleFlag"

    private const val TAG = "PermissionUtils"
}
