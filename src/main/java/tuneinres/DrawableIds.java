package tuneinres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DrawableIds {
    public static int collapsedIcon = com.galsaza.app.R.drawable.collapsedIcon;
    public static int down = com.galsaza.app.R.drawable.down;
    public static int expandedIcon = com.galsaza.app.R.drawable.expandedIcon;
    public static int followedIcon = com.galsaza.app.R.drawable.followedIcon;
    public static int tunein_next = com.galsaza.app.R.drawable.tunein_next;
    public static int unfollowedIcon = com.galsaza.app.R.drawable.unfollowedIcon;
    public static int up = com.galsaza.app.R.drawable.up;
}
