package resource;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class StringIds {
    public static int closeLabel = resource.R.string.closeLabel;
    public static int detailLabel = resource.R.string.detailLabel;
    public static int firstActionLabel = resource.R.string.firstActionLabel;
    public static int indexLabel = resource.R.string.indexLabel;
    public static int likedLabel = resource.R.string.likedLabel;
    public static int moreLabel = resource.R.string.moreLabel;
    public static int secondActionLabel = resource.R.string.secondActionLabel;
    public static int unavailableMessage = resource.R.string.unavailableMessage;
}
