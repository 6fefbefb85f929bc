/*
 * Turns the videos the service lists into a "Video" list. Each entry asks ElmeTecInitializer
 * whether its file is on the phone and whether it is the chosen one.
 */
package com.zentalia.lpmscalmradio.bean;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmscalmradio.utils.ElmeTecInitializer;

import java.util.ArrayList;
import java.util.List;

/**
 * The calm radio videos that can be shown while a channel plays. Each entry says whether it is
 * downloaded and whether it is the one shown.
 */
public class ElmeTecVideos {
    private List<VideoBean> videos;

    public static class VideoBean {
        private int id;
        private String title;
        private String image;
        private String url;
    }

    /**
     * Skips null videos; with none listed, the list is empty.
     */
    public LPPlayMusicList getLPPlayMusicList(String title) {
        List<LPPlayItem> items = new ArrayList<>();
        if (videos != null) {
            for (VideoBean video : videos) {
                if (video == null) {
                    continue;
                }
                ElmeTecPlayItem item = new ElmeTecPlayItem();
                item.setTrackId(String.valueOf(video.id));
                item.setTrackName(video.title);
                item.setTrackImage(video.image);
                item.setTrackUrl(video.url);
                // Without init, isLocalVideo gives false, since it checks the context first.
                item.setLocalVideo(ElmeTecInitializer.getInstance().isLocalVideo(video.id));
                item.setSelectedVideo(ElmeTecInitializer.getInstance().getSelectedVideoId() == video.id);
                items.add(item);
            }
        }
        // Reuses the catalogue's head helper, with the "Video" layout.
        return ElmeTecMetaData.list(title, "Video", items);
    }
}
