/*
 * Describes one menu entry: its icon id or resource name, title, type string, count, attached
 * MenuSlidePLMItem sources, and the EnumSlideGroup that tags what kind of row it is.
 */
package com.galsaza.model;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class MenuSlideItem implements Serializable {
    public enum EnumSlideGroup {TYPE_SEPERATOR_GROUP, TYPE_CONTENT_GROUP, TYPE_PLM_SWITCHMODE_GROUP, TYPE_PLM_COMING_SOON, TYPE_SEARCH_ITEM, TYPE_BOX_TOP, TYPE_BOX_BOTTOM, TYPE_BOX_TOP_TITLE, TYPE_TOP_TITLE, TYPE_PLM_CONTAINER, TYPE_BOTTOM_SPILT, TYPE_BOX_MANAGE_TOP_TITLE}

    public int iconID;
    public String resName;
    public String title;
    public int Key = -1;
    private int counts;
    public String type;
    /**
     * The item owns this list. The setter copies entries into it, while the getter hands out the
     * live list itself.
     */
    private LinkedList<MenuSlidePLMItem> devicesources = new LinkedList<MenuSlidePLMItem>();
    public EnumSlideGroup slideGroup = EnumSlideGroup.TYPE_CONTENT_GROUP;

    public int getCounts() {
        return counts;
    }

    public List<MenuSlidePLMItem> getDevicesources() {
        return devicesources;
    }

    public String getType() {
        return type;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public void setDevicesources(List<MenuSlidePLMItem> devicesources) {
        // The list is cleared first, so the item ends with exactly the passed entries in their
        // order. Later changes to the argument list do not reach the item.
        this.devicesources.clear();
        this.devicesources.addAll(devicesources);
    }

    public void setSlideGroup(EnumSlideGroup slideGroup) {
        this.slideGroup = slideGroup;
    }

    public MenuSlideItem(int iconID, String title, String type) {
        this.iconID = iconID;
        this.title = title;
        this.type = type;
    }

    public MenuSlideItem(String title, String type) {
        this.title = title;
        this.type = type;
    }

    /**
     * This one-string constructor and the no-argument one both set type to "can_not_click".
     * MenuSlideManager builds its title and box rows with them.
     */
    public MenuSlideItem(String topTitleString) {
        title = topTitleString;
        type = "can_not_click";
    }

    public MenuSlideItem(String resName, String title, String type) {
        this.resName = resName;
        this.title = title;
        this.type = type;
    }

    public MenuSlideItem() {
        type = "can_not_click";
    }

}
