/*
 * Copies view ids from resources.R into non-final statics, one copy taken when the class
 * initializes; most names are upper case and match R's entries as written. A caller that assigns
 * one of these fields changes what every other reader sees.
 */
package resources;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ViewIds {
    public static int ACCOUNT_CONTAINER = resources.R.id.ACCOUNT_CONTAINER;
    public static int ACCOUNT_NAME = resources.R.id.ACCOUNT_NAME;
    public static int ACCOUNT_STATE = resources.R.id.ACCOUNT_STATE;
    public static int ARTIST = resources.R.id.ARTIST;
    public static int COVER_IMAGE = resources.R.id.COVER_IMAGE;
    public static int DETAIL_BUTTON = resources.R.id.DETAIL_BUTTON;
    public static int FOLLOW_BUTTON = resources.R.id.FOLLOW_BUTTON;
    public static int FOLLOW_DIVIDER = resources.R.id.FOLLOW_DIVIDER;
    public static int LIKE_BUTTON = resources.R.id.LIKE_BUTTON;
    public static int LOCATION = resources.R.id.LOCATION;
    public static int LOCATION_SWITCH = resources.R.id.LOCATION_SWITCH;
    public static int REMOVE_BUTTON = resources.R.id.REMOVE_BUTTON;
    public static int SECONDARY_ROW = resources.R.id.SECONDARY_ROW;
    public static int SHARE_BUTTON = resources.R.id.SHARE_BUTTON;
    public static int STATUS_VIEW = resources.R.id.STATUS_VIEW;
    public static int TITLE = resources.R.id.TITLE;
    public static int TOP_ROW = resources.R.id.TOP_ROW;
    /**
     * btn_buy and feature_middle keep R's lower-case names, unlike the fields above them.
     */
    public static int btn_buy = resources.R.id.btn_buy;
    public static int feature_middle = resources.R.id.feature_middle;
}
