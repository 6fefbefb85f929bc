package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DeviceSettingFontRes {
    public static int default_font = res.R.font.default_font;
}
