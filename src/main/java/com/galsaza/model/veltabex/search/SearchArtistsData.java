/*
 * Wraps one page of artist search results and converts it into an LPPlayMusicList whose header
 * uses head type 3. The header also carries the caller's title and search URL, the source
 * "Veltabex", total as text and limit as the page size. Each non-null artist becomes a play item
 * through its own covert2PlayItem, in list order.
 */
package com.galsaza.model.veltabex.search;

import com.zentalia.lpmdpkit.bean.LPPlayHeader;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.galsaza.model.veltabex.VeltabexBaseItem;

import java.util.ArrayList;
import java.util.List;

import app.veltabex.VeltabexApi;

public class SearchArtistsData extends VeltabexBaseItem {

    public int limit = 0;
    public int offset = 0;
    public int total = 0;

    public List<SearchArtistsItem> mArtistsItemList = new ArrayList<SearchArtistsItem>();

    public LPPlayMusicList covert2PlayMusicList(String serachUrl, String headTitle){
        LPPlayMusicList musicList = new LPPlayMusicList();
        musicList.setAccount(VeltabexApi.getLoginAccount());
        LPPlayHeader header = new LPPlayHeader();
        header.setHeadTitle(headTitle);
        header.setSearchUrl(serachUrl);
        header.setMediaSource("Veltabex");
        header.setTotalTracks(String.valueOf(total));
        header.setHeadType(3);
        header.setPerPage(limit);
        musicList.setHeader(header);
        List<LPPlayItem> playItemList = new ArrayList<>();
        // A null or empty artist list still yields a music list with an empty item list rather
        // than null.
        if(mArtistsItemList != null && !mArtistsItemList.isEmpty()){
            for (SearchArtistsItem item : mArtistsItemList){
                if (item != null){
                    playItemList.add(item.covert2PlayItem());
                }
            }
        }
        musicList.setList(playItemList);
        return musicList;
    }
}
