package resource;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ImageIds {
    public static int placeholderImage = resource.R.drawable.placeholderImage;
}
