package com.galsaza.model.veltabex;

/**
 * A streaming quality row of the Veltabex settings: its label and icon, whether the account may
 * use it and whether it is the chosen one.
 */
public class VeltabexStreamingItem {
    public String name;
    public int icon_id;
    public boolean enable;
    public boolean bChecked;
}
