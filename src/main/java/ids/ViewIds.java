/*
 * Copies view ids from ids.R into static fields. The fragmentContainer here comes from ids.R,
 * while favorites.FavoriteIds.fragmentContainer comes from com.galsaza.app.R, so the two need not
 * hold the same id.
 */
package ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ViewIds {
    public static int btn_loading_view = ids.R.id.btn_loading_view;
    public static int btn_root_layout = ids.R.id.btn_root_layout;
    public static int btn_text = ids.R.id.btn_text;
    public static int cl_container = ids.R.id.cl_container;
    public static int cl_selection = ids.R.id.cl_selection;
    public static int fragmentContainer = ids.R.id.fragmentContainer;
    public static int itemButton = ids.R.id.itemButton;
    /**
     * The left, center and right positions each have an image id and a text id, named iv_ and tv_
     * with the same position name.
     */
    public static int iv_center = ids.R.id.iv_center;
    public static int iv_check = ids.R.id.iv_check;
    public static int iv_left = ids.R.id.iv_left;
    public static int iv_right = ids.R.id.iv_right;
    public static int scrollView = ids.R.id.scrollView;
    public static int tv_center = ids.R.id.tv_center;
    public static int tv_left = ids.R.id.tv_left;
    public static int tv_partypad = ids.R.id.tv_partypad;
    public static int tv_partypad_subtitle = ids.R.id.tv_partypad_subtitle;
    public static int tv_right = ids.R.id.tv_right;
}
