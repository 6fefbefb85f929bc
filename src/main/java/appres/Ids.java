/*
 * Gives callers view ids under snake_case names that match the R.id entries. Each field takes the
 * id of the entry with the same name in the app's generated R.id class when this class is first
 * loaded. The names cover buttons, layouts, a pager, a switch and text views.
 */
package appres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Ids {
    public static int btn_back = com.galsaza.app.R.id.btn_back;
    public static int btn_confirm = com.galsaza.app.R.id.btn_confirm;
    public static int btn_settings = com.galsaza.app.R.id.btn_settings;
    public static int iv_close = com.galsaza.app.R.id.iv_close;
    public static int layout_intro = com.galsaza.app.R.id.layout_intro;
    public static int layout_mute = com.galsaza.app.R.id.layout_mute;
    public static int layout_steps = com.galsaza.app.R.id.layout_steps;
    public static int layout_tips = com.galsaza.app.R.id.layout_tips;
    public static int pager_steps = com.galsaza.app.R.id.pager_steps;
    public static int switch_mode = com.galsaza.app.R.id.switch_mode;
    public static int tv_description = com.galsaza.app.R.id.tv_description;
    public static int tv_title = com.galsaza.app.R.id.tv_title;
}
