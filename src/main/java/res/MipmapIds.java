package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class MipmapIds {
    public static int color_dot_custom = res.R.mipmap.color_dot_custom;
    public static int color_dot_cyan = res.R.mipmap.color_dot_cyan;
    public static int color_dot_magenta = res.R.mipmap.color_dot_magenta;
    public static int color_dot_multi = res.R.mipmap.color_dot_multi;
    public static int color_dot_orange = res.R.mipmap.color_dot_orange;
    public static int color_dot_white = res.R.mipmap.color_dot_white;
    public static int soundMachineCover = res.R.mipmap.soundMachineCover;
}
