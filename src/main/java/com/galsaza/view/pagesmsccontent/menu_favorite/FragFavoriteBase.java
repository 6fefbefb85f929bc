package com.galsaza.view.pagesmsccontent.menu_favorite;

import com.galsaza.view.pagesmsccontent.FragTabBackBase;
import com.zentalia.lpmdpkit.bean.LPPlayHeader;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmsdbkit.bean.ContentBean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.login.PlayListBuilder;
import core.AppContext;
import logging.AppLogger;

/**
 * The favourites pages: a kept entry (ContentBean) plays as the play list it was kept as, and a
 * row of kept songs plays as one queue.
 */
public class FragFavoriteBase extends FragTabBackBase {

    private static LPPlayMusicList toMusicList(ContentBean item) {
        PlayListBuilder.StoredMusicList stored = PlayListBuilder.INSTANCE.parseContentBean(item);
        return stored == null ? null : stored.toLPPLayMusicList();
    }

    private void play(LPPlayMusicList list) {
        if (list == null || AppContext.PlayerManager == null) {
            AppLogger.debug("UI", "FragFavoriteBase: nothing to play");
            return;
        }
        AppContext.PlayerManager.playList(getActivity(), list, "");
    }

    /** Plays the kept entry as it was kept. */
    protected void onItemOpen(ContentBean item) {
        play(toMusicList(item));
    }

    /**
     * Plays the songs of items that share the tapped one's service, as one queue named name,
     * starting at the tapped one.
     */
    protected void playList(List<ContentBean> items, int position, String name) {
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        ContentBean tapped = items.get(position);
        LPPlayMusicList tappedList = toMusicList(tapped);
        if (tappedList == null) {
            return;
        }
        List<LPPlayItem> songs = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            ContentBean bean = items.get(i);
            if (bean == null || !TextUtils.equals(bean.getSource(), tapped.getSource())) {
                continue;
            }
            LPPlayMusicList list = i == position ? tappedList : toMusicList(bean);
            if (list == null || list.getList() == null || list.getList().isEmpty()) {
                continue;
            }
            if (i == position) {
                index = songs.size();
            }
            songs.add(list.getList().get(0));
        }
        LPPlayHeader header = new LPPlayHeader();
        header.setHeadTitle(name);
        header.setMediaSource(tapped.getSource());
        LPPlayMusicList queue = new LPPlayMusicList();
        queue.setHeader(header);
        queue.setAccount(tappedList.getAccount());
        queue.setList(songs);
        queue.setIndex(index);
        play(queue);
    }
}
