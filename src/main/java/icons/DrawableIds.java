/*
 * Exposes drawable ids from com.galsaza.app.R. It shares its simple name with ids.DrawableIds,
 * which reads ids.R, so a caller's import decides which set it gets.
 */
package icons;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DrawableIds {
    public static int arrowIcon = com.galsaza.app.R.drawable.arrowIcon;
    /**
     * There are three favourite icons: not yet favourited, disabled and favourited.
     */
    public static int iconFavorite = com.galsaza.app.R.drawable.iconFavorite;
    public static int iconFavoriteDisabled = com.galsaza.app.R.drawable.iconFavoriteDisabled;
    public static int iconFavorited = com.galsaza.app.R.drawable.iconFavorited;
    public static int iconMore = com.galsaza.app.R.drawable.iconMore;
    public static int iconPause = com.galsaza.app.R.drawable.iconPause;
    public static int iconPlay = com.galsaza.app.R.drawable.iconPlay;
    public static int iconVolume = com.galsaza.app.R.drawable.iconVolume;
    public static int loadingAnimation = com.galsaza.app.R.drawable.loadingAnimation;
    public static int loadingBackground = com.galsaza.app.R.drawable.loadingBackground;
}
