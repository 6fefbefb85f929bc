/*
 * Logs the current device into streaming music services and checks whether a content item belongs
 * to the stored account for its source. Each login uses selectedDevice when
 * AppContext.useAlternateDevice is set, otherwise currentDevice, and its callbacks keep using that
 * captured device. On success the code stores or validates the returned user info and calls
 * FavoriteMenuObservable.notifyRefresh, and only then tells the caller. Failures go to the
 * caller's onError. loginRhapsody chains a login with a user-info fetch, and loginElmeTec adds a
 * license check after its login.
 */
package app.login

import android.text.TextUtils
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.zentalia.lpmscalmradio.ElmeTecSession
import com.zentalia.lpmscalmradio.bean.ElmeTecUserInfo
import com.zentalia.lpmsdbkit.bean.ContentBean
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import com.galsaza.model.DeviceProperty
import com.galsaza.model.veltabex.VeltabexGetUserInfoItem
import com.galsaza.model.rhapsody.RhapsodyGetUserInfoItem
import com.galsaza.model.rhapsody.RhapsodyLoginBaseItem
import com.galsaza.view.pagesmsccontent.menu_favorite.FavoriteMenuObservable
import app.async.ErrorCallback
import app.locale2.CryptoUtils
import app.locale2.JsonUtils
import app.veltabex.VeltabexApi
import app.veltabex.VeltabexSession
import app.rhapsody.MusicServiceAccounts
import app.rhapsody.RhapsodyAccountManager
import app.upnp.DlnaProviderPool
import callback2.PlayListCallback
import upnp.callback.ResultCallback
import logging.AppLogger
import core.AppContext

/**
 * 音乐服务登录相关操作
 */
object StreamingLogin {
    fun isSameAccount(contentBean: ContentBean?): Boolean {
        // One fixed source string always counts as the same account.
        if (contentBean?.source == "newTuneIn") return true
        // A stored account without a userId gives false; otherwise that id must equal the item's
        // userId.
        val sourceUserId = PlayListBuilder.getAccountForSource(contentBean?.source).userId ?: return false
        return sourceUserId == contentBean?.userId
    }

    fun loginElmeTec(name: String, pwd: String, callback: ErrorCallback?) {
        val curDevice: DeviceItem? = if (AppContext.useAlternateDevice) ZentaliaApplication.instance.selectedDevice else ZentaliaApplication.instance.currentDevice
        val dlnaService = DlnaProviderPool.getInstance().getProvider(curDevice?.uuid)
        val devStatus: DeviceProperty? = curDevice?.devStatus
        // The password is encrypted with the device status uuid as key before it is sent; the name
        // is sent as given.
        val encodeStr: String? = CryptoUtils.encryptWithKey(devStatus?.uuid, pwd, AppContext.context)
        dlnaService.login("ElmeTec"
                , name
                , encodeStr
                , ""
                , object : ResultCallback {
            // Success needs a "Result" entry that parses as user info with a non-empty access
            // token. A missing map, missing entry, failed parse or empty token falls through to
            // the error below.
            override fun onSuccess(datamap: Map<*, *>?) {
                datamap?.let {
                    it["Result"]?.let { result ->
                        AppLogger.log("LPMSElmeTecUI", "elmeTecDeviceLogin: result received")
                        JsonUtils.fromJson(result.toString(), ElmeTecUserInfo::class.java)
                                ?.also { calmUserInfo ->
                                    if (!TextUtils.isEmpty(calmUserInfo.accessToken)) {
                                        // The login is reported only after the license check
                                        // returns. The callback then gets the raw result JSON and
                                        // the device uuid.
                                        ElmeTecSession.checkLicense(calmUserInfo, curDevice?.devStatus?.uuid, object : PlayListCallback {
                                            override fun onResult(musicLists: MutableList<LPPlayMusicList>?) {
                                                //登录成功
                                                FavoriteMenuObservable.getInstance().notifyRefresh()
                                                callback?.onResult(result.toString(), curDevice?.devStatus?.uuid)
                                            }

                                            override fun onError(e: Exception?) {
                                            }
                                        })
                                        // A non-local return out of onSuccess, since let and also
                                        // are inline; without it the error below would fire too.
                                        return
                                    }
                                }
                    }
                }

                // Goes through this object's own onError, so the failure is logged and wrapped the
                // same way as a transport error.
                this.onError(Exception("elmeTecDeviceLogin error null result..."))
            }

            override fun onError(e: Throwable) {
                AppLogger.log("LPMSElmeTecUI", "elmeTecDeviceLogin  onFailure: ${e.localizedMessage}")
                // Only the message is passed on; the original exception type and stack trace are
                // dropped.
                callback?.onError(Exception(e.localizedMessage))
            }
        })
    }

    fun loginRhapsody(name: String, pwd: String, listener: RhapsodyAccountManager.LoginCallback?) {
        val curDevice: DeviceItem? = if (AppContext.useAlternateDevice) ZentaliaApplication.instance.selectedDevice else ZentaliaApplication.instance.currentDevice
        val uuid = curDevice?.uuid
        val activeRoot = "Rhapsody"
        // Two steps run for the same device and root, login and then fetchUserInfo, and the caller
        // hears of success only after both pass.
        RhapsodyAccountManager.getInstance().login(uuid, activeRoot, name, pwd, "", object : RhapsodyAccountManager.LoginCallback {
            override fun onSuccess(item: RhapsodyLoginBaseItem?) {
                RhapsodyAccountManager.getInstance().fetchUserInfo(curDevice?.uuid, activeRoot, object : RhapsodyAccountManager.UserInfoCallback {
                    override fun onError(e: Throwable) {
                        listener?.onError(e)
                    }

                    override fun onSuccess(infoItem: RhapsodyGetUserInfoItem) {
                        // Only a reply whose msg is exactly "Auto_Define" is accepted. It is saved
                        // under "Rhapsody" with an empty second argument before the menu refresh.
                        infoItem.takeIf { it.msg == "Auto_Define" }?.let {
                            MusicServiceAccounts.getInstance().saveUserInfo(it, "", "Rhapsody")
                            FavoriteMenuObservable.getInstance().notifyRefresh()
                            // The caller gets the login item, not the fetched user info.
                            listener?.onSuccess(item)

                            // Leaves onSuccess from inside the inline let, so the error below is
                            // skipped.
                            return
                        }
                        // Calls this UserInfoCallback's own onError, which forwards to listener.
                        onError(Exception("get user info error"))
                    }
                })
            }

            override fun onError(e: Throwable?) {
                listener?.onError(e)
            }
        })
    }

    fun loginVeltabex(name: String, pwd: String, listener: VeltabexApi.UserInfoCallback?) {
        val curDevice: DeviceItem? = if (AppContext.useAlternateDevice) ZentaliaApplication.instance.selectedDevice else ZentaliaApplication.instance.currentDevice
        val uuid = curDevice?.uuid
        val dlnaService = DlnaProviderPool.getInstance().getProvider(uuid)
        // Unlike loginElmeTec, a missing provider is reported to listener at once and no login
        // call is made.
        if (dlnaService == null) {
            listener?.onError(Exception("dlna service is null"))
            return
        }
        val activeRoot = "Veltabex"
        VeltabexApi.userLogin(dlnaService, activeRoot, name, pwd, "", object : VeltabexApi.UserInfoCallback {
            override fun onError(e: Throwable) {
                listener?.onError(e)
            }

            override fun onSuccess(item: VeltabexGetUserInfoItem) {
                // The returned item gets the device's extended uuid and the credentials as
                // entered, so the saved session holds them.
                item.guid = curDevice?.devInfoExt?.deviceUUID
                item.password = pwd
                item.username = name
                VeltabexSession.getInstance().saveUserInfo(item)
                // Saving and the refresh happen before listener runs, so its handler already sees
                // the stored session.
                FavoriteMenuObservable.getInstance().notifyRefresh()
                listener?.onSuccess(item)
            }
        })
    }

}
