package resource;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DrawableIds {
    public static int likedIcon = resource.R.drawable.likedIcon;
}
