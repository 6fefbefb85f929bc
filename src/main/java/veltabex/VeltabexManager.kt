/*
 * Builds and plays Veltabex search queues and handles login and user info through a device's
 * service provider. Quality codes, the URL scheme and user-info parsing all depend on the Veltabex
 * version the device reports. fetchUserInfo sets isNewVersion, and parseUserInfo later reads it
 * from UserInfoCallback, so the right reply format is chosen only when info is fetched through
 * fetchUserInfo. register must run before openLoginPage, or the auth-code listener is never
 * attached. Successful login and user-info replies both end in VeltabexSession.
 */
package veltabex

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.account.AccountManager
import app.async.ErrorCallback
import app.locale2.BrowserLauncher
import app.locale2.CryptoUtils
import app.locale2.JsonUtils
import app.veltabex.BravoNixSettingParams
import app.veltabex.VeltabexApi
import app.veltabex.VeltabexLoginUriHandler
import app.veltabex.VeltabexSession
import app.upnp.DlnaProviderPool
import app.upnp.QueueActions
import auth.AmazonTokenListener
import com.zentalia.lpmdpkit.bean.LPPlayHeader
import com.zentalia.lpmdpkit.bean.LPPlayItem
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.galsaza.action.lpmslib.veltabex.bean.VeltabexNewUserInfo
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import com.galsaza.model.veltabex.VeltabexGetUserInfoItem
import com.galsaza.view.pagesmsccontent.menu_favorite.FavoriteMenuObservable
import core.AppContext
import logging.AppLogger
import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase
import upnp.callback.ResultCallback
import version.Version as VersionChecker

object VeltabexManager {
    /**
     * Shared flag set by fetchUserInfo from the device's 1.4 support and read by parseUserInfo to
     * choose the JSON format. It keeps the value from the most recent fetch, whichever device that
     * was.
     */
    var isNewVersion = false
        private set
    /**
     * Created by register. Until then, openLoginPage skips handing over its listener.
     */
    private var loginListener: VeltabexLoginUriHandler? = null

    /**
     * Wraps a single item in a one-entry search list. The header quality is the format id from
     * getQualityCode, or the raw session level when that id is empty; for example, level 3 on a
     * pre-1.4 device gives "3". A null item gives null.
     */
    fun createSearchMusicList(item: LPPlayItem?): LPPlayMusicList? {
        if (item == null) {
            return null
        }
        val list = LPPlayMusicList()
        list.setAccount(VeltabexApi.getLoginAccount())
        val header = LPPlayHeader()
        header.headTitle = "Veltabex Search"
        header.setMediaSource("Veltabex")
        header.setHeadType(5)
        header.quality = getQualityCode()
        if (header.quality.isNullOrEmpty()) {
            header.quality = VeltabexSession.getInstance().streamingQuality.toString()
        }
        header.setSearchType(true)
        list.header = header
        list.setList(mutableListOf(item))
        return list
    }

    // Maps the session's streaming quality level to the Veltabex format id
    fun getQualityCode(): String {
        // In secondary mode the selected device is checked instead of the current one.
        val deviceItem = if (AppContext.isSecondaryFlag) {
            ZentaliaApplication.instance.selectedDevice
        } else {
            ZentaliaApplication.instance.currentDevice
        }
        // Levels 1 to 4 map to a code. Any other level, or a device without Veltabex 1.4, gives "".
        val result = if (isVersion14Supported(deviceItem)) {
            when (VeltabexSession.getInstance().streamingQuality) {
                1 -> {
                    "5"
                }

                2 -> {
                    "6"
                }

                3 -> {
                    "7"
                }

                4 -> {
                    "27"
                }

                else -> {
                    ""
                }
            }
        } else {
            ""
        }
        return result
    }

    /**
     * Stores the handler that later receives openLoginPage's auth-code listener and hooks it into
     * BrowserLauncher, so it must run first.
     */
    fun register() {
        loginListener = VeltabexLoginUriHandler()
        BrowserLauncher.addCallback(loginListener!!)
    }

    /**
     * Checks the current device only. Gives false when the device, its capabilities or the Veltabex
     * version is missing.
     */
    fun isVersion15Supported(): Boolean {
        var result = false
        val deviceItem = ZentaliaApplication.instance.currentDevice
        if (deviceItem != null) {
            val v = deviceItem.servicesCapability
            if (v != null) {
                val version = v.getStreamServiceVersion("Veltabex")
                if (version != null) {
                    val versionChecker = VersionChecker(version)
                    result = versionChecker.isAtLeast("1.5")
                }
            }
        }
        return result
    }

    /**
     * Gives false for a null device, null capabilities or no reported Veltabex version.
     */
    fun isVersion14Supported(deviceItem: DeviceItem?): Boolean {
        var result = false
        if (deviceItem != null) {
            val v = deviceItem.servicesCapability
            if (v != null) {
                val version = v.getStreamServiceVersion("Veltabex")
                if (version != null) {
                    val versionChecker = VersionChecker(version)
                    result = versionChecker.isAtLeast("1.4")
                }
            }
        }
        return result
    }

    /**
     * Needs both Veltabex 1.6 on the current device and account support for 1.2.
     */
    fun isVersion16Supported(): Boolean {
        var result = false
        val deviceItem = ZentaliaApplication.instance.currentDevice
        if (deviceItem != null) {
            val v = deviceItem.servicesCapability
            if (v != null) {
                val version = v.getStreamServiceVersion("Veltabex")
                result = if (version != null) {
                    val versionChecker = VersionChecker(version)
                    versionChecker.isAtLeast("1.6") && AccountManager.isVersionSupported("1.2")
                } else {
                    false
                }
            }
        }
        return result
    }

    // Devices whose Veltabex service is older than 1.2 get plain http URLs
    fun convertVeltabexSrc(deviceItem: DeviceItem?, src: String?): String? {
        var result = src
        // A null device or null capabilities also return src unchanged.
        result = if (deviceItem != null) {
            val v = deviceItem.servicesCapability
            if (v != null) {
                val version = v.getStreamServiceVersion("Veltabex")
                val checker = if (version != null) {
                    VersionChecker(version)
                } else {
                    null
                }
                // With no reported Veltabex version the URL is kept as is. Only a known version below
                // 1.2 is rewritten.
                val isSupport = if (checker != null) {
                    checker.isAtLeast("1.2")
                } else {
                    true
                }
                if (!isSupport) {
                    src?.replace("https", "http", false)
                } else {
                    src
                }
            } else {
                src
            }
        } else {
            src
        }
        return result
    }

    /**
     * Hands the auth-code listener to the handler set up by register, then opens the URL. The
     * activity and url are passed on as they are, even when null.
     */
    fun openLoginPage(activity: Activity?, url: String?, listener: BravoNixSettingParams.AuthCodeListener?) {
        loginListener?.setListener(listener)
        BrowserLauncher.openWebPage(activity, url)
    }

    fun fetchUserInfo(deviceItem: DeviceItem?, listener: AmazonTokenListener?) {
        // Must be set before the request goes out, because the callback's parseUserInfo reads it
        // to pick the reply format.
        isNewVersion = isVersion14Supported(deviceItem)
        val uuid = deviceItem?.uuid
        // A null device gives a null uuid, which is passed to the pool unchanged. A missing
        // provider fails the listener at once.
        val service = DlnaProviderPool.getInstance().getProvider(uuid)
        if (service != null) {
            service.getServiceUserInfo("Veltabex", UserInfoCallback(deviceItem, listener))
        } else {
            listener?.onFailure(Exception("null service provider"))
        }
    }

    fun playMusicList(activity: Activity?, musicList: LPPlayMusicList?) {
        if (musicList != null) {
            val header = musicList.header
            if (header != null) {
                // Builds the queue source entry from the header. Its quality carries both the raw
                // session level and the mapped format id, and its search URL gets the
                // version-based scheme rewrite for the current device.
                val item = SourceItemBase()
                item.Source = "Veltabex"
                item.Name = header.headTitle
                item.Quality = VeltabexSession.getInstance().streamingQuality.toString() + ""
                item.requestQuality = getQualityCode()
                val searchUrl = header.searchUrl
                val serviceSearchUrl = convertVeltabexSrc(ZentaliaApplication.instance.currentDevice, searchUrl)
                item.SearchUrl = serviceSearchUrl
                if (VeltabexSession.getInstance().getUserInfo() != null) {
                    item.userID = VeltabexSession.getInstance().getUserInfo()!!.username
                    // isLogin is 1 only when the stored user info's msg is exactly "Auto_Define".
                    // It is 0 otherwise, including when no user info is stored.
                    item.isLogin = if (VeltabexSession.getInstance().getUserInfo()!!.msg != null && VeltabexSession.getInstance().getUserInfo()!!.msg == "Auto_Define") {
                        1
                    } else {
                        0
                    }
                } else {
                    item.isLogin = 0
                }
                item.sourceVersion = "1.0"
                // Passes the list index plus one, so index 0 is sent as 1.
                QueueActions.playQueueItem(item, musicList.index + 1)
                // Playback is queued even without a media bridge. The side menu and player page
                // are shown only when the bridge exists.
                val helper = ZentaliaApplication.instance.mediaBridge
                if (helper != null) {
                    val fragmentActivity = activity as FragmentActivity?
                    helper.toggleSideMenu(fragmentActivity, true)
                    ZentaliaApplication.instance.mediaBridge.showPlayerPage(fragmentActivity)
                }
            }
        }
    }

    /**
     * When isNewVersion is set, the reply is read as the new format and converted with the device
     * uuid; otherwise VeltabexApi parses it. A failed new-format parse gives null.
     */
    fun parseUserInfo(uuid: String?, result: String): VeltabexGetUserInfoItem? {
        var userInfoItem: VeltabexGetUserInfoItem? = null
        if (isNewVersion) {
            val userInfo = JsonUtils.fromJson(result, VeltabexNewUserInfo::class.java)
            userInfo?.let {
                userInfoItem = it.covert2VeltabexGetUserInfoItem(uuid)
            }
        } else {
            userInfoItem = VeltabexApi.parseUserInfo(result)
        }
        return userInfoItem
    }

    fun loginWithCode(authCode: String?, callback: ErrorCallback?) {
        // Uses the same device choice as getQualityCode: the selected device in secondary mode,
        // the current one otherwise.
        val mData = if (AppContext.isSecondaryFlag) {
            ZentaliaApplication.instance.selectedDevice
        } else {
            ZentaliaApplication.instance.currentDevice
        }
        mData?.let {
            val service = ZentaliaApplication.instance.getServiceProviderFor(it)
            if (service != null) {
                val uuid = mData.devStatus?.uuid
                // The auth code is encrypted with the device status uuid before sending, and the
                // second argument goes out empty.
                service.deviceLogin("Veltabex",
                        "", CryptoUtils.encryptWithKey(
                        uuid,
                        authCode, AppContext.appContext
                ), LoginCallback(it, callback))
                // Returning here skips the failure below, so reaching that failure means there was
                // no device or no provider.
                return
            }
        }
        callback?.onError(Exception("null service provider"))
    }

    /**
     * Turns the device's user-info reply into session state. A parsed msg of "not login" clears
     * the stored user and reports not logged in. Any other parsed reply stores the user and
     * reports logged in, and both cases refresh the favourites menu.
     */
    class UserInfoCallback(private val item: DeviceItem?, private val callback: AmazonTokenListener?) : ResultCallback {
        override fun onError(e: Throwable?) {
            AppLogger.log("MUZO-UI", "getVeltabexUserInfo  onFailure: ${e?.localizedMessage}")
            // The incoming throwable is rewrapped with only its message, so its type and stack
            // trace are not passed on.
            callback?.onFailure(Exception(e?.localizedMessage))
        }

        override fun onSuccess(datamap: Map<*, *>?) {
            var result = false
            datamap?.let {
                val temp = it["Result"]
                if (temp != null) {
                    AppLogger.log("MUZO-UI", "getVeltabexUserInfo: result = $temp")
                    val uuid = item?.devStatus?.uuid
                    val userItem = parseUserInfo(uuid, temp.toString())
                    if (userItem != null) {
                        result = true
                        if ("not login" == userItem.msg) {
                            // current not login
                            VeltabexSession.getInstance().saveUserInfo(null)
                            callback?.onNotLoggedIn("")
                        } else {
                            VeltabexSession.getInstance().saveUserInfo(userItem)
                            callback?.onLoggedIn("")
                        }
                        FavoriteMenuObservable.getInstance().notifyRefresh()
                    }
                }
            }
            // A null map, a missing "Result" key or an unparsable reply all go through onError.
            // The listener therefore gets one failure or one login-state callback per reply.
            if (!result) {
                onError(Exception("null result"))
            }
        }
    }

    /**
     * Always parses the new user-info format, whatever isNewVersion holds. The login counts as
     * successful only when a non-empty user id is present, and the stored user is built with the
     * device status uuid.
     */
    class LoginCallback(private val item: DeviceItem, private val callback: ErrorCallback?) : ResultCallback {
        override fun onError(e: Throwable?) {
            AppLogger.log("MUZO-UI", "Veltabex deviceLogin  onFailure: ${e?.localizedMessage}")
            callback?.onError(Exception(e?.localizedMessage))
        }

        override fun onSuccess(datamap: Map<*, *>?) {
            var result = false
            datamap?.let {
                val temp = it["Result"]
                if (temp != null) {
                    AppLogger.log("MUZO-UI", "Veltabex deviceLogin: result = $temp")
                    val userInfo = JsonUtils.fromJson(temp.toString(), VeltabexNewUserInfo::class.java)
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
                        result = true
                        VeltabexSession.getInstance().saveUserInfo(userInfo.covert2VeltabexGetUserInfoItem(item.devStatus.uuid))
                        callback?.onResult("", "")
                    }
                }
            }
            if (!result) {
                onError(Exception("null result"))
            }
        }
    }
}
