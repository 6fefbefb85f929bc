package com.galsaza.view.pagesdevcenter.local;

/**
 * A row of the local settings page: its title, its description, the tag that tells the click
 * handler which row it is, and whether the row shows its more arrow.
 */
public class SettingActItem {
    public String mTitle;
    public String mDiscription;
    public String mCompareTxt;
    public boolean moreVisible;
}
