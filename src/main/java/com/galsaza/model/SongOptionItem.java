package com.galsaza.model;

/**
 * An entry of a song's options menu: its action code (option_Type, which each page maps to its
 * own action), icon, title, and whether it is shown and enabled.
 */
public class SongOptionItem {
    public byte option_Type;
    public int icon_ID;
    public String strTitle;
    public boolean bVisible;
    public boolean bEnable;
}
