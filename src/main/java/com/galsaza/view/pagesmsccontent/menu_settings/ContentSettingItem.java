package com.galsaza.view.pagesmsccontent.menu_settings;

/**
 * A row of a settings list: texts, icon names (drawable names that the adapter looks up), the
 * background style (strBGName), whether the "more" icon shows and whether it can be clicked. uuid,
 * ip, model_name and optIn are set by the pages that list devices.
 */
public class ContentSettingItem {
    public String title;
    public String sub_desc;
    public String icon_name;
    public String icon_more_name;
    public String strBGName;
    public boolean bvisibleMore;
    public boolean bEnableClick;
    public SETTING_ITEM_TYPE item_type = SETTING_ITEM_TYPE.NONE;
    public String uuid;
    public String ip;
    public String model_name;
    public boolean optIn;
}
