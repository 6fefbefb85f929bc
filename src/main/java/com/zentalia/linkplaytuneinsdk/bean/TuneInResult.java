/*
 * Turns a parsed radio-service answer into the play lists the pages show. getLPMusicLists walks
 * the items once: each item with a children list becomes its own list through buildList, and the
 * rest gather into one trailing list under the answer's title. The paging next address goes onto
 * the first list's head. buildList fills a TuneInHeader from the container, converts each child
 * with toPlayItem, and sets the head type from the children's kind.
 */
package com.zentalia.linkplaytuneinsdk.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zentalia.linkplaytuneinsdk.TuneInManager;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import java.util.ArrayList;
import java.util.List;

/**
 * A TuneIn answer as the API gives it: its head, its items and where its next page is. It turns
 * into the lists that the pages show: one list for each container among the items, and one for
 * the items that stand alone.
 */
public class TuneInResult {
    @SerializedName("Header")
    HeaderBean header;
    @SerializedName("Items")
    List<TuneInItemBean> items;
    @SerializedName("Paging")
    PagingBean paging;

    static class HeaderBean {
        @SerializedName("Title")
        String title;
    }

    static class PagingBean {
        @SerializedName("Next")
        String next;
    }

    public List<LPPlayMusicList> getLPMusicLists() {
        List<LPPlayMusicList> lists = new ArrayList<>();
        List<TuneInItemBean> loose = new ArrayList<>();
        if (items != null) {
            for (TuneInItemBean item : items) {
                if (item == null) {
                    continue;
                }
                // Example: items A (2 children), B (no children) and C (3 children) give lists A,
                // C, then one list holding B; a null item is dropped.
                if (item.children != null) {
                    lists.add(buildList(item.title, item, item.children));
                } else {
                    loose.add(item);
                }
            }
        }
        if (!loose.isEmpty()) {
            // The loose list has no container, so it gets no head id, image, layout or "see more"
            // URL, and its "see more" is hidden.
            lists.add(buildList(header == null ? null : header.title, null, loose));
        }
        // With no items the result is empty and the next address is dropped; the cast holds
        // because every head comes from buildList, which makes a TuneInHeader.
        if (!lists.isEmpty() && paging != null) {
            ((TuneInHeader) lists.get(0).getHeader()).setNext(paging.next);
        }
        return lists;
    }

    /**
     * A list of the given items under a head taken from their container (layout, "see more" and
     * contents addresses); the kind of its items gives the kind of the head: 3 artists, 4
     * stations, 7 shows, 8 episodes.
     */
    private static LPPlayMusicList buildList(String title, TuneInItemBean container, List<TuneInItemBean> children) {
        TuneInHeader header = new TuneInHeader();
        header.setHeadTitle(title);
        header.setMediaSource("newTuneIn");
        header.setMediaType("RADIO-NETWORK");
        if (container != null) {
            header.setHeadId(container.guideId);
            header.setImageUrl(container.image);
            if (container.presentation != null) {
                header.setLayout(container.presentation.layout);
            }
            if (container.containerNavigation != null) {
                header.setContainerNavigationUrl(container.containerNavigation.url);
                header.setContainerNavigationTitle(container.containerNavigation.title);
            }
            if (container.pivots != null && container.pivots.contents != null) {
                header.setPivotsContentsUrl(container.pivots.contents.url);
            }
        }
        // TextUtils.isEmpty treats null and "" alike, so a container with no navigation hides both
        // "see more" entries.
        header.setHideMore(TextUtils.isEmpty(header.getContainerNavigationUrl()));
        header.setHideFooterMore(header.isHideMore());
        header.setBrickLayout("Brick".equalsIgnoreCase(header.getLayout()));
        String kind = null;
        List<LPPlayItem> playItems = new ArrayList<>();
        for (TuneInItemBean child : children) {
            if (child == null) {
                continue;
            }
            // kind takes the first child's type, and if that is null the next child sets it.
            // Example: Station, Station, Program gives kind Station, mixedView true and head type
            // 4; a child with a null type never marks the view mixed.
            if (kind == null) {
                kind = child.type;
            } else if (child.type != null && !child.type.equalsIgnoreCase(kind)) {
                header.setMixedView(true);
            }
            playItems.add(child.toPlayItem());
        }
        // Any other kind, or none, leaves head type at 0 and shows and episodes false.
        if ("Artist".equalsIgnoreCase(kind)) {
            header.setHeadType(3);
        } else if ("Station".equalsIgnoreCase(kind)) {
            header.setHeadType(4);
        } else if ("Program".equalsIgnoreCase(kind)) {
            header.setHeadType(7);
            header.setShows(true);
        } else if ("Topic".equalsIgnoreCase(kind)) {
            header.setHeadType(8);
            header.setEpisodes(true);
        }
        LPPlayMusicList list = new LPPlayMusicList();
        list.setHeader(header);
        list.setList(playItems);
        // Each list asks the TuneInManager singleton for its account when it is built.
        list.setAccount(TuneInManager.getInstance().getAccount());
        return list;
    }
}
