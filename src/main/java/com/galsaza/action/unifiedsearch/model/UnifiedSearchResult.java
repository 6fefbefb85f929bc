/*
 * Holds search results split by category and routes each incoming list to its slot by a numeric
 * play type, usually the list header's head type. setResultWithType stores or replaces a slot,
 * loadMore appends a later page into the list already stored there, and getResultWithType reads a
 * slot back. A slot must be filled before loadMore can add to it.
 */
package com.galsaza.action.unifiedsearch.model;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import java.io.Serializable;
import java.util.List;

public class UnifiedSearchResult implements Serializable
{
    public LPPlayMusicList songs;
    public LPPlayMusicList albums;
    public LPPlayMusicList artists;
    public LPPlayMusicList playlists;
    public LPPlayMusicList stations;

    public LPPlayMusicList episodes;

    public LPPlayMusicList shows;

    /**
     * Appends into the stored list object itself; if no list is stored for the slot yet, the new
     * page is dropped rather than creating one.
     */
    private void addItems(LPPlayMusicList parent, List<LPPlayItem> newItems)
    {
        if (parent != null && parent.getList() != null)
        {
            parent.getList().addAll(newItems);
        }
    }

    /**
     * Empty or null pages are ignored; a page without a header gets type -1, which matches no
     * slot, so nothing is added.
     */
    public void loadMore(LPPlayMusicList result)
    {
        if (result != null && result.getList() != null && !result.getList().isEmpty())
        {
            int playType = -1;
            if (result.getHeader() != null)
            {
                playType = result.getHeader().getHeadType();
            }
            loadMore(playType, result);
        }
    }

    /**
     * 按列表头部的类型保存结果
     *
     * @param result 歌曲列表
     */
    public void setResultWithType(LPPlayMusicList result)
    {
        // -1 stands for a null result or missing header; it matches no branch below, so such a
        // result is not stored.
        int playType = -1;
        if (result != null && result.getHeader() != null)
        {
            playType = result.getHeader().getHeadType();
        }

        setResultWithType(playType, result);
    }

    /**
     * Mapping: 1 playlists, 2 albums, 3 artists, 4 stations, 5 songs, 7 shows, 8 episodes; any
     * other type, including 6, is ignored. Passing a null result for a known type clears that
     * slot.
     */
    public void setResultWithType(int playType, LPPlayMusicList result)
    {

        if (3 == playType)
        {
            //艺人
            artists = result;

        }
        else if (5 == playType)
        {
            //歌曲
            songs = result;
        }
        else if (2 == playType)
        {
            //专辑
            albums = result;

        }
        else if (1 == playType)
        {
            //歌单
            playlists = result;
        }
        else if (4 == playType)
        {
            //电台
            stations = result;

        }
        else if (7 == playType)
        {
            //电台播客
            shows = result;

        }
        else if (8 == playType)
        {
            //播客节目
            episodes = result;

        }
    }

    /**
     * Uses the same type-to-slot mapping as setResultWithType, e.g. type 5 with a 20-item page
     * grows a stored 20-item songs list to 40.
     */
    public void loadMore(int playType, LPPlayMusicList result)
    {
        if (result != null && result.getList() != null && !result.getList().isEmpty())
        {
            List<LPPlayItem> currentItems = result.getList();
            if (3 == playType)
            {
                //艺人
                addItems(artists, currentItems);

            }
            else if (5 == playType)
            {
                //歌曲
                addItems(songs, currentItems);
            }
            else if (2 == playType)
            {
                //专辑
                addItems(albums, currentItems);

            }
            else if (1 == playType)
            {
                //歌单
                addItems(playlists, currentItems);
            }
            else if (4 == playType)
            {
                //电台
                addItems(stations, currentItems);

            }
            else if (7 == playType)
            {
                //电台播客
                addItems(shows, currentItems);

            }
            else if (8 == playType)
            {
                //播客节目
                addItems(episodes, currentItems);

            }
        }

    }

    /**
     * Returns null both for an unknown type and for a known slot that was never set.
     */
    public LPPlayMusicList getResultWithType(int playType)
    {
        if (3 == playType)
        {
            return artists;
        }
        else if (5 == playType)
        {
            return songs;
        }
        else if (2 == playType)
        {
            return albums;
        }
        else if (1 == playType)
        {
            return playlists;
        }
        else if (4 == playType)
        {
            return stations;
        }
        else if (7 == playType)
        {
            return shows;
        }
        else if (8 == playType)
        {
            return episodes;
        }

        return null;
    }

}
