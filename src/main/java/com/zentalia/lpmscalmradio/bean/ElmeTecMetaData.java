/*
 * Builds the calm radio browse page from the catalogue. Each group becomes one entry, and under it
 * sits its own "Reveal" list of category entries. The shared list helper makes the heads for these
 * lists and for the video list.
 */
package com.zentalia.lpmscalmradio.bean;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import java.util.ArrayList;
import java.util.List;

/**
 * The calm radio catalogue: groups of categories. It gives the browse list, one entry a group,
 * each holding its categories.
 */
public class ElmeTecMetaData {
    /**
     * Despite its name, this holds groups, and each group has its own categories.
     */
    private List<GroupBean> categories;

    public static class GroupBean {
        private int id;
        private String name;
        private String image;
        private List<CategoryBean> categories;
    }

    public static class CategoryBean {
        private int id;
        private String name;
        private String image;
        private String description;
    }

    /**
     * Skips null groups and null categories. A null or empty catalogue still gives a "Browse"
     * list, but with no items.
     */
    public LPPlayMusicList getLPPlayMusicList(String title) {
        List<LPPlayItem> groups = new ArrayList<>();
        if (categories != null) {
            for (GroupBean group : categories) {
                if (group == null) {
                    continue;
                }
                ElmeTecPlayItem groupItem = new ElmeTecPlayItem();
                groupItem.setTrackId(String.valueOf(group.id));
                groupItem.setTrackName(group.name);
                groupItem.setTrackImage(group.image);
                List<LPPlayItem> subItems = new ArrayList<>();
                if (group.categories != null) {
                    for (CategoryBean category : group.categories) {
                        if (category == null) {
                            continue;
                        }
                        ElmeTecPlayItem item = new ElmeTecPlayItem();
                        item.setTrackId(String.valueOf(category.id));
                        item.setTrackName(category.name);
                        item.setTrackImage(category.image);
                        item.setDescription(category.description);
                        // Marks the entry as a category. ElmeTecChannels matches it by trackId
                        // against the channels' category numbers.
                        item.setCategoryItem(true);
                        subItems.add(item);
                    }
                }
                // The group keeps its categories as a list, ready for the page that opens it.
                groupItem.setCategories(list(group.name, "Reveal", subItems));
                groups.add(groupItem);
            }
        }
        return list(title, "Browse", groups);
    }

    /**
     * Sets only the title, source and layout, so the head's id and type keep their defaults.
     * ElmeTecChannels builds its own, fuller head instead.
     */
    static LPPlayMusicList list(String title, String layoutType, List<LPPlayItem> items) {
        ElmeTecHeader header = new ElmeTecHeader();
        header.setHeadTitle(title);
        header.setMediaSource("ElmeTec");
        header.setLayoutType(layoutType);
        LPPlayMusicList list = new LPPlayMusicList();
        list.setHeader(header);
        list.setList(items);
        return list;
    }
}
