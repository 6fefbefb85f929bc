package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DeviceSettingsDimenIds {
    public static int item_corner_radius = res.R.dimen.item_corner_radius;
    public static int item_padding_vertical = res.R.dimen.item_padding_vertical;
    public static int resources_480dp = res.R.dimen.resources_480dp;
    public static int resources_533dp = res.R.dimen.resources_533dp;
}
