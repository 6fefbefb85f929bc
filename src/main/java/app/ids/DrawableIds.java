/*
 * Gathers drawable and dimension resource ids as public static int fields. drawable1 to drawable38
 * are fixed literals, and each named field copies the R entry of the same name, some from
 * R.drawable and some from R.dimen. Callers read a field directly, and nothing here does any
 * lookup beyond the copy made at class initialization. Because no field is final, the values are
 * not inlined into callers, and any code that assigns one changes it for all later readers.
 */
package app.ids;

public final class DrawableIds {
	/**
	 * These values are written into the class file and do not follow R; only the named fields
	 * below take their values from R.
	 */
	public static int drawable1 = 2131169299;
	public static int drawable2 = 2131169344;
	public static int drawable3 = 2131169345;
	public static int drawable4 = 2131169388;
	public static int drawable5 = 2131169454;
	public static int drawable6 = 2131169455;
	public static int drawable7 = 2131169526;
	public static int drawable8 = 2131169538;
	public static int drawable9 = 2131169544;
	public static int drawable10 = 2131169559;
	public static int drawable11 = 2131169562;
	public static int drawable12 = 2131169564;
	/**
	 * From here the values are lower than drawable12's, so the field number gives no ordering of
	 * the ids; pick a field by its name, not by its position.
	 */
	public static int drawable13 = 2131165369;
	public static int drawable14 = 2131165376;
	public static int drawable15 = 2131165394;
	public static int drawable16 = 2131165400;
	public static int drawable17 = 2131165411;
	public static int drawable18 = 2131165469;
	public static int drawable19 = 2131165470;
	public static int drawable20 = 2131165472;
	public static int drawable21 = 2131165473;
	public static int drawable22 = 2131165475;
	public static int drawable23 = 2131165476;
	public static int drawable24 = 2131165479;
	public static int drawable25 = 2131165480;
	public static int drawable26 = 2131165482;
	public static int drawable27 = 2131165493;
	public static int drawable28 = 2131165497;
	public static int drawable29 = 2131165498;
	public static int drawable30 = 2131165517;
	public static int drawable31 = 2131165543;
	public static int drawable32 = 2131165545;
	public static int drawable33 = 2131166645;
	public static int drawable34 = 2131169232;
	public static int drawable35 = 2131169233;
	public static int drawable36 = 2131169255;
	public static int drawable37 = 2131169288;
	public static int drawable38 = 2131169295;

    // Resource ids by the names that the callers read, from the generated R.
    public static int alexaPlusIconHeight = app.ids.R.dimen.alexaPlusIconHeight;
    public static int alexaPlusIconWidth = app.ids.R.dimen.alexaPlusIconWidth;
    /**
     * Drawable and dimension fields are interleaved in name order by character code, with capitals
     * before the underscore, so the R group has to be read off each line.
     */
    public static int alexa_bg = app.ids.R.drawable.alexa_bg;
    public static int alexa_plus_bg = app.ids.R.drawable.alexa_plus_bg;
    public static int alexa_plus_logo = app.ids.R.drawable.alexa_plus_logo;
    public static int beatBackgroundNormal = app.ids.R.drawable.beatBackgroundNormal;
    public static int beatBackgroundSelected = app.ids.R.drawable.beatBackgroundSelected;
    public static int bg_input_error = app.ids.R.drawable.bg_input_error;
    public static int bg_input_focused = app.ids.R.drawable.bg_input_focused;
    public static int bg_input_normal = app.ids.R.drawable.bg_input_normal;
    /**
     * bodyTextSize, buttonTextSize and button_text_size read three separate R.dimen fields, so a
     * caller gets whichever one it names, and assigning one leaves the others as they were.
     */
    public static int bodyTextSize = app.ids.R.dimen.bodyTextSize;
    public static int buttonTextSize = app.ids.R.dimen.buttonTextSize;
    public static int button_text_size = app.ids.R.dimen.button_text_size;
    public static int card_corner_radius = app.ids.R.dimen.card_corner_radius;
    public static int checkIconOff = app.ids.R.drawable.checkIconOff;
    public static int checkIconOn = app.ids.R.drawable.checkIconOn;
    public static int confirm_button_bg = app.ids.R.drawable.confirm_button_bg;
    public static int cornerRadius = app.ids.R.dimen.cornerRadius;
    public static int desc_text_size = app.ids.R.dimen.desc_text_size;
    public static int description_text_size = app.ids.R.dimen.description_text_size;
    public static int device_icon_size = app.ids.R.dimen.device_icon_size;
    public static int device_icon_size_big = app.ids.R.dimen.device_icon_size_big;
    public static int dialogTextSize = app.ids.R.dimen.dialogTextSize;
    public static int gridItemSpacing = app.ids.R.dimen.gridItemSpacing;
    /**
     * icError and ic_error read two distinct R.drawable fields; which one a caller gets depends
     * only on the name it reads.
     */
    public static int icError = app.ids.R.drawable.icError;
    public static int icSuccess = app.ids.R.drawable.icSuccess;
    public static int icWarning = app.ids.R.drawable.icWarning;
    public static int ic_error = app.ids.R.drawable.ic_error;
    public static int ic_password_rule_match = app.ids.R.drawable.ic_password_rule_match;
    public static int ic_password_rule_mismatch = app.ids.R.drawable.ic_password_rule_mismatch;
    public static int iconAvailable = app.ids.R.drawable.iconAvailable;
    public static int iconBluetooth = app.ids.R.drawable.iconBluetooth;
    public static int iconWifi = app.ids.R.drawable.iconWifi;
    public static int inlineImageSize = app.ids.R.dimen.inlineImageSize;
    public static int issueSpacingDefault = app.ids.R.dimen.issueSpacingDefault;
    public static int issueSpacingRearSpeaker = app.ids.R.dimen.issueSpacingRearSpeaker;
    public static int itemCornerRadius = app.ids.R.dimen.itemCornerRadius;
    public static int itemPadding = app.ids.R.dimen.itemPadding;
    /**
     * Like itemCornerRadius above, this reads its own R.dimen field, separate from the camel-case
     * one.
     */
    public static int item_corner_radius = app.ids.R.dimen.item_corner_radius;
    public static int plmItemStrokeWidth = app.ids.R.dimen.plmItemStrokeWidth;
    public static int product_round_margin_12 = app.ids.R.dimen.product_round_margin_12;
    public static int sideBarTextSize = app.ids.R.dimen.sideBarTextSize;
    public static int staggeredItemSpacing = app.ids.R.dimen.staggeredItemSpacing;
    public static int termsTextSize = app.ids.R.dimen.termsTextSize;
    public static int text_progress_bar_text_size = app.ids.R.dimen.text_progress_bar_text_size;
    public static int title_text_size = app.ids.R.dimen.title_text_size;
    public static int toneSharp = app.ids.R.drawable.toneSharp;
    /**
     * Like the rest, these are set once at class initialization and keep that value until some
     * code assigns them.
     */
    public static int tunerWidget1 = app.ids.R.drawable.tunerWidget1;
    public static int tunerWidget2 = app.ids.R.drawable.tunerWidget2;
}
