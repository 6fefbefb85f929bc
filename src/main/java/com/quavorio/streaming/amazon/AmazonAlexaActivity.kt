/*
 * Runs the Alexa settings screen for one device, found again from DeviceStore by the UUID that
 * start() puts in the intent. onCreate finishes at once if the device cannot be resolved;
 * otherwise it binds the layout, registers with EventBus, builds the view model and calls
 * syncDeviceStatus. That sync picks a LoginStrategy from LWA support, publishes the result through
 * loginState, opens the setup dialog when not logged in, and keeps the strategy for onLogoutClick.
 * viewStyle shows LOADING around each suspend call, and "amazon_login" events either mark the user
 * logged in or reopen the dialog.
 */
package com.quavorio.streaming.amazon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.click.setStatusBarStyle
import app.databinding.AmazonAlexaBinding
import app.ids.ResourceIds
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import app.util2.StatusBarUtil
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.bean.CommonEvent
import com.quavorio.log.DebugLog
import com.quavorio.openUrlOrDefault
import com.quavorio.streaming.EnumViewStyle
import com.galsaza.model.DataFragInfo
import com.galsaza.view.pagesmsccontent.PageNavigator
import com.galsaza.view.pagesmsccontent.menu_settings.AlexaLoginWebViewFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode

/**
 * 针对 alexa 的设置功能
 */
class AmazonAlexaActivity : AppCompatActivity() {

    companion object {

        private const val TAG = "AmazonAlexaActivity"

        /**
         * 跳转到对应的页面
         * @param device 被设置的设备
         */
        fun start(
            context: Context?,
            device: CombinedDevice?
        ): Boolean {
            // Returns false and starts nothing when either argument is null, so the caller can
            // tell whether navigation happened.
            if (context == null) {
                return false
            }

            if (device == null) {
                return false
            }

            val intent = Intent(context, AmazonAlexaActivity::class.java)
            // Only the UUID travels in the intent; parseDevice reads the same "Bundle_UUID" key,
            // so the two strings must stay identical.
            intent.putExtra("Bundle_UUID", device.uuid)
            context.startActivity(intent)
            return true
        }

    }

    private var viewModel: AmazonAlexaViewModel? = null

    private var setupDialog: AmazonAlexaSetupDialog? = null

    /**
     * Stays null until syncDeviceStatus has chosen a strategy; onLogoutClick treats that case as a
     * failed logout.
     */
    private var loginStrategy: LoginStrategy? = null

    private val _deviceLiveData = MutableLiveData<CombinedDevice>()
    val deviceLiveData: LiveData<CombinedDevice>
        get() = _deviceLiveData

    private val viewStyleLiveData: MutableLiveData<EnumViewStyle> = MutableLiveData()
    private val loggedInLiveData: MutableLiveData<Boolean> = MutableLiveData()

    val viewStyle: LiveData<EnumViewStyle>
        get() = viewStyleLiveData

    val loginState: LiveData<Boolean>
        get() = loggedInLiveData

    /**
     * Handed to every setup dialog: closing the dialog ends this screen, and login opens the Alexa
     * web login fragment in fragmentContainer with the device's item.
     */
    private val listener = object : AmazonAlexaDeviceListener {

        override fun onCloseClick(device: CombinedDevice) {
            finish()
        }

        override fun onLoginClick(device: CombinedDevice) {
            val fragment = AlexaLoginWebViewFragment()

            val dataFragInfo = DataFragInfo()
            dataFragInfo.deviceItem = device.wiFiDevice?.getDeviceItem()
            dataFragInfo.frameId = ResourceIds.fragmentContainer

            fragment.setFragInfo(dataFragInfo)
            PageNavigator.addFragment(this@AmazonAlexaActivity, ResourceIds.fragmentContainer, fragment, true)
        }

    }

    private fun showSetupDialog(device: CombinedDevice) {
        // Drops any dialog already on screen, so repeated failed-login events replace the dialog
        // instead of stacking new ones.
        setupDialog?.dismiss()
        val dialog = AmazonAlexaSetupDialog(this, device, listener)
        dialog.show()
        setupDialog = dialog
    }

    private fun syncDeviceStatus(device: CombinedDevice) {
        // Set before the coroutine starts so the layout shows loading right away.
        viewStyleLiveData.setValue(EnumViewStyle.LOADING)
        lifecycleScope.launch(AppDispatchers.main()) {
            // Local copy lets the nullable property be smart-cast for the rest of the block.
            val viewModel = viewModel
            if (viewModel == null) {
                DebugLog.error(TAG, "syncDeviceStatus() >>> missing view model")
                // Returning here leaves viewStyle at LOADING and loginStrategy unset.
                return@launch
            }
            // 检查当前机型是否支持 LWA
            val supportLwa = viewModel.checkLwaSupport()
            DebugLog.info(TAG, "syncDeviceStatus() >>> lwa support[$supportLwa]")
            // 检查当前的登录状态
            val strategy: LoginStrategy = if (supportLwa) LwaLoginStrategy else RowLoginStrategy
            loginStrategy = strategy
            val login = strategy.isLoggedIn(viewModel)
            DebugLog.info(TAG, "syncDeviceStatus() >>> login[$login]")
            loggedInLiveData.setValue(login)

            // The dialog opens only when not logged in, but NORMAL is restored in both cases.
            if (!login) {
                showSetupDialog(device)
            }

            viewStyleLiveData.setValue(EnumViewStyle.NORMAL)
        }
    }

    private fun initViewModel(device: CombinedDevice) {
        val factory = AmazonAlexaViewModelFactory(device)
        // The provider scopes the view model to this activity; the factory hands it the device.
        viewModel = ViewModelProvider(this, factory)[AmazonAlexaViewModel::class.java]
        _deviceLiveData.setValue(device)
    }

    private fun parseDevice(): CombinedDevice? {
        val uuid = intent.getStringExtra("Bundle_UUID")

        if (uuid.isNullOrBlank()) {
            DebugLog.error(TAG, "parseBundle() >>> missing uuid")
            return null
        }

        // The cast gives null when the stored device is not a CombinedDevice, which is handled the
        // same way as an unknown UUID.
        val device = DeviceStore.findDeviceByUuid(uuid) as? CombinedDevice
        if (device == null) {
            DebugLog.error(TAG, "parseBundle() >>> can't find one device based on uuid:$uuid")
        }
        return device
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.applyImmersiveStyle(this)

        val bundle = parseDevice()
        // Finishes before any layout is inflated or any listener is registered, so onDestroy has
        // nothing to unregister.
        if (bundle == null) {
            finish()
            return
        }

        val binding = AmazonAlexaBinding.inflate(layoutInflater)
        binding.setActivity(this)
        binding.lifecycleOwner = this
        setStatusBarStyle(this)
        setContentView(binding.root)

        // The check keeps this activity registered with EventBus at most once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        initViewModel(bundle)
        syncDeviceStatus(bundle)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Dismisses the dialog so it does not outlive the activity window.
        setupDialog?.dismiss()
    }

    /**
     * MAIN thread mode makes the setValue calls below run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: CommonEvent?) {
        DebugLog.debug(
            TAG, "onEventMessage() >>> eventName[${event?.name}] " +
                    "eventValue[${event?.value}]"
        )

        if (event?.name == "amazon_login") {
            val loginValue = event.value
            DebugLog.info(
                TAG,
                "onEventMessage() >>> EVENT_AMAZON_LOGIN. loginValue[${loginValue}]"
            )

            // Only the value 1 counts as success; any other value, including null, reopens the
            // setup dialog for the current device, and nothing happens if no device has been set
            // yet.
            if (1 == loginValue) {
                loggedInLiveData.setValue(true)
            } else {
                deviceLiveData.value?.let {
                    showSetupDialog(it)
                }
            }
        }
    }

    fun close() {
        finish()
    }

    /**
     * 打开亚马逊
     */
    fun openAmazonApp() {
        val pm = packageManager
        // Returns null when the Alexa app is not installed; the fallback URL is then opened
        // instead.
        val intent = pm.getLaunchIntentForPackage("com.amazon.dee.app")
        if (intent != null) {
            startActivity(intent)
        } else {
            openUrlOrDefault(
                config = ProductConfigHelper.getConfigRevision(),
                default = "https://play.google.com/store/apps/details?id=com.amazon.dee.app"
            )
        }
    }

    /**
     * 退出登录
     */
    fun onLogoutClick() {
        lifecycleScope.launch(AppDispatchers.main()) {
            viewStyleLiveData.setValue(EnumViewStyle.LOADING)
            // A missing view model or strategy yields false, so the screen returns to NORMAL; a
            // successful logout closes the screen.
            val logout = viewModel?.let { loginStrategy?.logout(it) } ?: false

            if (logout) {
                finish()
            } else {
                viewStyleLiveData.setValue(EnumViewStyle.NORMAL)
            }
        }
    }

    /**
     * 跳转到支持页面
     */
    fun openDeviceHelp() {
        openUrlOrDefault(
            config = ProductConfigHelper.getStoreUrl(),
            "https://www.amazon.com/gp/help/customer/display.html?nodeId=GZ5U38E9GGBBWEM8"
        )
    }

    /**
     * 跳转到音乐服务帮助
     */
    fun openMusicHelp() {
        openUrlOrDefault(
            config = ProductConfigHelper.getAuthServerUrl(),
            "https://music.amazon.com/help?nodeId=G202196760"
        )
    }

    /**
     * 跳转到帐号帮助
     */
    fun openAccountHelp() {
        openUrlOrDefault(
            config = ProductConfigHelper.downloadBaseUrl,
            "https://www.amazon.com/gp/help/customer/display.html?nodeId=GKLJNKYFKRRT3FEQ"
        )
    }

    /**
     * Lets the screen check login and log out through one path, whichever login method the device
     * uses.
     */
    private interface LoginStrategy {

        suspend fun isLoggedIn(viewModel: AmazonAlexaViewModel): Boolean

        suspend fun logout(viewModel: AmazonAlexaViewModel): Boolean

    }

    private object RowLoginStrategy : LoginStrategy {
        override suspend fun isLoggedIn(viewModel: AmazonAlexaViewModel): Boolean {
            return viewModel.checkCblLogin()
        }

        override suspend fun logout(viewModel: AmazonAlexaViewModel): Boolean {
            return viewModel.cblLogout()
        }
    }

    private object LwaLoginStrategy : LoginStrategy {
        override suspend fun isLoggedIn(viewModel: AmazonAlexaViewModel): Boolean {
            return viewModel.checkLwaLogin()
        }

        override suspend fun logout(viewModel: AmazonAlexaViewModel): Boolean {
            return viewModel.lwaLogout()
        }
    }

}
