/*
 * Runs the shared product settings screen for a connected speaker. The screen reads the device
 * from the launch intent, creates a ProductSettingViewModel for it, and turns the setting groups
 * that subclasses build into adapter rows. Many ViewModel streams are copied into the activity's
 * own LiveData, which the layout binds through the `activity` variable. Taps on rows open
 * streaming, assistant, rename or network screens, or open dialogs whose results go back to the
 * ViewModel. onCreate must run initBinding before bindDevice, and onResume rebuilds the rows on
 * every return to the screen. The companion `portal` picks which subclass to launch from the
 * device's type and product configuration.
 */
package com.quavorio.product.setting.activity

import android.app.Activity
import android.content.Intent
import com.galsaza.view.pagesmsccontent.ContainerActivity
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import com.blankj.utilcode.util.ClickUtils
import com.quavorio.EventUtils.Dimension.EnumAlexaPlusSetupEntry
import com.quavorio.EventUtils.Dimension.EnumCoulsonEntry
import com.quavorio.EventUtils.Dimension.EnumDiActionType
import com.quavorio.EventUtils.Dimension.EnumMainScreenActionItem
import com.quavorio.FirebaseEventManager
import com.quavorio.HarmonyOsUtils
import com.quavorio.command.one.bean.BravoNixSqModelResponse
import com.quavorio.command.one.bean.FeatureSupport
import com.quavorio.command.one.bean.GroupMode
import com.quavorio.connect.isAutoPowerOffTimerSupported
import com.quavorio.connect.syncGetBravoNixSqModeWithTimeout
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.supportsAirPlay
import com.quavorio.discover.bean.supportsAmazonAlexa
import com.quavorio.discover.bean.supportsAmazonAlexaVa
import com.quavorio.discover.bean.supportsChromecast
import com.quavorio.discover.bean.supportsGoogleVa
import com.quavorio.discover.bean.supportsHiPlay
import com.quavorio.discover.bean.supportsQPlay
import com.quavorio.discover.bean.supportsVeltabex
import com.quavorio.discover.bean.supportsRoonReady
import com.quavorio.discover.bean.supportsSpotifyConnect
import com.quavorio.discover.bean.supportsTidal
import com.quavorio.discover.info.OneRole
import com.quavorio.discover.util.Tools
import com.quavorio.findDeviceFromIntent
import com.quavorio.broadcastFailureReason
import com.quavorio.home.HomePagesActivity
import com.quavorio.isAlexaPlusSupported
import com.quavorio.isBravoNixQualitySupported
import com.quavorio.isBravonixAssistantSupported
import com.quavorio.isChinaRegion
import com.quavorio.isNamedGroup
import com.quavorio.isProduct214
import com.quavorio.isTrue
import com.quavorio.launchDeviceActivity
import com.quavorio.launchDeviceActivityForResult
import com.quavorio.log.DebugLog2
import com.quavorio.needsStatusRefresh
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.calvolin.MicSensitivityDialog
import com.quavorio.portable.ManagedDialog
import com.quavorio.product.reconnect.BluetoothReconnectionActivity
import com.quavorio.product.rename.RenameDeviceActivity
import com.quavorio.product.setting.ActionListener
import com.quavorio.product.setting.AutoStandbyDialog
import com.quavorio.product.setting.DismissListener
import com.quavorio.product.setting.WarningDialog
import com.quavorio.product.setting.CancelListener
import com.quavorio.product.setting.ChoiceListener
import com.quavorio.product.setting.NoticeDialog
import com.quavorio.product.setting.PromptDialog
import com.quavorio.product.setting.DividerListItem
import com.quavorio.product.setting.EnumListItem
import com.quavorio.product.setting.EnumListItemType
import com.quavorio.product.setting.PidDialog
import com.quavorio.product.setting.PortableV5AutoStandbyDialog
import com.quavorio.product.setting.ProductSettingAdapter
import com.quavorio.product.setting.ProductSettingGroup
import com.quavorio.product.setting.ProductSettingItem
import com.quavorio.product.setting.ProductSettingViewModel
import com.quavorio.product.setting.ProductSettingViewModelFactory
import com.quavorio.product.setting.ProductSettingRow
import com.quavorio.product.setting.SimpleDialog
import com.quavorio.product.setting.SecondsListener
import com.quavorio.product.setting.SettingListItem
import com.quavorio.product.setting.SpacingItemDecoration
import com.quavorio.product.setting.StandbyPickListener
import com.quavorio.product.setting.PromptListener
import com.quavorio.product.setting.horizon.BtDeviceProductSettingsActivity
import com.quavorio.shortcut.ShortcutsSettingHybridActivity
import com.quavorio.streaming.AirPlayActivity
import com.quavorio.streaming.HiPlayActivity
import com.quavorio.streaming.VeltabexActivity
import com.quavorio.streaming.SpotifyActivity
import com.quavorio.streaming.TidalConnectActivity
import com.quavorio.streaming.amazon.AmazonAlexaActivity
import com.quavorio.streaming.google.GoogleCastActivity
import com.quavorio.streaming.roon.RoonReadyActivity
import com.quavorio.va.refactor.VANavigator
import com.quavorio.webview.BravonixAssistantHybridActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.widget.AppCompatBaseActivity
import com.ralteto.one.configuration.model.ProductCategory
import com.galsaza.view.pagesmsccontent.Toaster
import app.productconfig.ProductConfigHelper
import core.ConnectableDevice
import app.databinding.ProductSettingsBinding10
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import res.Drawables
import res.Strings
import app.thread.AppDispatchers
import com.quavorio.roundToInt

/**
 * Base product settings screen; [portal] opens the variant that fits the device.
 */
abstract class BaseProductSettingsActivity : AppCompatBaseActivity() {
    /**
     * One string serves as the log tag, the fragment tag for the mic sensitivity dialog, the `tag`
     * override, and the caller name passed to the ViewModel's sync fetches.
     */
    private val tagName = "BaseProductSettingsActivity"
    /**
     * Stays null until initBinding runs in onCreate. TriggerClickListener compares the tapped view
     * against its titleView, so a null binding means no tap ever matches.
     */
    private var binding: ProductSettingsBinding10? = null
    /**
     * Only this class assigns it, in bindDevice; subclasses can read it. Every use goes through
     * `?.`, so any callback that fires before binding does nothing.
     */
    protected var viewModel: ProductSettingViewModel? = null
        private set
    /**
     * In this class only TriggerClickListener writes it, setting it to true just before the groups
     * are rebuilt. Nothing here sets it back to false.
     */
    var bravoNixQualityShown = false
    /** Whether the product is offered in the user's region (the support list served for the country holds its pid). */
    val isSupportedRegion get() = ProductConfigHelper.isAvailableInRegion(deviceLiveData.value?.deviceId)
    private var bravoNixSqModelResponse: BravoNixSqModelResponse? = null

    /**
     * Each setting keeps the same pattern: a private MutableLiveData, plus a read-only LiveData
     * view that the layout binding observes. _device is written only in bindDevice.
     */
    private val _device = MutableLiveData<BaseDevice<*, *, *, *, *, *>>()
    val deviceLiveData: LiveData<BaseDevice<*, *, *, *, *, *>> get() = _device
    /**
     * Written once, in bindDevice. Later row changes go through _itemList rather than through a
     * new adapter.
     */
    private val _itemGroups = MutableLiveData<ProductSettingAdapter>()
    val itemGroupsLiveData: LiveData<ProductSettingAdapter> get() = _itemGroups
    private val _featureEnabled = MutableLiveData<Boolean>()
    /**
     * Open so a subclass can supply its own source. The base value is written in onResume from the
     * ViewModel's portableStateNotifiedLive.
     */
    open val featureEnabledLiveData: LiveData<Boolean> get() = _featureEnabled
    private val _restoreFactoryDone = MutableLiveData<Boolean>()
    val restoreFactoryDoneLiveData: LiveData<Boolean> get() = _restoreFactoryDone
    private val _deepSleep = MutableLiveData<Boolean>()
    val deepSleepLiveData: LiveData<Boolean> get() = _deepSleep
    private val _feedbackTone = MutableLiveData<Boolean>()
    val feedbackToneLiveData: LiveData<Boolean> get() = _feedbackTone
    private val _remoteDiscovery = MutableLiveData<Boolean>()
    val remoteDiscoveryLiveData: LiveData<Boolean> get() = _remoteDiscovery
    private val _leAudioEnabled = MutableLiveData<Boolean>()
    val leAudioEnabledLiveData: LiveData<Boolean> get() = _leAudioEnabled
    private val _leAudioAvailable = MutableLiveData<Boolean>()
    val leAudioAvailableLiveData: LiveData<Boolean> get() = _leAudioAvailable
    private val _bravonixAssistant = MutableLiveData<Boolean>()
    val bravonixAssistantLiveData: LiveData<Boolean> get() = _bravonixAssistant
    private val _backwardScreen = MutableLiveData<Boolean>()
    val backwardScreenLiveData: LiveData<Boolean> get() = _backwardScreen
    private val _remotePower = MutableLiveData<Boolean>()
    val remotePowerLiveData: LiveData<Boolean> get() = _remotePower
    private val _topPanelLock = MutableLiveData<Boolean>()
    val topPanelLockLiveData: LiveData<Boolean> get() = _topPanelLock
    private val _smartMode = MutableLiveData<Boolean>()
    val smartModeLiveData: LiveData<Boolean> get() = _smartMode
    /**
     * Each adapter set on itemGroupsLiveData produces a new SpacingItemDecoration. The `map`
     * transformation runs only while something observes the result.
     */
    val headerStateLiveData: LiveData<SpacingItemDecoration> =
        itemGroupsLiveData.map { SpacingItemDecoration(it) }
    private val _itemList = MutableLiveData<List<ProductSettingRow>>()
    val itemListLiveData: LiveData<List<ProductSettingRow>> get() = _itemList
    private val _restoreFactory = MutableLiveData<Boolean>()
    val restoreFactoryLiveData: LiveData<Boolean> get() = _restoreFactory
    private val _autoStandbyText = MutableLiveData<String>()
    val autoStandbyTextLiveData: LiveData<String> get() = _autoStandbyText
    /**
     * These protected mutable views let subclasses write the same backing fields that the binding
     * reads through the public LiveData.
     */
    protected val autoStandbyTextMutable: MutableLiveData<String> get() = _autoStandbyText
    private val _autoPowerOffTitle = MutableLiveData<String>()
    val autoPowerOffTitleLiveData: LiveData<String> get() = _autoPowerOffTitle
    protected val autoPowerOffTitleMutable: MutableLiveData<String> get() = _autoPowerOffTitle
    private val _autoPowerOffV5Text = MutableLiveData<String>()
    val autoPowerOffV5TextLiveData: LiveData<String> get() = _autoPowerOffV5Text
    private val _bluetoothReconnect = MutableLiveData<Boolean>()
    val bluetoothReconnectLiveData: LiveData<Boolean> get() = _bluetoothReconnect
    protected val bluetoothReconnectMutable: MutableLiveData<Boolean> get() = _bluetoothReconnect
    private val _airTouch = MutableLiveData<Boolean>()
    val airTouchLiveData: LiveData<Boolean> get() = _airTouch
    private val _mainSwitch = MutableLiveData<Boolean>()
    val mainSwitchLiveData: LiveData<Boolean> get() = _mainSwitch
    private val _deviceName = MutableLiveData<String>()
    val deviceNameLiveData: LiveData<String> get() = _deviceName
    private val _wifiStrength = MutableLiveData<String>()
    val wifiStrengthLiveData: LiveData<String> get() = _wifiStrength
    private val _volumePercent = MutableLiveData<String>()
    val volumePercentLiveData: LiveData<String> get() = _volumePercent
    private val _groupText = MutableLiveData<String>()
    val groupTextLiveData: LiveData<String> get() = _groupText
    /**
     * Despite its name, it holds a drawable resource id chosen in onCreate, not a pixel value.
     */
    private val _bottomPadding = MutableLiveData<Int>()
    val bottomPaddingLiveData: LiveData<Int> get() = _bottomPadding

    /**
     * Each dialog is kept in a field so that showing a new one can dismiss the previous one.
     * onDestroy also dismisses all of them, so none outlives the activity.
     */
    private var restoreFactoryDialog: SimpleDialog? = null
    private var deviceDialog: PidDialog? = null
    private var bluetoothOffDialog: WarningDialog? = null
    private var bluetoothOnDialog: PromptDialog? = null
    private var connectionDialog: NoticeDialog? = null
    private var portableDialog: ManagedDialog? = null
    private var autoStandbyDialog: AutoStandbyDialog? = null
    private var autoPowerOffDialog: PortableV5AutoStandbyDialog? = null

    /**
     * Called with the device's feature support: at once from the cached copy, or after the async
     * fetch in refreshFeatureSupportIfNecessary. The base version does nothing.
     */
    protected open fun onFeatureSupportLoaded(feat: FeatureSupport) {}

    /**
     * Click handler used by product settings UI.
     */
    open fun onItemClick(content: ProductSettingItem?) {
        DebugLog2.debug(tagName) { "onItemClick() >>> itemType:" + content?.itemType.toString() }
        // A null item, or any type not listed below, falls through to the empty else branch.
        when (content?.itemType) {
            EnumListItem.WS_GOOGLE_CAST -> {
                // The cast below needs a CombinedDevice; any other device type makes it throw
                // ClassCastException. The same holds for the other `as CombinedDevice` casts in
                // this method.
                val cur = deviceLiveData.value ?: return
                // The permission check runs inside a lifecycle-bound coroutine on the main
                // dispatcher. If the check returns false, no screen opens.
                lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                    if (Tools.hasConnectPermissionForChromecast(this@BaseProductSettingsActivity)) {
                        GoogleCastActivity.start(this@BaseProductSettingsActivity, cur as CombinedDevice)
                    }
                }
            }

            EnumListItem.WS_AMAZON_ALEXA -> {
                val cur = deviceLiveData.value ?: return
                AmazonAlexaActivity.start(this, cur as CombinedDevice)
            }

            EnumListItem.WS_SPOTIFY_CONNECT -> SpotifyActivity.start(this)
            EnumListItem.WS_TIDAL_CONNECT -> TidalConnectActivity.start(this)
            EnumListItem.WS_AIRPLAY -> startActivity(Intent(this, AirPlayActivity::class.java))
            EnumListItem.WS_ROON_READY -> {
                val cur = deviceLiveData.value ?: return
                RoonReadyActivity.launch(this, cur as CombinedDevice)
            }

            EnumListItem.WS_VELTABEX -> Intent(this, VeltabexActivity::class.java).let { startActivity(it) }
            EnumListItem.WS_HIPLAY -> startActivity(Intent(this, HiPlayActivity::class.java))
            // Restoring factory settings never starts straight from the tap; it always goes
            // through showConfirmDialog first.
            EnumListItem.R_RESTORE_FACTORY_SETTINGS -> showConfirmDialog()
            EnumListItem.BRAVONIX_QUALITY -> {
                val cur = deviceLiveData.value ?: return
                BravoNixBroadcastQualityActivity.launch(this, cur)
            }

            EnumListItem.GS_RENAME -> {
                val cur = deviceLiveData.value ?: return
                RenameDeviceActivity.start(this, cur)
            }

            // The network page that ContainerActivity holds for the speaker, which finds it by its UPnP uuid.
            EnumListItem.N_WI_FI -> {
                val cur = deviceLiveData.value ?: return
                startActivity(Intent(this, ContainerActivity::class.java)
                    .putExtra("FRAGMENT_TAG", "app network management")
                    .putExtra("Device_UUID", cur.getWiFiDevice()?.deviceItem?.uuid ?: cur.uuid))
            }

            EnumListItem.GS_BLUETOOTH_RECONNECTION -> {
                val cur = deviceLiveData.value ?: return
                launchDeviceActivity(BluetoothReconnectionActivity::class.java, cur)
            }

            EnumListItem.GS_DEEP_SLEEP -> viewModel?.toggleDeepSleepConfig()
            EnumListItem.GS_FEEDBACK_TONES -> viewModel?.toggleFeedbackToneConfig()
            EnumListItem.GS_LE_AUDIO -> onLeAudioClick()
            EnumListItem.GS_AIR_TOUCH -> viewModel?.onDeviceDetach()
            EnumListItem.GS_REMOTE_POWER -> onRemotePowerClick()
            // V5 portables get the local picker dialog. Every other device hands the tap to the
            // ViewModel.
            EnumListItem.GS_AUTO_POWER_OFF_V5 -> {
                val cur = deviceLiveData.value
                if (cur is PortableV5Device) {
                    showAutoPowerOffDialog(cur)
                } else {
                    viewModel?.onAutoPowerOffV5Click()
                }
            }

            EnumListItem.GS_SMART_MODE -> viewModel?.switchSmartMode()
            // The safe cast makes this a no-op for devices that are not CombinedDevice, unlike the
            // hard casts used in other branches.
            EnumListItem.GS_SHORTCUTS -> (deviceLiveData.value as? CombinedDevice)?.let {
                ShortcutsSettingHybridActivity.launch(this, it)
            }

            EnumListItem.VA_GOOGLE_ASSISTANT -> {
                val cur = deviceLiveData.value ?: return
                VANavigator.launchCoulsonFlow(
                    this, cur as CombinedDevice, EnumCoulsonEntry.POST_OOBE_DEVICE_SETTING
                )
            }

            EnumListItem.VA_AMAZON_ALEXA -> {
                val cur = deviceLiveData.value ?: return
                // Devices with Alexa Plus open the Alexa Plus setup. All others go to the Coulson
                // setup flow, which requires a CombinedDevice.
                if (cur is CombinedDevice && cur.isAlexaPlusSupported()) {
                    VANavigator.launchAlexaPlusSetup(
                        this, cur, EnumAlexaPlusSetupEntry.PRODUCT_SETTING
                    )
                } else {
                    VANavigator.launchCoulsonSetup(
                        this, cur as CombinedDevice, EnumCoulsonEntry.POST_OOBE_DEVICE_SETTING
                    )
                }
            }

            // The checks run in this order. If the mirrored assistant flag is exactly false, the
            // portable dialog opens. If the device is a combined device without assistant support,
            // its failure reason is shown as a toast. Only after both checks does the hybrid page
            // open. A null flag passes the first check.
            EnumListItem.BRAVONIX_ASSISTANT -> {
                val cur = deviceLiveData.value ?: return
                if (_bravonixAssistant.value == false) {
                    showPortableDialog()
                    return
                }
                if (cur is CombinedDevice && !cur.isBravonixAssistantSupported()) {
                    Toaster.show(cur.broadcastFailureReason)
                    DebugLog2.warn(tagName) {
                        "onItemClick() >>> " +
                                "Bravonix Assistant is not available for device[${cur.uuid}]"
                    }
                    return
                }
                val pid = cur.deviceId
                var isHomeBtAdvFormat6 = false
                // A null or blank pid leaves the flag false. Otherwise the flag is true only when
                // the pid's platform folder maps to the HomeBt category and the pid also uses
                // advertising format 6.
                if (pid != null && !pid.isBlank()) {
                    val category = ProductCategory.findByCategory(
                        ProductConfigHelper.getPlatformFolder(pid)
                    )
                    if (category == ProductCategory.HomeBt && ProductConfigHelper.isAdvFormat6(pid)) {
                        isHomeBtAdvFormat6 = true
                    }
                }
                BravonixAssistantHybridActivity.start(
                    this,
                    cur.deviceId,
                    cur.uuid,
                    isHomeBtAdvFormat6
                )
            }

            EnumListItem.GS_BACKWARD_SCREEN -> viewModel?.toggleBackwardScreen()
            EnumListItem.GS_TOP_PANEL_LOCK -> viewModel?.switchTopPanelLock()
            EnumListItem.GS_MIC_SENSITIVITY -> (deviceLiveData.value as? CombinedDevice)?.let {
                MicSensitivityDialog(this, it).show(supportFragmentManager, tagName)
            }

            EnumListItem.GS_AUTO_POWER_OFF -> showAutoStandbyDialog()
            else -> {}
        }
    }

    /**
     * Tips click handler used by product settings UI.
     */
    open fun onTipsClick(content: ProductSettingItem?) {
        // The base version only logs the tap; subclasses override it to add behaviour.
        DebugLog2.debug(tagName) { "onTipsClick() >>> itemType:" + content?.itemType.toString() }
    }

    /**
     * Add the voice assistant and Wi-Fi streaming groups supported by the device.
     */
    open fun buildDeviceGroups(
        device: CombinedDevice, groups: MutableList<ProductSettingGroup>
    ) {
        DebugLog2.debug(tagName) {
            "decoWiFiStreamingItems()" + " >>> device[${device.uuid}]" + " pid[${device.deviceId}]" + " CN[${device.isChinaRegion()}]" + " AirPlay[${device.supportsAirPlay()}]" + " Roon[${device.supportsRoonReady()}]" + " Spotify[${
                device.supportsSpotifyConnect()
            }]" + " Veltabex[${device.supportsVeltabex()}]" + " Tidal[${device.supportsTidal()}]" + " Alexa[${device.supportsAmazonAlexa()}]" + " AlexaVA[${device.supportsAmazonAlexaVa()}]" + " ChromeCast[${
                device.supportsChromecast()
            }]" + " GoogleVA[${device.supportsGoogleVa()}]" + "HiPlay[${device.supportsHiPlay()}]"
        }
        // China-region devices get only a streaming group. AirPlay and DLNA are always added, and
        // the other entries depend on support flags; HiPlay also requires HarmonyOS. No voice
        // assistant group is added, and the early return skips the rest of the method.
        if (device.isChinaRegion()) {
            val streamingItems = buildList {
                add(EnumListItem.WS_AIRPLAY)
                if (device.supportsVeltabex()) add(EnumListItem.WS_VELTABEX)
                if (device.supportsRoonReady()) add(EnumListItem.WS_ROON_READY)
                if (device.supportsHiPlay() && HarmonyOsUtils.isHarmonyOs()) {
                    add(EnumListItem.WS_HIPLAY)
                }
                add(EnumListItem.WS_DLNA)
                if (device.supportsQPlay()) add(EnumListItem.WS_QPLAY)
            }
            groups += ProductSettingGroup(
                EnumListItemType.WIFI_STREAMING, streamingItems
            )
            return
        }
        // Elsewhere, a voice assistant takes the place of its plain streaming entry. For example,
        // a device that supports both Chromecast and Google VA gets VA_GOOGLE_ASSISTANT in the
        // assistant group and no WS_GOOGLE_CAST row. Alexa VA or Alexa Plus likewise wins over
        // plain Alexa.
        val vaItems = mutableListOf<EnumListItem>()
        val wifiItems = mutableListOf<EnumListItem>()
        if (device.supportsAirPlay()) wifiItems += EnumListItem.WS_AIRPLAY
        if (device.supportsAmazonAlexaVa() || device.isAlexaPlusSupported()) {
            vaItems += EnumListItem.VA_AMAZON_ALEXA
        } else if (device.supportsAmazonAlexa()) {
            wifiItems += EnumListItem.WS_AMAZON_ALEXA
        }
        if (device.supportsGoogleVa()) {
            vaItems += EnumListItem.VA_GOOGLE_ASSISTANT
        } else if (device.supportsChromecast()) {
            wifiItems += EnumListItem.WS_GOOGLE_CAST
        }
        if (device.supportsVeltabex()) wifiItems += EnumListItem.WS_VELTABEX
        if (device.supportsRoonReady()) wifiItems += EnumListItem.WS_ROON_READY
        if (device.supportsSpotifyConnect()) wifiItems += EnumListItem.WS_SPOTIFY_CONNECT
        if (device.supportsTidal()) wifiItems += EnumListItem.WS_TIDAL_CONNECT
        // DLNA is appended unconditionally, so the streaming group is never empty. The assistant
        // group is added only when it has items, and always ahead of the streaming group.
        wifiItems += EnumListItem.WS_DLNA
        if (vaItems.isNotEmpty()) groups += ProductSettingGroup(
            EnumListItemType.VOICE_ASSISTANT, vaItems
        )
        groups += ProductSettingGroup(EnumListItemType.WIFI_STREAMING, wifiItems)
    }

    /**
     * Create the product settings view model.
     */
    open fun createViewModel(
        device: BaseDevice<*, *, *, *, *, *>
    ): ProductSettingViewModel {
        // The factory receives the device and a null second argument. The provider is keyed on
        // this activity, so a later call on the same activity returns the existing instance
        // instead of a new one.
        val factory = ProductSettingViewModelFactory(device, null)
        return ViewModelProvider(this, factory)[ProductSettingViewModel::class.java]
    }

    /**
     * Build the setting groups for devices that are not connected over Wi-Fi.
     */
    abstract fun buildDeviceGroupsAbstract(
        device: BaseDevice<*, *, *, *, *, *>
    ): List<ProductSettingGroup>

    /**
     * Build the setting groups for One devices connected over Wi-Fi.
     */
    abstract fun buildPartyGroups(
        device: CombinedDevice
    ): List<ProductSettingGroup>

    /**
     * A combined device that is online over Wi-Fi uses buildPartyGroups. Every other case,
     * including an offline combined device, uses buildDeviceGroupsAbstract.
     */
    private fun buildGroups(device: BaseDevice<*, *, *, *, *, *>): List<ProductSettingGroup> {
        val combined = device as? CombinedDevice
        if (combined != null && combined.isWiFiOnline()) {
            return buildPartyGroups(device as CombinedDevice)
        }
        return buildDeviceGroupsAbstract(device)
    }

    /**
     * Initialize the view binding.
     */
    private fun initBinding() {
        // Setting the lifecycle owner lets the binding follow LiveData changes. The `activity`
        // variable gives the layout access to the LiveData fields above.
        binding = ProductSettingsBinding10.inflate(layoutInflater).also { vb ->
            vb.lifecycleOwner = this
            vb.activity = this
        }
        setContentView(binding?.root)
    }

    /**
     * Bind device data into the settings view model.
     */
    private fun bindDevice(device: BaseDevice<*, *, *, *, *, *>) {
        // The device must be published first, because bindAutoPowerOffTimer, refreshItemList and
        // the click handlers all read deviceLiveData.value rather than a parameter.
        _device.value = device
        val vm = createViewModel(device)
        viewModel = vm
        // The ViewModel follows the activity lifecycle from here on; onDestroy removes it again.
        lifecycle.addObserver(vm)
        // The first rows are built synchronously from the current groups.
        // refreshFeatureSupportIfNecessary may replace them later through _itemList once support
        // data arrives.
        _itemGroups.value = ProductSettingAdapter(
            buildItemsFromGroups(buildGroups(device)), this
        )
        refreshFeatureSupportIfNecessary(device)
        // Each observe helper registers its observer first and then triggers a refresh or
        // lifecycle call on the ViewModel, so the mirrored value is filled in after the observer
        // is attached.
        observeFeedbackTones(vm)
        observeLeAudio(vm)
        observeBackwardScreen(vm)
        observeRemotePower(vm)
        observeTopPanelLock(vm)
        observeDeepSleep(vm)
        observeMainSwitch(vm)
        val cc = device as? CombinedDevice
        // Only GROUP mode selects the group settings title. Non-combined devices have a null mode
        // and get the product settings title.
        val mode = cc?.let { Tools.getGroupMode(it) }
        _groupText.value = if (mode == GroupMode.GROUP) {
            getString(Strings.group_settings)
        } else {
            getString(Strings.product_settings)
        }
        vm.deviceNameLive.observe(this) { name ->
            _deviceName.value = name
        }
        vm.wifiStrengthLive.observe(this) { rssi ->
            _wifiStrength.value = rssi
        }
        // The volume is shown as a percent string; for example, 35 becomes "35%".
        vm.volumeLive.observe(this) { percent ->
            _volumePercent.value = "$percent%"
        }
        vm.smartModeEnabledLive.observe(this) { isOn ->
            _smartMode.value = isOn
        }
        vm.smartModeAvailableLive.observe(this) { isOn ->
            _airTouch.value = isOn
        }
        vm.mainSwitchLive.observe(this) { isOn ->
            _mainSwitch.value = isOn
        }
        // These calls come after viewModel is assigned, because both read or call the ViewModel.
        bindAutoPowerOffTimer()
        bindAutoPowerOffTimerV5(device, vm)
    }

    /**
     * Observe the auto power off timer and update its title and summary text.
     */
    private fun bindAutoPowerOffTimer() {
        val cur = deviceLiveData.value as? CombinedDevice
        // Only combined devices that support the timer get a title and summary here. For every
        // other device, the auto power off text fields stay unset.
        val supportAutoPowerOff = cur?.isAutoPowerOffTimerSupported == true
        DebugLog2.debug(tagName) { "bindAutoPowerOffTimer() >>> autoPowerOffSupport: $supportAutoPowerOff" }
        if (supportAutoPowerOff) {
            viewModel?.getAutoPowerOffSecsLive()?.observe(this) { secs ->
                DebugLog2.debug(tagName) { "observe autoPowerOffTimerSecs >>> secs[$secs]" }
                // The observer assumes a non-null seconds value; a null emission would throw on
                // `!!`.
                _autoStandbyText.value = getStatusText(secs!!)
            }
            val device = deviceLiveData.value as? CombinedDevice
            // The title changes to the AC-disconnect wording only when the device's pid is
            // configured for auto power off on AC disconnect. Without a pid, or for a non-combined
            // device, the plain auto power off title is used.
            val text = if (device != null) {
                val supportAutoPowerOffOnAcDisconnect = device.deviceId?.let { ProductConfigHelper.hasAutoPowerOffOnAcDisconnect(it) } == true
                DebugLog2.debug(tagName) { "bindAutoPowerOffTimer() >>> supportAutoPowerOffOnAcDisconnect: $supportAutoPowerOffOnAcDisconnect" }
                if (supportAutoPowerOffOnAcDisconnect) {
                    getString(Strings.auto_power_off_on_ac_disconnect)
                } else {
                    getString(Strings.auto_power_off)
                }
            } else {
                getString(Strings.auto_power_off)
            }
            _autoPowerOffTitle.value = text
            (deviceLiveData.value as? CombinedDevice)?.getAutoPowerOffInfo()?.let {
                val secs = it.secs
                viewModel?.updateAutoPowerOffTimerSecs(secs)
            }
            viewModel?.updateAutoPowerOffTimerSecs(null)
        }
    }

    /**
     * Open the auto power off dialog for V5 portables.
     */
    private fun showAutoPowerOffDialog(device: PortableV5Device) {
        // Any open picker is closed first. The ViewModel's onDeviceReady is called before the new
        // dialog appears, and the chosen seconds go back through updateAutoPowerOffTimer.
        autoPowerOffDialog?.dismiss()
        viewModel?.onDeviceReady()
        autoPowerOffDialog = PortableV5AutoStandbyDialog(this, device, object : SecondsListener {
            override fun onSecondsSelected(secs: Int) {
                viewModel?.updateAutoPowerOffTimer(secs)
            }
        })
        autoPowerOffDialog?.show()
    }

    /**
     * Observe portable auto power off for V5 devices.
     */
    private fun bindAutoPowerOffTimerV5(
        device: BaseDevice<*, *, *, *, *, *>, vm: ProductSettingViewModel
    ) {
        // Only V5 portables get this binding. The text is seeded once from
        // getAutoStandbyText(device.channelIndex); after that the observed option seconds replace
        // it.
        if (device !is PortableV5Device) return
        _autoPowerOffV5Text.value = getAutoStandbyText(device.channelIndex)
        vm.getAutoPowerOffOptionSecsLive().observe(this) { secs ->
            DebugLog2.debug(tagName) { "bindAutoPowerOffTimerV5() >>> secs[$secs]" }
            _autoPowerOffV5Text.value = getAutoStandbyText(secs!!)
        }
        vm.onDeviceReady()
    }

    /**
     * Rebuild the item list for the current device.
     */
    protected fun refreshItemList() {
        // Does nothing when no device is bound yet. Otherwise it rebuilds the rows from the
        // current groups and publishes them on _itemList.
        val cur = deviceLiveData.value ?: return
        _itemList.value = buildGroups(cur).let {
            buildItemsFromGroups(it)
        }
    }

    /**
     * Publishes rows for groups that have already been built. The feature support callback and the
     * title tap trigger both call it.
     */
    internal fun setItemGroups(groups: List<ProductSettingGroup>) {
        _itemList.value = buildItemsFromGroups(groups)
    }

    /**
     * Build the adapter rows and dividers with the correct background category (top/middle/bottom)
     */
    private fun buildItemsFromGroups(groups: List<ProductSettingGroup>): List<ProductSettingRow> = groups.flatMap { group ->
        buildList {
            val titleText = group.type.titleStringRes
            if (titleText != null) add(DividerListItem(titleText))
            group.items.forEachIndexed { index, item ->
                add(
                    when (item) {
                        // The third argument is true for most streaming entries and false for
                        // QPlay and DLNA.
                        EnumListItem.WS_GOOGLE_CAST -> SettingListItem(
                            Drawables.ic_google_cast,
                            Strings.google_cast,
                            true,
                            item,
                            item.layoutId,
                            getItemBackgroundRes(index, group.items.size),
                            getItemMarginRes(index, group.items.size)
                        )

                        EnumListItem.WS_AMAZON_ALEXA -> SettingListItem(
                            Drawables.ic_amazon_alexa,
                            Strings.amazon_alexa,
                            true,
                            item,
                            item.layoutId,
                            getItemBackgroundRes(index, group.items.size),
                            getItemMarginRes(index, group.items.size)
                        )

                        EnumListItem.WS_SPOTIFY_CONNECT -> SettingListItem(
                            Drawables.ic_spotify,
                            Strings.spotify_connect,
                            true,
                            item,
                            item.layoutId,
                            getItemBackgroundRes(index, group.items.size),
                            getItemMarginRes(index, group.items.size)
                        )

                        EnumListItem.WS_TIDAL_CONNECT -> SettingListItem(
                            Drawables.ic_tidal,
                            Strings.tidal_connect,
                            true,
                            item,
                            item.layoutId,
                            getItemBackgroundRes(index, group.items.size),
                            getItemMarginRes(index, group.items.size)
                        )

                        EnumListItem.WS_AIRPLAY -> SettingListItem(
                            Drawables.ic_airplay,
                            Strings.airplay,
                            true,
                            item,
                            item.layoutId,
                            getItemBackgroundRes(index, group.items.size),
                            getItemMarginRes(index, group.items.size)
                        )

                        EnumListItem.WS_ROON_READY -> SettingListItem(
                            Drawables.ic_roon_ready,
                            Strings.roon_ready,
                            true,
                            item,
                            item.layoutId,
                            getItemBackgroundRes(index, group.items.size),
                            getItemMarginRes(index, group.items.size)
                        )

                        EnumListItem.WS_QPLAY -> SettingListItem(
                            Drawables.ic_qplay,
                            Strings.qplay,
                            false,
                            item,
                            item.layoutId,
                            getItemBackgroundRes(index, group.items.size),
                            getItemMarginRes(index, group.items.size)
                        )

                        EnumListItem.WS_DLNA -> SettingListItem(
                            Drawables.ic_dlna,
                            Strings.dlna,
                            false,
                            item,
                            item.layoutId,
                            getItemBackgroundRes(index, group.items.size),
                            getItemMarginRes(index, group.items.size)
                        )

                        EnumListItem.WS_VELTABEX -> SettingListItem(
                            Drawables.ic_veltabex,
                            Strings.veltabex,
                            true,
                            item,
                            item.layoutId,
                            getItemBackgroundRes(index, group.items.size),
                            getItemMarginRes(index, group.items.size)
                        )

                        EnumListItem.WS_HIPLAY -> SettingListItem(
                            Drawables.ic_hiplay,
                            Strings.hiplay,
                            true,
                            item,
                            item.layoutId,
                            getItemBackgroundRes(index, group.items.size),
                            getItemMarginRes(index, group.items.size)
                        )

                        // The restore row gets no background drawable and a fixed margin instead
                        // of one based on its position.
                        EnumListItem.R_RESTORE_FACTORY_SETTINGS -> ProductSettingItem(
                            item, item.layoutId, null, roundToInt(46)
                        )

                        // Bravonix quality keeps the last-row margin but has no background
                        // drawable.
                        EnumListItem.BRAVONIX_QUALITY -> ProductSettingItem(
                            item, item.layoutId, null, getItemMarginRes(index, group.items.size)
                        )

                        else -> {
                            // Any item without a special case is built as a plain row from its own
                            // layoutId, using the position-based background and margin.
                            DebugLog2.debug(tagName) { "item: $item, ${group.items.size}, $index" }
                            ProductSettingItem(
                                item,
                                item.layoutId,
                                getItemBackgroundRes(index, group.items.size),
                                getItemMarginRes(index, group.items.size)
                            )
                        }
                    })
            }
        }
    }

    /**
     * Any earlier notice is dismissed first. The new dialog's dismiss action closes whichever
     * notice is stored in connectionDialog at that moment.
     */
    private fun showNotice() {
        connectionDialog?.dismiss()
        val noticeDialog = NoticeDialog(
            this, object : DismissListener {
                override fun onDismissAction() {
                    connectionDialog?.dismiss()
                }
            })
        noticeDialog.show()
        connectionDialog = noticeDialog
    }

    /**
     * LE audio switch: revert and prompt when unavailable, otherwise ask before toggling on V5 portables.
     */
    private fun onLeAudioClick() {
        val cur = deviceLiveData.value ?: return
        // When LE audio is marked unavailable, the current value is written back unchanged.
        // LiveData still notifies its observers on such a write, so the bound switch returns to
        // its stored state, and then the portable dialog opens.
        if (_leAudioAvailable.value == false) {
            _leAudioEnabled.value = _leAudioEnabled.value.isTrue()
            showPortableDialog()
            return
        }
        // Only V5 portables whose pid passes isPortablePid get a dialog. A false state opens the
        // Bluetooth-off dialog, a true state opens the Bluetooth-on dialog, and a null state does
        // nothing.
        if (cur is PortableV5Device && Tools.isPortablePid(cur.deviceId)) {
            val isOn = _leAudioEnabled.value
            if (isOn == false) {
                showBluetoothOffDialog()
                return
            }
            if (isOn == true) {
                showBluetoothOnDialog()
            }
        }
    }

    /**
     * Toggle remote power and show the notice the first time it is turned on for a device.
     */
    private fun onRemotePowerClick() {
        // A null remote power value counts as off. The notice is shown only when the current state
        // is off, and only once per device id. The flag is stored before the notice opens, so a
        // second tap never shows it again.
        val isOn = _remotePower.value ?: false
        viewModel?.onDeviceUpdate()
        if (!isOn) {
            val id = (deviceLiveData.value as? PortableV5Device)?.deviceId
            if (!LocalCacheAdapter.isRemotePowerOnShown(id)) {
                LocalCacheAdapter.markRemotePowerOnShown(id)
                showNotice()
            }
        }
    }

    /**
     * Show the auto standby picker with the current selection.
     */
    private fun showAutoStandbyDialog() {
        // The old picker is dismissed and dropped before a new one is created. The new picker
        // opens on the ViewModel's selected seconds, or on 0 when there is no ViewModel.
        autoStandbyDialog?.dismiss()
        autoStandbyDialog = null
        autoStandbyDialog = AutoStandbyDialog(
            this, object : StandbyPickListener {
                override fun onSelected(value: Int, text: String) {
                    DebugLog2.debug(tagName) { "onShowAutoStandbyDialog onSelected[$value],text[$text]" }
                    viewModel?.setAutoPowerOffTimerSeconds(value)
                }

                override fun onCancel() {
                }
            }).also {
            it.showForSeconds(viewModel?.getAutoPowerOffSelectedSeconds() ?: 0)
        }
    }

    /**
     * Text for an auto standby duration in seconds.
     */
    fun getStatusText(secs: Int): String {
        return AutoStandbyDialog.getDescriptionForSeconds(secs)
    }

    /**
     * Looks for an exact match among the V5 picker options. A value that is not one of the options
     * gets the default auto power off string.
     */
    internal fun getAutoStandbyText(secs: Int): String {
        val options = PortableV5AutoStandbyDialog.items
        return options.find { it.secs == secs }?.desc ?: getString(Strings.auto_power_off_default)
    }

    /**
     * Open so subclasses can change what the back action does; the base version just finishes.
     */
    open fun onBackClick() {
        finish()
    }

    /**
     * Restore factory settings; on success leave the screen with a result.
     */
    private fun handleRestoreFactory() {
        // The work runs on the main dispatcher and sets _restoreFactory to true for its whole
        // duration. A missing ViewModel counts as failure. On failure the flag goes back to false
        // and the screen stays open.
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            _restoreFactory.value = true
            val vm = viewModel
            val ok = vm?.restoreFactory(baseContext) ?: false
            if (ok) {
                DebugLog2.info(tagName) { "handleRestoreFactory() >>> suc." }
                deviceLiveData.value?.let { device ->
                    lifecycleScope.launch(AppDispatchers.workerDispatcher) {
                        // This rebuild runs on the worker dispatcher, so it must use postValue;
                        // setValue may only be called from the main thread.
                        _itemList.postValue(buildItemsFromGroups(buildGroups(device)))
                    }
                }
                // On success the caller receives RESULT_OK with the hybrid result intent. The
                // activity then finishes without waiting for the worker rebuild.
                setResult(Activity.RESULT_OK, DeviceControlHybridActivity.createResultIntent())
                finish()
            } else {
                DebugLog2.warn(tagName) { "handleRestoreFactory() >>> fail" }
                _restoreFactory.value = false
            }
        }
    }

    /**
     * Use the cached feature support when present, otherwise query it and rebuild the list.
     */
    private fun refreshFeatureSupportIfNecessary(device: BaseDevice<*, *, *, *, *, *>) {
        // A combined device that is not a named group and already has cached support uses that
        // support at once, with no row rebuild. Named groups, and devices without cached support,
        // always fetch support. Rows are rebuilt and the hook is called only when the fetch
        // returns non-null.
        if (device is CombinedDevice) {
            if (!device.isNamedGroup()) {
                val support = device.getFeatureSupportInfo()?.featureSupport
                if (support != null) {
                    onFeatureSupportLoaded(support)
                    return
                }
            }
            lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                val vm = viewModel
                val support = vm?.syncGetFeatureSupport(tagName)
                if (support != null) {
                    setItemGroups(buildGroups(device))
                    onFeatureSupportLoaded(support)
                }
            }
            return
        }
        // PartyBand devices only get a row rebuild. Every other device type does nothing here.
        if (device is PartyBandDevice) {
            lifecycleScope.launch {
                refreshItemList()
            }
        }
    }

    private fun observeFeedbackTones(vm: ProductSettingViewModel) {
        vm.feedbackToneConfigLive.observe(this) { config ->
            _feedbackTone.value = config.isOn()
        }
        vm.refreshFeedbackToneConfig()
    }

    private fun observeLeAudio(vm: ProductSettingViewModel) {
        // The LE audio switch mirrors feedbackToneEnabledLive, its availability mirrors
        // smartModeStateLive, and the assistant flag mirrors portableStateNotifiedLive.
        // onLeAudioClick and the Bravonix assistant branch make their choices from these mirrored
        // values.
        vm.feedbackToneEnabledLive.observe(this) { isOn ->
            DebugLog2.debug(tagName) { "refreshLeAudioConfig() >>> isOn: $isOn" }
            _leAudioEnabled.value = isOn
        }
        vm.smartModeStateLive.observe(this) { isOn ->
            DebugLog2.debug(tagName) { "refreshLeAudioConfig() >>> isOn: $isOn" }
            _leAudioAvailable.value = isOn
        }
        vm.portableStateNotifiedLive.observe(this) { isOn ->
            DebugLog2.debug(tagName) { "refreshLeAudioConfig() >>> bravonixAssistantEnable: $isOn" }
            _bravonixAssistant.value = isOn
        }
        vm.onDeviceResume()
    }

    private fun observeBackwardScreen(vm: ProductSettingViewModel) {
        vm.backwardScreenLive.observe(this) { isOn ->
            _backwardScreen.value = isOn
        }
        vm.refreshBackwardScreen()
    }

    private fun observeRemotePower(vm: ProductSettingViewModel) {
        // The remote power switch mirrors alexaLoginStatusLive as it stands; onRemotePowerClick
        // reads the mirrored value.
        vm.alexaLoginStatusLive.observe(this) { isOn ->
            _remotePower.value = isOn
        }
        vm.onDevicePause()
    }

    private fun observeTopPanelLock(vm: ProductSettingViewModel) {
        vm.topPanelLockLive.observe(this) { isLocked ->
            _topPanelLock.value = isLocked
        }
        vm.refreshTopPanelLock()
    }

    private fun observeDeepSleep(vm: ProductSettingViewModel) {
        vm.deepSleepConfigLive.observe(this) { config ->
            _deepSleep.value = config.isOn()
        }
        vm.refreshDeepSleepConfig()
    }

    private fun observeMainSwitch(vm: ProductSettingViewModel) {
        vm.mainSwitchLive.observe(this) { isOn ->
            _mainSwitch.value = isOn
        }
        vm.refreshMainSwitch()
    }

    override val tag: String
        get() = tagName

    /**
     * Add the reset group unless the device is in a group.
     */
    protected fun addResetGroup(
        device: CombinedDevice, groups: MutableList<ProductSettingGroup>
    ) {
        // The reset group holds only the restore entry and is added only when the device is not in
        // GROUP mode.
        val groupMode = Tools.getGroupMode(device)
        val shouldAddReset = groupMode != GroupMode.GROUP
        if (shouldAddReset) {
            groups += ProductSettingGroup(
                EnumListItemType.RESET, listOf(EnumListItem.R_RESTORE_FACTORY_SETTINGS)
            )
        }
    }

    /**
     * Show the restore factory confirmation dialog.
     */
    private fun showConfirmDialog() {
        // V2 device proxies get a PidDialog built from their device id instead of a confirmation.
        // Every other device gets a SimpleDialog, where handleRestoreFactory runs from the
        // onActionCancel callback and onAction does nothing.
        val cur = deviceLiveData.value ?: return
        if (cur is V2DeviceProxy) {
            deviceDialog?.dismiss()
            PidDialog(
                this, object : CancelListener {
                    override fun onCancelAction() {
                        deviceDialog?.dismiss()
                    }
                }, cur.deviceId
            ).also { dialog ->
                dialog.show()
                deviceDialog = dialog
            }
            return
        }
        restoreFactoryDialog?.dismiss()
        SimpleDialog(
            this, object : ActionListener {
                override fun onAction() {
                }

                override fun onActionCancel() {
                    handleRestoreFactory()
                }
            }).also { dialog ->
            dialog.show()
            restoreFactoryDialog = dialog
        }
    }

    /**
     * Any open portable dialog is dismissed before a new ManagedDialog is shown and stored.
     */
    private fun showPortableDialog() {
        portableDialog?.dismiss()
        portableDialog = ManagedDialog(this).also {
            it.show()
        }
    }

    /**
     * The confirm action only sets the local LE audio value to true. The other action asks the
     * ViewModel to refresh and then opens the system Bluetooth settings page.
     */
    private fun showBluetoothOnDialog() {
        bluetoothOnDialog?.dismiss()
        bluetoothOnDialog = PromptDialog(
            this, object : PromptListener {
                override fun onPrompt() {
                    _leAudioEnabled.value = true
                    bluetoothOnDialog?.dismiss()
                }

                override fun onPromptCancel() {
                    viewModel?.onDeviceRefresh()
                    bluetoothOnDialog?.dismiss()
                    startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                }
            }).also {
            it.show()
        }
    }

    /**
     * This mirrors the Bluetooth-on dialog: confirm sets the local value to false, and the other
     * action refreshes and opens the Bluetooth settings.
     */
    private fun showBluetoothOffDialog() {
        bluetoothOffDialog?.dismiss()
        bluetoothOffDialog = WarningDialog(
            this, object : ChoiceListener {
                override fun onChoose() {
                    _leAudioEnabled.value = false
                    bluetoothOffDialog?.dismiss()
                }

                override fun onChooseCancel() {
                    viewModel?.onDeviceRefresh()
                    bluetoothOffDialog?.dismiss()
                    startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                }
            }).also { dialog -> dialog.show() }
    }

    /**
     * Returns to the dashboard without recreating it; onResume calls this for V5 portables that
     * are no longer bonded.
     */
    private fun navigateHome() {
        HomePagesActivity.resumeDashboardWithoutRecreate(this)
    }

    /**
     * True when the product has group models configured and the device is not in a group yet.
     */
    protected fun showSpeakerGroupEntry(): Boolean {
        // Requires a device with a pid whose groupable models list is non-empty. The device must
        // also not be in GROUP mode. A non-combined device with such models returns true, because
        // its null mode never counts as GROUP.
        val cur = deviceLiveData.value ?: return false
        val pid = cur.deviceId ?: return false
        val models = ProductConfigHelper.getGroupableModels(pid)
        if (models != null && !models.isEmpty()) {
            val combined = cur as? CombinedDevice
            if (!(combined?.let { Tools.getGroupMode(it) == GroupMode.GROUP }).isTrue()) {
                return true
            }
        }
        return false
    }

    private fun isPortableStateNotified(): Boolean {
        return viewModel?.portableStateNotifiedLive?.value == true
    }

    private fun getItemBackgroundRes(
        index: Int, size: Int
    ): Int {
        // One row, or an empty group, gets the single background. In a group of 4, index 0 is top,
        // indices 1 and 2 are middle, and index 3 is bottom.
        return when {
            size <= 1 -> Drawables.bg_item_single
            index == 0 -> Drawables.bg_item_top
            index >= size - 1 -> Drawables.bg_item_bottom
            else -> Drawables.bg_item_middle
        }
    }

    private fun getItemMarginRes(
        index: Int, size: Int
    ): Int {
        // Only the last row of a group gets the 16 margin; all other rows get 0. In a one-row
        // group, that row is also the last.
        return if (index >= size - 1) roundToInt(16) else roundToInt(0)
    }

    /**
     * Multi-tap on the title reveals the Bravonix quality entry.
     */
    inner class TriggerClickListener(triggerClickCount: Int, clickInterval: Long) :
        ClickUtils.OnMultiClickListener(triggerClickCount, clickInterval) {

        override fun onBeforeTriggerClick(v: View?, count: Int) {
            DebugLog2.debug(tagName) { "onBeforeTriggerClick count=$count" }
        }

        override fun onTriggerClick(v: View?) {
            if (v?.id == binding?.titleView?.id && v?.id != null) {
                DebugLog2.debug(tagName) { "showBravoNixQuality: $bravoNixQualityShown" }
                bravoNixQualityShown = true
                deviceLiveData.value?.let { dev ->
                    setItemGroups(buildGroups(dev))
                }
            }
            binding?.titleView?.setOnClickListener(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLog2.debug(tagName) { javaClass.simpleName + " onCreate()>>>>>>>" }
        // Without a device in the intent, the activity finishes before any binding or ViewModel is
        // created.
        val device = findDeviceFromIntent() ?: run {
            finish()
            return
        }
        // The Bravonix quality mode is fetched on a worker thread while binding continues.
        // bravoNixSqModelResponse stays null until that fetch returns.
        if (device is CombinedDevice && device.isBravoNixQualitySupported()) {
            // The fetch runs in its own scope rather than lifecycleScope, so destroying the
            // activity does not cancel it.
            CoroutineScope(AppDispatchers.workerDispatcher).launch {
                bravoNixSqModelResponse = device.syncGetBravoNixSqModeWithTimeout(tagName)
            }
        }
        // The binding must exist before bindDevice, and before the title listener below is
        // attached to binding.titleView.
        initBinding()
        bindDevice(device)
        // A hidden entry: 7 taps on the title, with at most 666 ms between taps, reveal Bravonix
        // quality. It is enabled for single-role combined devices and for PartyBand devices.
        if (OneRole.SINGLE == (device as? CombinedDevice)?.getGroupRole()) {
            binding?.titleView?.setOnClickListener(TriggerClickListener(7, 666L))
        }
        if (device is PartyBandDevice) {
            binding?.titleView?.setOnClickListener(TriggerClickListener(7, 666L))
        }
        // Alexa Plus devices get their own drawable; all other devices use the default product
        // settings drawable.
        if (device is CombinedDevice && device.isAlexaPlusSupported()) {
            _bottomPadding.value = Drawables.bg_product_settings_alexa_plus
        } else {
            _bottomPadding.value = Drawables.bg_product_settings
        }
        // These observers rely on bindDevice having already assigned viewModel. A recompute event
        // from the ViewModel rebuilds the rows through refreshItemList.
        viewModel?.restoreFactoryDoneLive?.observe(this) {
            _restoreFactoryDone.value = it
        }
        viewModel?.recomputeGroupsEvent?.observe(this) {
            refreshItemList()
        }
    }

    /**
     * Every dialog the activity may have created is dismissed, and the ViewModel stops observing
     * this lifecycle.
     */
    override fun onDestroy() {
        super.onDestroy()
        restoreFactoryDialog?.dismiss()
        deviceDialog?.dismiss()
        bluetoothOffDialog?.dismiss()
        bluetoothOnDialog?.dismiss()
        portableDialog?.dismiss()
        autoStandbyDialog?.dismiss()
        autoPowerOffDialog?.dismiss()
        connectionDialog?.dismiss()
        viewModel?.let { lifecycle.removeObserver(it) }
    }

    override fun onResume() {
        super.onResume()
        DebugLog2.debug(tagName) { javaClass.simpleName + " onResume()>>>>>>>" }
        // A V5 portable that is no longer bonded over Bluetooth, and not busy, sends the user back
        // to the dashboard. The rest of onResume still runs afterwards.
        if (deviceLiveData.value is PortableV5Device) {
            val cur = deviceLiveData.value
            if (cur != null && !cur.isBtBonded()) {
                val latest = deviceLiveData.value
                if (latest != null && !latest.isBtBusy()) {
                    navigateHome()
                }
            }
        }
        // On every resume the ViewModel is resumed, the feature flag is recomputed from the
        // portable state, and the rows are rebuilt.
        viewModel?.onDeviceResume()
        _featureEnabled.value = isPortableStateNotified()
        refreshItemList()
    }

    companion object {
        /**
         * Open the product settings screen that fits the device type.
         */
        fun portal(
            activity: Activity,
            device: BaseDevice<*, *, *, *, *, *>,
            requestCode: Int
        ): Boolean {
            FirebaseEventManager.reportDeviceEvent(
                "event_action", device,
                mapOf(
                    "di_action_type" to EnumDiActionType.ACTION_MAIN_SCREEN.value,
                    "di_action_item" to EnumMainScreenActionItem.PRODUCT_SETTINGS.value
                )
            )
            var launched = false
            if (device is CombinedDevice) {
                val isOneCommander = device.isProduct214()
                val isOneCommanderGroup = device.isNamedGroup()
                val groupMode = Tools.getGroupMode(device)
                val barPort = Tools.getBarPort(device)
                DebugLog2.debug("BaseProductSettingsActivity") {
                    "portal() >>> V3BaseDevice pid:${device.deviceId}, isOneCommander:$isOneCommander" +
                            ", isOneCommanderGroup:$isOneCommanderGroup"
                }
                DebugLog2.debug("BaseProductSettingsActivity") {
                    "portal() >>> V3BaseDevice pid:${device.deviceId}, groupMode:$groupMode, barPort:$barPort"
                }
                if (device.deviceId?.let { ProductConfigHelper.isSoundbar(it) } == true) {
                    if (!device.isWiFiOnline()) {
                        DebugLog2.warn("BaseProductSettingsActivity") { "portal() >>> bar series didn't support BT style" }
                    } else {
                        launched = activity.launchDeviceActivityForResult(
                            OneBarProductSettingsActivity::class.java, device, requestCode
                        )
                    }
                } else if (device.isNamedGroup()) {
                    if (!device.isWiFiOnline()) {
                        DebugLog2.warn("BaseProductSettingsActivity") {
                            "portal() >>> One commander group didn't support BT style"
                        }
                    } else {
                        launched = activity.launchDeviceActivityForResult(
                            OneCommanderGroupProductSettingsActivity::class.java, device, requestCode
                        )
                    }
                } else {
                    launched = when {
                        ProductCategory.findByCategory(ProductConfigHelper.getPlatformFolder(device.deviceId)) == ProductCategory.CalvoLin -> activity.launchDeviceActivityForResult(
                            OneCalvoLinProductSettingsActivity::class.java, device, requestCode
                        )

                        ProductCategory.findByCategory(ProductConfigHelper.getPlatformFolder(device.deviceId)) == ProductCategory.HomeBt -> activity.launchDeviceActivityForResult(
                            OneHomeSeriesProductSettingsActivity::class.java, device, requestCode
                        )

                        device.deviceId?.let { ProductConfigHelper.isSubwoofer(it) } == true -> activity.launchDeviceActivityForResult(
                            OneSubProductSettingsActivity::class.java, device, requestCode
                        )

                        else -> activity.launchDeviceActivityForResult(
                            OnePortableProductSettingsActivity::class.java, device, requestCode
                        )
                    }
                }
            } else if (device is PartyBandDevice) {
                launched = activity.launchDeviceActivityForResult(
                    PartyBandProductSettingsActivity::class.java, device, requestCode
                )
            } else if (device is PortableV5Device) {
                launched = activity.launchDeviceActivityForResult(
                    V5PortableProductSettingsActivity::class.java, device, requestCode
                )
            } else if (device is HomeV5DeviceInfo) {
                launched = activity.launchDeviceActivityForResult(
                    HomeBTV5ProductSettingsActivity::class.java, device, requestCode
                )
            } else if (device is V2DeviceProxy) {
                DebugLog2.debug("BaseProductSettingsActivity") { " V2BaseDevice ProductSettingsActivity" }
                launched = activity.launchDeviceActivityForResult(
                    PortableDeviceProductSettingsActivity::class.java, device, requestCode
                )
            } else if (device is CalvoLinDevice) {
                // CalvoLinDevice opens without a request code, so the caller gets no result from
                // that screen.
                launched = activity.launchDeviceActivity(BtDeviceProductSettingsActivity::class.java, device)
            }
            // The status refresh runs whether or not a screen was launched, for any combined
            // device that needs it.
            if (device is CombinedDevice && needsStatusRefresh(device)) {
                (device as ConnectableDevice).refreshStatus()
            }
            return launched
        }
    }
}
