/*
 * Turns one page of track search results into an LPPlayMusicList. The header comes from the page
 * fields and the given URL and title. Each non-null SearchTracksItem is then converted in order
 * through its own covert2PlayItem.
 */
package com.galsaza.model.veltabex.search;

import android.text.TextUtils;

import com.zentalia.lpmdpkit.bean.LPPlayHeader;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.galsaza.model.veltabex.VeltabexBaseItem;

import java.util.ArrayList;
import java.util.List;

import veltabex.VeltabexManager;

import app.veltabex.VeltabexApi;
import app.veltabex.VeltabexSession;

public class SearchTracksData extends VeltabexBaseItem {

    public int limit = 0;
    public int offset = 0;
    public int total = 0;

    public List<SearchTracksItem> mTracksItemList = new ArrayList<>();

    public LPPlayMusicList covert2PlayMusicList(String searchUrl, String headTitle) {
        LPPlayMusicList playMusicList = new LPPlayMusicList();
        playMusicList.setAccount(VeltabexApi.getLoginAccount());
        LPPlayHeader header = new LPPlayHeader();
        header.setHeadTitle(headTitle);
        header.setSearchUrl(searchUrl);
        header.setMediaSource("Veltabex");
        header.setTotalTracks(String.valueOf(total));
        header.setHeadType(5);
        header.setSearchType(true);
        String quality = VeltabexManager.INSTANCE.getQualityCode();
        // The manager's quality code wins. Only when it is null or empty does the session's
        // streaming quality number, as a string, become the header quality.
        header.setQuality(TextUtils.isEmpty(quality)?String.valueOf(VeltabexSession.getInstance().getStreamingQuality()):quality);
        header.setPerPage(limit);
        playMusicList.setHeader(header);

        List<LPPlayItem> list = new ArrayList<>();
        // A null or empty item list still produces a music list whose item list is empty, never
        // null.
        if (mTracksItemList != null && !mTracksItemList.isEmpty()) {
            for (SearchTracksItem item : mTracksItemList) {
                if (item != null) {
                    list.add(item.covert2PlayItem());
                }
            }
        }
        playMusicList.setList(list);

        return playMusicList;
    }
}
