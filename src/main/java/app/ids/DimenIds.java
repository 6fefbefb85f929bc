package app.ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DimenIds {
    public static int device_name_top_margin = app.ids.R.dimen.device_name_top_margin;
    public static int dialog_button_text_size = app.ids.R.dimen.dialog_button_text_size;
    public static int dialog_title_text_size = app.ids.R.dimen.dialog_title_text_size;
    public static int keyboard_visible_distance = app.ids.R.dimen.keyboard_visible_distance;
    public static int play_button_padding = app.ids.R.dimen.play_button_padding;
}
