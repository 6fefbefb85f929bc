/*
 * Gives callers view ids under the names they use. Each field copies the id of the entry with the
 * same name in the app's generated R.id class, and it is read when this class is first loaded. The
 * radar, report and login-page groups are grouped by their shared name prefixes.
 */
package appres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class AppIds {
    public static int kernelLayout = com.galsaza.app.R.id.kernelLayout;
    public static int radarBottom = com.galsaza.app.R.id.radarBottom;
    public static int radarCenter = com.galsaza.app.R.id.radarCenter;
    public static int radarTop = com.galsaza.app.R.id.radarTop;
    public static int reportCancel = com.galsaza.app.R.id.reportCancel;
    public static int reportSend = com.galsaza.app.R.id.reportSend;
    public static int reportText = com.galsaza.app.R.id.reportText;
    public static int veltabexLoginBack = com.galsaza.app.R.id.veltabexLoginBack;
    public static int veltabexLoginContainer = com.galsaza.app.R.id.veltabexLoginContainer;
    public static int veltabexLoginProgress = com.galsaza.app.R.id.veltabexLoginProgress;
    public static int veltabexLoginReload = com.galsaza.app.R.id.veltabexLoginReload;
    public static int veltabexLoginWebView = com.galsaza.app.R.id.veltabexLoginWebView;
}
