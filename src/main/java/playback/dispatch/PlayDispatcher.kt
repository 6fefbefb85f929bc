/*
 * Routes a clicked item to the handler of its music service, chosen by a source string:
 * playFromAccount uses account.source and openItem uses header.mediaSource. Most branches first
 * check that the item and header are that service's own types and do nothing when they are not;
 * sources not listed are also ignored. For Tidal and Prime, playFromAccount works on a JSON copy
 * of the header, so its headType rewrite leaves the caller's header unchanged. For Veltabex and
 * Rhapsody, openItem wraps the single item in a new LPPlayMusicList before showing a track popup.
 */
package playback.dispatch

import app.account.AccountManager
import amazon.music.BelreNoManager
import belreno.AmazonItemUtils
import androidx.fragment.app.Fragment
import app.locale2.JsonUtils
import app.zalletix.AmazonPlayPopup
import app.veltabex.VeltabexApi
import app.tidal.popup.TrackActionPopup
import app.ui.nav.FragmentNavigator
import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayHeader
import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayItem
import com.zentalia.linkplaytuneinsdk.bean.TuneInHeader
import com.zentalia.linkplaytuneinsdk.bean.TuneInPlayItem
import com.zentalia.lpmdpkit.bean.LPAccount
import com.zentalia.lpmdpkit.bean.LPPlayHeader
import com.zentalia.lpmdpkit.bean.LPPlayItem
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.zentalia.lpmstidal.bean.TidalHeader
import com.zentalia.lpmstidal.bean.TidalPlayItem
import com.zentalia.lpmstidalui.utils.TidalPageFactory
import com.zentalia.lpmstuneinui.view.TuneInActionPopup
import com.galsaza.action.lpmsdblib.bean.jalsalin.LPiHeartPlayItem
import com.galsaza.action.lpmsdblib.bean.veltabex.VeltabexPlayItem
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.FragJalsaLinTemp
import app.torraria.popup.TrackActionPopup as CorePlayTrackActionPopup
import playlist2.PlaylistLauncher
import veltabex.playback.VeltabexPlayLauncher
import veltabex.trackmenu.TrackActionPopup as VeltabexTrackActionPopup
import rhapsody.playback.RhapsodyPlayLauncher
import tunein.TuneInActions
import tunein.TuneInUtils

/**
 * 统一分发：把 (account, header, item) 送到当前项目里已有的播放 / 打开逻辑。
 */
object PlayDispatcher {

    /**
     * 按账号来源把条目交给对应服务自己的处理入口。
     */
    fun playFromAccount(
        header: LPPlayHeader,
        item: LPPlayItem,
        account: LPAccount,
        index: Int,
        fragment: Fragment?
    ) {
        // Null when there is no fragment or it has no activity; it is only used by the jalsaLin
        // branch, which passes it on as is.
        val activity = fragment?.activity

        when (account.source) {
            "Veltabex" -> {
                // The Veltabex and Rhapsody branches pass the item without any type check.
                VeltabexPlayLauncher.getInstance().launch(header, account, item, index, fragment)
            }

            "jalsaLin" -> {
                val launcher = PlaylistLauncher.INSTANCE // 单例
                launcher.playTrack(activity, header, account, item)
            }

            "Tidal" -> {
                if (item is TidalPlayItem && header is TidalHeader) {
                    // Serialising and parsing back yields a separate TidalHeader, so the changes
                    // below touch only the copy.
                    val temp = JsonUtils.fromJson(
                        JsonUtils.toJson5(header),
                        TidalHeader::class.java
                    )
                    // Only headType 5 is rewritten, to 0, together with the father item's
                    // itemType; other header types go through unchanged.
                    if (temp.headType == 5) {
                        temp.headType = 0
                        temp.fatherPlayItem?.itemType = 0
                    }
                    TidalPageFactory.openItem(item, temp, fragment)
                }
            }

            "Prime" -> {
                if (item is AmazonPlayItem && header is AmazonPlayHeader) {
                    val temp = JsonUtils.fromJson(
                        JsonUtils.toJson5(header),
                        AmazonPlayHeader::class.java
                    )
                    // Same rewrite as the Tidal branch, but no father item is touched.
                    if (temp.headType == 5) {
                        temp.headType = 0
                    }
                    AmazonItemUtils.onItemClick(item, null, temp, fragment)
                }
            }

            "newTuneIn" -> {
                if (item is TuneInPlayItem && header is TuneInHeader) {
                    TuneInActions.handleItemClick(item, header, fragment)
                }
            }

            "Rhapsody" -> {
                // This launcher takes index last, unlike the Veltabex launcher.
                RhapsodyPlayLauncher.getInstance().launch(
                    header, item, account, fragment, index
                )
            }

            else -> {
                // 兜底：不支持的 source 静默忽略（不崩）
            }
        }
    }

    /**
     * 按 header 的媒体来源打开条目对应的页面或操作弹窗。
     */
    fun openItem(
        header: LPPlayHeader,
        item: LPPlayItem,
        index: Int,
        fragment: Fragment?
    ) {
        when (header.mediaSource) {
            "Veltabex" -> {
                if (item is VeltabexPlayItem) {
                    // The account comes from the current Veltabex login, not from any caller
                    // argument.
                    val acc = VeltabexApi.getLoginAccount()
                    val list = LPPlayMusicList()
                    list.account = acc
                    val headerT = LPPlayHeader()
                    headerT.headTitle = item.trackName
                    headerT.mediaSource = "Veltabex"
                    // The new header is typed 5 and titled with the track name; the caller's
                    // header and index are not used.
                    headerT.headType = 5
                    list.header = headerT
                    val listData = ArrayList<LPPlayItem>()
                    listData.add(item)
                    list.list = listData
                    VeltabexTrackActionPopup.show(list, fragment)
                }
            }
            "jalsaLin" -> {
                if (item is LPiHeartPlayItem) {
                    // A fresh fragment is built on every click and handed the item before
                    // navigation.
                    val pager = FragJalsaLinTemp()
                    pager.setPlayItem(item)
                    FragmentNavigator.replaceFragment(fragment, pager, true)
                }
            }
            "Tidal" -> {
                if (item is TidalPlayItem && header is TidalHeader) {
                    TrackActionPopup.show(fragment, header, item, index)
                }
            }
            "Prime" -> {
                if (item is AmazonPlayItem && header is AmazonPlayHeader) {
                    // The false flag is passed through to buildPlayList unchanged.
                    val list = BelreNoManager.getInstance().buildPlayList(header, item, false)
                    AmazonPlayPopup.show(fragment, list)
                }
            }
            "newTuneIn" -> {
                if (item is TuneInPlayItem && header is TuneInHeader) {
                    // The item's subtitle is passed as the first argument of the list builder.
                    val list = TuneInUtils.buildPlayList(item.subTitle, item, header)
                    TuneInActionPopup.show(fragment, list)
                }
            }
            "Rhapsody" -> {
                // Unlike Veltabex, this keeps the caller's header and index and takes the account
                // stored under "Rhapsody"; the item is not type-checked.
                val list = LPPlayMusicList()
                list.account = AccountManager.getAccount("Rhapsody")
                list.header = header
                list.list = mutableListOf(item)
                list.index = index
                CorePlayTrackActionPopup.show(list, fragment)
            }
            else -> {}
        }
    }
}
