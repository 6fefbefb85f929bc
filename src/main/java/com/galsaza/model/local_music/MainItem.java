package com.galsaza.model.local_music;

/**
 * A music service entry of the content menu: its key, name and icon, whether it is switched on
 * (bOpen), and whether it shows as a group option. New entries are enabled and visible.
 */
public class MainItem {
    public int Key;
    public String Name;
    public int icon_ID;
    public boolean bOpen;
    public boolean bEnable = true;
    public boolean bVisible = true;
    public boolean isGroupOptionType;
}
