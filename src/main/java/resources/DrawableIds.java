package resources;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DrawableIds {
    public static int CHECKED_ICON = resources.R.drawable.CHECKED_ICON;
    public static int icons_arrow_back = resources.R.drawable.icons_arrow_back;
    public static int lpm_amazon_menu_detail_one = resources.R.drawable.lpm_amazon_menu_detail_one;
    public static int lpm_amazon_menu_detail_two = resources.R.drawable.lpm_amazon_menu_detail_two;
    public static int selectedIcon = resources.R.drawable.selectedIcon;
    public static int unselectedIcon = resources.R.drawable.unselectedIcon;
}
