package com.galsaza.view.pagesdevcenter.devicesetting.calvolin;

/** One button of a ButtonListAdapter row: label string id, icon drawable id, selected state. */
public class ButtonItem {
    public int label;
    public int icon;
    public boolean selected;

    public ButtonItem(int label, int icon) {
        this(label, icon, false);
    }

    public ButtonItem(int label, int icon, boolean selected) {
        this.label = label;
        this.icon = icon;
        this.selected = selected;
    }
}
