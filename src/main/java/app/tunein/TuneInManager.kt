/*
 * Connects the app to TuneIn on one device, chosen as the selected device when
 * AppContext.useSelectedDevice is set and otherwise the current device. It sends plain HTTP GET
 * commands to that device (location, login token message, favorites), fetches TuneIn user info
 * through the device's DLNA service provider, and stores decrypted credentials through
 * TuneInSessionHelper. It also turns the first TuneIn play item into a queue source for playback
 * or into an alarm context. Nested callbacks pass results back to the caller's listener, clear the
 * session on token failures and record login timing. Logout runs confirmLogout, then the dialog,
 * then AccountManager.logout, and ends in openTuneIn, which clears the session.
 */
package app.tunein

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.account.AccountManager
import app.async.ErrorCallback
import app.locale2.CryptoUtils
import app.locale2.DebugLog
import app.locale2.JsonUtils
import app.login2.ActionCallback
import app.metadata.TuneInTokenHelper
import app.net.https.HttpClient2
import app.net.https.HttpResult
import app.net.https.NoOpCallback
import app.ui.nav.FragmentNavigator
import app.upnp.DlnaProviderPool
import app.upnp.QueueActions
import app.util.DrawableTextUtils
import com.zentalia.linkplaytuneinsdk.bean.LPTuneInUserInfo
import com.zentalia.linkplaytuneinsdk.bean.TuneInPlayItem
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.zentalia.lpmstuneinui.PageType
import com.zentalia.lpmstuneinui.page.FragTuneInIndex
import com.zentalia.utils.UiUtils
import com.galsaza.action.lpmslib.bean.BaseUserInfoBean
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.AlbumInfo
import com.galsaza.model.DeviceItem
import com.galsaza.model.DeviceStreamServices
import com.galsaza.model.alarm.AlarmContextItem
import com.galsaza.view.alarm.AlarmMusicSelectActivity
import core.AppContext
import device.dialog.DeviceDialogs
import devicegroup.DeviceGroupManager
import auth.AmazonTokenListener
import location.LocationProvider
import logging.AppLogger
import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase
import app.tunein2.TuneInManager as TuneInSessionHelper
import upnp.callback.ResultCallback
import version.Version as VersionNumber

/**
 * As a singleton object, sessionStarted is one flag shared by every caller and every fragment.
 */
object TuneInManager {
    /**
     * 标志位：防止 1 秒内重复执行 openTuneIn
     */
    private var sessionStarted = false
    @Synchronized
    fun openTuneIn(fragment: Fragment?) {
        if (!sessionStarted) {
            sessionStarted = true

            // The flag is set before the delayed reset is posted, so a second call that arrives
            // while this one is still running is already blocked by the synchronized check.
            UiUtils.runOnMainThreadDelayed({
                resetSessionFlag()//1秒后重置标志位
            }, 1000)
            // The session is cleared before the refresh, so the refreshed page reads it after it
            // has been emptied.
            TuneInSessionHelper.clearSession()
            // Only a FragTuneInIndex is refreshed. For any other fragment, or for null, only the
            // session is cleared.
            if (fragment is FragTuneInIndex) {
                fragment.refreshSettings()
            }
        }
    }

    /**
     * Opens the TuneIn settings page, where the account is shown and signed out.
     */
    fun openAccountPage(fragment: Fragment?) {
        val index = FragTuneInIndex()
        index.setPageType(PageType.SETTING)
        FragmentNavigator.replaceFragment(fragment, index, true)
    }

    private fun resetSessionFlag() {
        sessionStarted = false
    }

    /**
     * Reads the coordinates from LocationProvider and sends them with the device serial. It gives
     * up only when both values are null or empty. If just one is missing, it is still placed in
     * the URL in its string form, which is "null" for a null value.
     */
    private fun sendLocation() {
        val device: DeviceItem? = if (AppContext.useSelectedDevice) ZentaliaApplication.instance.selectedDevice else ZentaliaApplication.instance.currentDevice
        val latitude = LocationProvider.getInstance().latitude
        val longitude = LocationProvider.getInstance().longitude
        if (latitude.isNullOrEmpty() && longitude.isNullOrEmpty()) {
            AppLogger.debug("LPMSObnoRio", "获取经纬度失败")
            return
        }
        // For example, latitude 31.2, longitude 121.5 and uuid X give the device base URL followed
        // by "setTuneinLocation:latitude=31.2:longitude=121.5:serial=X".
        val url =
            "${HttpClient2.buildUrl(device?.IP)}setTuneinLocation:latitude=$latitude:longitude=$longitude:serial=${device?.devStatus?.uuid}"
        if (TextUtils.isEmpty(url)) {
            return
        }
        // The reply is only logged by LocationCallback. Nothing is returned to the caller.
        HttpClient2.getInstance().get(
            url,
            LocationCallback()
        )

    }

    /**
     * Appends the TuneIn SDK's token message for the device uuid to the device base URL. The
     * request time is captured now so that LoginCallback can report how long the call took.
     */
    fun loginDevice(callback: ErrorCallback?) {
        val device = if (AppContext.useSelectedDevice) {
            ZentaliaApplication.instance.selectedDevice
        } else {
            ZentaliaApplication.instance.currentDevice
        }
        val ip = device?.IP
        val apiUrl = HttpClient2.buildUrl(ip)
        HttpClient2.getInstance().get(
            apiUrl + com.zentalia.linkplaytuneinsdk.TuneInManager.getInstance().buildTokenMessage(
                device?.devStatus?.uuid
            ), LoginCallback(callback, System.currentTimeMillis())
        )
    }

    fun fetchTokenFromDevice(callback: ErrorCallback?) {
        val item =
            if (AppContext.useSelectedDevice) ZentaliaApplication.instance.selectedDevice else ZentaliaApplication.instance.currentDevice

        // TokenCallback saves the returned credentials, or clears the session and reports an
        // error.
        TuneInTokenHelper.refreshTuneinToken(item, TokenCallback(item, callback))
    }

    /**
     * Enables the SDK first, even when no provider is found. The location sent next comes from the
     * selected or current device, not from deviceItem. The serial falls back to "acmeaudio", the
     * current millis and "TuneIn" when the device has no uuid. User info for "newTuneIn" is then
     * handled by UserInfoCallback.
     */
    fun loginTuneIn(deviceItem: DeviceItem?, callback: AmazonTokenListener?) {
        com.zentalia.linkplaytuneinsdk.TuneInManager.getInstance().setEnabled(true)
        val serviceProvider = DlnaProviderPool.getInstance().getProvider(deviceItem?.uuid)
        if (serviceProvider != null) {
            sendLocation()
            com.zentalia.linkplaytuneinsdk.TuneInManager.getInstance()
                .setSerial(deviceItem?.devStatus?.uuid
                    ?: ("acmeaudio" + System.currentTimeMillis() + "TuneIn"))
            serviceProvider.fetchUserInfo(
                "newTuneIn",
                UserInfoCallback(callback, deviceItem)
            )
        } else {
            // Without a provider for deviceItem's uuid, only this error reaches the listener.
            callback?.onError(Exception("null service provider"))
        }
    }

    /**
     * True unless a device exists, reports stream-service capabilities and gives a "newTuneIn"
     * version that VersionNumber considers at least 1.2. A missing device, missing capabilities or
     * missing version all count as old.
     */
    val isOldServiceVersion: Boolean
        get() {
            val device = if (AppContext.useSelectedDevice) {
                ZentaliaApplication.instance.selectedDevice
            } else {
                ZentaliaApplication.instance.currentDevice
            }
            if (device != null) {
                val servicesCapability: DeviceStreamServices? = device.servicesCapability
                if (servicesCapability != null) {
                    val tuneInVersion = servicesCapability
                        .getStreamServiceVersion("newTuneIn")
                    if (tuneInVersion != null && VersionNumber(tuneInVersion).isAtLeast("1.2")) {
                        return false
                    }
                }
            }
            return true
        }

    /**
     * The old service plays only http streams (see isOldServiceVersion).
     */
    fun preferHttp(): Boolean = isOldServiceVersion

    /**
     * The logout label serves as both the title and the secondary button. The secondary button
     * performs the logout, and the primary (Cancel) button does nothing.
     */
    fun confirmLogout(fragment: Fragment?) {
        val title: String = DrawableTextUtils.getDisplayString("newtuneIn_logout")
        val message: String = DrawableTextUtils.getDisplayString("newtuneIn_Would_you_like_to_log_out_")
        val primaryText: String = DrawableTextUtils.getDisplayString("newtuneIn_Cancel")
        val secondaryText: String = DrawableTextUtils.getDisplayString("newtuneIn_logout")
        DeviceDialogs.showConfirmDialog(
            fragment?.activity,
            title,
            message,
            primaryText,
            secondaryText,
            LogoutConfirmCallback(fragment)
        )
    }

    /**
     * Uses only the first entry of the list, and only when it is a TuneInPlayItem. Otherwise
     * nothing happens.
     */
    fun playTuneInItem(context: Activity?, playMusicList: LPPlayMusicList?) {
        val tuneInPlayItem = playMusicList?.list?.firstOrNull() as? TuneInPlayItem
        if (tuneInPlayItem != null) {
            val item = SourceItemBase().apply {
                Name =
                    if (TextUtils.isEmpty(tuneInPlayItem.trackName)) CryptoUtils.randomHex()
                    else tuneInPlayItem.trackName
                Source = "newTuneIn"
                SearchUrl = tuneInPlayItem.trackUrl
                // 1 when the account carries a non-empty token, otherwise 0, for example when the
                // account is null.
                isLogin = if (TextUtils.isEmpty(playMusicList.account?.token)) 0 else 1
                PicUrl = tuneInPlayItem.trackImage
                userID = playMusicList.account?.userId ?: ""
                sourceVersion = "1.0"
            }
            QueueActions.playSourceItemMode(item,
                if (TextUtils.isEmpty(tuneInPlayItem.trackId)) true else false)
            // The side menu and player page are shown only when a media bridge exists.
            ZentaliaApplication.instance.mediaBridge?.apply {
                toggleSideMenu(context as FragmentActivity?, true)
                ZentaliaApplication.instance.mediaBridge.showPlayerPage(context as FragmentActivity?)
            }
        }
    }

    /**
     * The uuid is the key for decrypting both tokens, so callers pass the same device uuid that
     * the encrypted values belong to. The expiry is stored unchanged.
     */
    fun saveUserInfo(
        uuid: String?,
        name: String?,
        accessToken: String?,
        refreshToken: String?,
        expiresIn: Long
    ) {
        val userInfo = LPTuneInUserInfo().apply {
            this.username = name
            this.access_token = CryptoUtils.decryptWithKey(uuid, accessToken, AppContext.appContext)
            this.refresh_token = CryptoUtils.decryptWithKey(uuid, refreshToken, AppContext.appContext)
            this.expires = expiresIn
        }
        TuneInSessionHelper.saveUserInfo(userInfo)
    }

    fun sendFavorite(url: String) {
        val device: DeviceItem? = if (AppContext.useSelectedDevice) ZentaliaApplication.instance.selectedDevice else ZentaliaApplication.instance.currentDevice
        // url must be the command text that follows the device base URL. The reply is only logged.
        HttpClient2.getInstance().get(HttpClient2.buildUrl(device?.IP) + url, FavoriteCallback())
    }


    /**
     * Saves an alarm choice only when the fragment's activity is an AlarmMusicSelectActivity.
     * Otherwise the built item is dropped.
     */
    fun addToAlarm(fragment: Fragment?, playMusicList: LPPlayMusicList?) {
        val tuneInPlayItem = playMusicList?.list?.firstOrNull() as? TuneInPlayItem
        if (tuneInPlayItem != null) {
            val arrayList = ArrayList<AlbumInfo>()
            var playUrl = tuneInPlayItem.trackUrl
            // A custom-URL item carries its real stream in a single AlbumInfo track. The search
            // URL is then replaced with a fixed placeholder. Other items keep trackUrl as the
            // search URL and an empty track list.
            if (tuneInPlayItem.isCustomUrl) {
                val track = AlbumInfo()
                track.album = ""
                track.albumArtURI = tuneInPlayItem.trackImage
                track.duration = 0
                track.playUri = tuneInPlayItem.trackUrl
                track.title = tuneInPlayItem.trackName
                track.artist = tuneInPlayItem.trackArtist
                track.creator = tuneInPlayItem.trackArtist
                track.sourceType = "newTuneIn"
                arrayList.add(track)
                playUrl = "http://nosearchurl.com"
            }

            val item = SourceItemBase().apply {
                Name = tuneInPlayItem.trackName
                Source = "newTuneIn"
                SearchUrl = playUrl
                isRadio = false
            }

            val alarmContextItem = AlarmContextItem(item.Source, arrayList)
            alarmContextItem.name = item.Name
            alarmContextItem.album_Cover = tuneInPlayItem.trackImage
            alarmContextItem.searchUrl = item.SearchUrl
            val activity = fragment?.activity
            if (activity is AlarmMusicSelectActivity) {
                activity.saveAlarmContext(alarmContextItem)
            }
        }
    }


    /**
     * Receives the provider's user-info reply for loginTuneIn and passes the outcome on to the
     * AmazonTokenListener.
     */
    class UserInfoCallback(
        private val callback: AmazonTokenListener?,
        private val item: DeviceItem?
    ) : ResultCallback {
        override fun onError(e: Throwable?) {
            AppLogger.info(
                "LPMSObnoRio",
                "getUserInfo  onFailure: " + e?.localizedMessage
            )
            // Only the message is passed on, wrapped in a new Exception, so the original exception
            // type is lost.
            callback?.onError(Exception(e?.localizedMessage))
        }

        override fun onSuccess(datamap: Map<*, *>?) {
            // The session is cleared before anything is parsed, so a reply without usable data
            // leaves the user signed out.
            TuneInSessionHelper.clearSession()
            datamap?.get("Result")?.let {
                AppLogger.info("LPMSObnoRio", "getUserInfo: result received")
                val info = JsonUtils.fromJson(it.toString(), BaseUserInfoBean::class.java)
                if (info != null) {
                    // The SDK is configured with the client id, the secret decrypted with the
                    // device uuid, and the redirect URL whenever the Result parses, even when no
                    // token is present.
                    com.zentalia.linkplaytuneinsdk.TuneInManager.getInstance().configure(
                        info.clientId, CryptoUtils.decryptWithKey(
                            item?.devStatus?.uuid,
                            info.secret,
                            AppContext.appContext
                        ), info.redirectUrl
                    )
                    if (!TextUtils.isEmpty(info.token)) {
                        saveUserInfo(
                            item?.devStatus?.uuid,
                            info.username,
                            info.token,
                            info.refresh_token,
                            info.expires_in
                        )
                    }
                }
            }
            // Success is reported whether or not Result existed or parsed.
            callback?.onSuccess("")
        }
    }

    /**
     * Handles the token refresh started by fetchTokenFromDevice.
     */
    class TokenCallback(private val item: DeviceItem?, private val callback: ErrorCallback?) :
        NoOpCallback() {
        override fun onSuccess2(response: Any?) {
            if (response is HttpResult) {
                AppLogger.info("LPMSObnoRio", "getTokenFromDevice code received")
                val base = JsonUtils.fromJson(response.body, BaseUserInfoBean::class.java)
                // Succeeds only for an HttpResult whose body parses and holds a non-empty token.
                // Every other case falls through to onError2 with an empty-message exception.
                if (base != null && !TextUtils.isEmpty(base.token)) {
                    saveUserInfo(
                        item?.devStatus?.uuid, base.username, base.token,
                        base.refresh_token, base.expires_in
                    )
                    callback?.onResult("", "")
                    return
                }

            }
            this.onError2(Exception(""))
            return
        }

        override fun onError2(e: Exception?) {
            // Every failure path clears the session before the error reaches the caller.
            TuneInSessionHelper.clearSession()
            AppLogger.info(
                "LPMSObnoRio",
                "getTokenFromDevice获取token失败 e=" + e
            )
            callback?.onError(e)
        }
    }

    class LogoutConfirmCallback(private val fragment: Fragment?) : DeviceDialogs.DialogCallback {
        /**
         * The secondary button is the logout button.
         */
        override fun onSecondaryClick() {
            val item = if (AppContext.useSelectedDevice) {
                ZentaliaApplication.instance.selectedDevice
            } else {
                ZentaliaApplication.instance.currentDevice
            }
            // The loading indicator is hidden by LogoutCallback on both success and error.
            UiUtils.showLoading(fragment?.activity, 10000)
            AccountManager.logout(item, "newTuneIn", LogoutCallback(fragment))
        }

        override fun onPrimaryClick() {
        }

        class LogoutCallback(private val fragment: Fragment?) : ActionCallback {
            override fun onSuccess() {
                UiUtils.hideLoading(fragment?.activity)
                // Goes through openTuneIn's one-second debounce. If openTuneIn already ran within
                // the last second, the session is not cleared here.
                openTuneIn(fragment)
            }

            override fun onError(e: Exception?) {
                CryptoUtils.showLongToast(
                    AppContext.appContext, DrawableTextUtils.getDisplayString(
                        "newtuneIn_Logout_Fail"
                    )
                )
                UiUtils.hideLoading(fragment?.activity)
            }
        }
    }


    /**
     * Only logs the device's reply to sendLocation.
     */
    class LocationCallback : NoOpCallback() {
        override fun onSuccess2(response: Any?) {
            Log.d("LPMSObnoRio", "sendLocation result  e=" + JsonUtils.toJson5(response))
        }

        override fun onError2(e: Exception?) {
            AppLogger.info("LPMSObnoRio", "sendLocation result  e=" + e)
        }
    }

    /**
     * Reports the result of loginDevice and records the elapsed milliseconds with
     * DeviceGroupManager under "TuneIn".
     */
    class LoginCallback(private val callback: ErrorCallback?, val startTime: Long) :
        NoOpCallback() {
        override fun onSuccess2(response: Any?) {
            DebugLog.logDebug("LPMSObnoRio", "deviceLogin : " + JsonUtils.toJson5(response))
            // The caller is notified first, and then the timing is recorded with status "0" and an
            // empty error code.
            callback?.onResult("OK", "")

            DeviceGroupManager.getInstance().setTimeInfo(
                "TuneIn",
                "0",
                System.currentTimeMillis() - startTime,
                ""
            )

        }

        override fun onError2(e: Exception?) {
            AppLogger.info("LPMSObnoRio", "belreNoDeviceLogin result  e=" + e)
            // The caller hears of the failure before the error code is worked out and the timing
            // is recorded with status "-1".
            callback?.onError(e)
            var errorCode = "500"
            val message = e?.message
            if (!TextUtils.isEmpty(message) && message != null && message.contains("#errorCode")) {
                // Takes the text before the first "#errorCode". For example, "401#errorCode..."
                // gives 401. A message starting with "#errorCode" yields an empty string, which
                // falls back to 500, as does any message without the marker.
                errorCode = message.split("#errorCode").toTypedArray().firstOrNull() ?: ""
                if (TextUtils.isEmpty(errorCode)) {
                    errorCode = "500"
                }
            }

            DeviceGroupManager.getInstance().setTimeInfo(
                "TuneIn",
                "-1",
                System.currentTimeMillis() - startTime,
                errorCode
            )
        }
    }

    /**
     * Only logs the reply to sendFavorite.
     */
    class FavoriteCallback : NoOpCallback() {
        override fun onSuccess2(response: Any?) {
            DebugLog.logDebug("LPMSObnoRio", "sendFavoriteState : " + JsonUtils.toJson5(response))
        }

        override fun onError2(e: Exception?) {
            AppLogger.info("LPMSObnoRio", "sendFavoriteState error = " + e?.message)
        }
    }
}
