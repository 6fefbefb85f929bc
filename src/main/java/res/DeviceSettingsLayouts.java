package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DeviceSettingsLayouts {
    public static int item_option_icon_new = res.R.layout.item_option_icon_new;
    public static int item_option_volume_new = res.R.layout.item_option_volume_new;
    public static int item_setting_account_header = res.R.layout.item_setting_account_header;
    public static int item_setting_item = res.R.layout.item_setting_item;
    public static int item_wifi_history = res.R.layout.item_wifi_history;
}
