package tuneinres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class StringIds {
    public static int follow = com.galsaza.app.R.string.follow;
    public static int followFailed = com.galsaza.app.R.string.followFailed;
    public static int followSuccess = com.galsaza.app.R.string.followSuccess;
    public static int showLess = com.galsaza.app.R.string.showLess;
    public static int showMore = com.galsaza.app.R.string.showMore;
    public static int tunein_duration = com.galsaza.app.R.string.tunein_duration;
    public static int unfollowFailed = com.galsaza.app.R.string.unfollowFailed;
    public static int unfollowSuccess = com.galsaza.app.R.string.unfollowSuccess;
}
