/*
 * Turns the result of each music service's account check into the next screen. Every callback here
 * first moves onto the main dispatcher through viewModelScope, then closes the loading indicator.
 * It then calls the inherited dispatchStart and opens a login page, or calls dispatchStop and
 * opens the service's main page. All page changes except TuneIn's go through safeAddFragment2,
 * which adds nothing if the activity has no music_service_container view. The create…Loader
 * methods only build callbacks and start no request themselves. launchTidal is the one entry point
 * that shows the loading indicator and starts the account fetch.
 */
package com.quavorio.music.service

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import toast.ToastUtil
import ids.ResourceIds.music_service_container
import app.res.ResourceIdsThird
import res.ResourceIdsViDu
import app.rhapsody.MusicServiceAccounts
import app.rhapsody.RhapsodyAccountManager
import app.thread.AppDispatchers
import app.tidal.ui.TidalHelper
import app.ui.nav.FragmentNavigator
import com.quavorio.discover.util.Tools
import core.AppContext
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import com.zentalia.lpmscalmradioui.page.FragElmeTecIndex
import com.zentalia.lpmscalmradioui.page.FragElmeTecLogin
import com.zentalia.lpmsamazonmusicui.page.FragAMIndex
import com.zentalia.lpmsamazonmusicui.page.FragAMLogin
import com.zentalia.lpmstidalui.page.FragTidalIndex
import com.zentalia.lpmstidalui.page.FragTidalLogin
import com.zentalia.lpmstuneinui.page.FragTuneInIndex
import com.zentalia.utils.UiUtils
import com.galsaza.model.DeviceItem
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem
import com.galsaza.model.rhapsody.RhapsodyGetUserInfoItem
import com.galsaza.view.pagesmsccontent.newiheartradio.NFragPrivateMainContent
import com.galsaza.view.pagesmsccontent.newiheartradio.NFragTabIndexPage
import com.galsaza.view.pagesmsccontent.newiheartradio.utils.IHeartItemInfo
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexLogin
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexLoginWeb
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexMainContent
import com.galsaza.view.pagesmsccontent.rhapsody.FragRhapsodyLogin
import com.galsaza.view.pagesmsccontent.rhapsody.FragRhapsodyMainContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import veltabex.VeltabexManager
import app.jalsalin.JalsaLinApi
import app.jalsalin.JalsaLinSession
import auth.AmazonTokenListener

/**
 * Has no state of its own: TAG, viewModelScope and deviceGetter go straight to MusicServicePortal,
 * and each callback captures only the activity and device passed to its factory method.
 */
class MusicServiceSDKHelper(
    TAG: String,
    viewModelScope: CoroutineScope,
    deviceGetter: () -> CombinedDevice?
) : MusicServicePortal(TAG, viewModelScope, deviceGetter) {

    /**
     * Adds the fragment only when the activity hosts the music service container.
     */
    private fun safeAddFragment2(
        activity: FragmentActivity,
        fragment: Fragment,
        fragId: Int,
        needBack: Boolean,
        animation: Boolean
    ) {
        // Every call in this class passes music_service_container both as fragId and as the view
        // looked up here, so the check and the add always target the same container.
        val containerView = activity.findViewById<View?>(music_service_container)
        // When this returns early, the caller has already hidden the loading indicator and called
        // dispatchStart or dispatchStop, so that state change stands even though no page is shown.
        if (containerView == null) {
            DebugLog.error(TAG, "safeAddFragment() >>> cant find music_service_container")
            return
        }
        DebugLog.info(TAG, "safeAddFragment() >>> add fragment ${fragment.javaClass}")
        // All callers in this class pass true for both needBack and animation, so each page is
        // added with back navigation and animation.
        FragmentNavigator.showFragmentInActivity(activity, fragment, fragId, needBack, animation)
    }

    override fun createAmazonPrimeLoader(
        deviceItem: DeviceItem?,
        activity: FragmentActivity
    ): AmazonTokenListener {
        // The callbacks may fire off the main thread, which is why each one launches its UI work
        // on the main dispatcher.
        return object : AmazonTokenListener {
            override fun gotoLogin(s: String) {
                DebugLog.info(TAG, "portalAmazonPrime.gotoLogin() >>> $s")
                // Hiding the loading indicator comes before dispatchStart and the page change, so
                // the indicator is gone before the login page appears.
                viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                    UiUtils.hideLoading(activity)
                    dispatchStart()
                    safeAddFragment2(
                        activity,
                        FragAMLogin(),
                        music_service_container,
                        true,
                        true
                    )
                }
            }

            override fun onSuccess(s: String) {
                DebugLog.info(TAG, "portalAmazonPrime.onSuccess() >>> $s")
                viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                    UiUtils.hideLoading(activity)
                    dispatchStop()
                    safeAddFragment2(
                        activity,
                        FragAMIndex(),
                        music_service_container,
                        true,
                        true
                    )
                }
            }

            /**
             * Failure only closes the loading indicator: it shows no toast, calls neither
             * dispatchStart nor dispatchStop, and opens no page.
             */
            override fun onFailed(e: Exception) {
                DebugLog.error(TAG, "portalAmazonPrime.onFailed() >>> $e")
                viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                    UiUtils.hideLoading(activity)
                }
            }
        }
    }

    /**
     * deviceItem is non-null here, unlike in the other loaders, because its uuid is read without a
     * null check when the user info is saved.
     */
    override fun createRhapsodyLoader(
        deviceItem: DeviceItem,
        activity: FragmentActivity
    ): RhapsodyAccountManager.UserInfoCallback {
        return object : RhapsodyAccountManager.UserInfoCallback {
            override fun onError(e: Throwable) {
                // The failure path shows the login-failed toast and opens no page, so the user
                // stays on the current screen.
                DebugLog.info(TAG, "portalTorraria.onFailure() >>> $e")
                viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                    UiUtils.hideLoading(activity)
                    ToastUtil.show(activity, ResourceIdsThird.ni_torraria_login_failed_tips)
                }
            }

            override fun onSuccess(infoItem: RhapsodyGetUserInfoItem) {
                DebugLog.info(TAG, "portalTorraria.onSuccess() >>> ${Tools.toJsonString(infoItem)}")
                viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                    UiUtils.hideLoading(activity)
                    // Only three msg values lead anywhere. For example, msg "Auto_Define" saves
                    // the account and opens the main content, and "not login" opens the login
                    // page. Any other value, such as an empty string, only hides the loading
                    // indicator.
                    when (infoItem.msg) {
                        "Auto_Define" -> {
                            dispatchStop()
                            // Saving comes before the page is added, so the main content page can
                            // find the stored account under this device's uuid with the "Rhapsody"
                            // label.
                            MusicServiceAccounts.getInstance().saveUserInfo(infoItem, deviceItem.uuid, "Rhapsody")
                            safeAddFragment2(
                                activity,
                                FragRhapsodyMainContent(),
                                music_service_container,
                                true,
                                true
                            )
                        }

                        "action timeout", "not login" -> {
                            dispatchStart()
                            safeAddFragment2(
                                activity,
                                FragRhapsodyLogin(),
                                music_service_container,
                                true,
                                true
                            )
                        }
                    }
                }
            }

        }
    }

    override fun createIHeartLoader(
        deviceItem: DeviceItem?,
        activity: FragmentActivity
    ): JalsaLinApi.UserInfoCallback {
        // This follows the same pattern as the Rhapsody loader but stores the account in
        // JalsaLinSession. It also hands the same IHeartItemInfo to whichever page is opened.
        return object : JalsaLinApi.UserInfoCallback {
            override fun onFailure(e: Throwable) {
                DebugLog.error(TAG, "portalIHeart.onFailure() >>> $e")
                viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                    UiUtils.hideLoading(activity)
                    ToastUtil.show(activity, ResourceIdsThird.ire_user_login_failed)
                }
            }

            override fun onSuccess(item: NIHeartRadioGetUserInfoItem) {
                DebugLog.info(TAG, "portalIHeart.onSuccess() >>> ${Tools.toJsonString(item)}")
                viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                    UiUtils.hideLoading(activity)
                    // One IHeartItemInfo is built before the branch, so both the private content
                    // page and the tab index page receive the same instance. For an msg that
                    // matches neither branch, it is built but never used.
                    val iHeartInfo = IHeartItemInfo(
                        activity,
                        ResourceIdsViDu.u7_ihr_change_password_failed_check_old,
                        0
                    )
                    when (item.msg) {
                        "Auto_Define" -> {
                            dispatchStop()
                            JalsaLinSession.getInstance()
                                .saveUserInfo(item, deviceItem?.uuid)
                            safeAddFragment2(
                                activity,
                                NFragPrivateMainContent().apply {
                                    setItemInfo(iHeartInfo)
                                },
                                music_service_container,
                                true,
                                true
                            )
                        }

                        "action timeout", "not login" -> {
                            dispatchStart()
                            safeAddFragment2(
                                activity,
                                NFragTabIndexPage().apply {
                                    setItemInfo(iHeartInfo)
                                },
                                music_service_container,
                                true,
                                true
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * This listener routes to the Veltabex pages and logs under the portalVeltaBex prefix.
     */
    override fun createTorrariaLoader(activity: FragmentActivity): AmazonTokenListener {
        return object : AmazonTokenListener {

            override fun gotoLogin(loginUrl: String) {
                // The flag is read when gotoLogin is called, before the coroutine starts, so the
                // choice between the web login page and the plain login page uses the flag's value
                // at callback time.
                val oAuthSupport = VeltabexManager.isNewVersion
                DebugLog.info(
                    TAG,
                    "portalVeltaBex.gotoLogin() >>> $loginUrl OAuth support[$oAuthSupport]"
                )

                viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                    UiUtils.hideLoading(activity)
                    dispatchStart()
                    // When the flag is true, the web login page opens; otherwise the older form
                    // login page opens. Both branches call dispatchStart first.
                    if (oAuthSupport) {
                        safeAddFragment2(
                            activity,
                            FragVeltabexLoginWeb(),
                            music_service_container,
                            true,
                            true
                        )
                    } else {
                        safeAddFragment2(
                            activity,
                            FragVeltabexLogin(),
                            music_service_container,
                            true,
                            true
                        )
                    }
                }
            }

            override fun onSuccess(s: String) {
                DebugLog.info(TAG, "portalVeltaBex.onSuccess() >>> $s")
                viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                    UiUtils.hideLoading(activity)
                    dispatchStop()
                    safeAddFragment2(
                        activity,
                        FragVeltabexMainContent(),
                        music_service_container,
                        true,
                        true
                    )
                }
            }

            override fun onFailed(e: Exception) {
                DebugLog.error(TAG, "portalVeltaBex.onFailed() >>> $e")
                viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                    // Unlike the Amazon and ElmeTec failure paths, this one shows a login-failed
                    // toast before hiding the loading indicator.
                    ToastUtil.show(activity, ResourceIdsThird.veltabex_login_failed)
                    UiUtils.hideLoading(activity)
                }
            }
        }
    }

    override fun createTuneInLoader(activity: FragmentActivity): AmazonTokenListener {
        return object : AmazonTokenListener {
            /**
             * For TuneIn, gotoLogin only hides the loading indicator: it calls no dispatchStart
             * and opens no login page.
             */
            override fun gotoLogin(s: String) {
                DebugLog.info(TAG, "portalTuneIn.gotoLogin() >>> $s")
                viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                    UiUtils.hideLoading(activity)
                }
            }

            override fun onSuccess(s: String) {
                DebugLog.info(TAG, "portalTuneIn.onSuccess() >>> $s")
                viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                    UiUtils.hideLoading(activity)
                    dispatchStop()
                    // This opens the index through the fragment's own openInActivity helper rather
                    // than safeAddFragment2, so the container check above does not apply to this
                    // page.
                    FragTuneInIndex.openInActivity(activity, music_service_container)
                }
            }

            override fun onFailed(e: Exception) {
                DebugLog.error(TAG, "portalTuneIn.onFailed() >>> $e")
                viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                    UiUtils.hideLoading(activity)
                }
            }
        }
    }

    /**
     * These callbacks follow the Amazon pattern: gotoLogin opens the login page, onSuccess opens
     * the index, and onFailed only hides loading.
     */
    override fun createElmeTecLoader(activity: FragmentActivity): AmazonTokenListener {
        return object : AmazonTokenListener {
            override fun gotoLogin(s: String) {
                DebugLog.info(TAG, "portalElmeTec.gotoLogin() >>> $s")
                viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                    UiUtils.hideLoading(activity)
                    dispatchStart()
                    safeAddFragment2(
                        activity,
                        FragElmeTecLogin(),
                        music_service_container,
                        true,
                        true
                    )
                }
            }

            override fun onSuccess(s: String) {
                DebugLog.info(TAG, "portalElmeTec.onSuccess() >>> $s")
                viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                    UiUtils.hideLoading(activity)
                    dispatchStop()
                    safeAddFragment2(
                        activity,
                        FragElmeTecIndex().apply { setSettingsVisible(true) },
                        music_service_container,
                        true,
                        true
                    )
                }
            }

            override fun onFailed(e: Exception) {
                DebugLog.error(TAG, "portalElmeTec.onFailed() >>> $e")
                viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                    UiUtils.hideLoading(activity)
                }
            }
        }
    }

    /**
     * Unlike the create…Loader methods, this starts the request itself: it shows the loading
     * indicator, then hands an inline callback to TidalHelper.fetchTidalUserInfo.
     */
    override fun launchTidal(activity: FragmentActivity, deviceItem: DeviceItem?) {
        DebugLog.info(TAG, "portalAsTidal2() >>> portal as Tidal 2")
        // The flag is cleared before the fetch starts, so it is already false whichever callback
        // fires later.
        AppContext.isPortalAsTidal2 = false
        // Each of the three callbacks below hides this indicator on the main dispatcher, so none
        // of them leaves it open.
        UiUtils.showLoading(activity, 15000L)
        TidalHelper.fetchTidalUserInfo(deviceItem, object : AmazonTokenListener {
            override fun gotoLogin(loginUrl: String) {
                DebugLog.info(TAG, "portalAsTidal2.gotoLogin() >>> $loginUrl")
                viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                    UiUtils.hideLoading(activity)
                    dispatchStart()
                    safeAddFragment2(
                        activity,
                        FragTidalLogin(),
                        music_service_container,
                        true,
                        true
                    )
                }
            }

            override fun onSuccess(token: String) {
                // The token itself is not logged here, only the fact that one arrived.
                DebugLog.info(TAG, "portalAsTidal2.onSuccess() >>> token received")
                viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                    UiUtils.hideLoading(activity)
                    dispatchStop()
                    safeAddFragment2(
                        activity,
                        FragTidalIndex(),
                        music_service_container,
                        true,
                        true
                    )
                }
            }

            // Failure only hides the loading indicator: no toast is shown and no page is opened.
            override fun onFailed(e: Exception) {
                DebugLog.error(TAG, "portalAsTidal2.onFailed() >>> $e")
                viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                    UiUtils.hideLoading(activity)
                }
            }
        })
    }
}
