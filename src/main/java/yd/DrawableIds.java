package yd;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DrawableIds {
    public static int iconfont_downgrey = com.galsaza.app.R.drawable.iconfont_downgrey;
    public static int placeholder = com.galsaza.app.R.drawable.placeholder;
}
