/*
 * Holds view ids from R.id in public static int fields that are not final, so callers read them at
 * run time. Each field is set when ViewIds is first used and copies the R.id entry of its exact
 * name.
 */
package app.ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ViewIds {
    public static int bioText = app.ids.R.id.bioText;
    /**
     * btn_cancel, btn_close, btn_confirm and btn_ready are four distinct fields, each read from
     * its own R.id entry.
     */
    public static int btn_cancel = app.ids.R.id.btn_cancel;
    public static int btn_close = app.ids.R.id.btn_close;
    public static int btn_confirm = app.ids.R.id.btn_confirm;
    public static int btn_ready = app.ids.R.id.btn_ready;
    public static int copyrightText = app.ids.R.id.copyrightText;
    public static int coverImage = app.ids.R.id.coverImage;
    public static int dialog_image = app.ids.R.id.dialog_image;
    public static int dialog_message = app.ids.R.id.dialog_message;
    public static int dialog_title = app.ids.R.id.dialog_title;
    public static int headerLayout = app.ids.R.id.headerLayout;
    public static int hidden_view = app.ids.R.id.hidden_view;
    public static int infoText = app.ids.R.id.infoText;
    public static int itemList = app.ids.R.id.itemList;
    public static int iv_logo = app.ids.R.id.iv_logo;
    public static int layout_background = app.ids.R.id.layout_background;
    public static int moreText = app.ids.R.id.moreText;
    public static int titleText = app.ids.R.id.titleText;
    public static int tv_description = app.ids.R.id.tv_description;
    /**
     * tv_step1 to tv_step4 are four separate fields over four R.id entries, with no array or count
     * tying them together.
     */
    public static int tv_step1 = app.ids.R.id.tv_step1;
    public static int tv_step2 = app.ids.R.id.tv_step2;
    public static int tv_step3 = app.ids.R.id.tv_step3;
    public static int tv_step4 = app.ids.R.id.tv_step4;
    public static int tv_title = app.ids.R.id.tv_title;
}
