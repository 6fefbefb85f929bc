/*
 * Shows a detail page as a RecyclerView whose rows come from a list of VeltabexDetailData
 * sections, using one adapter class at two levels. In "Reveal" mode each row is a section: a
 * header whose click opens a fuller fragment, plus a nested RecyclerView bound to a new child
 * instance of this adapter. Track sections use a linear list, and all other sections use a
 * two-column grid limited to four items. In "Normal List" and "Gallery" modes the rows are the
 * items of the first section. Track rows play or open an action popup, and gallery tiles open
 * another detail fragment. dataList, fatherItem and layoutType are set through setters, and none
 * of them calls notify, so callers set them before the adapter is attached or refresh it
 * afterwards.
 */
package com.galsaza.view.pagesmsccontent.veltabex.detail

import app.image.ImageLoader
import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.nav.FragmentNavigator
import com.zentalia.lpmdpkit.bean.LPPlayHeader
import com.zentalia.lpmdpkit.bean.LPPlayItem
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.zentalia.lpmstidalui.utils.DurationUtils
import com.zentalia.utils.UiUtils
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.veltabex.VeltabexBaseItem
import com.galsaza.model.veltabex.VeltabexPlaylistItem
import com.galsaza.model.veltabex.artist.ArtistAlbumTracks
import com.galsaza.model.veltabex.artist.SimilarArtistItem
import com.galsaza.model.veltabex.newrelease.NewReleaseDetailTracks
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem
import com.galsaza.model.veltabex.playlist.PlaylistDetailItem
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexBase
import com.galsaza.view.pagesmsccontent.veltabex.albums.FragSimilarAlbumsDetail
import com.galsaza.view.pagesmsccontent.veltabex.artist.FragSimilarArtistDetail
import com.galsaza.view.pagesmsccontent.veltabex.discography.FragDiscographyDetail
import veltabex.trackmenu.TrackActionPopup
import java.io.Serializable
import java.util.Locale
import app.util.DrawableTextUtils
import app.res.ColorIds
import app.res.DimenIds
import app.res.DrawableIds
import app.res.LayoutIds
import app.res.ViewIds
import app.veltabex.VeltabexApi
import core.AppContext

/**
 * One adapter serves two roles. In "Reveal" mode each row is a VeltabexDetailData section with a
 * header and a nested RecyclerView driven by a child instance of this same adapter. In any other
 * mode the rows are the items of the first section only.
 */
class VeltabexDetailAdapter(private val detailFragment: FragVeltabexDetail?) : RecyclerView.Adapter<VeltabexDetailAdapter.ViewHolder>() {

    // layout type
    // <1> "Reveal"
    // <2> "Gallery"
    // <3> "Normal List"
    private var layoutType: String? = "Reveal"

    /**
     * In Reveal mode each element is one row. In the other modes only the first element's data is
     * read. A null list gives a count of zero.
     */
    private var dataList: MutableList<VeltabexDetailData>? = null
    /**
     * The item whose detail page this is. It is handed to every child adapter and decides the
     * header's More target, the hi-res and release info, and the album fields of a track's play
     * item.
     */
    private var fatherItem: VeltabexBaseItem? = null

    /**
     * One section of the page. The three flags are checked in order (similar albums, then
     * discography, then similar artists), and the first true one picks the fragment that the
     * header's More click opens.
     */
    class VeltabexDetailData : Serializable {
        var headLessTitle: String? = null
        var data: MutableList<VeltabexBaseItem>? = null
        var isSimilarAlbumList = false
        var isDiscographyList = false
        var isSimilarArtistList = false
    }

    /**
     * Any value other than exactly "Reveal", including null, counts as a flat list mode here.
     */
    private fun isNotReveal(): Boolean {
        return layoutType != "Reveal"
    }

    /**
     * The layout resource id itself is used as the view type, so onCreateViewHolder can inflate it
     * directly. A null or unknown layoutType gets the default layout, the same one Reveal uses.
     */
    override fun getItemViewType(position: Int): Int {
        return if (layoutType == "Gallery") {
            LayoutIds.galleryLayout
        } else if (layoutType == "Normal List") {
            LayoutIds.normalListLayout
        } else {
            LayoutIds.defaultLayout
        }
    }

    /**
     * Example: in Reveal mode with 3 sections the count is 3. In Gallery mode with a first section
     * of 4 items it is 4. A null list, a missing first section or null data gives 0.
     */
    override fun getItemCount(): Int {
        return if (isNotReveal()) {
            dataList?.firstOrNull()?.data?.size
        } else {
            dataList?.size
        } ?: 0
    }

    /**
     * Returns the adapter's own list reference, so changes made through it affect what gets bound.
     */
    val data: MutableList<VeltabexDetailData>?
        get() = dataList

    /**
     * Appends only to the first section and does nothing when there is no first section. It does
     * not notify, so the caller must refresh the adapter after paging in more items.
     */
    fun appendData(result: VeltabexDetailData?) {
        result?.data?.let {
            dataList?.firstOrNull()?.data?.addAll(it)
        }
    }

    /**
     * The position must index the first section's data, as it does in the flat list modes. An
     * out-of-range index throws from removeAt.
     */
    fun removeItem(adapterPosition: Int) {
        dataList?.firstOrNull()?.data?.removeAt(adapterPosition)
        notifyDataSetChanged()
    }

    /**
     * Binds in one of two ways: as a whole section row in Reveal mode, or as a single item of the
     * first section otherwise.
     */
    @SuppressLint("WrongConstant", "SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // An exact string match, so a null layoutType is bound as a flat item even though its view
        // type is the default layout.
        if (layoutType == "Reveal") {
            // reveal layout
            val itemList = dataList?.get(position) ?: return
            val itemView = holder.itemView
            val layoutParams = itemView.layoutParams
            if (layoutParams != null) {
                if (layoutParams is RecyclerView.LayoutParams) {
                    // Margins are set again on every bind because holders are reused. The first
                    // section gets both top and bottom spacing, and later sections get bottom
                    // spacing only.
                    if (position == 0) {
                        layoutParams.setMargins(
                            0,
                            AppContext.resources.getDimensionPixelSize(DimenIds.topMargin),
                            0,
                            AppContext.resources.getDimensionPixelSize(DimenIds.bottomMargin)
                        )
                    } else {
                        layoutParams.setMargins(0, 0, 0, AppContext.resources.getDimensionPixelSize(DimenIds.bottomMargin))
                    }
                }
            }

            val headLessTitle = itemList.headLessTitle

            // A null or empty title hides the whole header, which also removes its More click.
            if (headLessTitle.isNullOrEmpty()) {
                holder.headerContainer?.visibility = View.GONE
            } else {
                holder.headerContainer?.visibility = View.VISIBLE
                holder.headerTitle?.text = itemList.headLessTitle
                holder.moreButton?.text = DrawableTextUtils.getString("veltabex_More")
                // The listener captures this section's itemList, so each header opens the full
                // data of its own section.
                holder.headerContainer?.setOnClickListener {
                    fatherItem?.let { veltabexItem ->
                        var detailFragment: FragVeltabexBase? = null
                        if (itemList.isSimilarAlbumList) {
                            detailFragment = FragSimilarAlbumsDetail()
                            if (veltabexItem is VeltabexNewReleasesItem) {
                                // The release and title are passed only when the father item is a
                                // release. The section's items are always passed.
                                detailFragment.setAlbumAndTitle(veltabexItem, itemList.headLessTitle)
                            }
                            detailFragment.setItems(itemList.data)
                        } else if (itemList.isDiscographyList) {
                            detailFragment = FragDiscographyDetail()
                            if (veltabexItem is VeltabexNewReleasesItem) {
                                detailFragment.setRelease(veltabexItem)
                            }
                            detailFragment.setItems(itemList.data)
                        } else if (itemList.isSimilarArtistList) {
                            detailFragment = FragSimilarArtistDetail()
                            if (veltabexItem is VeltabexNewReleasesItem) {
                                detailFragment.setRelease(
                                    veltabexItem,
                                    itemList.headLessTitle?.uppercase(Locale.ROOT)
                                )
                            }
                            detailFragment.setItems(itemList.data)
                        }
                        // Replaces the host fragment with the fragment chosen above through
                        // FragmentNavigator.
                        FragmentNavigator.replaceFragment(this.detailFragment, detailFragment, true)
                    }
                }
            }

            // A new child adapter is built on every bind. It shares the host fragment and father
            // item, so clicks inside the nested list reach the same fragment.
            val adapter = VeltabexDetailAdapter(this.detailFragment)
            adapter.setFatherItem(fatherItem)
            // the nested list falls back to the gallery layout when there is no first item
            var childLayoutType = "Gallery"
            // Only the type of the first item decides the layout of the whole section.
            itemList.data?.firstOrNull()?.let {
                when (it) {
                    is NewReleaseDetailTracks, is PlaylistDetailItem -> {
                        childLayoutType = "Normal List"
                        holder.recyclerView?.layoutManager = LinearLayoutManager(AppContext.context)
                        // Track sections pass the same VeltabexDetailData object, so the child reads
                        // and changes this section's own list.
                        adapter.setDataList(mutableListOf(itemList))
                    }
                    else -> {
                        childLayoutType = "Gallery"
                        holder.recyclerView?.layoutManager = GridLayoutManager(AppContext.context, 2)
                        // Copies at most the first four items into a new section object. For
                        // example, 10 similar albums show as 4 tiles in 2 rows of the grid, while
                        // the header's More click still passes all 10 from itemList.data.
                        val newItem = VeltabexDetailData().apply {
                            this.headLessTitle = itemList.headLessTitle
                            this.data = itemList.data?.take(4)?.toMutableList()
                        }
                        adapter.setDataList(mutableListOf(newItem))
                    }
                }
            }
            // The type is set before the adapter is attached, so the first bind of the child
            // already uses the chosen layout.
            adapter.setLayoutType(childLayoutType)
            holder.recyclerView?.adapter = adapter

            // These views are hidden first on every bind, so a recycled holder cannot keep a
            // previous section's release info. Each one is shown again only by the branch below.
            holder.hiresContainer?.visibility = View.GONE
            holder.infoText?.visibility = View.GONE
            holder.copyright?.visibility = View.GONE
            val veltabexItem = fatherItem
            // Applies only when the father is a release and the host is not in artist mode.
            // Comparing with false means a null host also skips this block.
            if (veltabexItem is VeltabexNewReleasesItem && this.detailFragment?.isArtist == false) {
                // Release info appears only on the track section, not on sections of similar
                // albums or artists.
                if (itemList.data?.firstOrNull() is NewReleaseDetailTracks) {
                    val newItem = veltabexItem
                    // When hires is false the container stays hidden from the reset above. With a
                    // bit depth "24" and a sampling rate "96" the labels read "24-Bit" and "96.0
                    // kHz".
                    if (newItem.hires) {
                        holder.hiresContainer?.visibility = View.VISIBLE
                        if (!newItem.maximum_bit_depth.isNullOrEmpty()) {
                            holder.bitDepth?.visibility = View.VISIBLE
                            holder.bitDepth?.text = "${newItem.maximum_bit_depth}-Bit"
                        } else {
                            holder.bitDepth?.visibility = View.GONE
                        }
                        if (!newItem.maximum_sampling_rate.isNullOrEmpty()) {
                            holder.sampleRate?.visibility = View.VISIBLE
                            holder.sampleRate?.text = "${newItem.maximum_sampling_rate}.0 kHz"
                        } else {
                            holder.sampleRate?.visibility = View.GONE
                        }
                    }

                    // Builds one line from the date, track count and duration. With a date, 12
                    // tracks and a positive duration it reads "<date> 12 <Tracks label>
                    // (<formatted duration>)". Each part is skipped when its value is empty or not
                    // positive.
                    val infoBuilder = StringBuilder()
                    if (!TextUtils.isEmpty(newItem.release_date_original)) {
                        infoBuilder.append(newItem.release_date_original).append(" ")
                    }

                    if (newItem.tracks_count > 0) {
                        infoBuilder.append(newItem.tracks_count).append(" ")
                            .append(DrawableTextUtils.getString("veltabex_Tracks"))
                    }

                    // veltabexItem and newItem are the same object, so the duration is read from
                    // the father release.
                    if (veltabexItem.duration > 0) {
                        infoBuilder.append(" (")
                        infoBuilder.append(DurationUtils.formatDurationSuffix(veltabexItem.duration))
                        infoBuilder.append(")")
                    }

                    if (infoBuilder.isNotEmpty()) {
                        holder.infoText?.visibility = View.VISIBLE
                        holder.infoText?.text = infoBuilder.toString()
                    } else {
                        holder.infoText?.visibility = View.GONE
                    }

                    if (newItem.copyright.isNullOrEmpty()) {
                        holder.copyright?.visibility = View.GONE
                    } else {
                        holder.copyright?.visibility = View.VISIBLE
                        holder.copyright?.text = newItem.copyright
                    }
                }
            }
        } else {
            // In the flat modes the position indexes the first section's data. get throws if the
            // position is past the end.
            val itemList = dataList?.firstOrNull()?.data?.get(position) ?: return
            // Similar artists show their name and every other item shows its title. A null value
            // becomes an empty string.
            if (itemList is SimilarArtistItem) {
                holder.titleText?.text = itemList.name ?: ""
            } else {
                holder.titleText?.text = itemList.title ?: ""
            }

            // The normal color is applied on every bind, so a recycled row that was highlighted
            // loses the highlight unless the check below matches again.
            holder.titleText?.setTextColor(
                AppContext.resources.getColor(
                    ColorIds.textColor,
                    AppContext.context.theme
                )
            )

            if (layoutType == "Normal List") {
                // Precedence: an item that is not displayable shows the first label, then one that
                // is not streamable shows the second, and otherwise the status view is hidden and
                // cleared.
                if (!itemList.displayable()) {
                    holder.statusText?.apply {
                        visibility = View.VISIBLE
                        text = "Unavailale"
                    }
                } else if (!itemList.streamable()) {
                    holder.statusText?.apply {
                        visibility = View.VISIBLE
                        text = "Extract"
                    }
                } else {
                    holder.statusText?.apply {
                        visibility = View.GONE
                        text = ""
                    }
                }

                if (itemList is PlaylistDetailItem) {
                    holder.artistName?.apply {
                        visibility = View.VISIBLE
                        text = itemList.album_artist_name
                    }
                } else {
                    holder.artistName?.visibility = View.GONE
                }
                // The badge and composer are hidden before the father-specific branch, which shows
                // them only when they apply.
                holder.hiresBadge?.visibility = View.GONE
                holder.composer?.visibility = View.GONE
                when (fatherItem) {
                    is VeltabexPlaylistItem -> {
                        if (itemList is PlaylistDetailItem && itemList.hires) {
                            // hires
                            holder.hiresBadge?.visibility = View.VISIBLE
                        }
                    }
                    is VeltabexNewReleasesItem -> {
                        // album
                        if (itemList is NewReleaseDetailTracks) {
                            if (!itemList.version.isNullOrEmpty()) {
                                // A non-empty version is appended in brackets. For example, title
                                // "Song" with version "Live" becomes "Song (Live)".
                                holder.titleText?.text = itemList.title + " (${itemList.version})"
                            }
                            holder.artistName?.apply {
                                visibility = View.VISIBLE
                                text = itemList.performer_name
                            }
                            if (itemList.work_composer.isNullOrEmpty()) {
                                holder.composer?.visibility = View.GONE
                            } else {
                                holder.composer?.apply {
                                    visibility = View.VISIBLE
                                    text = itemList.work_composer
                                }
                            }
                        }
                    }
                }

                // The trimmed item id is compared with the realSongId of the application's current
                // device. TextUtils.equals treats two nulls as equal, so an item with a null id
                // matches when no device or album info gives an id.
                val trackId = itemList.id?.trim()
                var currentTrackId: String? = null
                ZentaliaApplication.instance.currentDevice?.let { device ->
                    device.devInfoExt?.albumInfo?.let {
                        currentTrackId = it.realSongId
                    }
                }
                if (TextUtils.equals(trackId, currentTrackId)) {
                    // 当前播放歌曲高亮
                    holder.titleText?.setTextColor(
                        AppContext.resources.getColor(
                            ColorIds.highlightColor,
                            AppContext.context.theme
                        )
                    )
                }

                // The position captured at bind time is what gets passed to the host's
                // playTrackAt.
                holder.itemView.setOnClickListener {
                    detailFragment?.playTrackAt(position)
                }
                holder.actionButton?.setOnClickListener {
                    // Returns without acting when UiUtils.isFastClick(1000L) reports true.
                    if (UiUtils.isFastClick(1000L)) return@setOnClickListener

                    // Builds a one-item play list with the login account and a header that carries
                    // the item's title, then shows TrackActionPopup with it.
                    val lpPlayMusicList = LPPlayMusicList()
                    lpPlayMusicList.account = VeltabexApi.getLoginAccount()
                    val header = LPPlayHeader()
                    header.headTitle = itemList.title
                    header.mediaSource = "Veltabex"
                    header.headType = 5
                    lpPlayMusicList.header = header
                    val playList: MutableList<LPPlayItem> = ArrayList()
                    // For release tracks the album fields come from the father. If the father is
                    // not a release, releaseId, artistName and artistId stay empty strings rather
                    // than null.
                    if (itemList is NewReleaseDetailTracks) {
                        val veltabexItem = fatherItem
                        var releaseId: String? = ""
                        var artistName: String? = ""
                        var artistId: String? = ""
                        if (veltabexItem != null) {
                            if (veltabexItem is VeltabexNewReleasesItem) {
                                releaseId = veltabexItem.id
                                artistName = veltabexItem.artist_name
                                artistId =
                                    veltabexItem.artist_id
                            }
                        }
                        playList.add(
                            itemList.covert2PlayItem(
                                veltabexItem?.getImageUrl(),
                                artistName,
                                artistId,
                                fatherItem?.title,
                                releaseId
                            )
                        )
                    } else if (itemList is PlaylistDetailItem) {
                        val playItem = itemList.covert2PlayItem()
                        // The row position is passed to setTrackSize on the playlist track's play
                        // item.
                        playItem.setTrackSize(position)
                        playList.add(playItem)
                    }
                    // An item of neither type leaves the list empty, but the popup is still shown.
                    lpPlayMusicList.list = playList
                    TrackActionPopup.show(lpPlayMusicList, detailFragment)
                }

                // track number
                if (itemList is NewReleaseDetailTracks) {
                    holder.trackNumber?.apply {
                        visibility = View.VISIBLE
                        text = "${position + 1}"
                    }
                    holder.coverImage?.visibility = View.GONE
                } else {
                    holder.trackNumber?.visibility = View.GONE
                    holder.coverImage?.visibility = View.VISIBLE
                    ImageLoader.loadImageWithOptions(
                        holder.coverImage,
                        itemList.getImageUrl(),
                        DrawableIds.defaultCover
                    )
                }

            } else {
                // Gallery tiles: the second text line shows an album count for artists and the
                // artist name for albums.
                holder.artistName?.visibility = View.VISIBLE
                if (itemList is SimilarArtistItem) {
                    // hide hires badge for artist
                    holder.hiresBadge?.visibility = View.GONE
                    // albums_count is a string. Empty or null counts as 0, and toInt throws on a
                    // non-numeric value. A count of 0 or 1 uses the singular label and more uses
                    // the plural one, lower-cased, for example "5 albums".
                    val albumCount = if (itemList.albums_count.isNullOrEmpty()) 0 else itemList.albums_count.toInt()
                    holder.artistName?.text = "$albumCount ${(if (albumCount <= 1) DrawableTextUtils.getString("veltabex_album") else DrawableTextUtils.getString(
                        "veltabex_Albums"
                    )).lowercase(Locale.ROOT)}"
                } else if (itemList is ArtistAlbumTracks) {
                    holder.artistName?.text = itemList.artist_name

                    if (itemList.hires) {
                        holder.hiresBadge?.visibility = View.VISIBLE
                    } else {
                        // hide hires badge
                        holder.hiresBadge?.visibility = View.GONE
                    }
                } else if (itemList is VeltabexNewReleasesItem) {
                    holder.artistName?.text = itemList.artist_name

                    if (itemList.hires) {
                        holder.hiresBadge?.visibility = View.VISIBLE
                    } else {
                        // hide hires badge
                        holder.hiresBadge?.visibility = View.GONE
                    }
                }
                // jump to details
                holder.itemView.setOnClickListener {
                    // Each click builds a new detail fragment. Album tracks are converted with
                    // coverReleaseItem and get itemType 2. A release item has itemType set on the
                    // list's own object. A similar artist is converted and the fragment is put in
                    // artist mode.
                    val detail = FragVeltabexDetail()
                    if (itemList is ArtistAlbumTracks) {
                        detail.setCurrentItem(itemList.coverReleaseItem(itemList).also { items ->
                            items.itemType = 2
                        })
                    } else if (itemList is SimilarArtistItem) {
                        detail.setCurrentItem(itemList.coverReleaseItem(itemList))
                        detail.setArtistMode(true)
                    } else if (itemList is VeltabexNewReleasesItem) {
                        itemList.itemType = 2
                        detail.setCurrentItem(itemList)
                    }
                    FragmentNavigator.replaceFragment(detailFragment, detail, true)
                }
                // track number
                if (itemList is NewReleaseDetailTracks) {
                    // Same track-number and cover rule as in the list branch.
                    holder.trackNumber?.apply {
                        visibility = View.VISIBLE
                        text = "${position + 1}"
                    }
                    holder.coverImage?.visibility = View.GONE
                } else {
                    holder.trackNumber?.visibility = View.GONE
                    holder.coverImage?.visibility = View.VISIBLE
                    ImageLoader.loadImageWithOptions(
                        holder.coverImage,
                        itemList.getImageUrl(),
                        DrawableIds.defaultCover
                    )
                }

            }
        }

    }

    /**
     * viewType is the layout id returned by getItemViewType, inflated without being attached to
     * the parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
    }

    /**
     * Stores the reference without copying or notifying. Child track sections receive a list
     * holding the parent's own section object.
     */
    fun setDataList(dataList: MutableList<VeltabexDetailData>?) {
        this.dataList = dataList
    }

    fun setFatherItem(fatherItem: VeltabexBaseItem?) {
        this.fatherItem = fatherItem
    }

    fun setLayoutType(layoutType: String?) {
        this.layoutType = layoutType
    }

    /**
     * Every lookup is nullable because the three layouts share this holder and each has only some
     * of these views. Calls on views that are absent are skipped through the ?. operators.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // header
        val headerContainer: View? = itemView.findViewById(ViewIds.header_container)
        val headerTitle: TextView? = itemView.findViewById(ViewIds.header_title)
        val moreButton: TextView? = itemView.findViewById(ViewIds.more_button)
        val hiresContainer: View? = itemView.findViewById(ViewIds.hires_container)
        val bitDepth: TextView? = itemView.findViewById(ViewIds.bit_depth)
        val sampleRate: TextView? = itemView.findViewById(ViewIds.sample_rate)
        val recyclerView: RecyclerView? = itemView.findViewById(ViewIds.recycler_view)

        // list item
        val composer: TextView? = itemView.findViewById(ViewIds.composer_text)
        val trackNumber: TextView? = itemView.findViewById(ViewIds.track_number)
        val coverImage: ImageView? = itemView.findViewById(ViewIds.cover_image)

        val titleText: TextView? = itemView.findViewById(ViewIds.title_text)
        val statusText: TextView? = itemView.findViewById(ViewIds.status_text)
        val artistName: TextView? = itemView.findViewById(ViewIds.artist_name)
        val hiresBadge: ImageView? = itemView.findViewById(ViewIds.hires_badge)
        val actionButton: ImageView? = itemView.findViewById(ViewIds.action_button)
        val infoText: TextView? = itemView.findViewById(ViewIds.info_text)
        val copyright: TextView? = itemView.findViewById(ViewIds.copyright_text)
    }
}
