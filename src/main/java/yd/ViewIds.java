/*
 * Copies view ids from the app's generated R.id into static fields of one class, each read once
 * when the class is first loaded. The fields are not final, so callers read them at run time
 * instead of compiling the numbers in.
 */
package yd;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ViewIds {
    public static int actionButton = com.galsaza.app.R.id.actionButton;
    public static int backButton = com.galsaza.app.R.id.backButton;
    public static int detailAlbumArt = com.galsaza.app.R.id.detailAlbumArt;
    public static int detailDivider = com.galsaza.app.R.id.detailDivider;
    public static int detailShare = com.galsaza.app.R.id.detailShare;
    public static int detailSubtitle = com.galsaza.app.R.id.detailSubtitle;
    public static int detailTitle = com.galsaza.app.R.id.detailTitle;
    public static int followButton = com.galsaza.app.R.id.followButton;
    public static int loginBackButton = com.galsaza.app.R.id.loginBackButton;
    public static int loginContainer = com.galsaza.app.R.id.loginContainer;
    public static int loginProgress = com.galsaza.app.R.id.loginProgress;
    public static int loginRefresh = com.galsaza.app.R.id.loginRefresh;
    /**
     * This is a view id from R.id, not the string of the same name held in StringIds.loginTitle.
     */
    public static int loginTitle = com.galsaza.app.R.id.loginTitle;
    public static int loginWebView = com.galsaza.app.R.id.loginWebView;
    public static int messageText = com.galsaza.app.R.id.messageText;
    public static int playButton = com.galsaza.app.R.id.playButton;
    public static int recycler = com.galsaza.app.R.id.recycler;
    public static int retryText = com.galsaza.app.R.id.retryText;
    /**
     * Holds the same R.id.searchButton value as uires.UiIds.searchButton.
     */
    public static int searchButton = com.galsaza.app.R.id.searchButton;
    public static int settingsButton = com.galsaza.app.R.id.settingsButton;
    public static int titleText = com.galsaza.app.R.id.titleText;
}
