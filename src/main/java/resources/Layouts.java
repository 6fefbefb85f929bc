package resources;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Layouts {
    public static int chromecastHeaderItem = resources.R.layout.chromecast_header_item;
    public static int chromecastSwitchItem = resources.R.layout.chromecast_switch_item;
    public static int settingItem = resources.R.layout.setting_item;
}
