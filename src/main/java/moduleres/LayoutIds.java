package moduleres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class LayoutIds {
    public static int itemSettingButton = com.galsaza.app.R.layout.item_setting_button;
    public static int itemSettingStatus = com.galsaza.app.R.layout.item_setting_status;
}
