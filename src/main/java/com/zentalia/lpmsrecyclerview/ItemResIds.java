package com.zentalia.lpmsrecyclerview;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ItemResIds {
    public static int itemDefault = com.galsaza.app.R.layout.item_default;
    public static int itemType2 = com.galsaza.app.R.layout.item_type2;
    public static int itemType3 = com.galsaza.app.R.layout.item_type3;
    public static int itemType4 = com.galsaza.app.R.layout.item_type4;
    public static int itemType5 = com.galsaza.app.R.layout.item_type5;
    public static int itemType6 = com.galsaza.app.R.layout.item_type6;
    public static int itemType7 = com.galsaza.app.R.layout.item_type7;
    public static int itemType8 = com.galsaza.app.R.layout.item_type8;
}
