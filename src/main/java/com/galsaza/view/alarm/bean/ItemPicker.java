package com.galsaza.view.alarm.bean;

/**
 * A value of a picker wheel, as the text shown for it.
 */
public class ItemPicker {

    private final String showContent;

    public ItemPicker(String showContent) {
        this.showContent = showContent;
    }

    public String getShowContent() {
        return showContent;
    }
}
