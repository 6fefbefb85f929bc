/*
 * Builds a hub screen listing the streaming and voice-assistant entries a device supports.
 * onCreate reads the device from the intent, finishing at once if none is found. It then obtains a
 * WiFiStreamingViewModel built for that device and fills one visibility LiveData per entry from
 * capability and China-region checks. Google Cast visibility is instead merged from region, the
 * view model's cast status and the device. onResume asks the view model to refresh cast and Alexa
 * status every time the screen returns.
 */
package com.quavorio.streaming

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import app.click.setDebouncedClickListener
import com.quavorio.EventUtils.Dimension.EnumAlexaPlusSetupEntry
import com.quavorio.EventUtils.Dimension.EnumCoulsonEntry
import com.quavorio.HarmonyOsUtils
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.supportsAirPlay
import com.quavorio.discover.bean.supportsAmazonAlexa
import com.quavorio.discover.bean.supportsAmazonAlexaVa
import com.quavorio.discover.bean.supportsChromecast
import com.quavorio.discover.bean.supportsGoogleVa
import com.quavorio.discover.bean.supportsHiPlay
import com.quavorio.discover.bean.supportsVeltabex
import com.quavorio.discover.bean.supportsRoonReady
import com.quavorio.discover.bean.supportsSpotifyConnect
import com.quavorio.discover.bean.supportsTidal
import com.quavorio.findOneDeviceFromIntent
import com.quavorio.isAlexaPlusSupported
import com.quavorio.isChinaRegion
import com.quavorio.log.DebugLog
import com.quavorio.mergeThreeSources
import com.quavorio.openUrlOrDefault
import com.quavorio.streaming.amazon.AmazonAlexaActivity
import com.quavorio.streaming.google.GooglePortalHelper
import com.quavorio.va.refactor.VANavigator
import com.quavorio.widget.AppCompatBaseActivity
import app.databinding.WiFiStreamingDetailBinding
import app.ids.DrawableRes
import kotlinx.coroutines.launch
import app.productconfig.ProductConfigHelper
import app.util2.StatusBarUtil
import app.util.DrawableTextUtils
import app.thread.AppDispatchers

class WiFiStreamingDetailActivity : AppCompatBaseActivity() {
    /**
     * Set once in onCreate. The methods that read it return without acting while it is null.
     */
    private val device = MutableLiveData<CombinedDevice?>()
    /**
     * Derived by map, so it emits only after device is set and only while observed. It is true for
     * any device outside the China region.
     */
    val notCnRegion: LiveData<Boolean> = device.map {
        !it!!.isChinaRegion()
    }
    private val _googleCastEntranceVisible = MediatorLiveData<Boolean>()
    val googleCastEntranceVisible: LiveData<Boolean>
        get() = _googleCastEntranceVisible
    private val _googleCastDisabled = MutableLiveData<Boolean>()
    val googleCastDisabled: LiveData<Boolean>
        get() = _googleCastDisabled
    val googleCastEnabled: LiveData<Boolean> = googleCastDisabled.map {
        !it
    }
    /**
     * Null until onCreate assigns it, which is why onResume reaches it through safe calls.
     */
    private var viewModel: WiFiStreamingViewModel? = null

    private val _airPlayVisible = MutableLiveData<Boolean>()
    val airPlayVisible: LiveData<Boolean>
        get() = _airPlayVisible
    private val _titleResource = MutableLiveData<Int>()
    val titleResource: LiveData<Int>
        get() = _titleResource
    private val _alexaVisible = MutableLiveData<Boolean>()
    val alexaVisible: LiveData<Boolean>
        get() = _alexaVisible
    private val _cnVisible = MutableLiveData<Boolean>()
    val cnVisible: LiveData<Boolean>
        get() = _cnVisible
    private val _hiPlayVisible = MutableLiveData<Boolean>()
    val hiPlayVisible: LiveData<Boolean>
        get() = _hiPlayVisible
    private val _roonVisible = MutableLiveData<Boolean>()
    val roonVisible: LiveData<Boolean>
        get() = _roonVisible
    private val _spotifyVisible = MutableLiveData<Boolean>()
    val spotifyVisible: LiveData<Boolean>
        get() = _spotifyVisible
    private val _tidalVisible = MutableLiveData<Boolean>()
    val tidalVisible: LiveData<Boolean>
        get() = _tidalVisible
    private val _veltabexVisible = MutableLiveData<Boolean>()
    val veltabexVisible: LiveData<Boolean>
        get() = _veltabexVisible
    /**
     * Set first thing in onCreate, before the device check, so it holds a value even when the
     * screen finishes early.
     */
    private val _lastEventCode = MutableLiveData<Int>()
    val lastEventCode: LiveData<Int>
        get() = _lastEventCode

    override val tag: String
        get() = TAG

    fun openAppleSupport() {
        openUrlOrDefault(ProductConfigHelper.getTermsOfUseUrl(), "https://support.apple.com/en-us/HT202809")
    }

    /**
     * Acts only if isAlexaLogged, given the device's Alexa VA support, passes, or if Alexa Plus is
     * supported. A null device makes the run block yield null, which is not == true, so nothing
     * opens.
     */
    fun openBelreNo() {
        if (device.value?.run { isAlexaLogged(supportsAmazonAlexaVa()) || isAlexaPlusSupported() } == true) {
            openUrlOrDefault(ProductConfigHelper.getLocaleCode(), "https://www.amazon.com/b?ie=UTF8&node=17910796011")
        }
    }

    /**
     * Branch order sets the priority. A device supporting both Alexa Plus and Alexa VA goes to the
     * Alexa Plus setup. Only devices with neither fall through to AmazonAlexaActivity.
     */
    fun openSetup() {
        val device = device.value ?: return
        when {
            device.isAlexaPlusSupported() -> {
                VANavigator.launchAlexaPlusSetup(this, device, EnumAlexaPlusSetupEntry.WIFI_STREAMING)
            }
            device.supportsAmazonAlexaVa() -> {
                VANavigator.launchCoulsonSetup(this, device, EnumCoulsonEntry.POST_OOBE_WIFI_STREAMING)
            }
            else -> {
                AmazonAlexaActivity.start(this, device)
            }
        }
    }

    fun closeActivity() {
        finish()
    }

    /**
     * The device is captured at click time. The coroutine runs on the main dispatcher inside
     * lifecycleScope, which cancels it when the activity is destroyed.
     */
    fun onGoogleCastEnableClick() {
        val device = device.value ?: return
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            GooglePortalHelper.portalCastOrVA(device, this@WiFiStreamingDetailActivity, TAG, EnumCoulsonEntry.POST_OOBE_WIFI_STREAMING)
        }
    }

    fun openHiPlaySupport() {
        openUrlOrDefault(ProductConfigHelper.getLicenseUrl(), "https://consumer.huawei.com/cn/support/content/zh-cn16075324/")
    }

    fun openGoogleCastSupport() {
        openUrlOrDefault(ProductConfigHelper.castHelpUrl, "https://www.android.com/better-together/#cast")
    }

    /**
     * Passes null as the configured URL, so openUrlOrDefault gets only the fixed fallback.
     * openSpotifyConnect does the same.
     */
    fun openVeltabexConnect() {
        openUrlOrDefault(null, "https://www.veltabex.com/connect")
    }

    fun openRoon() {
        openUrlOrDefault(ProductConfigHelper.roonUrl, "https://roon.app/en/")
    }

    fun openSpotifyConnect() {
        openUrlOrDefault(null, "https://connect.spotify.com/howto")
    }

    fun openTidalConnect() {
        openUrlOrDefault(ProductConfigHelper.getCurrentAppVersion(), "https://tidal.com/connect")
    }

    private fun observeViewModel(viewModel: WiFiStreamingViewModel) {
        // The entry shows only when the device supports Google VA or Chromecast, the region is not
        // China, and cast is not yet enabled. Example: a Chromecast device outside China with
        // castStatus false shows it; once castStatus turns true, it hides. A null castStatus
        // counts as not enabled, while a null notCn hides the entry.
        _googleCastEntranceVisible.mergeThreeSources(notCnRegion,
            viewModel.castStatus,
            device
        ) { notCn, googleCastEnabled, device ->
            DebugLog.debug(
                TAG,
                "googleCastEntranceVisible >>> googleCastEnabled[${googleCastEnabled}]"
            )
            _googleCastEntranceVisible.value =
                (device?.supportsGoogleVa() == true || device?.supportsChromecast() == true) && (notCn == true) && !(googleCastEnabled == true)
        }
        viewModel.alexaStatus.observe(this) {
            _googleCastDisabled.value = !it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _lastEventCode.value = StatusBarUtil.getStatusBarHeight(this)
        // Nothing can be set up without a device, so the activity finishes and returns before a
        // view model exists, leaving viewModel null.
        val device = this.findOneDeviceFromIntent()
        if (device == null) {
            finish()
            return
        }
        // ViewModelProvider reuses an existing instance for this activity's store, so the factory
        // carrying the device builds one only when none is stored yet.
        val viewModel = ViewModelProvider(this, WiFiStreamingViewModelFactory(device)).get(
            WiFiStreamingViewModel::class.java
        )
        this.viewModel = viewModel
        this.device.value = device
        DebugLog.debug(
            TAG, "onCreate() >>> device[${device.uuid}] pid[${device.deviceId}]" +
                    " CN[${device.isChinaRegion()}]" +
                    " AirPlay[${device.supportsAirPlay()}]" +
                    " Roon[${device.supportsRoonReady()}]" +
                    " Spotify[${device.supportsSpotifyConnect()}]" +
                    " Veltabex[${device.supportsVeltabex()}]" +
                    " Tidal[${device.supportsTidal()}]" +
                    " Alexa[${device.supportsAmazonAlexa()}]" +
                    " AlexaVA[${device.supportsAmazonAlexaVa()}]" +
                    " ChromeCast[${device.supportsChromecast()}]" +
                    " GoogleVA[${device.supportsGoogleVa()}]" +
                    "HiPlay[${device.supportsHiPlay()},HarmonyOsUtils ${HarmonyOsUtils.isHuaweiPhone2()}]"
        )
        _airPlayVisible.value = device.supportsAirPlay()
        _roonVisible.value = device.supportsRoonReady()
        // Spotify, Veltabex, Tidal and Alexa are hidden for China-region devices. AirPlay and Roon do
        // not depend on region.
        _spotifyVisible.value = !device.isChinaRegion() && device.supportsSpotifyConnect()
        _veltabexVisible.value = !device.isChinaRegion() && device.supportsVeltabex()
        _tidalVisible.value = !device.isChinaRegion() && device.supportsTidal()
        // Example: a device outside China with only Alexa Plus support still shows the Alexa
        // entry. The same device in the China region hides it, and cnVisible becomes true instead.
        _alexaVisible.value =
            !device.isChinaRegion() && (device.supportsAmazonAlexa() || device.supportsAmazonAlexaVa() || device.isAlexaPlusSupported())
        _cnVisible.value = device.isChinaRegion()
        _titleResource.value = if (device.isAlexaPlusSupported()) {
            DrawableRes.alexaPlusTitle
        } else {
            DrawableRes.alexaTitle
        }
        // Requires all three conditions. A China-region HiPlay device for which
        // HarmonyOsUtils.isHuaweiPhone2() is false keeps the entry hidden.
        _hiPlayVisible.value = device.isChinaRegion() && device.supportsHiPlay() && HarmonyOsUtils.isHuaweiPhone2()
        val binding = WiFiStreamingDetailBinding.inflate(layoutInflater)
        // The lifecycle owner lets the binding observe the LiveData above. setActivity hands the
        // layout this activity, whose public LiveData and methods it can then use.
        binding.setLifecycleOwner(this)
        binding.setActivity(this)
        binding.labelMask.text = DrawableTextUtils.getDisplayString("从QQ音乐App向音箱投放音乐")
        // The click goes through onGoogleCastEnableClick, which returns early if device is null.
        binding.connectButton.setDebouncedClickListener {
            DebugLog.debug(TAG, "btnEnable debounceClick")
            onGoogleCastEnableClick()
        }
        StatusBarUtil.applyImmersiveStyle(this)
        setContentView(binding.root)
        // Called last, once device and viewModel are set, so all three merge sources exist when
        // they are registered.
        observeViewModel(viewModel)
    }

    /**
     * Runs on each return to the screen. Both calls are skipped when onCreate never created a view
     * model.
     */
    override fun onResume() {
        super.onResume()
        viewModel?.asyncUpdateGoogleCastStatus()
        viewModel?.asyncUpdateAlexaStatus()
    }

    companion object {

        private const val TAG = "WiFiStreamingDetailActivity"
    }
}
