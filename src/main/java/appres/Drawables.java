package appres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Drawables {
    public static int btn_back_bg = com.galsaza.app.R.drawable.btn_back_bg;
    public static int img_step_detach = com.galsaza.app.R.drawable.img_step_detach;
    public static int img_step_enjoy = com.galsaza.app.R.drawable.img_step_enjoy;
    public static int img_step_place = com.galsaza.app.R.drawable.img_step_place;
}
