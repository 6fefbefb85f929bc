package favorites;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class FavoriteLayouts {
    public static int fragMenuContentFavorite = com.galsaza.app.R.layout.frag_menu_content_favorite;
}
