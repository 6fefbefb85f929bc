/*
 * Maps the favourites page's view ids from the app's generated R onto static fields, one per view.
 * The fields are not final, so each caller reads the value at run time instead of having it
 * inlined as a constant.
 */
package favorites;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class FavoriteIds {
    public static int emptyLayout = com.galsaza.app.R.id.emptyLayout;
    public static int fragmentContainer = com.galsaza.app.R.id.fragmentContainer;
    public static int likedSongsLayout = com.galsaza.app.R.id.likedSongsLayout;
    public static int likedSongsList = com.galsaza.app.R.id.likedSongsList;
    public static int likedSongsMore = com.galsaza.app.R.id.likedSongsMore;
    public static int likedSongsTitle = com.galsaza.app.R.id.likedSongsTitle;
    public static int playlistsLayout = com.galsaza.app.R.id.playlistsLayout;
    public static int playlistsList = com.galsaza.app.R.id.playlistsList;
    public static int playlistsMore = com.galsaza.app.R.id.playlistsMore;
    public static int playlistsTitle = com.galsaza.app.R.id.playlistsTitle;
    /**
     * The recently played section has layout, list and title ids but, unlike the other three
     * sections, no More id.
     */
    public static int recentlyPlayedLayout = com.galsaza.app.R.id.recentlyPlayedLayout;
    public static int recentlyPlayedList = com.galsaza.app.R.id.recentlyPlayedList;
    public static int recentlyPlayedTitle = com.galsaza.app.R.id.recentlyPlayedTitle;
    public static int stationLayout = com.galsaza.app.R.id.stationLayout;
    public static int stationList = com.galsaza.app.R.id.stationList;
    public static int stationMore = com.galsaza.app.R.id.stationMore;
    public static int stationTitle = com.galsaza.app.R.id.stationTitle;
}
