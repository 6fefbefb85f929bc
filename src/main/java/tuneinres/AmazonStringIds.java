package tuneinres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class AmazonStringIds {
    public static int defaultTrackImage = com.galsaza.app.R.drawable.defaultTrackImage;
    public static int loadingGif = com.galsaza.app.R.drawable.loadingGif;
    public static int pauseIcon = com.galsaza.app.R.drawable.pauseIcon;
    public static int playIcon = com.galsaza.app.R.drawable.playIcon;
    public static int transitionBackground = com.galsaza.app.R.drawable.transitionBackground;
}
