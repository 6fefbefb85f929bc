/*
 * Shows a screen where the user grants camera, location and Bluetooth permissions and switches
 * location and Bluetooth on. It exposes each state as LiveData to the data-bound layout and,
 * through the PermissionProvider overrides, to PermissionMixedDialog. refreshPermissionStates
 * reads the current system state into four MutableLiveData flags; it runs in onCreate, onResume,
 * onGpsBtChanged2 and after each multi-permission result. Two MediatorLiveData objects combine
 * pairs of those flags into locationReady and nearbyReady. Requests go through activity result
 * launchers, or to the app settings page when a rationale should be shown.
 */
package com.quavorio.product.setting.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.databinding.PermissionConnectionBinding
import app.ids.ResourceIds3
import com.quavorio.isTrue
import com.quavorio.permission.PermissionMixedDialog
import com.quavorio.widget.AppCompatBaseActivity
import com.galsaza.utils.PermissionUtils

class PermissionAndConnectionActivity : AppCompatBaseActivity(), PermissionMixedDialog.PermissionProvider {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PermissionAndConnectionActivity::class.java))
        }
    }

    /**
     * Kept so that a newer dialog, or onDestroy, can dismiss the one on screen.
     */
    private var permissionDialog: PermissionMixedDialog? = null

    /**
     * Only refreshPermissionStates fills these, except the camera flag, which onCreate and the
     * camera launcher set. The provider overrides below expose them under other names; for
     * example, locationGrantedState returns nearbyPermissionState.
     */
    private val _cameraPermissionState = MutableLiveData<Boolean>()
    private val locationPermissionState = MutableLiveData<Boolean>()
    private val bluetoothPermissionState = MutableLiveData<Boolean>()
    private val nearbyPermissionState = MutableLiveData<Boolean>()
    private val notificationPermissionState = MutableLiveData<Boolean>()

    private val _locationReady = MediatorLiveData<Boolean>()
    private val _nearbyReady = MediatorLiveData<Boolean>()
    /**
     * Read once at construction. isAndroid12Below and isAndroid12OrAbove return these cached
     * values, while other methods call PermissionUtils.isAndroid12OrLater() each time.
     */
    private val android12OrAbove = PermissionUtils.isAndroid12OrLater()
    private val android12Below = !android12OrAbove
    private val _permissionHint = MutableLiveData<String>()

    /**
     * The sources are the override getters further down, and they return flags declared above, so
     * those flags exist when this runs. A MediatorLiveData only listens to its sources while it
     * has an active observer, such as the bound layout.
     */
    init {
        _locationReady.addSource(
            nearbyScanState,
            Observer(::onLocationPermissionChanged)
        )
        _locationReady.addSource(
            nearbyConnectState,
            Observer(::onLocationStateChanged)
        )

        _nearbyReady.addSource(
            locationGrantedState,
            Observer(::onNearbyPermissionChanged)
        )
        _nearbyReady.addSource(
            locationBackgroundState,
            Observer(::onNearbyStateChanged)
        )
    }

    /**
     * All four callbacks ignore the value passed in and recompute from both sources, because the
     * mediator is notified per source and the result needs both values.
     */
    private fun onNearbyPermissionChanged(granted: Boolean?) {
        updateNearbyState()
    }

    private fun onNearbyStateChanged(granted: Boolean?) {
        updateNearbyState()
    }

    private fun onLocationPermissionChanged(granted: Boolean?) {
        updateLocationState()
    }

    private fun onLocationStateChanged(granted: Boolean?) {
        updateLocationState()
    }

    /**
     * The launchers are property initializers so that they are registered before the activity
     * starts, as the activity result API requires.
     */
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        onCameraPermissionResult(granted)
    }

    private fun onCameraPermissionResult(granted: Boolean) {
        _cameraPermissionState.value = granted
    }

    private val locationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        onLocationPermissionsResult(permissions)
    }

    private val bluetoothPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        onBluetoothPermissionsResult(permissions)
    }

    private val nearbyPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        onNearbyPermissionsResult(permissions)
    }

    private fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The map is ignored and the flags are re-read from the system, so denials, partial grants and
     * cancellations all end in the same refreshed state.
     */
    private fun onNearbyPermissionsResult(permissions: Map<String, Boolean>) {
        refreshPermissionStates()
    }

    private fun onLocationPermissionsResult(permissions: Map<String, Boolean>) {
        refreshPermissionStates()
    }

    /**
     * This is reached from openNearbySettings. Once the Bluetooth permissions are held, the flow
     * goes on to ask the user to switch Bluetooth on.
     */
    private fun onBluetoothPermissionsResult(permissions: Map<String, Boolean>) {
        refreshPermissionStates()
        if (PermissionUtils.hasBluetoothPermissions(this)) {
            PermissionUtils.requestBluetoothEnable(this)
        }
    }

    private fun refreshPermissionStates() {
        // Below Android 12 the isAndroid12OrLater check makes this false. locationReady needs both
        // this flag, which is nearbyScanState, and nearbyConnectState, so locationReady stays
        // false there.
        val hasLocationPermissions = PermissionUtils.isAndroid12OrLater() && PermissionUtils.hasBluetoothPermissions(this)
        locationPermissionState.value = hasLocationPermissions
        bluetoothPermissionState.value = PermissionUtils.isBluetoothEnabled()
        nearbyPermissionState.value = PermissionUtils.hasLocationPermissions(this)
        notificationPermissionState.value = PermissionUtils.isLocationEnabled(this)
    }

    /**
     * Whatever launcher is given, the rationale check and the request both use
     * BLUETOOTH_PERMISSIONS; the launcher only decides which result callback runs. If a rationale
     * should be shown, the app settings page opens and no request is made.
     */
    private fun launchPermissionRequest(
        launcher: ActivityResultLauncher<Array<String>>
    ) {
        if (PermissionUtils.shouldShowPermissionRationale(this, PermissionUtils.BLUETOOTH_PERMISSIONS)) {
            PermissionUtils.openAppSettings(this)
            return
        }
        launcher.launch(PermissionUtils.BLUETOOTH_PERMISSIONS)
    }

    private fun showPermissionDialog(style: PermissionMixedDialog.EnumStyle) {
        // Dismissing first keeps at most one dialog on screen.
        permissionDialog?.dismiss()
        PermissionMixedDialog(this, style, this).also {
            it.show()
            permissionDialog = it
        }
    }

    private fun updateNearbyState() {
        _nearbyReady.value = locationGrantedState.value.isTrue() &&
            locationBackgroundState.value.isTrue()
    }

    private fun updateLocationState() {
        _locationReady.value = nearbyScanState.value.isTrue() &&
            nearbyConnectState.value.isTrue()
    }

    fun closeActivity() {
        finish()
    }

    val cameraPermissionState: LiveData<Boolean>
        get() = _cameraPermissionState

    fun isAndroid12Below(): Boolean {
        return android12Below
    }

    fun isAndroid12OrAbove(): Boolean {
        return android12OrAbove
    }

    val permissionHint: LiveData<String>
        get() = _permissionHint

    val nearbyReady: LiveData<Boolean>
        get() = _nearbyReady

    val locationReady: LiveData<Boolean>
        get() = _locationReady

    /**
     * Acts only below Android 12 and only while Bluetooth is off; otherwise it does nothing.
     */
    fun requestLocationSetting() {
        if (!PermissionUtils.isAndroid12OrLater()) {
            if (!PermissionUtils.isBluetoothEnabled()) {
                PermissionUtils.requestBluetoothEnable(this)
            }
        }
    }

    fun requestCameraPermission() {
        // When a rationale should be shown the user is sent to app settings, and the camera flag
        // keeps its old value until a later launcher result or onCreate.
        if (PermissionUtils.shouldShowPermissionRationale(this, arrayOf(Manifest.permission.CAMERA))) {
            PermissionUtils.openAppSettings(this)
            return
        }
        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    fun showLocationDialog() {
        showPermissionDialog(
            if (PermissionUtils.isAndroid12OrLater()) {
                PermissionMixedDialog.EnumStyle.LOCATION_REACH_ANDROID_12
            } else {
                PermissionMixedDialog.EnumStyle.LOCATION_UNDER_ANDROID_12
            }
        )
    }

    override val locationGrantedState: LiveData<Boolean>
        get() = nearbyPermissionState

    fun showNearbyDialog() {
        showPermissionDialog(PermissionMixedDialog.EnumStyle.NEARBY)
    }

    // Location permission request
    override fun requestLocation() {
        // Does nothing when location permissions are already held. The result lands in
        // onNearbyPermissionsResult, which refreshes all flags.
        if (!PermissionUtils.hasLocationPermissions(this)) {
            if (PermissionUtils.shouldShowPermissionRationale(this, PermissionUtils.LOCATION_PERMISSIONS)) {
                PermissionUtils.openAppSettings(this)
                return
            }
            nearbyPermissionLauncher.launch(PermissionUtils.LOCATION_PERMISSIONS)
        }
    }

    override fun openLocationSettings() {
        if (!PermissionUtils.isLocationEnabled(this)) {
            // Runs only while location is off; the request code 30001 is passed on as given.
            PermissionUtils.enableGps(this, 30001)
        }
    }

    override val locationBackgroundState: LiveData<Boolean>
        get() = notificationPermissionState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = PermissionConnectionBinding.inflate(layoutInflater)
        // The layout's LiveData bindings need both: the activity supplies the bound methods and
        // properties, and the lifecycle owner lets the bindings observe and update.
        binding.activity = this
        binding.lifecycleOwner = this
        setContentView(binding.root)
        // The camera flag is read here and not in refreshPermissionStates, so onResume does not
        // update it.
        _cameraPermissionState.value = hasPermission(Manifest.permission.CAMERA)

        _permissionHint.value = resources.getString(if (PermissionUtils.isAndroid12OrLater()) {
            ResourceIds3.permissionHintAndroid12
        } else {
            ResourceIds3.permissionHintBelowAndroid12
        })

        refreshPermissionStates()
    }

    override fun onDestroy() {
        super.onDestroy()
        permissionDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        refreshPermissionStates()
    }

    override fun onGpsBtChanged2() {
        super.onGpsBtChanged2()
        refreshPermissionStates()
    }

    override val nearbyScanState: LiveData<Boolean>
        get() = locationPermissionState

    override val nearbyConnectState: LiveData<Boolean>
        get() = bluetoothPermissionState

    override fun requestNearby() {
        // Requests BLUETOOTH_PERMISSIONS through launchPermissionRequest, and the result comes
        // back to onLocationPermissionsResult.
        if (!PermissionUtils.hasBluetoothPermissions(this)) {
            launchPermissionRequest(locationPermissionLauncher)
        }
    }

    override fun openNearbySettings() {
        // Nothing happens while Bluetooth is on. Without the permission it first requests it, and
        // onBluetoothPermissionsResult then asks to enable Bluetooth; with the permission it asks
        // straight away.
        if (!PermissionUtils.isBluetoothEnabled()) {
            if (!PermissionUtils.hasBluetoothPermissions(this)) {
                launchPermissionRequest(bluetoothPermissionLauncher)
            } else {
                PermissionUtils.requestBluetoothEnable(this)
            }
        }
    }
}
