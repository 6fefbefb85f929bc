/*
 * Connects the app to the ElmeTec source on the chosen DLNA device. For login and user-info
 * requests, the reply's "Result" JSON is parsed into ElmeTecUserInfo. That result then goes
 * through ElmeTecSession.checkLicense before the favorite menu is refreshed and the caller is
 * told. Other methods prompt for re-login, log out, and navigate to the login or settings pages.
 * Playlists are turned into SourceItemBase entries, either for immediate playback or for an alarm.
 * The only shared mutable state is loginScheduled, which limits how often the login page opens.
 */
package elmetec

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.account.AccountManager
import app.async.ErrorCallback
import app.login2.ActionCallback
import app.locale2.CryptoUtils
import app.locale2.JsonUtils
import app.ui.nav.FragmentNavigator
import app.upnp.DlnaProviderPool
import app.upnp.QueueActions
import callback2.PlayListCallback
import com.zentalia.lpmdpkit.bean.LPAccount
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.zentalia.lpmscalmradio.ElmeTecManager as ElmeTecConfig
import com.zentalia.lpmscalmradio.ElmeTecSession
import com.zentalia.lpmscalmradio.bean.ElmeTecHeader
import com.zentalia.lpmscalmradio.bean.ElmeTecUserInfo
import com.zentalia.lpmscalmradioui.page.FragElmeTecLogin
import com.zentalia.lpmscalmradioui.page.FragElmeTecSetting
import com.zentalia.utils.UiUtils
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.AlarmInstance
import com.galsaza.model.AlbumInfo
import com.galsaza.model.DeviceItem
import com.galsaza.model.alarm.AlarmContextItem
import com.galsaza.view.alarm.AlarmMusicSelectActivity
import com.galsaza.view.pagesmsccontent.menu_favorite.FavoriteMenuObservable
import java.util.Collections
import version.Version
import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase
import upnp.callback.ResultCallback
import auth.AmazonTokenListener
import logging.AppLogger
import core.AppContext
import device.dialog.DeviceDialogs
import resources.R

/**
 * ElmeTec 管理器
 * 处理设备登录、用户信息获取、版本检查等逻辑。
 */
object ElmeTecManager {

    /**
     * Set to true when a login page is opened, and cleared by a main-thread task 1000 ms later.
     */
    private var loginScheduled = false

    /**
     * 执行 ElmeTec 设备登录
     */
    fun loginDevice(account: LPAccount, callback: ErrorCallback?) {
        // The device is chosen by AppContext.useSelectedDevice, the same rule onSecondaryClick
        // uses.
        val item = if (AppContext.useSelectedDevice) {
            ZentaliaApplication.instance.selectedDevice
        } else {
            ZentaliaApplication.instance.currentDevice
        }
        // When getProvider returns null, the method returns without calling callback.
        DlnaProviderPool.getInstance().getProvider(item?.uuid)?.let { provider ->
            provider.login(
                "ElmeTec", account.getUserName(),
                CryptoUtils.encryptWithKey(
                    item?.devStatus?.uuid,
                    account.getUserPassword(),
                    AppContext.context
                ),
                "",
                object : ResultCallback {
                    override fun onError(throws: Throwable?) {
                        AppLogger.log("LPMSElmeTecUI", "elmeTecDeviceLogin  onFailure: ${throws?.localizedMessage}")
                        // The throwable is wrapped as the cause of a new Exception. A null
                        // callback is skipped.
                        callback?.onError(Exception(throws))
                    }

                    override fun onSuccess(datamap: Map<*, *>?) {
                        // Success requires a non-null "Result" that parses to ElmeTecUserInfo with
                        // a non-empty access token. Any other reply falls through to the onError
                        // call at the end.
                        if (datamap != null && datamap["Result"] != null) {
                            val it = datamap["Result"]
                            AppLogger.log("LPMSElmeTecUI", "elmeTecDeviceLogin: result received")
                            JsonUtils.fromJson(it.toString(), ElmeTecUserInfo::class.java)?.let { userInfo ->
                                if (userInfo.getAccessToken()?.isNotEmpty() == true) {
                                    // The caller is only told after the license check reports a
                                    // list. The check's onError is empty, so in that case no
                                    // callback is made.
                                    ElmeTecSession.checkLicense(userInfo, item?.devStatus?.uuid, object : PlayListCallback {
                                        override fun onResult(list: List<LPPlayMusicList>?) {
                                            FavoriteMenuObservable.getInstance().notifyRefresh()
                                            // Passes the raw Result text and the device uuid on.
                                            callback?.onResult(it.toString(), item?.devStatus?.uuid)
                                        }

                                        override fun onError(e: Exception?) {}
                                    })
                                    // Leaves onSuccess so that the fallback error below is not
                                    // reported.
                                    return
                                }
                            }
                        }
                        // Calls this object's own onError, so the failure is logged and sent to
                        // the callback like a transport error.
                        onError(Exception("elmeTecDeviceLogin error null result..."))
                    }
                }
            )
        }
    }

    /**
     * 获取用户信息并更新本地状态
     */
    fun fetchUserInfo(
        deviceItem: DeviceItem?,
        isRefreshToken: Boolean,
        callback: AmazonTokenListener?
    ) {
        // The quality options and the premium flag on the config singleton are set from the
        // device's capabilities before the request, whatever its outcome.
        ElmeTecConfig.getInstance().setQualityOptions(
            deviceItem?.servicesCapability?.getQuality("ElmeTec"))
        ElmeTecConfig.getInstance().isPremium = supportsStreamVersion(deviceItem)
        // When no provider is found, the safe call yields null and the elvis branch reports "null
        // service provider".
        DlnaProviderPool.getInstance().getProvider(deviceItem?.uuid)?.getUserInfo(
            "ElmeTec", isRefreshToken, object : ResultCallback {
                override fun onError(throws: Throwable?) {
                    AppLogger.log("LPMSElmeTecUI", "getUserInfo  onFailure: ${throws?.localizedMessage}")
                    callback?.onError(Exception(throws?.localizedMessage))
                }

                override fun onSuccess(datamap: Map<*, *>?) {
                    if (datamap != null && datamap["Result"] != null) {
                        val it = datamap["Result"]
                        AppLogger.log("LPMSElmeTecUI", "getUserInfo: result received")
                        JsonUtils.fromJson(it.toString(), ElmeTecUserInfo::class.java)?.let { userInfo ->
                            if ("not login".equals(userInfo.getMsg())) {
                                ElmeTecSession.clearUserInfo()
                                FavoriteMenuObservable.getInstance().notifyRefresh()
                                callback?.onNotLoggedIn("")
                            } else {
                                ElmeTecSession.checkLicense(userInfo, deviceItem?.devStatus?.uuid, object : PlayListCallback {
                                    override fun onResult(list: List<LPPlayMusicList>?) {
                                        FavoriteMenuObservable.getInstance().notifyRefresh()
                                        callback?.onSuccess("")
                                    }

                                    override fun onError(e: Exception?) {}
                                })
                            }
                            // Returns after either branch, so only an absent or unparseable Result
                            // reaches the "null result" error.
                            return
                        }
                    }
                    onError(Exception("null result"))
                }
            }
        ) ?: callback?.onError(Exception("null service provider"))
    }

    /**
     * 检查设备流服务版本是否不低于 1.1
     */
    fun supportsStreamVersion(deviceItem: DeviceItem?): Boolean {
        // A missing device, capability set or version string gives false. Otherwise the result is
        // whatever Version.isAtLeast reports against "1.1".
        deviceItem?.servicesCapability?.getStreamServiceVersion("ElmeTec")?.let { version ->
            return Version(version).isAtLeast("1.1")
        }
        return false
    }

    /**
     * 展示登录提示对话框
     */
    fun showLoginDialog(fragment: Fragment?) {
        val title = AppContext.getString(R.string.elmetec_login_alert_txt)
        val cancelText = AppContext.getString(R.string.emoboo_cancel)
        val clearText = AppContext.getString(R.string.emoboo_clear)
        // The cancel text labels the primary button, which does nothing. The clear text labels the
        // secondary button.
        DeviceDialogs.showConfirmDialog(
            fragment?.activity,
            null,
            title,
            cancelText,
            clearText,
            object : DeviceDialogs.DialogCallback {
                override fun onPrimaryClick() {}

                // Logs out of ElmeTec, then opens the login page. A failed logout shows a toast
                // and stays on the current screen.
                override fun onSecondaryClick() {
                    val device = if (AppContext.useSelectedDevice) {
                        ZentaliaApplication.instance.selectedDevice
                    } else {
                        ZentaliaApplication.instance.currentDevice
                    }
                    // The loading indicator is hidden on both the success and the error path of
                    // logout.
                    UiUtils.showLoading(fragment?.activity, 10000)
                    AccountManager.logout(device, "ElmeTec", object : ActionCallback {
                        override fun onSuccess() {
                            UiUtils.hideLoading(fragment?.activity)
                            // Going through startLoginOnce means repeated logout successes open
                            // the login page once.
                            startLoginOnce(fragment)
                        }

                        override fun onError(exception: Exception?) {
                            CryptoUtils.showLongToast(
                                AppContext.context,
                                AppContext.getString(R.string.elmetec_service_exception_txt)
                            )
                            UiUtils.hideLoading(fragment?.activity)
                        }
                    })
                }
            }
        )
    }

    /**
     * 启动一次性登录流程（1 秒内只打开一次登录页）
     */
    fun startLoginOnce(fragment: Fragment?) {
        // The lock makes the check and set of loginScheduled one step for concurrent callers. With
        // calls at 0 ms and 500 ms, only the first opens the page. A call at 1200 ms opens it
        // again once the reset has run.
        synchronized(this) {
            if (!loginScheduled) {
                loginScheduled = true
                UiUtils.runOnMainThreadDelayed(
                    {
                        resetLoginScheduled()
                    },
                    1000
                )
                // The page opens on the main thread, while the flag stays set for the 1000 ms
                // delay above.
                UiUtils.runOnMainThread { showLoginPage(fragment) }
            }
        }
    }

    private fun resetLoginScheduled() {
        loginScheduled = false
    }

    /**
     * Opens the Calm Radio settings page, where the account is shown and signed out.
     */
    fun openAccountPage(fragment: Fragment?) {
        FragmentNavigator.replaceFragment(fragment, FragElmeTecSetting(), true)
    }

    private fun showLoginPage(fragment: Fragment?) {
        // Unlike openAccountPage, which uses replaceFragment, this uses popAllAndReplaceFragment.
        FragmentNavigator.popAllAndReplaceFragment(
            fragment,
            FragElmeTecLogin(),
            true
        )
    }

    /**
     * 开始播放指定的播放列表
     */
    fun openPlaylist(activity: Activity?, musicList: LPPlayMusicList?) {
        // Only ElmeTecHeader lists are played. Null input or another header type does nothing.
        musicList?.header?.let { header ->
            if (header is ElmeTecHeader) {
                val item = SourceItemBase().apply {
                    Name = header.getHeadTitle()
                    Source = "ElmeTec"
                    SearchUrl = header.getSearchUrl()
                    Quality = header.getQuality()
                    // A list without an account gives a null userID.
                    userID = musicList.getAccount()?.getUserId()
                }
                QueueActions.playSourceItem(item)
                // activity must be null or a FragmentActivity, otherwise the cast throws
                // ClassCastException.
                ZentaliaApplication.instance.mediaBridge?.toggleSideMenu(
                    activity as FragmentActivity?,
                    true
                )
            }
        }
    }

    /**
     * 将播放列表设置为闹钟
     */
    fun addToAlarm(
        fragment: Fragment?,
        alarm: LPPlayMusicList?
    ) {
        alarm?.header?.let { header ->
            if (header is ElmeTecHeader) {
                // Unlike the playback item, this one also carries isLogin, the image URL and the
                // list index as LastPlayIndex.
                val item = SourceItemBase().apply {
                    Name = header.getHeadTitle()
                    Source = "ElmeTec"
                    SearchUrl = header.getSearchUrl()
                    isLogin = 1
                    PicUrl = header.getImageUrl()
                    // This checks the app's selectedDevice directly, regardless of
                    // AppContext.useSelectedDevice. Supporting devices get the quality as
                    // requestQuality, others as Quality.
                    if (supportsStreamVersion(ZentaliaApplication.instance.selectedDevice)) {
                        requestQuality = header.getQuality()
                    } else {
                        Quality = header.getQuality()
                    }
                    LastPlayIndex = alarm.getIndex().toString()
                }
                // The alarm carries the source item plus one default AlbumInfo.
                val alarmInstance = AlarmInstance(item, Collections.singletonList(AlbumInfo()))
                val alarmContext = AlarmContextItem("ElmeTec", alarmInstance)
                alarmContext.name = item.Name
                fragment?.activity?.let {
                    // The context is saved only when the host activity is an
                    // AlarmMusicSelectActivity. Otherwise it is built and dropped.
                    if (it is AlarmMusicSelectActivity) {
                        it.saveAlarmContext(alarmContext)
                    }
                }
            }
        }
    }
}
