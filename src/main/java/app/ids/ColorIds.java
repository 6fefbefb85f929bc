/*
 * Holds color resource ids as public static int fields: color1 is a fixed literal and each other
 * field copies the R.color entry of the same name. The fields are not final, so they are not
 * compile-time constants. Callers read the current value at run time, and an assignment to any
 * field is seen by every later reader.
 */
package app.ids;

public final class ColorIds {
	/**
	 * A lone literal id, kept apart from the R-bound fields below and unaffected by what R holds.
	 */
	public static int color1 = 2130968578;

    // Resource ids by the names that the callers read, from the generated R.
    public static int alexa_link = app.ids.R.color.alexa_link;
    /**
     * Each value is fixed when the JVM initializes this class on its first use; R is read then and
     * not again.
     */
    public static int bottom_dialog_background = app.ids.R.color.bottom_dialog_background;
    public static int confirm_button_text = app.ids.R.color.confirm_button_text;
    public static int dialogBackground = app.ids.R.color.dialogBackground;
    public static int dialog_overlay = app.ids.R.color.dialog_overlay;
    public static int disabledTextColor = app.ids.R.color.disabledTextColor;
    public static int enabledTextColor = app.ids.R.color.enabledTextColor;
    public static int linkText = app.ids.R.color.linkText;
    public static int loading_background = app.ids.R.color.loading_background;
    public static int maskColor = app.ids.R.color.maskColor;
    public static int middleCircleColor = app.ids.R.color.middleCircleColor;
    public static int middleCircleShadowColor = app.ids.R.color.middleCircleShadowColor;
    public static int partyPadSelectedTint = app.ids.R.color.partyPadSelectedTint;
    public static int pickup_text_normal = app.ids.R.color.pickup_text_normal;
    public static int pickup_text_selected = app.ids.R.color.pickup_text_selected;
    public static int red = app.ids.R.color.red;
    public static int ringBackgroundColor = app.ids.R.color.ringBackgroundColor;
    public static int ringColor = app.ids.R.color.ringColor;
    public static int seek_secondary_color = app.ids.R.color.seek_secondary_color;
    public static int seek_track_color = app.ids.R.color.seek_track_color;
    public static int setupDialogBackground = app.ids.R.color.setupDialogBackground;
    public static int textChecked = app.ids.R.color.textChecked;
    public static int textColor = app.ids.R.color.textColor;
    public static int textNormal = app.ids.R.color.textNormal;
    public static int textSelected = app.ids.R.color.textSelected;
}
