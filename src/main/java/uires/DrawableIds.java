package uires;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DrawableIds {
    public static int iheartDefaultCover = com.galsaza.app.R.drawable.iheartDefaultCover;
    public static int liveStopIcon = com.galsaza.app.R.drawable.liveStopIcon;
    public static int loadingBackground = com.galsaza.app.R.drawable.loadingBackground;
    public static int loadingGif = com.galsaza.app.R.drawable.loadingGif;
}
