/*
 * Hosts the web-based control page for one device and switches it among three styles, online,
 * offline and ready-to-connect, chosen first from the intent's Bundle_View_Style extra in onCreate
 * and onNewIntent and later from device discovery updates. Each init path records selectedDevice
 * and viewStyle, loads the URL through loadUrl2, then binds a DCHybridViewModelDelegate picked by
 * device type, whose GATT and BR/EDR listeners call back into this activity. On a disconnect it
 * returns to the dashboard unless loggedIn is true or an OTA, reconnect or power flag applies.
 * Mini player callbacks reach MiniPlayersViewModel, with volume changes debounced through a shared
 * flow, and onDestroy undoes the registrations it tracks.
 */
package com.quavorio.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.JsonObject
import com.quavorio.accessory.control.HybridAccessoryUiController
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.PartyLightGattSession
import com.quavorio.connect.PortableBrEdrSession
import com.quavorio.connect.PortableGattSession
import com.quavorio.connect.V5BaseBrEdrSession
import com.quavorio.connect.isDisconnected
import com.quavorio.discover.BLEScanner
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.CalvoLinV5Device
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.util.Tools
import com.quavorio.home.HomePagesActivity
import com.quavorio.isNamedGroup
import com.quavorio.isVisibleDevice
import com.quavorio.isTrue
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.moment.MomentViewModel
import com.quavorio.moment.MomentViewModelFactory
import com.quavorio.multiroom.MultiroomPortal
import com.quavorio.music.MusicSourceUtils
import com.quavorio.music.mini.MiniPlayerItemListener
import com.quavorio.music.mini.MiniPlayerState
import com.quavorio.music.mini.MiniPlayersAdapter
import com.quavorio.music.mini.MiniPlayersViewModel
import com.quavorio.music.mini.MiniPlayersViewModelFactory
import com.quavorio.music.player.BasePlayerViewModel
import com.quavorio.music.player.FullPlayerActivity
import com.quavorio.music.player.createPlayerViewModel
import com.quavorio.ota.calvolin.OtaFeatureFlag
import com.quavorio.ota.portable.OtaFlags as PortableOtaFlags
import com.quavorio.ota.v5.isEnabled as v5DeviceInOTAProcessing
import com.quavorio.ota.v5portable.primaryOtaFlag
import com.quavorio.partyband.control.HybridPartyBandUiController
import com.quavorio.partyband.ota.OtaFlags as PartyBandOtaFlags
import com.quavorio.calvolin.control.HybridCalvoLinUiController
import com.quavorio.partylight.control.HybridPartyLightUiController
import com.quavorio.partylight.isEnabled
import com.quavorio.portable.HybridPortableUiController
import com.quavorio.product.list.EnumUIConnectStatus
import com.quavorio.product.setting.SettingFlags
import com.quavorio.rating.model.RatingGuideType
import com.quavorio.rating.model.UserAction
import com.quavorio.launchDeviceActivity
import com.quavorio.streaming.spotify.TapContext
import com.quavorio.streaming.spotify.SpotifyTapManager
import com.quavorio.streaming.spotify.SpotifyTapManagerProvider
import com.quavorio.getUiConnectStatus
import com.quavorio.v5protocol.V5GattSession
import com.quavorio.webview.models.AbsPBProtocolHybridViewModel
import com.quavorio.webview.models.AccessoryHybridViewModel
import com.quavorio.webview.models.AccessoryHybridViewModelFactory
import com.quavorio.webview.models.DCHybridViewModelDelegate
import com.quavorio.webview.models.DeviceControlViewModelFactory
import com.quavorio.webview.models.HybridEvent
import com.quavorio.webview.models.OneCommanderGroupHybridViewModel
import com.quavorio.webview.models.OneCommanderGroupHybridViewModelFactory
import com.quavorio.webview.models.OneDeviceReadyToConnectViewModel
import com.quavorio.webview.models.OneDeviceReadyToConnectViewModelFactory
import com.quavorio.webview.models.OneHybridViewModel
import com.quavorio.webview.models.OneHybridViewModelFactory
import com.quavorio.webview.models.PBHybridViewModel
import com.quavorio.webview.models.PartyBandHybridViewModel
import com.quavorio.webview.models.PartyBandViewModelFactory
import com.quavorio.webview.models.PartyLightHybridViewModel
import com.quavorio.webview.models.PartyLightHybridViewModelFactory
import com.quavorio.webview.models.PortableHybridViewModel
import com.quavorio.webview.models.PortableHybridViewModelFactory
import com.quavorio.webview.models.PortableV5HybridViewModel
import com.quavorio.webview.models.PortableV5HybridViewModelFactory
import com.quavorio.webview.models.cam.CamV5HybridUIController
import com.quavorio.webview.models.cam.CamV5HybridViewModel
import com.quavorio.webview.models.cam.CamV5HybridViewModelFactory
import com.quavorio.webview.models.homebt.HomeBTHybridViewModel
import com.quavorio.webview.models.homebt.HomeBTV5HybridViewModel
import com.quavorio.webview.models.homebt.HomeBTViewModelFactory
import com.quavorio.webview.models.homebt.HybridHomeBTUIController
import com.quavorio.webview.models.luxury.LuxuryV5HybridUIController
import com.quavorio.webview.models.luxury.LuxuryV5HybridViewModel
import com.quavorio.webview.models.protocol.HybridViewModelFactory
import com.quavorio.webview.models.protocol.CalvoLinV5WddrHybridViewModel
import com.ralteto.one.configuration.impl.ConfigCacheManager.hasWhatsNewIndex
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.ClickUtils
import app.thread.AppDispatchers
import devices.BtV4Device
import devices.BtV4DeviceValid
import devices.WirelessMicDevice
import app.ids.ResourceIds
import java.lang.ref.WeakReference
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.webview.models.OfflineViewModel
import com.quavorio.webview.models.OfflineViewModelFactory
import app.rating.RatingManager

/**
 * Passed twice to MiniPlayersAdapter in bindMiniPlayers, so the adapter reports play, select,
 * delete, more and volume actions to the listener overrides below.
 */
class DeviceControlHybridActivity : CommonHybridActivity(), MiniPlayerItemListener,
    TapContext {

    /**
     * Created only for a CombinedDevice in buildViewModels3; kept in a field so onDestroy can
     * remove it from the lifecycle.
     */
    private var momentViewModel: MomentViewModel? = null
    /**
     * Stays null when createPlayerViewModel returns null; kept so onDestroy can remove it from the
     * lifecycle.
     */
    private var playerViewModel: BasePlayerViewModel<*>? = null
    /**
     * The view model bound last by bindHybridViewModel; each init path replaces it. The connection
     * callbacks, finishObserver, onResult and handleSpotifyResult read it when they run, so its
     * type decides which disconnect rules apply.
     */
    internal var hybridViewModel: DCHybridViewModelDelegate<*, *, *, *, *, *, *>? = null
    private var miniPlayersViewModel: MiniPlayersViewModel? = null
    /**
     * Device whose page is shown; checkUiConnectStatus ignores discovery events for any other
     * device, and getDeviceUuid falls back to the intent while this is null.
     */
    private var selectedDevice: BaseDevice<*, *, *, *, *, *>? = null

    /**
     * Null until the first init path sets it; initOnline uses ONLINE as a re-entry guard and
     * checkUiConnectStatus compares against it to decide whether to reload.
     */
    private var viewStyle: EnumViewStyle? = null
    /**
     * Only ever set to a HybridOneUiController; buildViewModels3 sets it to null for other view
     * model types and initAsOffline leaves it unchanged. While null, permission results and GATT
     * events sent through it are dropped.
     */
    private var uiController: HybridOneUiController? = null

    /**
     * Relay of the mini player view model's item lists, filled with postValue by the observer in
     * bindMiniPlayers.
     */
    private val miniPlayerItems: MutableLiveData<List<MiniPlayerState>> = MutableLiveData()
    /**
     * Holds the adapter; a new one is posted each time bindMiniPlayers runs.
     */
    private val miniPlayerState: MutableLiveData<MiniPlayersAdapter> = MutableLiveData()
    /**
     * Driven by the online view model's bottomPlayerVisible and by onResume, and exposed read-only
     * through getShowBottomPlayer.
     */
    private val showBottomPlayer = MutableLiveData<Boolean>()
    /**
     * Starts false; updateBottomPlayerVisibility sets it true only when a device uuid is known and
     * the music service fragment is not visible.
     */
    private val controlsVisible = MutableLiveData<Boolean>(false)

    /**
     * Recomputes controlsVisible whenever the fragment back stack changes, since pushing or
     * popping the music service fragment changes the result; added in onCreate and removed in
     * onDestroy.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        updateBottomPlayerVisibility()
    }

    /**
     * Registered with observeForever in bindObservers, so it fires in any lifecycle state until
     * onDestroy removes it. A value of true returns to the dashboard only while loggedIn is not
     * true; false and null are ignored.
     */
    private val finishObserver: Observer<Boolean> = Observer { b ->
        if (b == true) {
            if (!hybridViewModel?.loggedIn.isTrue()) {
                DebugLog2.info(TAG) { "finishActivity event received, resumeDashboardWithoutRecreate." }
                HomePagesActivity.resumeDashboardWithoutRecreate(this)
            }
        }
    }

    /**
     * The intent extra and the when branches in onCreate and onNewIntent use ordinal, not value;
     * the two agree only while the constants keep this order, for example OFFLINE has ordinal 1
     * and value 0x01.
     */
    enum class EnumViewStyle(val value: Int) {
        ONLINE(0x00), OFFLINE(0x01), READY_TO_CONNECT(0x02)
    }

    /**
     * A buffer of one with DROP_OLDEST makes tryEmit always succeed and keeps only the newest
     * pending event. With the 200 ms debounce in onCreate, seeks to 10, 20 and 30 inside that
     * window reach VolumeCollector as one event for 30.
     */
    private val volumeEvents =
        MutableSharedFlow<SetVolumeEvent>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private val TAG = "DeviceControlHybridActivity"

    /**
     * Receives discovery adds and updates for every device; checkUiConnectStatus filters out all
     * but selectedDevice. Registered in onCreate after the initial init path and removed in
     * onDestroy.
     */
    private val discoverListener = object : DiscoverListener {
        override fun onDeviceAdded(device: BaseDevice<*, *, *, *, *, *>) {
            checkUiConnectStatus(device)
        }

        override fun onDeviceUpdated(device: BaseDevice<*, *, *, *, *, *>) {
            checkUiConnectStatus(device)
        }
    }

    /**
     * Registered in a property initializer, which runs during construction, before the activity
     * reaches STARTED as registerForActivityResult requires. The map of permission to granted flag
     * goes to uiController, so results are dropped while no HybridOneUiController is set.
     */
    internal val permissionLauncher = registerForActivityResult<Array<String>, Map<String, @JvmSuppressWildcards Boolean>>(
        ActivityResultContracts.RequestMultiplePermissions()) {
        uiController?.applyWiFiResults(it)
    }

    /**
     * Exposes permissionLauncher to callers outside this class; both refer to one launcher
     * instance.
     */
    fun getFinishEventsOf(): ActivityResultLauncher<Array<String>> {
        return permissionLauncher
    }

    /**
     * Decides whether a discovery update for the shown device needs a page reload. Updates that
     * ClickUtils judges to be within 500 ms are dropped, a change to OFFLINE while in
     * READY_TO_CONNECT is ignored, and only a changed style schedules checkUiConnectStatusAsync on
     * the main dispatcher.
     */
    private fun checkUiConnectStatus(target: BaseDevice<*, *, *, *, *, *>) {
        DebugLog.warn(TAG, "checkUiConnectStatus() >>>")
        // Compared with ==, so the equals of the device class decides what counts as the shown
        // device.
        if (target == selectedDevice) {
            if (ClickUtils.isFastClickWithinInterval(500L)) {
                DebugLog.warn(TAG, "checkUiConnectStatus() >>> reload again")
                return
            }

            // A device that is not visible is treated as OFFLINE whatever its connect status;
            // otherwise toViewStyle maps the status, so for example STANDBY gives ONLINE.
            val newEnumViewStyle =
                if (target.isVisibleDevice()) target.getUiConnectStatus().toViewStyle() else EnumViewStyle.OFFLINE
            // Snapshot of the current style; the reload runs later in a coroutine, which reads
            // viewStyle again.
            val enumViewStyle = viewStyle

            // Keeps the ready-to-connect page on screen when the device drops out of discovery:
            // READY_TO_CONNECT to OFFLINE returns here, while READY_TO_CONNECT to ONLINE goes on
            // to reload.
            if (EnumViewStyle.READY_TO_CONNECT == enumViewStyle && EnumViewStyle.OFFLINE == newEnumViewStyle) {
                DebugLog.warn(
                    TAG,
                    "checkUiConnectStatus() >>> ignore offline status when in ready to connect mode"
                )
                return
            }

            if (enumViewStyle != newEnumViewStyle) {
                DebugLog.debug(
                    TAG, "checkUiConnectStatus() >>> UUID[${target.uuid}] " +
                            "ViewStyle[${viewStyle}] => [${newEnumViewStyle}] " +
                            "newUiConnectStatus[${target.getUiConnectStatus()}]"
                )

                // viewStyle changes only when the init function called from
                // checkUiConnectStatusAsync runs, not at scheduling time.
                lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                    checkUiConnectStatusAsync(newEnumViewStyle, target)
                }
            }
        }
    }

    /**
     * 按新的显示样式重新加载页面
     */
    private suspend fun checkUiConnectStatusAsync(newEnumViewStyle: EnumViewStyle, device: BaseDevice<*, *, *, *, *, *>) {
        // Only ONLINE and READY_TO_CONNECT reload. An OFFLINE result does nothing, so viewStyle
        // keeps its old value and the same difference is seen again on the next discovery event.
        when (newEnumViewStyle) {
            EnumViewStyle.ONLINE -> {
                // The group check applies only when leaving the offline page; a non-single group
                // coming from READY_TO_CONNECT still reloads.
                if (EnumViewStyle.OFFLINE == viewStyle) {
                    // 离线的组设备不刷新
                    if ((device is CombinedDevice) &&
                        (device.getGroupInfoResponse()?.groupInfo?.isSingle() == false)
                    ) {
                        DebugLog.debug(TAG, "checkUiConnectStatus() >>> don't refresh offline group")
                        return
                    }
                }
                // Builds the dashboard URL from deviceId instead of reading the intent; initOnline
                // still returns at once if viewStyle is already ONLINE.
                initOnline(device.uuid, HybridTools.getDashboardUrl2(this, device.deviceId, "index.html"))
                // Clearing comes after loadUrl2 and a 200 ms pause, not before, so it runs once
                // the new page load has been requested.
                delay(200L)
                clearWebviewHistory()
            }
            EnumViewStyle.OFFLINE -> {
            }
            EnumViewStyle.READY_TO_CONNECT -> {
                // Uses the abnormal-device page URL, the same one startOfflineDevice and
                // startReadyToConnectDevice put into the intent.
                initReadyToConnect(device.uuid, HybridTools.getOneDeviceAbnormalUrl2(this))
            }
        }
    }

    /**
     * The when has no else, so adding an EnumUIConnectStatus constant fails to compile until it is
     * mapped here. POWERED_OFF and STANDBY count as ONLINE and get the online page, while
     * COUNTERFEIT gets the offline one.
     */
    private fun EnumUIConnectStatus.toViewStyle(): EnumViewStyle {
        return when (this) {
            EnumUIConnectStatus.OFFLINE, EnumUIConnectStatus.COUNTERFEIT -> EnumViewStyle.OFFLINE
            EnumUIConnectStatus.READY_TO_CONNECT -> EnumViewStyle.READY_TO_CONNECT
            EnumUIConnectStatus.WIFI_ONLINE, EnumUIConnectStatus.BLE_CONNECTED,
            EnumUIConnectStatus.BLUETOOTH_CONNECTED, EnumUIConnectStatus.POWERED_OFF,
            EnumUIConnectStatus.STANDBY -> EnumViewStyle.ONLINE
        }
    }

    /**
     * Returns -1 when the extra is missing, which matches no ordinal, so onCreate finishes and
     * onNewIntent only logs; null only when there is no intent.
     */
    private fun getIntentViewStyle(): Int? {
        return intent?.getIntExtra("Bundle_View_Style", -1)
    }

    /**
     * distinctUntilChanged wraps the source on each call, so every caller gets its own LiveData
     * that skips a list equal to the previous one.
     */
    fun getMiniPlayerItems(): LiveData<List<MiniPlayerState>> = miniPlayerItems.distinctUntilChanged()

    fun getMiniPlayerState(): LiveData<MiniPlayersAdapter> = miniPlayerState

    fun getShowBottomPlayer(): LiveData<Boolean> = showBottomPlayer

    /**
     * Looks up whatever fragment sits in the music service container; a fragment that is added but
     * hidden counts as not visible.
     */
    fun isMusicServiceFragmentVisible(): Boolean {
        val fragment = supportFragmentManager.findFragmentById(ids.ResourceIds.music_service_container)
        val result = fragment != null && fragment.isVisible
        DebugLog.debug(TAG, "isMusicServiceFragmentVisible fragment = $fragment result = $result")
        return result
    }

    /**
     * Has an effect only when the bound view model is a OneHybridViewModel; for any other type the
     * call does nothing.
     */
    fun notifyOtaUpToDate() {
        DebugLog.debug(TAG, "FirstOTACheckFlow notifyOTAUpToDate")
        (hybridViewModel as? OneHybridViewModel)?.notifyOtaStatus2(DeviceCapabilities(false))
    }

    /**
     * Both parameters default to the intent extras, which onCreate and onNewIntent rely on, while
     * checkUiConnectStatusAsync passes its own. A blank uuid, or one DeviceStore does not know,
     * finishes the activity.
     */
    private fun initOnline(
        uuid: String? = intent?.getStringExtra("Bundle_UUID"),
        nativeUrl: String? = intent?.getStringExtra("Bundle_Url")
    ) {
        DebugLog.debug(TAG, "initAsOnline() >>> uuid[$uuid] url:${nativeUrl}")

        if (uuid == null || uuid.isBlank()) {
            DebugLog.error(TAG, "initAsOnline() >>> invalid input value. uuid[$uuid]")
            finish()
            return
        } else {
            DebugLog.info(TAG, "initAsOnline() >>> input uuid[$uuid]")
        }

        // Re-entry guard: onNewIntent with an ONLINE extra, or a discovery reload, while already
        // online keeps the current page, URL and view models.
        if (EnumViewStyle.ONLINE == viewStyle) {
            DebugLog2.debug(TAG) { "initAsOnline() >>> init as online again: enumViewStyle[${viewStyle}]" }
            return
        }

        val targetDevice = DeviceStore.findByUuid(uuid)
        if (targetDevice == null) {
            DebugLog.error(TAG, "initAsOnline() >>> cant find device by uuid[$uuid]")
            finish()
            return
        } else {
            DebugLog.info(TAG, "initAsOnline() >>> UUID[${targetDevice.uuid}],hashCode[${targetDevice.hashCode()}]")
        }

        viewStyle = EnumViewStyle.ONLINE
        super.loadUrl2(nativeUrl)

        // record current selected device
        selectedDevice = targetDevice

        MusicSourceUtils.updateDeviceRefs(targetDevice)
        // Skipped when the device has no deviceId; the same id serves as the pid for rating
        // lookups and for the hybrid version cache.
        targetDevice.deviceId?.let { showRatingGuide(it) }

        // Creates and binds the view model for this device type and sets uiController; an
        // unsupported device type throws from createViewModel.
        buildViewModels3(targetDevice)

        val calvoLinV3Device = targetDevice as? CombinedDevice
        // The what's-new page opens only for a CombinedDevice with a single-device view model,
        // never for a commander group.
        if (calvoLinV3Device != null && Tools.hasWhatIsNew(calvoLinV3Device) && hasWhatsNewIndex()) {
            if (hybridViewModel is OneHybridViewModel) {
                lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                    WhatIsNewHybridActivity.start(this@DeviceControlHybridActivity, targetDevice)
                }
            }
        }
        DebugLog.info(TAG, "initAsOnline() >>> url:${nativeUrl}")

        // ViewModelProvider returns the existing MiniPlayersViewModel on later online inits in
        // this activity, so its state survives style switches.
        miniPlayersViewModel =
            ViewModelProvider(this, MiniPlayersViewModelFactory())[MiniPlayersViewModel::class.java]
        bindMiniPlayers()

        // Only the single-device view model drives the bottom player; a new observer is added each
        // time initOnline gets past its ONLINE guard.
        val onlineViewModel = hybridViewModel as? OneHybridViewModel
        onlineViewModel?.let {
            it.bottomPlayerVisible().observe(this) { showBottomPlayer ->
                DebugLog.info(TAG, "show bottom player in music service showBottomPlayer :$showBottomPlayer")
                if (showBottomPlayer) showBottomPlayerNow()
                else hideBottomPlayer()
            }
        }
    }

    /**
     * Passes the shown device as the only mini player device, with the flag true when DeviceStore
     * holds at least two combined devices; with exactly one combined device the flag is false.
     */
    private fun bindMiniPlayers() {
        selectedDevice?.let { device ->
            miniPlayersViewModel?.updateDevices2(listOf(device), DeviceStore.getCombinedDevices().size >= 2)
        }
        // The adapter starts with the items that the view model holds now, possibly null. Later
        // lists arrive through miniPlayerItems.
        val items = miniPlayersViewModel?.getItems()?.value
        miniPlayerState.postValue(MiniPlayersAdapter(items, this, this))
        miniPlayersViewModel?.getItems()?.observe(this) { list ->
            miniPlayerItems.postValue(list)
        }
    }

    /**
     * Only a CombinedDevice can be shown in this style, since findCombinedOrNull is used; a blank
     * or unknown uuid finishes the activity. There is no re-entry guard as in initOnline, so each
     * call reloads the URL and rebinds.
     */
    private fun initReadyToConnect(
        uuid: String? = intent?.getStringExtra("Bundle_UUID"),
        nativeUrl: String? = intent.getStringExtra("Bundle_Url")
    ) {
        if (uuid == null || uuid.isBlank()) {
            DebugLog.error(TAG, "initAsReadyToConnect() >>> invalid input value. uuid[$uuid]")
            finish()
            return
        }

        val targetDevice = DeviceStore.findCombinedOrNull(uuid)
        if (targetDevice == null) {
            DebugLog.error(TAG, "initAsReadyToConnect() >>> cant find one device by uuid[$uuid]")
            finish()
            return
        } else {
            DebugLog.info(
                TAG, "initAsReadyToConnect() >>> UUID[${targetDevice.uuid}]," +
                        "hashCode[${targetDevice.hashCode()}],url:${nativeUrl}"
            )
        }

        // record current selected device
        selectedDevice = targetDevice

        viewStyle = EnumViewStyle.READY_TO_CONNECT
        super.loadUrl2(nativeUrl)

        // If this activity's store already holds a OneDeviceReadyToConnectViewModel,
        // ViewModelProvider returns it and the factory, with its targetDevice, is not used.
        val readyToConnectViewModel = ViewModelProvider(
            this, OneDeviceReadyToConnectViewModelFactory(targetDevice)
        )[OneDeviceReadyToConnectViewModel::class.java]
        bindHybridViewModel(readyToConnectViewModel)
        // Stored as uiController, so permission results and GATT events reach a controller while
        // the ready-to-connect page is shown.
        uiController = HybridOneUiController(
            this,
            targetDevice,
            readyToConnectViewModel.getEventFlow(),
            this,
            activityResultLauncher)
    }

    /**
     * Checks the uuid synchronously and restores the device in a coroutine. The call inside
     * resolves to the suspend overload because the smart-cast uuid is a non-null String, the more
     * specific parameter type.
     */
    private fun initAsOffline(
        uuid: String? = intent?.getStringExtra("Bundle_UUID"),
        nativeUrl: String? = intent.getStringExtra("Bundle_Url")
    ) {
        if (uuid == null || uuid.isBlank()) {
            DebugLog.error(TAG, "initAsOffline() >>> invalid input value. uuid[$uuid]")
            finish()
            return
        }

        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            initAsOffline(uuid, nativeUrl)
        }
    }

    /**
     * 从本地缓存恢复设备，并以离线样式加载页面
     */
    private suspend fun initAsOffline(uuid: String, url: String?) {
        // The database restore runs on singleDispatcher and resumes on the main dispatcher; a null
        // result finishes the activity and skips the rest.
        val device = withContext(AppDispatchers.singleDispatcher) {
            LocalCacheAdapter.restoreDevice(this@DeviceControlHybridActivity, uuid)
        } ?: run {
            DebugLog.error(TAG, "initAsOffline() >>> fail to restore dummy from DB. uuid[$uuid]")
            finish()
            return
        }
        DebugLog.info(TAG, "initAsOffline() >>> UUID[${selectedDevice?.uuid}],hashCode[${selectedDevice?.hashCode() ?: 0}],url:" + url)

        // Nothing is assigned before the restore completes, so until then selectedDevice and
        // viewStyle keep any earlier values, or null on a first launch.
        selectedDevice = device
        viewStyle = EnumViewStyle.OFFLINE
        super.loadUrl2(url)

        // The offline page gets no mini players and no new UI controller; uiController keeps
        // whatever an earlier init set.
        val viewModel = ViewModelProvider(this, OfflineViewModelFactory(device))[OfflineViewModel::class.java]
        bindHybridViewModel(viewModel)
    }

    /**
     * postValue delivers later on the main thread; when several posts happen before that,
     * observers see only the last value.
     */
    private fun hideBottomPlayer() {
        this@DeviceControlHybridActivity.showBottomPlayer.postValue(false)
    }

    private fun showBottomPlayerNow() {
        this@DeviceControlHybridActivity.showBottomPlayer.postValue(true)
    }

    /**
     * Reads getDeviceUuid, so before a device is recorded the intent uuid decides; a visible music
     * service fragment forces false.
     */
    private fun updateBottomPlayerVisibility() {
        val uuid = getDeviceUuid()
        controlsVisible.postValue(uuid != null && uuid.isNotBlank() && !isMusicServiceFragmentVisible())
    }

    /**
     * The moment and player view models are built first because createViewModel passes them into
     * the single-device and group factories; each one created is also added as a lifecycle
     * observer and kept in its field for onDestroy.
     */
    private fun buildViewModels3(device: BaseDevice<*, *, *, *, *, *>) {
        // This local shadows the field. Only CombinedDevice gets a moment view model.
        var momentViewModel: MomentViewModel? = null
        if (device is CombinedDevice) {
            momentViewModel = ViewModelProvider(this, MomentViewModelFactory(device)
            )[MomentViewModel::class.java].also {
                lifecycle.addObserver(it)
                this.momentViewModel = it
            }
        }

        // When createPlayerViewModel returns null nothing is observed and the field keeps its
        // previous value.
        val playerViewModel: BasePlayerViewModel<*>? = device.createPlayerViewModel(this@DeviceControlHybridActivity)?.also {
            this.playerViewModel = it
            lifecycle.addObserver(it)
        }

        // Binding here makes it hybridViewModel before the controllers below are built.
        val mainHybridViewModel = createViewModel(device, momentViewModel, playerViewModel)
        bindHybridViewModel(mainHybridViewModel)

        DebugLog.info(TAG, "buildViewModels() >>> target device:\n$device")

        // The casts hold for the first two branches because createViewModel builds those view
        // models only for CombinedDevice.
        uiController = when(mainHybridViewModel) {
            is OneHybridViewModel -> {
                HybridOneUiController(
                    this@DeviceControlHybridActivity,
                    device as CombinedDevice, mainHybridViewModel.uiEventFlow(),
                    this@DeviceControlHybridActivity, activityResultLauncher, mainHybridViewModel.musicServiceHelper(),
                )
            }

            is OneCommanderGroupHybridViewModel -> {
                HybridOneUiController(
                    this@DeviceControlHybridActivity,
                    device as CombinedDevice, mainHybridViewModel.getUngroupEvents(),
                    this@DeviceControlHybridActivity, activityResultLauncher)
            }

            is OneDeviceReadyToConnectViewModel -> {
                HybridOneUiController(
                    this@DeviceControlHybridActivity,
                    device as CombinedDevice, mainHybridViewModel.getEventFlow(),
                    this@DeviceControlHybridActivity, activityResultLauncher)
            }

            else -> { null }

        }
        // These checks are independent ifs, so a view model matching several types gets several
        // controllers. Each is constructed with this activity and the view model, and no reference
        // to it is kept here.
        if (mainHybridViewModel is PartyLightHybridViewModel) {
            HybridPartyLightUiController(this@DeviceControlHybridActivity, mainHybridViewModel)
        }

        if (mainHybridViewModel is PartyBandHybridViewModel) {
            HybridPartyBandUiController(this@DeviceControlHybridActivity, mainHybridViewModel)
        }

        if (mainHybridViewModel is PortableV5HybridViewModel) {
            HybridPortableUiController(this@DeviceControlHybridActivity, mainHybridViewModel)
        }

        if (mainHybridViewModel is AccessoryHybridViewModel) {
            HybridAccessoryUiController(this@DeviceControlHybridActivity, mainHybridViewModel)
        }

        if (mainHybridViewModel is HomeBTV5HybridViewModel) {
            HybridHomeBTUIController(this@DeviceControlHybridActivity, mainHybridViewModel)
        }

        if (mainHybridViewModel is LuxuryV5HybridViewModel) {
            LuxuryV5HybridUIController(this@DeviceControlHybridActivity, mainHybridViewModel)
        }

        if (mainHybridViewModel is CamV5HybridViewModel) {
            CamV5HybridUIController(this@DeviceControlHybridActivity, mainHybridViewModel)
        }

        if (mainHybridViewModel is PBHybridViewModel) {
            HybridCalvoLinUiController(this@DeviceControlHybridActivity, mainHybridViewModel)
        }
    }

    /**
     * Assigns the field first, because the connection callbacks and finishObserver read
     * hybridViewModel when they run. The view model is then added as a lifecycle observer, given
     * this activity, and its GATT and BR/EDR listeners are routed to the handlers below.
     */
    private fun bindHybridViewModel(mainHybridViewModel: DCHybridViewModelDelegate<*, *, *, *, *, *, *>) {
        this@DeviceControlHybridActivity.hybridViewModel = mainHybridViewModel
        lifecycle.addObserver(mainHybridViewModel)
        mainHybridViewModel.attachActivity(this@DeviceControlHybridActivity)
        mainHybridViewModel.addGattConnectionListener { status, session ->
            onGattConnectStatusChanged(status, session)
        }

        mainHybridViewModel.addBrEdrConnectionListener { newStatus, session ->
            onBrEdrConnectStatusChanged(newStatus, session)
        }

        bindObservers(mainHybridViewModel)
    }

    /**
     * observeForever keeps finishObserver active in every lifecycle state; onDestroy removes it
     * only from the view model bound at that time.
     */
    private fun bindObservers(mainHybridViewModel: DCHybridViewModelDelegate<*, *, *, *, *, *, *>) {
        mainHybridViewModel.finishEvent().observeForever(finishObserver)
    }

    /**
     * Branches are tested top to bottom and the first matching type wins, so a device matching an
     * earlier branch never reaches a later one. CombinedDevice splits on isNamedGroup into the
     * group or single view model, and an unmatched type throws IllegalArgumentException out of
     * initOnline.
     */
    private fun createViewModel(
        device: BaseDevice<*, *, *, *, *, *>,
        momentViewModel: MomentViewModel?,
        playerViewModel: BasePlayerViewModel<*>?
    ): DCHybridViewModelDelegate<*, *, *, *, *, *, *> {
        return when (device) {
            is CombinedDevice -> {
                if (device.isNamedGroup()) {
                    ViewModelProvider(
                        this, OneCommanderGroupHybridViewModelFactory(
                            device, activityResultLauncher, momentViewModel, playerViewModel
                        )
                    )[OneCommanderGroupHybridViewModel::class.java]
                } else {
                    ViewModelProvider(
                        this,
                        OneHybridViewModelFactory(device, activityResultLauncher, momentViewModel, playerViewModel)
                    )[OneHybridViewModel::class.java]
                }
            }

            is BtV4DeviceValid, is WirelessMicDevice -> {
                // The as cast throws ClassCastException for a device in this branch that is not
                // also a CalvoLinDevice.
                val device1 = device as CalvoLinDevice
                ViewModelProvider(
                    this, DeviceControlViewModelFactory(device1, this, activityResultLauncher)
                )[AbsPBProtocolHybridViewModel::class.java]
            }

            is V2DeviceProxy -> {
                // A null uuid is passed on as an empty string.
                val uuid = device.uuid ?: ""
                ViewModelProvider(
                    this, PortableHybridViewModelFactory(this, uuid, activityResultLauncher)
                )[PortableHybridViewModel::class.java]
            }

            is BtV4Device -> ViewModelProvider(
                this, AccessoryHybridViewModelFactory(device)
            )[AccessoryHybridViewModel::class.java]

            is PartyLightDevice -> ViewModelProvider(
                this, PartyLightHybridViewModelFactory(device)
            )[PartyLightHybridViewModel::class.java]

            is PartyBandDevice -> ViewModelProvider(
                this, PartyBandViewModelFactory(device)
            )[PartyBandHybridViewModel::class.java]

            is PortableV5Device -> ViewModelProvider(
                this, PortableV5HybridViewModelFactory(device, WeakReference(this@DeviceControlHybridActivity))
            )[PortableV5HybridViewModel::class.java]

            is HomeV5DeviceInfo -> ViewModelProvider(
                this, HomeBTViewModelFactory(device, WeakReference(this@DeviceControlHybridActivity), activityResultLauncher)
            )[HomeBTV5HybridViewModel::class.java]

            is LuxuryV5DeviceInfo -> ViewModelProvider(
                this, com.quavorio.webview.models.luxury.DeviceControlViewModelFactory(device, WeakReference(this@DeviceControlHybridActivity), activityResultLauncher)
            )[LuxuryV5HybridViewModel::class.java]

            is CamV5DeviceInfo -> ViewModelProvider(
                this, CamV5HybridViewModelFactory(device, WeakReference(this@DeviceControlHybridActivity), activityResultLauncher)
            )[CamV5HybridViewModel::class.java]

            is CalvoLinV5Device -> ViewModelProvider(
                this, HybridViewModelFactory(device, activityResultLauncher)
            )[CalvoLinV5WddrHybridViewModel::class.java]

            else -> throw IllegalArgumentException("Un support device type currently:${device.javaClass.simpleName}")
        }
    }

    /**
     * Forwards every GATT status change to the UI controller's event stream before deciding on a
     * dashboard return; the forward is skipped only when uiController or its eventStream is null.
     */
    private fun onGattConnectStatusChanged(
        newUiConnectStatus: EnumConnectionStatus, newGattSession: BaseGattSession<*, *, *>?
    ) {
        uiController?.eventStream?.tryEmit(HybridEvent.GattConnectStatusChangedEvent(newUiConnectStatus,newGattSession))

        // The branches are exclusive and the first match wins, so at most one return to the
        // dashboard happens per callback. Each branch skips the return while its OTA or reconnect
        // flags are set (a home speaker's page also once it opened the sound transfer).
        if (!hybridViewModel?.loggedIn.isTrue()) {
            // The HomeBT and PB checks come first and look at the view model type; the later
            // branches look at the session type.
            if (isHomeBTDisconnected(newUiConnectStatus)) {
                DebugLog.warn(TAG, "onGattConnectStatusChanged() >>> CalvoLin device gatt disconnected")
                HomePagesActivity.resumeDashboardWithoutRecreate(this)
            } else if (isPBDisconnected(newUiConnectStatus)) {
                DebugLog.warn(TAG, "onGattConnectStatusChanged() >>> PB Category device gatt disconnected")
                HomePagesActivity.resumeDashboardWithoutRecreate(this)
            } else if (newUiConnectStatus.isDisconnected() &&
                newGattSession is PartyLightGattSession && isEnabled().not()
            ) {
                DebugLog.warn(
                    TAG, "onGattConnectStatusChanged() >>> PartyLight device gatt disconnected"
                )
                HomePagesActivity.resumeDashboardWithoutRecreate(this)
            } else if (newUiConnectStatus.isDisconnected() && newGattSession is V5GattSession
                && isNoV5DeviceInOta()
            ) {
                DebugLog.warn(
                    TAG, "onGattConnectStatusChanged() >>> PartyBand device gatt disconnected"
                )
                HomePagesActivity.resumeDashboardWithoutRecreate(this)
            } else if (newUiConnectStatus.isDisconnected() && hybridViewModel is AccessoryHybridViewModel && !OtaFeatureFlag.enabled) {
                DebugLog.warn( TAG, "onGattConnectStatusChanged() >>> AccessoryDev gatt disconnected")
                HomePagesActivity.resumeDashboardWithoutRecreate(this)
            } else if (newUiConnectStatus.isDisconnected() &&
                newGattSession is PortableGattSession && !PortableOtaFlags.getFlag()
            ) {
                // Before returning, scanned entries with the session device's pid are removed from
                // BLEScanner, but only for a non-null pid that Tools.isValidPid accepts.
                val pid = newGattSession.device.pid
                if (pid != null && Tools.isValidPid(pid)) {
                    BLEScanner.removeDevicesByPid(pid)
                }
                DebugLog.warn(
                    TAG, "onGattConnectStatusChanged() >>> Portable device gatt disconnected"
                )
                HomePagesActivity.resumeDashboardWithoutRecreate(this)

            }
        }
    }
    /**
     * True only when all four checks are clear: the PartyBand OTA flag, primaryOtaFlag, the LE
     * Audio setting flag and the v5 isEnabled check. For example an LE Audio change in progress
     * alone makes it false and keeps the page open.
     */
    private fun isNoV5DeviceInOta(): Boolean {
        val notProcessing = !PartyBandOtaFlags.isOtaInProgress() && !primaryOtaFlag
                && !SettingFlags.isLeAudioProcessing() && !v5DeviceInOTAProcessing()
        DebugLog2.debug(TAG) {"v5DeviceNoInOTAProcessing() >>> notProcessing:$notProcessing" +
                " isBbOtaProcessing:${PartyBandOtaFlags.isOtaInProgress()}" +
                " isV5PortableOtaProcessing:${primaryOtaFlag}" +
                " isV5PortableLeAudioProcessing:${SettingFlags.isLeAudioProcessing()}" +
                " isV5DeviceInOTAProcessing:${v5DeviceInOTAProcessing()}"}
        return notProcessing
    }

    /**
     * Returns false unless the bound view model is a HomeBTHybridViewModel. All five conditions
     * must hold: a disconnected status, OtaFeatureFlag off, and the view model reporting no OTA,
     * no reconnect and not active.
     */
    private fun isHomeBTDisconnected(newUiConnectStatus: EnumConnectionStatus): Boolean {
        val vm = hybridViewModel as? HomeBTHybridViewModel ?: return false

        return newUiConnectStatus.isDisconnected() &&
                !OtaFeatureFlag.enabled &&
                !vm.isOtaRunning() &&
                !vm.isReconnecting() &&
                !vm.isActive()
    }

    /**
     * Returns false unless the bound view model is a PBHybridViewModel; then a disconnect counts
     * only with OtaFeatureFlag off and no power-on or power-off in progress.
     */
    private fun isPBDisconnected(newUiConnectStatus: EnumConnectionStatus): Boolean {
        val vm = hybridViewModel as? PBHybridViewModel ?: return false

        return newUiConnectStatus.isDisconnected() &&
                !OtaFeatureFlag.enabled &&
                !vm.isPowerOnInProgress() &&
                !vm.isPowerOffInProgress()
    }

    /**
     * Nothing is forwarded to uiController here, and only the HomeBT case returns early. The
     * Portable and V5 checks are separate ifs, so a session matching both types triggers both.
     */
    private fun onBrEdrConnectStatusChanged(
        newUiConnectStatus: EnumConnectionStatus, newBrEdrSession: BaseBrEdrSession<*, *, *>
    ) {
        if (!hybridViewModel?.loggedIn.isTrue()) {
            if (isHomeBTDisconnected(newUiConnectStatus)) {
                DebugLog.warn( TAG, "onBrEdrConnectStatusChanged() >>> CalvoLin device gatt disconnected")
                HomePagesActivity.resumeDashboardWithoutRecreate(this)
                return
            }
            if (newUiConnectStatus.isDisconnected() &&
                newBrEdrSession is PortableBrEdrSession && !PortableOtaFlags.getFlag()
            ) {
                DebugLog.warn(TAG, "onBrEdrConnectStatusChanged() >>> Portable device gatt disconnected")
                HomePagesActivity.resumeDashboardWithoutRecreate(this)
            }
            if (newUiConnectStatus.isDisconnected() &&
                newBrEdrSession is V5BaseBrEdrSession && isNoV5DeviceInOta()
            ) {
                DebugLog.warn(TAG, "onBrEdrConnectStatusChanged() >>> V5 Portable device gatt disconnected resumeDashboardWithoutRecreate")
                HomePagesActivity.resumeDashboardWithoutRecreate(this)
            }
        }
    }

    /**
     * The dashboard visit is tracked on every call, before the guide type decides anything. With
     * any type other than RATING_NONE it requests the review flow; a failed request launches
     * nothing, and recordUserAction runs once the launch task completes, without checking its
     * outcome.
     */
    private fun showRatingGuide(devicePid: String) {
        val type = RatingManager.getInstance().getRatingGuideType(devicePid)
        RatingManager.getInstance().trackEvent(devicePid, "dashboard")
        DebugLog.debug(TAG, "ratingGuideType: $type")
        if (type != RatingGuideType.RATING_NONE) {
            val reviewManager = ReviewManagerFactory.create(this)
            reviewManager.requestReviewFlow().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    reviewManager.launchReviewFlow(this, task.result).addOnCompleteListener {
                        RatingManager.getInstance().recordUserAction(UserAction.ACTION_RATE_US)
                    }
                }
            }
        }
    }

    /**
     * Answers the page with code "0" and the text "pop page", then finishes this activity.
     */
    override fun fetchPageInfo(callbackFunction: (String, String?) -> Unit) {
        callbackFunction.invoke("0", "pop page")
        finish()
    }

    /**
     * Acknowledges with "0" and no data; no navigation happens.
     */
    override fun navigateTo(
        pageTitle: String?,
        pageName: String?,
        isPush: String?,
        param: JsonObject?,
        callbackFunction: (String, String?, Any?) -> Unit,
    ) {
        callbackFunction.invoke("0", null, null)
    }

    /**
     * Prefers the recorded device so a style switch is reflected; the intent extra covers the time
     * before an init path records one.
     */
    private fun getDeviceUuid(): String? {
        selectedDevice?.uuid?.let {
            return it
        }
        return intent?.getStringExtra("Bundle_UUID")
    }

    override fun onItemPlayed(item: MiniPlayerState) {
        DebugLog.debug(TAG, "onPlayPauseBtnClick() >>> [${item.device}]")

        miniPlayersViewModel?.playOrPause2(item)
    }

    override fun onItemSelected(item: MiniPlayerState) {
        DebugLog.debug(TAG, "onRootLayoutClick() >>> [${item.device}]")

        this.launchDeviceActivity(
            FullPlayerActivity::class.java, item.device
        )
    }

    override fun onItemDeleted(item: MiniPlayerState) {
        DebugLog.debug(TAG, "onStopMomentClick() >>> [${item.device}]")
        miniPlayersViewModel?.cancelSoundScapeV2(item)
    }

    /**
     * Multiroom entry needs a CombinedDevice; an item with any other device is logged and ignored.
     */
    override fun onItemMoreClicked(item: MiniPlayerState) {
        val device: CombinedDevice? = item.device as? CombinedDevice
        if (device == null) {
            DebugLog.error(TAG, "onMultiroomEntranceClick() >>> device is null or not V3BaseDevice")
            return
        }

        MultiroomPortal.portalMultiroom(
            device, this, "DeviceControlHybridActivity"
        )
    }

    /**
     * Seek positions go to the shared flow instead of the view model, so the debounce in onCreate
     * collapses rapid changes.
     */
    override fun onItemProgressChanged(item: MiniPlayerState, progress: Int) {
        DebugLog.debug(TAG, "onVolumeBarSeek() >>> [${item.device}] vol[$progress]")

        volumeEvents.tryEmit(SetVolumeEvent(item, progress))
    }

    internal fun getMiniPlayersViewModel(): MiniPlayersViewModel? = miniPlayersViewModel

    override val tag: String
        get() = TAG

    /**
     * Each hybrid event runs in a coroutine through Tools.repeatWithTimeoutImpl with the arguments
     * 0 and 15000L. The first lambda runs onCustomEventAsync, and the second answers the callback
     * with "-1" and no data, where fetchPageInfo and navigateTo answer "0".
     */
    override fun dispatchEvent(
        eventName: String?,
        param: JsonObject?,
        callbackFunction: (String, String?, Any?) -> Unit,
    ) {
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            Tools.repeatWithTimeoutImpl(
                0,
                15000L,
                {
                    onCustomEventAsync(this@DeviceControlHybridActivity, eventName, param, callbackFunction)
                },
                {
                    callbackFunction.invoke("-1", null, null)
                })
        }
    }

    /**
     * Caches the page version for the shown device once: a non-empty cached value skips parsing,
     * and a message that parses to null or empty stores nothing. onDestroy removes the entry.
     */
    override fun onLogger(event: LoggerEvent, callbackID: String?) {
        val devicePid = selectedDevice?.deviceId ?: return
        val cached = HybridVersionCache.getVersion(devicePid)
        if (!cached.isNullOrEmpty()) {
            return
        }
        val version = HybridVersionCache.parseVersion2(event.message)
        if (!version.isNullOrEmpty()) {
            HybridVersionCache.putVersion2(devicePid, version)
        }
    }

    /**
     * Returns true only when the bound view model provides a SpotifyTapManager and that manager
     * reports the result handled; otherwise false so onActivityResult goes on.
     */
    override fun handleSpotifyResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val spotifyTapManagerProvider =
            when (hybridViewModel) {
                is SpotifyTapManagerProvider -> hybridViewModel as SpotifyTapManagerProvider
                else -> null
            }

        val spotifyTapManager: SpotifyTapManager? = spotifyTapManagerProvider?.getTapManager()
        return spotifyTapManager?.onActivityResult(requestCode, resultCode, data) ?: false
    }

    /**
     * False for a null intent or one without RESULT_FINISH_SELF; createResultIntent sets that
     * extra to true.
     */
    private fun Intent?.isFinishSelf(): Boolean {
        return this != null && getBooleanExtra("RESULT_FINISH_SELF", false)
    }

    /**
     * A result the Spotify manager handles returns before super is called. Otherwise the activity
     * finishes only for RESULT_OK, request code 233 and the finish-self extra together.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (handleSpotifyResult(requestCode, resultCode, data)) {
            DebugLog2.debug(TAG) {
                "onActivityResult() >>> handled by SpotifyTapManager, requestCode=$requestCode, resultCode=$resultCode"
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 233 && data.isFinishSelf()) {
            finish()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        DebugLog.debug(
            TAG, "IF_SCREEN_CHANGED >>> onConfigurationChanged: $newConfig, hybridViewModel=$hybridViewModel"
        )
    }

    /**
     * The binding gets this activity before any init path runs. finish() for an unknown style does
     * not end onCreate, so the discovery listener and the volume collector are still set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getBinding()?.setActivity(this)
        getBinding()?.lifecycleOwner = this

        supportFragmentManager.addOnBackStackChangedListener(backStackListener)

        DebugLog.debug(TAG, "IF_SCREEN_CHANGED >>> onCreate")

        when (getIntentViewStyle()) {
            EnumViewStyle.ONLINE.ordinal -> initOnline()

            EnumViewStyle.OFFLINE.ordinal -> initAsOffline()

            EnumViewStyle.READY_TO_CONNECT.ordinal -> initReadyToConnect()

            else -> {
                DebugLog.error(TAG, "onCreate() >>> unsupported view style currently [${getIntentViewStyle()}]")
                finish()
            }
        }

        // Registered after the init path, so discovery events compare against a viewStyle already
        // set, except on the offline path, which sets it later in a coroutine.
        DeviceScanManager.addObserver(discoverListener)

        // flowWithLifecycle collects only while the lifecycle is at least STARTED, its default,
        // and restarts when it is again; debounce(200L) passes an event only after 200 ms without
        // a newer one.
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            val collector = VolumeCollector(this@DeviceControlHybridActivity)
            volumeEvents.flowWithLifecycle(lifecycle)
                .debounce(200L).collect(collector)
        }

        updateBottomPlayerVisibility()
    }

    /**
     * Undoes the registrations it tracks: the back stack listener, the lifecycle observers of the
     * current view models, finishObserver on the current hybrid view model and the discovery
     * listener.
     */
    override fun onDestroy() {
        super.onDestroy()

        supportFragmentManager.removeOnBackStackChangedListener(backStackListener)

        DebugLog.debug(TAG, "IF_SCREEN_CHANGED >>> onDestroy")

        hybridViewModel?.let {
            lifecycle.removeObserver(it)
            it.finishEvent().removeObserver(finishObserver)
        }
        momentViewModel?.let { lifecycle.removeObserver(it) }
        playerViewModel?.let { lifecycle.removeObserver(it) }
        DeviceScanManager.removeObserver(discoverListener)

        // Sets currentActivity to null without checking which activity it holds.
        ZentaliaApplication.instance.currentActivity = null

        // Drops the cached hybrid version for the shown device's id, so onLogger parses it again
        // next time.
        val device = selectedDevice
        device?.let {
            it.deviceId?.let {dPid ->
                HybridVersionCache.removeVersion2(dPid)
            }
        }
    }

    /**
     * Runs the same style dispatch as onCreate, but an unknown style only logs and leaves the
     * current page. initOnline returns early when already ONLINE, while the other two reload each
     * time.
     */
    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        DebugLog.info(TAG, "onNewIntent() >>>")
        when (getIntentViewStyle()) {
            EnumViewStyle.ONLINE.ordinal -> initOnline()

            EnumViewStyle.OFFLINE.ordinal -> initAsOffline()

            EnumViewStyle.READY_TO_CONNECT.ordinal -> initReadyToConnect()

            else -> DebugLog.warn(
                TAG, "onNewIntent() >>> unsupported view style currently [${getIntentViewStyle()}]"
            )
        }
    }

    /**
     * Hides the bottom player on every resume unless the music service fragment is showing, then
     * recomputes controlsVisible.
     */
    override fun onResume() {
        super.onResume()
        DebugLog.debug(TAG, "IF_SCREEN_CHANGED >>> onResume")
        if (!isMusicServiceFragmentVisible()) hideBottomPlayer()
        updateBottomPlayerVisibility()
    }

    /**
     * Passes each activity result to the bound view model after the base class handles it; nothing
     * more happens when none is bound.
     */
    override fun onResult(result: ActivityResult) {
        super.onResult(result)
        hybridViewModel?.handleStartForResult(result)
    }

    /**
     * Back is intercepted when the shown device reports back blocked or locked; otherwise the base
     * class decides.
     */
    override fun shouldInterceptBack(): Boolean {
        if (selectedDevice?.isBackBlocked() == true) {
            return true
        }
        if (selectedDevice?.isLocked() == true) {
            return true
        }
        return super.shouldInterceptBack()
    }

    /**
     * Finishes only a locked CombinedDevice, and only when the view model is not busy.
     */
    fun finishIfLocked() {
        // Copied to a local so the smart cast to CombinedDevice holds; selectedDevice is a mutable
        // property.
        val device = selectedDevice
        if (device is CombinedDevice && device.isLocked()) {
            if (!hybridViewModel?.loggedIn.isTrue()) {
                finish()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        DebugLog.debug(TAG, "IF_SCREEN_CHANGED >>> onPause")
    }

    companion object {
        /**
         * Returns false without starting anything when the uuid is null or blank. Otherwise it
         * starts this activity with the OFFLINE ordinal 1, the abnormal page URL and the uuid, and
         * returns true.
         */
        fun startOfflineDevice(activity: Activity, device: BaseDevice<*, *, *, *, *, *>): Boolean {
            val uuid = device.uuid?.let {
                if (it.isBlank()) return false
                else it
            } ?: return false

            val nativeUrl = HybridTools.getOneDeviceAbnormalUrl2(activity)

            val appIntent = Intent(activity, DeviceControlHybridActivity::class.java)
                .apply {
                    putExtra("Bundle_View_Style", EnumViewStyle.OFFLINE.ordinal)
                    putExtra("Bundle_Url", nativeUrl)
                    putExtra("Bundle_UUID", uuid)
                }
            activity.startActivity(appIntent)

            return true
        }

        /**
         * Same as startOfflineDevice but with the READY_TO_CONNECT ordinal 2; initReadyToConnect
         * then looks the uuid up among combined devices only.
         */
        fun startReadyToConnectDevice(activity: Activity, device: CombinedDevice): Boolean {
            val uuid = device.uuid?.let {
                if (it.isBlank()) return false
                else it
            } ?: return false

            val nativeUrl = HybridTools.getOneDeviceAbnormalUrl2(activity)

            val appIntent = Intent(activity, DeviceControlHybridActivity::class.java).apply {
                putExtra("Bundle_View_Style", EnumViewStyle.READY_TO_CONNECT.ordinal)
                putExtra("Bundle_Url", nativeUrl)
                putExtra("Bundle_UUID", uuid)
            }
            activity.startActivity(appIntent)

            return true
        }

        /**
         * Requires a non-blank pid and uuid and a non-null dashboard URL built from pid and
         * htmlFile; if any is missing it returns false and starts nothing. The pid only builds the
         * URL, while initOnline finds the device by uuid.
         */
        fun startOnlineDevice(
            activity: Activity, pid: String?, uuid: String?, htmlFile: String = "index.html"
        ): Boolean {
            if (pid == null || pid.isBlank()) return false

            if (uuid == null || uuid.isBlank()) return false

            val url = HybridTools.getDashboardUrl2(
                activity, pid, htmlFile
            ) ?: return false

            val appIntent = Intent(activity, DeviceControlHybridActivity::class.java)
                .apply {
                    putExtra("Bundle_View_Style", EnumViewStyle.ONLINE.ordinal)
                    putExtra("Bundle_Url", url)
                    putExtra("Bundle_UUID", uuid)
                }
            activity.startActivity(appIntent)

            return true
        }

        /**
         * Result intent for a child activity; returned with RESULT_OK to request code 233, it
         * makes onActivityResult finish this activity.
         */
        fun createResultIntent() = Intent().apply {
            putExtra("RESULT_FINISH_SELF", true)
        }
    }

    /**
     * A volume change from a mini player seek, carried through volumeEvents to VolumeCollector.
     * Equality and hashing use both fields, as a data class would; hashCode is 31 times the item's
     * hash plus the volume, so hash 2 with volume 40 gives 102.
     */
    internal class SetVolumeEvent(val item: MiniPlayerState, val volume: Int)  {

        override
        fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SetVolumeEvent) return false

            if (item != other.item) return false
            if (volume != other.volume) return false

            return true
        }

        override
        fun hashCode(): Int {
            var result = item.hashCode()
            result = 31 * result + volume
            return result
        }

        override
        fun toString(): String {
            return "SetVolumeEvent(item=$item, volume=$volume)"
        }
    }

}
