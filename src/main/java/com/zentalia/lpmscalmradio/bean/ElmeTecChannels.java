package com.zentalia.lpmscalmradio.bean;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmscalmradio.ElmeTecManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The calm radio channels, by category, as the service lists them. It gives the channels that an
 * entry opens: the channels of the entry's ids (recently played, favorites), in that order, or
 * else the channels of the entry's category.
 */
public class ElmeTecChannels {
    private List<CategoryBean> categories;

    public static class CategoryBean {
        private int category;
        private List<ChannelBean> channels;
    }

    public static class ChannelBean {
        private int id;
        private String title;
        private String description;
        private String image;
        private boolean free;

        ElmeTecPlayItem toPlayItem() {
            ElmeTecPlayItem item = new ElmeTecPlayItem();
            item.setTrackId(String.valueOf(id));
            item.setTrackName(title);
            item.setDescription(description);
            item.setTrackImage(image);
            item.setPremium(!free);
            item.setItemType(4);
            return item;
        }
    }

    private ChannelBean find(int id) {
        if (categories != null) {
            for (CategoryBean category : categories) {
                if (category != null && category.channels != null) {
                    for (ChannelBean channel : category.channels) {
                        if (channel != null && channel.id == id) {
                            return channel;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * One list of the channels that the entry opens, under a head named after the entry; the
     * recently played ones (history) keep their order and come in a row, the others in a grid.
     */
    public List<LPPlayMusicList> getLPPlayMusicList(ElmeTecPlayItem entry, boolean isHistory) {
        List<LPPlayItem> items = new ArrayList<>();
        if (entry != null && entry.getChannels() != null) {
            for (Integer id : entry.getChannels()) {
                ChannelBean channel = id == null ? null : find(id);
                if (channel != null) {
                    items.add(channel.toPlayItem());
                }
            }
        } else if (categories != null) {
            for (CategoryBean category : categories) {
                if (category == null || category.channels == null) {
                    continue;
                }
                if (entry == null || String.valueOf(category.category).equals(entry.getTrackId())) {
                    for (ChannelBean channel : category.channels) {
                        if (channel != null) {
                            items.add(channel.toPlayItem());
                        }
                    }
                }
            }
        }
        ElmeTecHeader header = new ElmeTecHeader();
        header.setHeadTitle(entry == null ? null : entry.getTrackName());
        header.setHeadId(entry == null ? null : entry.getTrackId());
        header.setMediaSource("ElmeTec");
        header.setMediaType("RADIO-NETWORK");
        header.setHeadType(4);
        header.setLayoutType(isHistory ? "Channel" : "Browse");
        header.setPlayedChannels(isHistory);
        header.setQuality(ElmeTecManager.getInstance().getQualityParam());
        LPPlayMusicList list = new LPPlayMusicList();
        list.setHeader(header);
        list.setList(items);
        list.setAccount(ElmeTecManager.getInstance().buildAccount());
        List<LPPlayMusicList> lists = new ArrayList<>();
        lists.add(list);
        return lists;
    }
}
