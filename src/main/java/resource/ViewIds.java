/*
 * Copies view ids from resource.R into assignable statics at class initialization, for callers
 * that look up views by id.
 */
package resource;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ViewIds {
    public static int artistText = resource.R.id.artistText;
    public static int closeButton = resource.R.id.closeButton;
    public static int coverImage = resource.R.id.coverImage;
    public static int detailButton = resource.R.id.detailButton;
    /**
     * extraView here reads resource.R, while resources.Ids.extraView reads resources.R; the two
     * fields are separate.
     */
    public static int extraView = resource.R.id.extraView;
    public static int firstActionText = resource.R.id.firstActionText;
    public static int indexButton = resource.R.id.indexButton;
    public static int indicatorView = resource.R.id.indicatorView;
    public static int likeButton = resource.R.id.likeButton;
    public static int moreButton = resource.R.id.moreButton;
    public static int primeView = resource.R.id.primeView;
    public static int secondActionText = resource.R.id.secondActionText;
    public static int subtitleText = resource.R.id.subtitleText;
    public static int titleText = resource.R.id.titleText;
}
