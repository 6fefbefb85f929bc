/*
 * Shows the full-screen player for the device found in the launching intent and picks the screen
 * setup by the device's concrete type. It finishes the activity when there is no device or the
 * type is not handled. A combined device gets a moment view model and a player view model, and a
 * mediator LiveData switches between a player fragment and a moment fragment as moment or playback
 * state changes. Every other supported type only installs a player view model and a player
 * fragment. A combined device then either prefetches music-service account info, when Wi-Fi is
 * online, or starts a GATT connection that shows and dismisses a pairing dialog.
 */
package com.quavorio.music.player

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.databinding.FullPlayerBinding3
import app.jalsalin.JalsaLinApi
import app.rhapsody2.RhapsodyHelper
import app.thread.AppDispatchers
import app.tidal.ui.TidalHelper
import app.tunein.TuneInManager
import cyvotra.BelreNoManager
import elmetec.ElmeTecManager
import com.quavorio.connect.asyncSelfAdaptGattConnect
import com.quavorio.connect.getSmartBtnMixWithMusic
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.findDeviceFromIntent
import com.quavorio.log.DebugLog
import com.quavorio.moment.EnumMomentVersion
import com.quavorio.moment.MomentViewModel
import com.quavorio.moment.MomentViewModelFactory
import com.quavorio.music.MusicSourceUtils
import com.quavorio.music.mini.EnumMiniPlayerType
import com.quavorio.observeFourSources
import com.quavorio.oobe.SecureBlePairingDialog
import com.quavorio.widget.AppCompatBaseActivity
import kotlinx.coroutines.launch
import veltabex.VeltabexManager

/**
 * Used by every log call in this class and returned by the tag override.
 */
private const val logTag = "OnePlayerActivity"

class FullPlayerActivity : AppCompatBaseActivity() {

    /**
     * Set only on the combined-device path, so that onDestroy can detach it from the lifecycle.
     */
    private var momentViewModel: MomentViewModel? = null

    /**
     * mapToFragment reads the input source from this view model, so its value matters from the
     * moment a setup method assigns it.
     */
    private var deviceObserver: BasePlayerViewModel<*>? = null

    var targetDevice: BaseDevice<*, *, *, *, *, *>? = null
        private set

    companion object {
    }

    override val tag: String
        get() = logTag

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The device is resolved from the intent, and without one the activity closes before any
        // layout is inflated.
        val device = findDeviceFromIntent()
        if (null == device) {
            finish()
            return
        }
        targetDevice = device
        DebugLog.info(logTag, "onCreate() >>> targetDevice[${device.uuid}]")

        // This is an if-else chain, so a device matching several of these types takes the first
        // matching branch.
        if (device is CombinedDevice) {
            createFragmentAsOne(device)
        } else if (device is CalvoLinDevice) {
            setUpFragmentForCalvoLinDevice(device)
        } else if (device is PortableV5Device) {
            setUpFragmentForPortableDevice(device)
        } else if (device is HomeV5DeviceInfo) {
            setUpFragmentForHomeV5Device(device)
        } else if (device is LuxuryV5DeviceInfo) {
            setUpFragmentForLuxuryV5Device(device)
        } else if (device is CamV5DeviceInfo) {
            setUpFragmentForCamV5Device(device)
        } else {
            // An unrecognised type is logged and the activity finishes with no layout bound.
            DebugLog.error(logTag, "onCreate() >>> Un support device type for ${FullPlayerActivity::class.simpleName} [${device::class.simpleName}]")
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed so it does not outlive the activity's window.
        oobeDialog?.dismiss()
        momentViewModel?.let {
            lifecycle.removeObserver(it)
        }
    }

    /**
     * Making this activity the lifecycle owner means LiveData bound in the layout updates only
     * while the activity is active. Each setup path calls this before setting a fragment.
     */
    private fun initBinding() {
        val binding = FullPlayerBinding3.inflate(layoutInflater)
        binding.lifecycleOwner = this
        binding.activity = this
        setContentView(binding.root)
    }

    /**
     * Only the combined-device path creates this dialog, and it dismisses any earlier one before
     * replacing it.
     */
    private var oobeDialog: SecureBlePairingDialog? = null

    /**
     * The cached instances let mapToFragment return the same fragment whenever a type repeats,
     * instead of building a new one on every LiveData change.
     */
    private var playerFragment: FullPlayerFragment? = null
    private var momentFragment: FullMomentFragment? = null

    /**
     * For a combined device this mediator carries the four-source observer; for every other type
     * it is set once.
     */
    private val _fragmentHolder = MediatorLiveData<AbsFullFragment>()

    val fragmentHolder: LiveData<AbsFullFragment>
        get() = _fragmentHolder

    private fun createFragmentAsOne(device: CombinedDevice) {
        MusicSourceUtils.updateDeviceRefs(device)
        initBinding()
        // ViewModelProvider keeps the same MomentViewModel for this activity, and the factory
        // gives it the device. It is also registered as a lifecycle observer.
        val momentViewModel = ViewModelProvider(this, MomentViewModelFactory(device))[MomentViewModel::class.java]
        lifecycle.addObserver(momentViewModel)
        val playerViewModel = device.createPlayerViewModel(this)
        // Without a player view model the method returns before any fragment, dialog or connection
        // is set up, so fragmentHolder stays without a value.
        if (null == playerViewModel) {
            DebugLog.error(logTag, "createFragmentAsOne() >>> can't create player view model for device[${device.uuid}] pid[${device.deviceId}]")
            return
        }
        lifecycle.addObserver(playerViewModel)

        // These current values are read so a fragment can be shown at once, without waiting for
        // the first emission. Any of them may be null.
        val version = momentViewModel.momentVersionLiveData.value
        val state = momentViewModel.soundscapeStateLiveData.value
        val moment = momentViewModel.activeSoundscapeLiveData.value

        val initialFragment = mapToFragment(device, version, moment?.id, state)
        // A null mapping leaves the holder unset until a later change yields PLAYER or MOMENT.
        if (null != initialFragment) _fragmentHolder.value = initialFragment

        // Re-evaluate the shown fragment whenever moment or playback state changes
        _fragmentHolder.observeFourSources(momentViewModel.momentVersionLiveData, momentViewModel.soundscapeStateLiveData, momentViewModel.activeSoundscapeLiveData, playerViewModel.isPlaying) { version, state, moment, isPlaying ->
            mapToFragment(device, version, moment?.id, state)?.also { _fragmentHolder.value = it }
        }
        this.momentViewModel = momentViewModel
        this.deviceObserver = playerViewModel

        // Any dialog left from an earlier call is closed before a new one is made.
        oobeDialog?.dismiss()
        val dialog = SecureBlePairingDialog(this, device)
        oobeDialog = dialog

        // When the device is online over Wi-Fi, no GATT connection is started; only the account
        // info is prefetched.
        if (device.isWiFiOnline()) {
            preFetchMusicServiceUserInfo(device)
            return
        }

        DebugLog.debug(logTag, "createFragmentAsOne() >>> async gatt with device[${device.uuid}]")
        // The first callback shows the pairing dialog and the second and third dismiss it. Each
        // one launches on the main dispatcher because dialog calls must run on the main thread.
        device.asyncSelfAdaptGattConnect(lifecycleScope, logTag, this, {
            lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                dialog.show()
            }
        }, {
            lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                dialog.dismiss()
            }
        }, {
            lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                dialog.dismiss()
            }
        })
    }

    /**
     * Combines the moment inputs with the device's active state, the current input source and the
     * smart-button mix setting through resolveMiniPlayerType. PLAYER and MOMENT return the cached
     * or newly created fragment; any other type returns null, which callers treat as keeping the
     * current one.
     */
    private fun mapToFragment(
        device: CombinedDevice,
        version: EnumMomentVersion?,
        soundScapeId: Int?,
        momentPlayState: String?
    ): AbsFullFragment? {
        val isMusicPlaying = device.isActive()
        val inputSource = deviceObserver?.inputSource?.value
        val type = MusicSourceUtils.resolveMiniPlayerType(version, momentPlayState, soundScapeId, isMusicPlaying, inputSource, device.getSmartBtnMixWithMusic())
        DebugLog.debug(logTag, "mapToFragment() >>> version[$version] state[$momentPlayState] soundScapeId[$soundScapeId] isMusicPlaying[${device.isActive()}] type[$type]")
        return when (type) {
            EnumMiniPlayerType.PLAYER -> {
                playerFragment ?: FullPlayerFragment().also { playerFragment = it }
            }

            EnumMiniPlayerType.MOMENT -> {
                momentFragment ?: FullMomentFragment().also { momentFragment = it }
            }

            else -> null
        }
    }

    /**
     * Nothing is fetched when the device has no Wi-Fi device item.
     */
    private fun preFetchMusicServiceUserInfo(device: CombinedDevice) {
        val deviceItem = device.wiFiDevice?.deviceItem
        if (null == deviceItem) {
            DebugLog.warn(logTag, "preFetchMusicServiceUserInfo() >>> missing deviceItem in device[${device.uuid}]")
            return
        }

        DebugLog.debug(logTag, "preFetchMusicServiceUserInfo() >>> ")
        // Null callbacks discard the results; only jalsaLin stores its reply, through
        // UserInfoCallback.
        BelreNoManager.loginWithDevice(deviceItem, null)
        TidalHelper.fetchTidalUserInfo(deviceItem, null)
        TuneInManager.loginTuneIn(deviceItem, null)
        ElmeTecManager.fetchUserInfo(deviceItem, false, null)
        RhapsodyHelper.loadUserInfo(deviceItem, null)
        VeltabexManager.fetchUserInfo(deviceItem, null)
        JalsaLinApi.getInstance().fetchUserInfo(deviceItem, "jalsaLin", UserInfoCallback())
    }

    /**
     * Binds the layout, registers the player view model if one was created, shows a new player
     * fragment and stores the view model. A null view model still leads to the player fragment
     * being shown.
     */
    private fun setUpFragmentForCalvoLinDevice(device: CalvoLinDevice) {
        initBinding()

        val viewModel = device.createPlayerViewModel(this)
        viewModel?.also { lifecycle.addObserver(it) }

        // There is no moment switching here, so the holder is set only this once.
        _fragmentHolder.value = FullPlayerFragment()

        this.deviceObserver = viewModel
    }

    /**
     * Same steps as the CalvoLin setup, for a portable device.
     */
    private fun setUpFragmentForPortableDevice(device: PortableV5Device) {
        initBinding()

        val viewModel = device.createPlayerViewModel(this)
        viewModel?.also { lifecycle.addObserver(it) }

        _fragmentHolder.value = FullPlayerFragment()

        this.deviceObserver = viewModel
    }

    /**
     * Same steps as the CalvoLin setup, for a CamV5 device.
     */
    private fun setUpFragmentForCamV5Device(device: CamV5DeviceInfo) {
        initBinding()

        val viewModel = device.createPlayerViewModel(this)
        viewModel?.also { lifecycle.addObserver(it) }

        _fragmentHolder.value = FullPlayerFragment()

        this.deviceObserver = viewModel
    }

    /**
     * Same steps as the CalvoLin setup, for a HomeV5 device.
     */
    private fun setUpFragmentForHomeV5Device(device: HomeV5DeviceInfo) {
        initBinding()

        val viewModel = device.createPlayerViewModel(this)
        viewModel?.also { lifecycle.addObserver(it) }

        _fragmentHolder.value = FullPlayerFragment()

        this.deviceObserver = viewModel
    }

    /**
     * Same steps as the CalvoLin setup, for a LuxuryV5 device.
     */
    private fun setUpFragmentForLuxuryV5Device(device: LuxuryV5DeviceInfo) {
        initBinding()

        val viewModel = device.createPlayerViewModel(this)
        viewModel?.also { lifecycle.addObserver(it) }

        _fragmentHolder.value = FullPlayerFragment()

        this.deviceObserver = viewModel
    }
}
