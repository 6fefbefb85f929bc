package com.zentalia.linkplaytuneinsdk.bean;

import com.zentalia.lpmdpkit.bean.LPPlayItem;

/**
 * A TuneIn entry: besides the common item, what it offers to do, the action that a tap takes, its
 * subtitle, description and location, and whether it is a custom URL or the "see more" entry of a
 * list.
 */
public class TuneInPlayItem extends LPPlayItem {
    private TuneInItemBean.ActionsBean actions;
    private String actionName;
    private String subTitle;
    private String description;
    private String locationName;
    private boolean customUrl;
    private boolean seeMoreItem;

    public TuneInItemBean.ActionsBean getActions() {
        return actions;
    }

    public void setActions(TuneInItemBean.ActionsBean actions) {
        this.actions = actions;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public boolean isCustomUrl() {
        return customUrl;
    }

    public void setCustomUrl(boolean customUrl) {
        this.customUrl = customUrl;
    }

    public boolean isSeeMoreItem() {
        return seeMoreItem;
    }

    public void setSeeMoreItem(boolean seeMoreItem) {
        this.seeMoreItem = seeMoreItem;
    }
}
