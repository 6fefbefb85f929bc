/*
 * Shows search results as a sectioned list in which SearchItem headers (item type -99) go to
 * convertHeader and every other item goes to convert. The init block maps each search type to a
 * layout: types 3, 4 and 5 have their own layouts, and types 1, 2, 7 and 8 share the plain result
 * layout. The view type of each row is the item's searchType, defaulting to 5, and it is used both
 * for the playing check and to pick the fallback cover. Taps on the "See All" text and on the
 * step-next icon are reported through the child-click listener, and LoadMoreModule adds load-more
 * paging.
 */
package com.galsaza.view.pagesmsccontent.search.adapter

import android.widget.ImageView
import core.AppContext
import app.image.ImageLoader
import app.login.PlayListBuilder
import app.res.ResourceIds
import app.res.ResourceIdsMain
import app.res.ResourceIdsSecond
import app.res.StringIds
import app.util.DrawableTextUtils
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galsaza.view.pagesmsccontent.search.model.SearchItem
import com.galsaza.view.pagesmsccontent.search.utils.SourceMapper

/**
 * @ClassName SearchResultAdapter
 */
class SearchResultAdapter(
    data: MutableList<SearchItem>
) :
    BaseSectionQuickAdapter<SearchItem, BaseViewHolder>(
        ResourceIdsMain.itemSearchSectionHeader, data
    ), LoadMoreModule {
    init {
        addItemType(3, ResourceIdsMain.itemSearchResultType3)
        addItemType(5, ResourceIdsMain.itemSearchResultType5)
        addItemType(2, ResourceIdsMain.itemSearchResult)
        addItemType(1, ResourceIdsMain.itemSearchResult)
        addItemType(4, ResourceIdsMain.itemSearchResultType4)
        addItemType(7, ResourceIdsMain.itemSearchResult)
        addItemType(8, ResourceIdsMain.itemSearchResult)
        // These ids make taps on the header's "See All" text and on the row's next arrow reach the
        // child-click listener, not the item-click listener.
        addChildClickViewIds(ResourceIds.seeAll,ResourceIds.stepNextIcon)
    }

    /**
     * Loads trackImage into the cover view and falls back to defaultIcon.
     */
    private fun loadItemImage(item: SearchItem, defaultIcon: Int, holder: BaseViewHolder) {
        ImageLoader.loadImage(
            holder.getView<ImageView>(ResourceIds.cover), item.trackImage, defaultIcon
        )
    }

    override fun convert(
        holder: BaseViewHolder,
        item: SearchItem
    ) {
        val trackName = item.trackName
        // The title is enabled only for selected items, and both step icons are hidden first so
        // that a reused row starts clear.
        holder.setText(ResourceIds.title, trackName)
            .setEnabled(ResourceIds.title, item.isSelected)
            .setVisible(ResourceIds.stepMoreIcon, false).setGone(ResourceIds.stepNextIcon, true)
        // Step type 1 shows the next arrow, 2 shows the more icon, and any other value, including
        // 0 when there is no playItem, shows neither.
        if (item.getStepType() == 1) {
            holder.setVisible(ResourceIds.stepNextIcon, true)
        } else if (item.getStepType() == 2) {
            holder.setVisible(ResourceIds.stepMoreIcon, true)
        }
        // This equals the item's itemType; for example, a null searchType gives 5, which is then
        // passed as the header type and used as the iconResIds key.
        val musicServiceType = holder.itemViewType
        if (PlayListBuilder.isCurrentlyPlaying(
                item.lpAccount?.source,
                item.trackId,
                item.trackName,
                musicServiceType
            )
        ) {
            holder.setTextColor(
                ResourceIds.title,
                AppContext.resources.getColor(
                    StringIds.colorPlaying,
                    AppContext.context.theme
                )
            )
        } else {
            holder.setTextColor(
                ResourceIds.title,
                AppContext.resources.getColor(
                    StringIds.colorNormal,
                    AppContext.context.theme
                )
            )
        }
        val trackArtist = item.trackArtist
        // The subtitle is removed from the layout when the artist is null or empty, so the title
        // keeps that space.
        holder.setText(ResourceIds.subtitle, trackArtist)
            .setGone(ResourceIds.subtitle, trackArtist.isNullOrEmpty())

        val defaultIcon = SourceMapper.iconResIds[musicServiceType] ?: ResourceIdsSecond.defaultCover
        loadItemImage(item, defaultIcon, holder)
    }

    override fun convertHeader(
        helper: BaseViewHolder,
        item: SearchItem
    ) {
        helper.setText(ResourceIds.title, item.headerTitle)
        helper.setText(ResourceIds.seeAll, DrawableTextUtils.getDisplayString("search_See_All"))
        // The header icon is set only when headerIcon is not null.
        item.headerIcon?.let {
            helper.setImageResource(ResourceIds.cover, it)
        }
    }
}
