/*
 * Republishes view ids from the generated R class as static int fields, under the names the
 * calling code reads. Each field copies its R.id value once, when the class is initialized.
 */
package app.res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class IdRes {
    public static int historyClearIcon = app.res.R.id.historyClearIcon;
    public static int historyContainer = app.res.R.id.historyContainer;
    public static int historyIcon = app.res.R.id.historyIcon;
    public static int historyLabel = app.res.R.id.historyLabel;
    public static int itemClickArea = app.res.R.id.itemClickArea;
    public static int itemExplicitIcon = app.res.R.id.itemExplicitIcon;
    public static int itemExtraLayout = app.res.R.id.itemExtraLayout;
    public static int itemIcon = app.res.R.id.itemIcon;
    public static int itemSubtitle = app.res.R.id.itemSubtitle;
    public static int itemThumbnail = app.res.R.id.itemThumbnail;
    public static int itemTitle = app.res.R.id.itemTitle;
}
