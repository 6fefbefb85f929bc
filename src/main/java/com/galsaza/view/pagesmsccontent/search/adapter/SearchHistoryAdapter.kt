/*
 * Binds each search-history ContentBean to a row, setting the track name and artist, a source
 * logo, a title colour showing whether it is playing now, and cover artwork. Header type 3 puts
 * the artwork in the alternate image view, and every other type uses the normal cover.
 * StreamingLogin.isSameAccount decides whether the cover is loaded from trackImage or whether the
 * row is dimmed and shows the unavailable cover. Each choice sets its state in both branches, so a
 * reused holder carries nothing over from the previous row.
 */
package com.galsaza.view.pagesmsccontent.search.adapter

import android.view.View
import android.widget.ImageView
import core.AppContext
import app.image.ImageLoader
import app.login.PlayListBuilder
import app.login.StreamingLogin
import app.res.ResourceIds
import app.res.ResourceIdsMain
import app.res.ResourceIdsSecond
import app.res.StringIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zentalia.lpmsdbkit.bean.ContentBean
import com.galsaza.view.pagesmsccontent.search.utils.SourceMapper

/**
 * @ClassName SearchHistoryAdapter
 */
class SearchHistoryAdapter(data: MutableList<ContentBean>) :
    BaseQuickAdapter<ContentBean, BaseViewHolder>(ResourceIdsMain.itemSearchHistory, data) {
    override fun convert(holder: BaseViewHolder, item: ContentBean) {
        holder.setText(ResourceIds.historyTrackName, item.trackName)
            .setText(ResourceIds.historyTrackArtist, item.trackArtist)
        val sourceMapper = SourceMapper
        // The logo is set only when the item's source has an entry in alternateLogoIds, and no
        // image call is made otherwise.
        sourceMapper.alternateLogoIds[item.source]?.let {
            holder.setImageResource(ResourceIds.historySourceLogo, it)
        }
        // Both branches set the colour, so a reused row that showed the playing colour is reset
        // for tracks that are not playing.
        if (PlayListBuilder.isCurrentlyPlaying(
                item.source,
                item.trackId,
                item.trackName,
                item.headerType
            )
        ) {
            holder.setTextColor(
                ResourceIds.historyTrackName,
                AppContext.resources.getColor(
                    StringIds.colorPlaying,
                    AppContext.context.theme
                )
            )
        } else {
            holder.setTextColor(
                ResourceIds.historyTrackName,
                AppContext.resources.getColor(
                    StringIds.colorNormal,
                    AppContext.context.theme
                )
            )
        }
        var mediaArtworkId: Int = ResourceIds.historyCover
        // The fallback cover comes from headerType through iconResIds, and defaultCover is used
        // when that type has no mapping.
        val default = sourceMapper.iconResIds[item.headerType] ?: ResourceIdsSecond.defaultCover
        // Header type 3 shows its artwork in the alternate image view
        if (item.headerType == 3) {
            mediaArtworkId = ResourceIds.historyAltCover
            // In BaseViewHolder, setVisible(false) leaves the normal cover invisible but still
            // taking layout space, while the other branch removes the alternate cover entirely
            // with setGone.
            holder.setVisible(mediaArtworkId, true).setVisible(ResourceIds.historyCover, false)
        } else {
            holder.setVisible(ResourceIds.historyCover, true).setGone(ResourceIds.historyAltCover, true)
        }
        // Rows for another account get alpha 0.4 and a static unavailable cover, with no image
        // load; the matching branch restores alpha 1.0 because holders are reused.
        if (StreamingLogin.isSameAccount(item)) {
            holder.getView<View>(ResourceIds.historyContent).alpha = 1.0f
            ImageLoader.loadImage(
                holder.getView<ImageView>(mediaArtworkId), item.trackImage, default
            )
        } else {
            holder.getView<View>(ResourceIds.historyContent).alpha = 0.4f
            holder.setImageResource(mediaArtworkId, ResourceIdsSecond.unavailableCover)
        }
    }
}
