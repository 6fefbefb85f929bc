package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DeviceSettingsIds {
    public static int ivEdit = res.R.id.ivEdit;
    public static int iv_icon = res.R.id.iv_icon;
    public static int iv_volume_down = res.R.id.iv_volume_down;
    public static int iv_volume_up = res.R.id.iv_volume_up;
    public static int rl_1 = res.R.id.rl_1;
    public static int rl_right = res.R.id.rl_right;
    public static int tv_ssid = res.R.id.tv_ssid;
    public static int tv_subtitle = res.R.id.tv_subtitle;
}
