/*
 * Copies more dimension ids from R into writable statics at class initialization; grid_spacing and
 * header_height read the same R entries as the like-named fields of DimenIds.
 */
package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Dimens {
    public static int grid_spacing = res.R.dimen.grid_spacing;
    public static int header_height = res.R.dimen.header_height;
    public static int list_item_height = res.R.dimen.list_item_height;
    public static int list_item_layout_height = res.R.dimen.list_item_layout_height;
    public static int list_item_text_size = res.R.dimen.list_item_text_size;
    public static int looperTextSize = res.R.dimen.looperTextSize;
    /**
     * pickerMaxTextSize and picker_max_text_size, and likewise the two min sizes, read separate R
     * entries rather than one entry under two names.
     */
    public static int pickerMaxTextSize = res.R.dimen.pickerMaxTextSize;
    public static int pickerMinTextSize = res.R.dimen.pickerMinTextSize;
    public static int picker_max_text_size = res.R.dimen.picker_max_text_size;
    public static int picker_min_text_size = res.R.dimen.picker_min_text_size;
    public static int popupBottomPadding = res.R.dimen.popupBottomPadding;
    public static int topMargin = res.R.dimen.topMargin;
}
