/*
 * Connects the app's chosen speaker to the music SDK singleton amazon.music.BelreNoManager. Login
 * reads the speaker's capabilities and stored tokens, decrypts them into AmazonAuthManager, and
 * then moves the UI to the login page or the index page. Playback and alarm selection turn an SDK
 * LPPlayMusicList whose header is an AmazonPlayHeader into a SourceItemBase plus NodeInfo entries;
 * each entry goes through buildNodeInfo, which first rewrites the playback event URL according to
 * the speaker's stream version. Speaker commands are HTTP GETs to the speaker's IP, handled by
 * small callback classes that log or forward the result. The only mutable state is loginPending,
 * which briefly blocks repeated startLogin calls.
 */
package cyvotra

import android.app.Activity
import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import app.account.AccountManager
import app.login2.ActionCallback
import app.async.CompletionCallback
import app.async.ErrorCallback
import amazon.music2.AmazonAuthManager
import app.locale2.CryptoUtils
import app.locale2.JsonUtils
import core.AppContext
import app.ui.nav.FragmentNavigator
import app.net.https.HttpClient2
import app.net.https.HttpResult
import app.net.https.NoOpCallback
import app.res.ResourceIds
import app.util.DrawableTextUtils
import app.upnp.DlnaProviderPool
import app.upnp.QueueActions

import com.zentalia.belreno_library.bean.NodeInfo
import com.zentalia.linkplayamazonmusicsdk.model.AMTokenInfo
import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayHeader
import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayItem
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.zentalia.lpmsamazonmusicui.page.FragAMDetail
import com.zentalia.lpmsamazonmusicui.page.FragAMIndex
import com.zentalia.lpmsamazonmusicui.page.FragAMLogin
import com.zentalia.lpmsamazonmusicui.page.FragAMSettings
import com.zentalia.utils.UiUtils
import com.galsaza.action.lpmslib.belreno.bean.BelreNoUserInfoBean
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.AlarmInstance
import com.galsaza.model.AlbumInfo
import com.galsaza.model.DeviceItem
import com.galsaza.model.alarm.AlarmContextItem
import com.galsaza.utils.SourceBuilder
import com.galsaza.view.alarm.AlarmMusicSelectActivity
import com.galsaza.view.pagesmsccontent.menu_favorite.FavoriteMenuObservable

import devicegroup.DeviceGroupManager

import device.dialog.DeviceDialogs

import listener.AlbumLookupCallback as ItemClickCallback
import listener.AuthListener

import org.json.JSONObject

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase

import upnp.callback.ResultCallback

import auth.AmazonTokenListener

import logging.AppLogger

import version.Version as VersionCompare

/**
 * 亚马逊 音乐
 */
object BelreNoManager {

    /**
     * Debounce flag for startLogin. It is set under the object lock there and cleared only by
     * clearLoginPending, which a delayed main-thread task runs.
     */
    private var loginPending = false

    /**
     * Chooses the selected or the current device according to AppContext.useSelectedDevice. It
     * returns null, and logs the tag, when there is no device or its IP is null or empty. Callers
     * can then write `?: return` and never build a URL without a host.
     */
    private fun getTargetDevice(tag: String): DeviceItem? {
        val deviceItem = if (AppContext.useSelectedDevice) {
            ZentaliaApplication.instance.selectedDevice
        } else {
            ZentaliaApplication.instance.currentDevice
        }
        if (deviceItem == null) {
            AppLogger.e("LPMSBelreNo", "$tag skipped: deviceItem is null")
            return null
        }
        if (deviceItem.IP.isNullOrEmpty()) {
            AppLogger.e("LPMSBelreNo", "$tag skipped: device IP is empty")
            return null
        }
        return deviceItem
    }

    /**
     * 检查设备StreamServiceVersion是否设置，如果大于1.4则返回true
     */
    fun supportsStreamVersion14(deviceItem: DeviceItem?): Boolean {
        // A null device, capability object or "Prime" version string returns false, so a speaker
        // without that entry is treated as older.
        val version =
            deviceItem?.servicesCapability?.getStreamServiceVersion("Prime") ?: return false
        return VersionCompare(version).isAtLeast("1.4")
    }

    /**
     * 检查设备StreamServiceVersion是否设置，如果大于1.2则返回true
     */

    fun supportsStreamVersion12(deviceItem: DeviceItem?): Boolean {
        // loginWithDevice uses this check to turn SDK notifications off on speakers that pass it.
        val version =
            deviceItem?.servicesCapability?.getStreamServiceVersion("Prime") ?: return false
        return VersionCompare(version).isAtLeast("1.2")
    }

    /**
     * 1.4及以上版本：非https地址前拼接currentUrl；否则：从https地址中去掉currentUrl
     */
    private fun fixPlaybackEventUrl(sdkItem: AmazonPlayItem?) {
        // The version check reads currentDevice directly rather than following
        // AppContext.useSelectedDevice.
        if (supportsStreamVersion14(ZentaliaApplication.instance.currentDevice)) {
            sdkItem?.let {
                val playbackEventCollector = it.playbackEventCollector
                // A relative collector gets currentUrl prepended: currentUrl "A" and collector
                // "/ev" become "A/ev". A value that already starts with "https:" is left
                // unchanged.
                if (playbackEventCollector != null && !playbackEventCollector.startsWith("https:")) {
                    it.playbackEventCollector =
                        "${it.currentUrl}$playbackEventCollector"
                }

            }
            // The return keeps the older-device branch below from running and stripping the prefix
            // that was just added.
            return
        }
        // On older speakers every occurrence of currentUrl is removed from an https collector:
        // "A/ev" with currentUrl "A" becomes "/ev". The step is skipped when currentUrl is null or
        // empty.
        sdkItem?.let {
            if (!it.currentUrl.isNullOrEmpty()) {
                if (it.playbackEventCollector?.startsWith("https") == true) {
                    it.playbackEventCollector =
                        it.playbackEventCollector?.replace(it.currentUrl ?: "", "")
                }
            }
        }
    }

    /**
     * Copies the SDK item into the NodeInfo the speaker queue uses. A null sdkItem yields empty
     * strings and null headers, and trackUrl is passed through as the playable value.
     */
    private fun buildNodeInfo(sdkItem: AmazonPlayItem?, trackUrl: String?): NodeInfo {
        val nodeInfo = NodeInfo()
        nodeInfo.setExpires(sdkItem?.expires ?: "")
        // This must run before the collector is read on the next line. It also changes the field
        // on sdkItem itself, so the SDK item keeps the rewritten value.
        fixPlaybackEventUrl(sdkItem)
        nodeInfo.setPlaybackEventCollector(sdkItem?.playbackEventCollector ?: "")
        nodeInfo.setPlayableself(trackUrl)
        nodeInfo.setPlayUrl(sdkItem?.playUrl ?: "")
        nodeInfo.setHeaders(sdkItem?.headers)
        nodeInfo.setTitle(sdkItem?.trackName ?: "")
        nodeInfo.setArtist(sdkItem?.trackArtist ?: "")
        nodeInfo.setSubtitle(sdkItem?.albumName ?: "")
        nodeInfo.setTrackId(sdkItem?.trackId ?: "")
        nodeInfo.setImgUrl(sdkItem?.trackImage ?: "")
        return nodeInfo
    }

    /**
     * 登录设备上的亚马逊音乐
     */
    fun loginDevice(callback: ErrorCallback?) {
        // Unlike getTargetDevice, there is no IP check here; only a null device is reported,
        // through callback.
        val deviceItem = if (AppContext.useSelectedDevice) {
            ZentaliaApplication.instance.selectedDevice
        } else {
            ZentaliaApplication.instance.currentDevice
        }
        if (deviceItem == null) {
            callback?.onError(Exception("null device"))
            return
        }

        // The URL is the device base URL plus the path that the SDK builds from the device's
        // devStatus uuid. The start time is captured so LoginCallback can report how long the
        // request took.
        HttpClient2.getInstance().get(
            HttpClient2.buildUrl(deviceItem.IP)
                    + amazon.music.BelreNoManager.getInstance()
                .getTokenDescription(deviceItem.devStatus?.uuid), LoginCallback(
                callback,
                System.currentTimeMillis()
            )
        )
    }

    /**
     * Forwards the outcome to callback, then records it with setTimeInfo for "Prime": "-1" on
     * error, "0" on success, and the elapsed milliseconds since startTime.
     */
    class LoginCallback(
        private val callback: ErrorCallback?,
        private val startTime: Long
    ) : NoOpCallback() {
        override fun onError2(e: Exception?) {
            AppLogger.e("LPMSBelreNo", "belreNoDeviceLogin result  e=$e")
            callback?.onError(e)
            // The error code is the text after the last "#errorCode" in the message.
            // "fail#errorCode403" gives "403". "fail#errorCode", with nothing after it, or a
            // message with no marker gives "500".
            val errorCode = if (!TextUtils.isEmpty(e?.message) && e?.message?.contains("#errorCode") == true) {
                e?.message?.split("#errorCode")?.last().let {
                    if (TextUtils.isEmpty(it)) {
                        "500"
                    } else {
                        it
                    }
                }
            } else {
                "500"
            }
            DeviceGroupManager.getInstance().setTimeInfo("Prime", "-1", System.currentTimeMillis() - startTime, errorCode)
        }

        override fun onSuccess2(response: Any?) {
            // The caller is notified before timing is recorded, so a slow setTimeInfo does not
            // delay the result.
            callback?.onResult("OK", "")
            DeviceGroupManager.getInstance().setTimeInfo("Prime", "0", System.currentTimeMillis() - startTime, "")
        }
    }


    /**
     * 显示退出登录
     */

    fun showLogoutDialog(fragment: Fragment?) {
        // The labels are passed as cancel, then logout, so the secondary button is the logout
        // choice. The primary button does nothing.
        DeviceDialogs.showConfirmDialog(
            fragment?.activity,
            DrawableTextUtils.getDisplayString("primemusic_logout"),
            DrawableTextUtils.getDisplayString("primemusic_Are_you_sure_you_want_to_quit_"),
            DrawableTextUtils.getDisplayString("primemusic_Cancel"),
            DrawableTextUtils.getDisplayString("primemusic_logout"),
            LogoutConfirmListener(fragment)
        )
    }

    class LogoutConfirmListener(private val fragment: Fragment?) :
        DeviceDialogs.DialogCallback {
        override fun onPrimaryClick() {
        }

        /**
         * The device is chosen when the button is clicked, not when the dialog opens. The loading
         * indicator is shown with a 10000L argument until LogoutResultListener hides it.
         */
        override fun onSecondaryClick() {
            val deviceItem = if (AppContext.useSelectedDevice) {
                ZentaliaApplication.instance.selectedDevice
            } else {
                ZentaliaApplication.instance.currentDevice
            }
            UiUtils.showLoading(fragment?.activity, 10000L)
            AccountManager.logout(deviceItem, "Prime", LogoutResultListener(fragment))
        }
    }

    /**
     * After a successful logout, startLogin runs again so the token check is repeated against the
     * speaker. On error, a fixed toast is shown and the current page stays.
     */
    class LogoutResultListener(private val fragment: Fragment?) : ActionCallback {
        override fun onSuccess() {
            UiUtils.hideLoading(fragment?.activity)
            startLogin(fragment)
        }

        override fun onError(e: Exception?) {
            CryptoUtils.showLongToast(AppContext.context, "Logout error")
            UiUtils.hideLoading(fragment?.activity)
        }
    }

    /**
     * 生成播放列表的xml
     */
    fun buildPlayListXml(sourceItem: SourceItemBase, playlist: LPPlayMusicList?): String? {
        // Returns "" when playlist is null or its header is not an AmazonPlayHeader. Otherwise it
        // returns the SourceBuilder output for the non-null fastPlayItems; null entries are
        // skipped.
        var result: String? = ""
        if (playlist != null) {
            val header = playlist.getHeader()
            if (header != null && header is AmazonPlayHeader) {
                val nodeInfoList = ArrayList<NodeInfo>()
                header.fastPlayItems?.forEach { sdkItem ->
                    if (sdkItem != null) {
                        // A null trackUrl becomes "", so every NodeInfo gets a non-null playable
                        // value.
                        val nodeInfo = buildNodeInfo(sdkItem, sdkItem.trackUrl ?: "")
                        nodeInfoList.add(nodeInfo)
                    }
                }
                result = SourceBuilder.buildAmazonList(sourceItem, nodeInfoList, -1, -1)
            }
        }
        return result
    }

    /**
     * 查询Atmos状态
     */

    fun getAtmosStatus() {
        // Despite its name, this request also refreshes the HD flag, because AtmosStatusCallback
        // reads both fields from the same reply.
        val deviceItem = getTargetDevice("getDeviceAtmosStatus") ?: return
        HttpClient2.getInstance().get(
            HttpClient2.buildUrl(deviceItem.IP) + "GetAmazonConfig",
            AtmosStatusCallback()
        )
    }

    class AtmosStatusCallback : NoOpCallback() {
        override fun onError2(e: Exception?) {
            AppLogger.e("LPMSBelreNo", "getDeviceAtmosStatus error = $e")
        }

        /**
         * Only an HttpResult is handled; any other response type is ignored. Each flag is set only
         * when its key is present and not null, and the integer 1 means true while any other
         * integer means false. For example, {"enableHD":1} turns HD on and leaves 3D untouched. A
         * body that is not JSON, or a field that is not an integer, ends in the catch; a flag
         * already set from an earlier field keeps its value.
         */
        override fun onSuccess2(response: Any?) {
            if (response is HttpResult) {
                AppLogger.e("LPMSBelreNo", "getDeviceAtmosStatus = ${response.body}")
                try {
                    val jsonObject = JSONObject(response.body)
                    if (!jsonObject.isNull("enableHD")) {
                        val enableHD = jsonObject.getInt("enableHD")
                        amazon.music.BelreNoManager.getInstance().setHdEnabled(1 == enableHD)
                    }
                    if (!jsonObject.isNull("enableAtmos")) {
                        val enableAtmos = jsonObject.getInt("enableAtmos")
                        amazon.music.BelreNoManager.getInstance()
                            .setThreeDEnabled(1 == enableAtmos)
                    }
                } catch (exception: Exception) {
                    AppLogger.e("LPMSBelreNo", "getDeviceAtmosStatus error = " + exception.message)
                }
            }
        }
    }

    /**
     * 查询HD状态
     */

    fun getHdStatus() {
        val deviceItem = getTargetDevice("getDeviceHDStatus") ?: return
        HttpClient2.getInstance().get(
            HttpClient2.buildUrl(deviceItem.IP) + "GetAmazonHD",
            HdStatusCallback()
        )
    }

    class HdStatusCallback : NoOpCallback() {
        override fun onError2(e: Exception?) {
            AppLogger.e("LPMSBelreNo", "getDeviceHDStatus error = $e")
        }

        override fun onSuccess2(response: Any?) {
            if (response is HttpResult) {
                AppLogger.e("LPMSBelreNo", "getDeviceHDStatus = ${response.body}")
                // Only a body of exactly "1" enables HD. " 1" or "1\n" disables it.
                amazon.music.BelreNoManager.getInstance().setHdEnabled("1" == response.body)
            }
        }
    }

    /**
     * 按设备登录
     */

    fun loginWithDevice(deviceItem: DeviceItem?, callback: AmazonTokenListener?) {
        // The order of steps matters. The notify flag and features are set first, and HD and 3D
        // are reset to false so a failed or skipped query leaves them off. hasThreeD is checked
        // first because getAtmosStatus also sets HD, so getHdStatus runs only without 3D. Both
        // queries are asynchronous, target getTargetDevice's device rather than deviceItem, and
        // are not awaited before the user info fetch.
        amazon.music.BelreNoManager.getInstance()
            .setNotifyEnabled(!supportsStreamVersion12(deviceItem))
        amazon.music.BelreNoManager.getInstance()
            .setFeatures(deviceItem?.servicesCapability?.getQuality("Prime"))

        amazon.music.BelreNoManager.getInstance().setHdEnabled(false)
        amazon.music.BelreNoManager.getInstance().setThreeDEnabled(false)

        if (amazon.music.BelreNoManager.getInstance().hasThreeD()) {
            getAtmosStatus()
        } else if (amazon.music.BelreNoManager.getInstance().hasHd()) {
            getHdStatus()
        }
        // The provider is looked up by deviceItem's uuid, which is null when deviceItem is null. A
        // missing provider is reported as an error and no fetch is made.
        val provider = DlnaProviderPool.getInstance().getProvider(deviceItem?.uuid)
        if (provider != null) {
            provider.fetchUserInfo("Prime", UserInfoCallback(callback, deviceItem))
        } else {
            callback?.onError(Exception("null service provider"))
        }
    }

    /**
     * Turns the provider reply into one of three outcomes: signed out (onLoginUrl), tokens saved
     * (onToken through TokenSaveCallback), or onError.
     */
    class UserInfoCallback(
        private val callback: AmazonTokenListener?,
        private val deviceItem: DeviceItem?
    ) : ResultCallback {
        override fun onError(e: Throwable?) {
            AppLogger.e("LPMSBelreNo", "getUserInfo  onFailure: " + e?.localizedMessage)
            callback?.onError(Exception(e))
        }

        override fun onSuccess(datamap: MutableMap<*, *>?) {
            // A null map, a missing "Result" entry or a failed parse each set this flag. The
            // method then ends in onError at the bottom, the same path as a transport failure.
            var errorOccurred = false
            if (datamap != null) {
                val result = datamap["Result"]
                if (result != null) {
                    AppLogger.e("LPMSBelreNo", "getUserInfo: result received")
                    val belreNoUserInfoBean = JsonUtils.fromJson(
                        result.toString(),
                        BelreNoUserInfoBean::class.java
                    )
                    if (belreNoUserInfoBean != null) {
                        // An empty token or the literal text "null" means the speaker has no
                        // signed-in account. Local account data is cleared, favorites are
                        // refreshed, and onLoginUrl("") sends the flow to the login page.
                        if (TextUtils.isEmpty(belreNoUserInfoBean.token) || "null" == belreNoUserInfoBean.token) {
                            AmazonAuthManager.clearAccountData()
                            FavoriteMenuObservable.getInstance().notifyRefresh()
                            callback?.onLoginUrl("")
                        } else {
                            val amTokenInfo = AMTokenInfo()
                            // Both tokens are passed to CryptoUtils.decryptWithKey along with the
                            // device's devStatus uuid before they are stored. expires_in and
                            // username are copied without change.
                            amTokenInfo.access_token = CryptoUtils.decryptWithKey(
                                deviceItem?.devStatus?.uuid,
                                belreNoUserInfoBean.token, AppContext.context
                            )
                            amTokenInfo.refresh_token = CryptoUtils.decryptWithKey(
                                deviceItem?.devStatus?.uuid,
                                belreNoUserInfoBean.refresh_token, AppContext.context
                            )
                            amTokenInfo.expires_in = belreNoUserInfoBean.expires_in
                            AmazonAuthManager.saveAccount(
                                amTokenInfo,
                                belreNoUserInfoBean.username
                            )
                            // The flow continues asynchronously. onToken is reached only through
                            // TokenSaveCallback.onComplete after fetchUserInfo.
                            AmazonAuthManager.fetchUserInfo(TokenSaveCallback(callback))
                        }
                    } else {
                        errorOccurred = true
                    }
                } else {
                    errorOccurred = true
                }
            } else {
                errorOccurred = true
            }
            if (errorOccurred) onError(Exception("null result"))
        }
    }

    /**
     * token保存成功发送回调
     */
    class TokenSaveCallback(private val callback: AmazonTokenListener?) : AuthListener {
        /**
         * Refreshes favorites for the newly saved account, then signals success. The token
         * argument is "", and LoginFlowCallback does not read it.
         */
        override fun onComplete() {
            FavoriteMenuObservable.getInstance().notifyRefresh()
            callback?.onToken("")
        }

        override fun onRegister() {
            TODO("Not yet implemented")
        }

        override fun onFailure() {
            TODO("Not yet implemented")
        }

        override fun onCancel() {
            TODO("Not yet implemented")
        }

    }

    /**
     * Opens the Amazon Music settings page, where the account is shown and signed out.
     */
    fun openAccountPage(fragment: Fragment?) {
        FragmentNavigator.replaceFragment(fragment, FragAMSettings(), true)
    }

    private fun clearLoginPending() {
        loginPending = false
    }

    fun startLogin(fragment: Fragment?) {
        // The first call sets the flag and schedules it to be cleared after the 1000 delay; any
        // call in the meantime returns at once. The flag is cleared by the timer, not when login
        // finishes, so a slow login can be started a second time after the delay.
        synchronized(this) {
            if (loginPending) {
                return
            } else {
                loginPending = true
                UiUtils.runOnMainThreadDelayed(Runnable { clearLoginPending() }, 1000)
            }
        }
        val deviceItem = if (AppContext.useSelectedDevice) {
            ZentaliaApplication.instance.selectedDevice
        } else {
            ZentaliaApplication.instance.currentDevice
        }
        // Each path of LoginFlowCallback closes this dialog with setLoadingDialog(false).
        UiUtils.setLoadingDialog(
            fragment?.activity,
            true,
            10000L,
            DrawableTextUtils.getDisplayString("setting_Please_wait")
        )
        loginWithDevice(deviceItem, LoginFlowCallback(fragment))
    }

    /**
     * Maps the login outcome to the UI. No token leads to FragAMLogin, and a saved token leads to
     * FragAMIndex. Both pages replace the whole back stack, and navigation goes through
     * runOnMainThread.
     */
    class LoginFlowCallback(private val fragment: Fragment?) : AmazonTokenListener {

        private fun showLoginPage(fragment: Fragment?) {
            FragmentNavigator.popAllAndReplaceFragment(fragment, FragAMLogin(), true)
        }

        private fun showIndexPage(fragment: Fragment?) {
            FragmentNavigator.popAllAndReplaceFragment(fragment, FragAMIndex(), true)
        }


        override fun onLoginUrl(loginUrl: String?) {
            UiUtils.setLoadingDialog(fragment?.activity, false, 10000L, "")
            UiUtils.runOnMainThread(Runnable {
                showLoginPage(fragment)
            })
        }

        override fun onToken(token: String?) {
            UiUtils.setLoadingDialog(fragment?.activity, false, 10000L, "")
            UiUtils.runOnMainThread(Runnable {
                showIndexPage(fragment)
            })
        }

        /**
         * On error only the loading dialog is closed. No page change happens, so the user stays
         * where they were.
         */
        override fun onError(e: Exception?) {
            e?.printStackTrace()
            UiUtils.setLoadingDialog(fragment?.activity, false, 10000L, "")
        }
    }

    fun playPlaylist(playlist: LPPlayMusicList?) {
        if (playlist != null) {
            val header = playlist.getHeader()
            if (header != null && header is AmazonPlayHeader) {
                val account = playlist.getAccount()
                val sourceItem = SourceItemBase()
                // The comparison is exact and case-sensitive. "Songs" becomes "Songsother", while
                // "songs" or "SONGS" are kept as they are.
                if ("Songs".equals(header.headTitle, false)) {
                    sourceItem.Name = header.headTitle + "other"
                } else {
                    sourceItem.Name = header.headTitle
                }
                sourceItem.Source = "Prime"
                sourceItem.PressType = header.searchType
                sourceItem.SearchUrl = header.searchUrl
                sourceItem.isRadio = false
                sourceItem.SrcParent = ""
                sourceItem.CurrentPage = header.currentPage
                sourceItem.TotalPages = header.totalPage
                sourceItem.sourceVersion = "1.0"
                sourceItem.userID=account.userId
                sourceItem.isLogin=1

                val nodeInfoList = mutableListOf<NodeInfo>()
                // Null entries in fastPlayItems are skipped, so the index from playlist.getIndex
                // refers to a list that may be shorter than fastPlayItems.
                header.fastPlayItems?.forEach { sdkItem ->
                    if (sdkItem != null) {
                        val nodeInfo = buildNodeInfo(sdkItem, sdkItem.trackUrl ?: "")
                        nodeInfoList.add(nodeInfo)
                    }
                }
                // The last argument is true when no item was built. The queue still receives
                // sourceItem and the start index.
                QueueActions.playNodeList(sourceItem, playlist.getIndex(), nodeInfoList, nodeInfoList.isEmpty())
            }
        }
    }

    /**
     * 向设备发送Atmos设备状态
     */

    fun sendAtmosStatus(status: Boolean) {
        // The command is built as "EnableAmazonAtmos:" followed by 1 or 0, for example
        // "EnableAmazonAtmos:1" for true. The callback only logs the result, and the local SDK
        // flag is not changed here.
        val deviceItem = getTargetDevice("sendAtmosStatus2Device") ?: return
        HttpClient2.getInstance().get(
            HttpClient2.buildUrl(deviceItem.IP) + "EnableAmazonAtmos:" + if (status) 1 else 0,
            SendAtmosCallback()
        )
    }

    class SendAtmosCallback : NoOpCallback() {
        override fun onError2(e: Exception?) {
            AppLogger.e("LPMSBelreNo", "sendAtmosStatus2Device error = $e")
        }

        override fun onSuccess2(response: Any?) {
            AppLogger.e("LPMSBelreNo", "sendAtmosStatus2Device = $response")
        }
    }

    /**
     * 向设备发送Hd状态
     */
    fun sendHdStatus(status: Boolean) {
        // Same pattern as sendAtmosStatus with "EnableAmazonHD:". The local HD flag is left to the
        // caller.
        val deviceItem = getTargetDevice("sendHDStatus2Device") ?: return
        HttpClient2.getInstance().get(
            HttpClient2.buildUrl(deviceItem.IP) + "EnableAmazonHD:" + if (status) 1 else 0,
            SendHdCallback()
        )
    }

    class SendHdCallback : NoOpCallback() {
        override fun onError2(e: Exception?) {
            AppLogger.e("LPMSBelreNo", "sendHDStatus2Device error = $e")
        }

        override fun onSuccess2(response: Any?) {
            AppLogger.e("LPMSBelreNo", "sendHDStatus2Device = $response")
        }
    }

    /**
     * Builds the same SourceItemBase as playPlaylist, but does not queue anything. It adds a name
     * suffix, a picture from the first item and LastPlayIndex, and hands the result to the alarm
     * picker.
     */
    fun selectAlarmMusic(fragment: Fragment?, playlist: LPPlayMusicList?) {
        if (playlist != null) {
            val header = playlist.getHeader()
            if (header != null && header is AmazonPlayHeader) {
                val account = playlist.getAccount()
                val lpPlayItem = playlist.getList()?.firstOrNull()
                val sourceItem = SourceItemBase()
                if ("Songs".equals(header.headTitle, false)) {
                    sourceItem.Name = header.headTitle + "other"
                } else {
                    sourceItem.Name = header.headTitle
                }
                // The first track's name is appended: header "Songs" and track "Intro" give
                // "Songsother-Intro". With an empty list the suffix is "-null".
                sourceItem.Name = sourceItem.Name + "-" + lpPlayItem?.trackName
                sourceItem.Source = "Prime"
                sourceItem.PressType = header.searchType
                sourceItem.SearchUrl = header.searchUrl
                sourceItem.isRadio = false
                sourceItem.SrcParent = ""
                sourceItem.PicUrl = playlist.getList()?.firstOrNull()?.trackImage
                sourceItem.CurrentPage = header.currentPage
                sourceItem.TotalPages = header.totalPage
                sourceItem.sourceVersion = "1.0"
                sourceItem.userID=account.userId
                sourceItem.isLogin=1
                sourceItem.LastPlayIndex=playlist.getIndex().toString()

                // The alarm stores one empty AlbumInfo rather than a NodeInfo list; the track is
                // identified only through sourceItem's fields.
                AlarmContextItem("Prime", AlarmInstance(sourceItem, listOf(AlbumInfo()))).let {
                    it.setName(sourceItem.Name)
                    // The alarm is saved only when the hosting activity is
                    // AlarmMusicSelectActivity; in any other activity nothing happens.
                    if (fragment?.activity is AlarmMusicSelectActivity) {
                        (fragment?.activity as AlarmMusicSelectActivity).saveAlarmContext(it)
                    }

                }
            }
        }
    }

    /**
     * 设置设备显式内容
     */
    fun setMusicExplicit(explicit: Int,callback: CompletionCallback?) {
        // There is no null or IP check here; the chosen device is passed straight to
        // setMusicExplicitCommand.
        val deviceItem = if (AppContext.useSelectedDevice) {
            ZentaliaApplication.instance.selectedDevice
        } else {
            ZentaliaApplication.instance.currentDevice
        }
        HttpClient2.getInstance().get(DeviceDialogs.setMusicExplicitCommand(deviceItem,explicit), ExplicitCallback(callback))
    }

    /**
     * Maps the HTTP outcome to CompletionCallback: onFailure with the exception, or onDone. The
     * error is also logged.
     */
    class ExplicitCallback(private val callback: CompletionCallback?) : NoOpCallback() {
        override fun onError2(e: Exception?) {
            AppLogger.e("LPMSBelreNo", "setMusicExplicit result  e=$e")
            callback?.onFailure(e)
        }

        override fun onSuccess2(response: Any) {
            callback?.onDone()
        }
    }

    /**
     * 跳转歌手或者专辑
     */
    fun openTrackOrArtist(activity: Activity?, trackId: String?, isArtist: Boolean) {
        // The same message is used for the empty-id toast and for every lookup failure in
        // PlayItemClickListener.
        val message = DrawableTextUtils.getDisplayString(
            if (isArtist) "alarm_Fail" else "NewPlayView_This_song_isn_t_existed_in_an_album"
        )
        if (trackId.isNullOrEmpty()) {
            CryptoUtils.showLongToast(AppContext.context, message)
            return
        }
        // The album path gets a longer loading argument (30000L) than the artist path (15000L).
        UiUtils.showLoading(activity, if (isArtist) 15000L else 30000L)

        amazon.music.BelreNoManager.getInstance()
            .findArtistAlbum(trackId, PlayItemClickListener(activity, message, isArtist))
    }

    /**
     * Handles the SDK lookup results. In artist mode it opens FragAMIndex as soon as the artist is
     * found and returns false. In album mode it returns true on a found artist and leaves the
     * loading indicator up; onAlbumClick hides it and opens FragAMDetail.
     */
    class PlayItemClickListener(
        private val activity: Activity?,
        private val message: String?,
        private val isArtist: Boolean
    ) : ItemClickCallback {
        /**
         * Loading is hidden before any check. A null album shows the failure toast, and artist
         * mode ignores the album.
         */
        override fun onAlbumClick(albumItem: AmazonPlayItem?) {
            UiUtils.hideLoading(activity)
            if (albumItem == null) {
                CryptoUtils.showLongToast(AppContext.context, message)
                return
            }
            if (isArtist) return
            UiUtils.runOnMainThread(Runnable { openAlbumDetail(albumItem, activity) })
        }

        override fun onArtistClick(artistItem: AmazonPlayItem?): Boolean {
            // A missing artist ends the lookup in either mode with the toast and false.
            if (artistItem == null) {
                UiUtils.hideLoading(activity)
                CryptoUtils.showLongToast(AppContext.context, message)
                return false
            }
            if (isArtist) {
                UiUtils.hideLoading(activity)
                UiUtils.runOnMainThread(Runnable { openArtistIndex(artistItem, activity) })
                return false
            }
            return true
        }

        /**
         * Both pages are placed in ResourceIds.fragmentContainer of the activity passed in, with
         * the item already set on the fragment.
         */
        private fun openAlbumDetail(item: AmazonPlayItem, activity: Activity?) {
            val fragment = FragAMDetail()
            fragment.setPlayItem(item)
            FragmentNavigator.showFragmentInActivity(
                activity as FragmentActivity?, fragment,
                ResourceIds.fragmentContainer, true, true
            )
        }

        private fun openArtistIndex(item: AmazonPlayItem, activity: Activity?) {
            val fragment = FragAMIndex()
            fragment.setPlayItem(item)
            FragmentNavigator.showFragmentInActivity(
                activity as FragmentActivity?, fragment,
                ResourceIds.fragmentContainer, true, true
            )
        }
    }
}
