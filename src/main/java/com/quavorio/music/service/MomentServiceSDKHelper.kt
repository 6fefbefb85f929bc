/*
 * Builds the login callbacks that decide how the alarm music picker opens for Prime, ElmeTec,
 * iHeart (jalsaLin), Veltabex, Rhapsody, TuneIn and Tidal. Each factory returns an anonymous
 * listener. Whatever outcome arrives, the listener switches to the main dispatcher of the shared
 * scope and hides the loading indicator. On a login-needed or success outcome it then starts
 * AlarmMusicSelectActivity with a MusicSourceType string and a hasLogin flag, and calls
 * onPagePortal. Failure outcomes never start the activity or call onPagePortal; some only hide the
 * indicator, others also show a toast. Only launchTidal shows the indicator and starts a request
 * itself; the other methods only build callbacks for a caller to pass on.
 */
package com.quavorio.music.service

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import toast.ToastUtil
import app.jalsalin.JalsaLinApi
import app.jalsalin.JalsaLinSession
import app.rhapsody.MusicServiceAccounts
import app.rhapsody.RhapsodyAccountManager
import app.thread.AppDispatchers
import app.tidal.ui.TidalHelper
import app.locale2.JsonUtils
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import com.zentalia.utils.UiUtils
import com.galsaza.model.DeviceItem
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem
import com.galsaza.model.rhapsody.RhapsodyGetUserInfoItem
import com.galsaza.view.alarm.AlarmMusicSelectActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import veltabex.VeltabexManager
import app.res.ResourceIdsThird
import auth.AmazonTokenListener

/**
 * Fills in the loader factories of MusicServicePortal. TAG, viewModelScope and deviceGetter go to
 * the base class, while onPagePortal is kept here and invoked after each picker launch.
 */
internal class MomentServiceSDKHelper(
    TAG: String,
    viewModelScope: CoroutineScope,
    deviceGetter: () -> CombinedDevice,
    private val onPagePortal: () -> Unit
) : MusicServicePortal(TAG, viewModelScope, deviceGetter) {

    override fun createAmazonPrimeLoader(
        device: DeviceItem?,
        activity: FragmentActivity
    ): AmazonTokenListener {
        // gotoLogin and onSuccess both open the picker with source "Prime" and differ only in
        // hasLogin: false when the service asks for a login, true once a token arrives. Their
        // string argument is only written to the log.
        return object : AmazonTokenListener {
            override fun gotoLogin(s: String?) {
                DebugLog.info(TAG, "portalAmazonPrime.gotoLogin() >>> $s")
                // The main dispatcher lets hideLoading, startActivity and onPagePortal run on the
                // UI thread, whichever thread delivers the callback. If the scope is already
                // cancelled, the block does not run and the loading indicator stays up.
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    UiUtils.hideLoading(activity)
                    activity.startActivity(
                        Intent(activity, AlarmMusicSelectActivity::class.java)
                            .putExtra("MusicSourceType", "Prime")
                            .putExtra("hasLogin", false)
                    )
                    // onPagePortal follows startActivity in the same block, so it runs only after
                    // the picker has been requested.
                    onPagePortal()
                }
            }

            override fun onSuccess(s: String?) {
                DebugLog.info(TAG, "portalAmazonPrime.onSuccess()")
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    UiUtils.hideLoading(activity)
                    activity.startActivity(
                        Intent(activity, AlarmMusicSelectActivity::class.java)
                            .putExtra("MusicSourceType", "Prime")
                            .putExtra("hasLogin", true)
                    )
                    onPagePortal()
                }
            }

            /**
             * Failure only clears the indicator. No activity starts and onPagePortal is not
             * called, so nothing leaves the current screen.
             */
            override fun onFailed(e: java.lang.Exception?) {
                DebugLog.error(TAG, "portalAmazonPrime.onFailed() >>> $e")
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    UiUtils.hideLoading(activity)
                }
            }
        }
    }

    override fun createElmeTecLoader(activity: FragmentActivity): AmazonTokenListener {
        // Same flow as the Prime listener, with source "ElmeTec". Here the callback parameters are
        // declared non-null, while the Prime listener accepts nulls.
        return object : AmazonTokenListener {
            override fun gotoLogin(s: String) {
                DebugLog.info(TAG, "portalElmeTec.gotoLogin() >>> $s")
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    UiUtils.hideLoading(activity)
                    activity.startActivity(
                        Intent(activity, AlarmMusicSelectActivity::class.java)
                            .putExtra("MusicSourceType", "ElmeTec")
                            .putExtra("hasLogin", false)
                    )
                    onPagePortal()
                }
            }

            override fun onSuccess(s: String) {
                DebugLog.info(TAG, "portalElmeTec.onSuccess()")
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    UiUtils.hideLoading(activity)
                    activity.startActivity(
                        Intent(activity, AlarmMusicSelectActivity::class.java)
                            .putExtra("MusicSourceType", "ElmeTec")
                            .putExtra("hasLogin", true)
                    )
                    onPagePortal()
                }
            }

            /**
             * As with Prime, a ElmeTec failure shows no message.
             */
            override fun onFailed(e: java.lang.Exception) {
                DebugLog.error(TAG, "portalElmeTec.onFailed() >>> $e")
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    UiUtils.hideLoading(activity)
                }
            }
        }
    }

    override fun createIHeartLoader(
        device: DeviceItem?,
        activity: FragmentActivity
    ): JalsaLinApi.UserInfoCallback {
        // device may be null. In that case device?.uuid hands saveUserInfo a null uuid instead of
        // failing.
        return object : JalsaLinApi.UserInfoCallback {
            /**
             * Unlike the Prime, ElmeTec and TuneIn loaders, a failure here also shows a toast.
             */
            override fun onFailure(e: Throwable) {
                DebugLog.error(TAG, "portalIHeart.onFailure() >>> $e")
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    UiUtils.hideLoading(activity)
                    ToastUtil.showToast(activity, ResourceIdsThird.iHeartLoginFailed)
                }
            }

            override fun onSuccess(item: NIHeartRadioGetUserInfoItem) {
                // The whole item is serialized to JSON for the log on every success, before the
                // switch to the main thread.
                DebugLog.info(TAG, "portalIHeart.onSuccess() >>> ${JsonUtils.toJson(item)}")
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    UiUtils.hideLoading(activity)
                    // Only a msg exactly equal to "Auto_Define" counts as logged in. Then the item
                    // is stored in the JalsaLinSession singleton under the device uuid before the
                    // picker opens with hasLogin true. Any other msg saves nothing and opens the
                    // picker with hasLogin false.
                    if (item.msg == "Auto_Define") {
                        JalsaLinSession.getInstance()
                            .saveUserInfo(item, device?.uuid)
                        activity.startActivity(
                            Intent(
                                activity,
                                AlarmMusicSelectActivity::class.java
                            )
                                .putExtra("MusicSourceType", "jalsaLin")
                                .putExtra("hasLogin", true)
                        )
                    } else {
                        activity.startActivity(
                            Intent(
                                activity,
                                AlarmMusicSelectActivity::class.java
                            )
                                .putExtra("MusicSourceType", "jalsaLin")
                                .putExtra("hasLogin", false)
                        )
                    }
                    // onPagePortal runs after either branch, so it does not depend on whether user
                    // info was saved.
                    onPagePortal()
                }
            }
        }
    }

    /**
     * This listener serves Veltabex, as its MusicSourceType extra shows.
     */
    override fun createTorrariaLoader(activity: FragmentActivity): AmazonTokenListener {
        return object : AmazonTokenListener {
            override fun gotoLogin(loginUrl: String) {
                // isNewVersion is read when gotoLogin fires and only goes into the log line. The
                // picker opens the same way whatever its value, and loginUrl is not forwarded to
                // it.
                val usingOAuth = VeltabexManager.isNewVersion
                DebugLog.info(TAG, "portalVeltaBex.gotoLogin() >>> $loginUrl OAuth support[$usingOAuth]")
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    UiUtils.hideLoading(activity)
                    activity.startActivity(
                        Intent(activity, AlarmMusicSelectActivity::class.java)
                            .putExtra("MusicSourceType", "Veltabex")
                            .putExtra("hasLogin", false)
                    )
                    onPagePortal()
                }
            }

            override fun onSuccess(s: String) {
                DebugLog.info(TAG, "portalVeltaBex.onSuccess()")
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    UiUtils.hideLoading(activity)
                    activity.startActivity(
                        Intent(activity, AlarmMusicSelectActivity::class.java)
                            .putExtra("MusicSourceType", "Veltabex")
                            .putExtra("hasLogin", true)
                    )
                    onPagePortal()
                }
            }

            override fun onFailed(e: java.lang.Exception) {
                DebugLog.error(TAG, "portalVeltaBex.onFailed() >>> $e")
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    // Unlike the other failure handlers, this one shows the toast before
                    // hideLoading. Both calls run in the same main-thread block.
                    ToastUtil.showToast(activity, ResourceIdsThird.veltabexLoginFailed)
                    UiUtils.hideLoading(activity)
                }
            }
        }
    }

    override fun createRhapsodyLoader(
        device: DeviceItem,
        activity: FragmentActivity
    ): RhapsodyAccountManager.UserInfoCallback {
        return object : RhapsodyAccountManager.UserInfoCallback {
            /**
             * An error hides the indicator and shows the rhapsodyLoginFailed toast. As with the
             * other failures, it neither opens the picker nor calls onPagePortal.
             */
            override fun onError(e: Throwable?) {
                DebugLog.info(TAG, "portalTorraria.onFailure() >>> $e")
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    UiUtils.hideLoading(activity)
                    ToastUtil.showToast(activity, ResourceIdsThird.rhapsodyLoginFailed)
                }
            }

            override fun onSuccess(infoItem: RhapsodyGetUserInfoItem) {
                DebugLog.info(TAG, "portalTorraria.onSuccess() >>> ${JsonUtils.toJson(infoItem)}")
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    UiUtils.hideLoading(activity)
                    // This uses the same "Auto_Define" rule as jalsaLin. Here the info is saved
                    // under the "Rhapsody" source key, and device is non-null, so the uuid is
                    // always read.
                    if (infoItem.msg == "Auto_Define") {
                        MusicServiceAccounts.getInstance()
                            .saveUserInfo(infoItem, device.uuid, "Rhapsody")
                        activity.startActivity(
                            Intent(
                                activity,
                                AlarmMusicSelectActivity::class.java
                            )
                                .putExtra("MusicSourceType", "Rhapsody")
                                .putExtra("hasLogin", true)
                        )
                    } else {
                        activity.startActivity(
                            Intent(
                                activity,
                                AlarmMusicSelectActivity::class.java
                            )
                                .putExtra("MusicSourceType", "Rhapsody")
                                .putExtra("hasLogin", false)
                        )
                    }
                    // Runs after both branches, as in the iHeart listener.
                    onPagePortal()
                }
            }
        }
    }

    override fun createTuneInLoader(activity: FragmentActivity): AmazonTokenListener {
        // Same flow as the Prime listener, with the picker source "newTuneIn". A failure again
        // only hides the indicator, without a toast.
        return object : AmazonTokenListener {
            override fun gotoLogin(s: String) {
                DebugLog.info(TAG, "portalTuneIn.gotoLogin() >>> $s")
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    UiUtils.hideLoading(activity)
                    activity.startActivity(
                        Intent(
                            activity,
                            AlarmMusicSelectActivity::class.java
                        )
                            .putExtra("MusicSourceType", "newTuneIn")
                            .putExtra("hasLogin", false)
                    )
                    onPagePortal()
                }
            }

            override fun onSuccess(s: String) {
                DebugLog.info(TAG, "portalTuneIn.onSuccess()")
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    UiUtils.hideLoading(activity)
                    activity.startActivity(
                        Intent(
                            activity,
                            AlarmMusicSelectActivity::class.java
                        )
                            .putExtra("MusicSourceType", "newTuneIn")
                            .putExtra("hasLogin", true)
                    )
                    onPagePortal()
                }
            }

            override fun onFailed(e: java.lang.Exception) {
                DebugLog.error(TAG, "portalTuneIn.onFailed() >>> $e")
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    UiUtils.hideLoading(activity)
                }
            }
        }
    }

    /**
     * Unlike the factory methods, this one shows the loading indicator and starts the fetch
     * itself. Every callback path then hides that indicator again on the main dispatcher.
     */
    override fun launchTidal(activity: FragmentActivity, deviceItem: DeviceItem?) {
        DebugLog.info(TAG, "portalAsTidal2() >>> portal as Tidal 2")
        // The indicator is shown before the fetch starts, so a callback that arrives at once still
        // finds something to hide. 15000L is passed to showLoading as it stands.
        UiUtils.showLoading(activity, 15000L)
        // deviceItem may be null and is handed to fetchTidalUserInfo unchanged.
        TidalHelper.fetchTidalUserInfo(deviceItem, object : AmazonTokenListener {
            override fun gotoLogin(loginUrl: String) {
                DebugLog.info(TAG, "portalAsTidal2.gotoLogin() >>> $loginUrl")
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    UiUtils.hideLoading(activity)
                    activity.startActivity(Intent(activity, AlarmMusicSelectActivity::class.java).apply {
                        putExtra("MusicSourceType", "Tidal")
                        putExtra("hasLogin", false)
                        // Only the Tidal login path puts the login URL into the intent, as the
                        // loginUrl extra. The other sources drop it and the Tidal success path
                        // sends none.
                        putExtra("loginUrl", loginUrl)
                    })
                    onPagePortal()
                }
            }

            // The token is neither stored nor passed on. Only hasLogin true tells the picker that
            // the login succeeded.
            override fun onSuccess(token: String) {
                DebugLog.info(TAG, "portalAsTidal2.onSuccess()")
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    UiUtils.hideLoading(activity)
                    activity.startActivity(Intent(activity, AlarmMusicSelectActivity::class.java).apply {
                        putExtra("MusicSourceType", "Tidal")
                        putExtra("hasLogin", true)
                    })
                    onPagePortal()
                }
            }

            // Failure hides the indicator without a toast or navigation, as in the Prime, ElmeTec
            // and TuneIn listeners.
            override fun onFailed(e: Exception) {
                DebugLog.error(TAG, "portalAsTidal2.onFailed() >>> $e")
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    UiUtils.hideLoading(activity)
                }
            }
        })
    }
}
