package com.galsaza.view.pagesdevcenter.local;

/**
 * A row of the local settings page: its title, its description, and the tag that tells the click
 * handler which row it is.
 */
public class SettingActItem {
    public String mTitle;
    public String mDiscription;
    public String mCompareTxt;
}
