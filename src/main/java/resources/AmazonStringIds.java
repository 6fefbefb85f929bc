package resources;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class AmazonStringIds {
    public static int PLACEHOLDER_IMAGE = resources.R.drawable.PLACEHOLDER_IMAGE;
}
