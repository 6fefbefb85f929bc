/*
 * Groups Rhapsody actions: loading account info from a device, playing a music list through a
 * built TorrariaSourceItem, checking the device's Rhapsody stream-service version and building
 * track XML for one play item. loadUserInfo sets global Rhapsody flags and hands a
 * RhapsodyUserInfoCallback to RhapsodyAccountManager, which saves the result in
 * MusicServiceAccounts. playMusicList later reads that saved info back to mark the source as
 * logged in. The object keeps no state of its own; shared state lives in those singletons and
 * static flags.
 */
package app.rhapsody2

import app.rhapsody.adapter.BaseImageAdapter
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import auth.AmazonTokenListener
import com.zentalia.lpmdpkit.bean.LPPlayItem
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.galsaza.action.lpmsdblib.bean.torraria.TorrariaPlayItem
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import com.galsaza.model.DeviceStreamServices
import com.galsaza.model.rhapsody.TorrariaSourceItem
import com.galsaza.model.rhapsody.RhapsodyAlbumInfo
import com.galsaza.model.rhapsody.RhapsodyGetUserInfoItem
import com.galsaza.model.rhapsody.Tracks
import com.galsaza.utils.SourceBuilder
import com.galsaza.view.pagesmsccontent.menu_favorite.FavoriteMenuObservable
import com.galsaza.view.pagesmsccontent.rhapsody.FragRhapsodyBase
import core.AppContext
import logging.AppLogger
import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase
import app.veltabex.VeltabexSession
import app.rhapsody.MusicServiceAccounts
import app.rhapsody.RhapsodyAccountManager
import app.rhapsody.RhapsodyApiUrls
import app.upnp.DlnaProviderPool
import app.upnp.QueueActions
import version.Version

object RhapsodyHelper {

    /**
     * Keeps the fetched info only when msg equals "Auto_Define"; any other reply, including a null
     * item, saves null in its place. In both cases the favorite menu is told to refresh.
     */
    class RhapsodyUserInfoCallback : RhapsodyAccountManager.UserInfoCallback {
        override fun onSuccess(infoItem: RhapsodyGetUserInfoItem?) {
            if (infoItem?.msg == "Auto_Define") {
                MusicServiceAccounts.getInstance().run {
                    saveUserInfo(infoItem, "", "Rhapsody")
                }
            } else {
                MusicServiceAccounts.getInstance().run {
                    saveUserInfo(null, "", "Rhapsody")
                }
            }
            FavoriteMenuObservable.getInstance().notifyRefresh()
        }

        /**
         * Errors are only logged, so the saved user info is left as it was and no refresh is sent.
         */
        override fun onError(e: Throwable) {
            AppLogger.d(
                "MUZO-UI",
                "RHAPSODY 从盒子获取用户信息失败！！！"
            )
        }
    }

    /**
     * Fails fast through callback when the device has no DLNA provider. Otherwise callback is not
     * used here, and the result goes only to RhapsodyUserInfoCallback.
     */
    fun loadUserInfo(deviceItem: DeviceItem?, callback: AmazonTokenListener?) {
        if (DlnaProviderPool.getInstance().getProvider(deviceItem?.uuid) == null) {
            callback?.onError(Exception("null service provider"))
            return
        }
        // Clears the shared API parameter string and turns on both Rhapsody mode flags before the
        // fetch; nothing here turns them off again.
        RhapsodyApiUrls.apiParams = ""
        FragRhapsodyBase.setRhapsodyMode(true)
        BaseImageAdapter.setRhapsody(true)
        RhapsodyAccountManager.getInstance().fetchUserInfo(
            deviceItem?.uuid,
            "Rhapsody",
            RhapsodyUserInfoCallback()
        )
    }

    fun playMusicList(activity: Activity?, musicList: LPPlayMusicList?) {
        musicList?.header?.also { header ->
            val sourceItem = TorrariaSourceItem()
            sourceItem.Source = header.mediaSource
            // queueIndex is musicList.index plus one, so index 4 plays from position 5. The
            // station case below overrides it to 1.
            var queueIndex = musicList.index + 1
            val userInfo =
                MusicServiceAccounts.getInstance().getUserInfo("", header.mediaSource)
            // Without saved user info for this media source, the source item keeps its default
            // login fields.
            if (null != userInfo) {
                sourceItem.run {
                    loginUserName = userInfo.username
                    userID = loginUserName
                    isLogin = 1
                }
            }
            // Header type 4, except "torraria top tracks", plays a station seeded by the first
            // track from position 1. An empty list leaves Name and SearchUrl unset.
            if (header.headType == 4 && "torraria top tracks" != header.headTitle){
                queueIndex = 1
                musicList.list.firstOrNull()?.also {
                    sourceItem.Name = "${it.trackName} Station"
                    val format = RhapsodyApiUrls.getStationTracksUrl()
                    sourceItem.SearchUrl = String.format(format, it.trackId)
                }
            }else{
                sourceItem.apply {
                    Name = header.headTitle
                    SearchUrl = header.searchUrl
                }
            }
            // Quality comes from the VeltabexSession setting even for this source. It is stored as
            // text.
            sourceItem.Quality = "" + VeltabexSession.getInstance().streamingQuality
            QueueActions.playSourceItemAt(sourceItem, queueIndex)
            // The side menu and player page are shown only when mediaBridge is non-null, but
            // playback has already been requested either way. The cast passes null through when
            // activity is null.
            ZentaliaApplication.instance.mediaBridge?.also { menu ->
                val fragActivity = activity as FragmentActivity?
                menu.toggleSideMenu(fragActivity, true)
                ZentaliaApplication.instance.mediaBridge.showPlayerPage(fragActivity)
            }
        }
    }

    /**
     * Uses the selected or the current device, depending on AppContext.useSelectedDevice. Returns
     * true only when that device reports a Rhapsody stream-service version of at least 1.1. A
     * missing device, capability table or version gives false.
     */
    fun hasNewStreamService(): Boolean {
        var newService = false
        val deviceItem = if (AppContext.useSelectedDevice) ZentaliaApplication.instance
            .selectedDevice else ZentaliaApplication.instance.currentDevice
        if (null != deviceItem) {
            val serviceCapability: DeviceStreamServices? =
                deviceItem.servicesCapability
            if (null != serviceCapability) {
                val streamServiceVersion = serviceCapability
                    .getStreamServiceVersion("Rhapsody")
                if (null != streamServiceVersion) {
                    newService = Version(streamServiceVersion)
                        .isAtLeast("1.1")
                }
            }
        }
        return newService
    }

    /**
     * Returns an empty string unless the item is a TorrariaPlayItem that converts to Tracks. That
     * case gives a one-entry quality playlist.
     */
    fun buildTracksInfo(
        baseItem: SourceItemBase?,
        item: LPPlayItem
    ): String {
        var resultXml = ""
        if (item is TorrariaPlayItem) {
            val realItem = item.convertToRealItem()
            if (realItem is Tracks) {
                resultXml = SourceBuilder.buildRhapsodyTrackList(
                    baseItem,
                    listOf(RhapsodyAlbumInfo.convert(realItem, "Rhapsody"))
                )
            }
        }
        return resultXml
    }
}
