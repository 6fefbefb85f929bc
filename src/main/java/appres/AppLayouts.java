package appres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class AppLayouts {
    public static int fragTemp = com.galsaza.app.R.layout.frag_temp;
    public static int fragVeltabexLoginWeb = com.galsaza.app.R.layout.frag_veltabex_login_web;
    public static int radarLayout = com.galsaza.app.R.layout.radar_layout;
    public static int reportPage = com.galsaza.app.R.layout.report_page;
}
