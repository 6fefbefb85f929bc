/*
 * Republishes view ids from the generated R class under R's own spelling, snake_case and camelCase
 * alike. Each static int is filled once, at class initialization, from its R.id entry. An id
 * renamed in the layouts has to be renamed here as well, or this class no longer compiles.
 */
package app.res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ViewIds {
    /**
     * These fields are not final, so they are not compile-time constants. The compiler does not
     * inline them into callers, and each caller reads the value at run time.
     */
    public static int action_button = app.res.R.id.action_button;
    public static int artist_name = app.res.R.id.artist_name;
    public static int bit_depth = app.res.R.id.bit_depth;
    public static int composer_text = app.res.R.id.composer_text;
    public static int copyright_text = app.res.R.id.copyright_text;
    public static int cover_image = app.res.R.id.cover_image;
    public static int header_container = app.res.R.id.header_container;
    public static int header_title = app.res.R.id.header_title;
    public static int hires_badge = app.res.R.id.hires_badge;
    public static int hires_container = app.res.R.id.hires_container;
    public static int info_text = app.res.R.id.info_text;
    public static int menuDivider = app.res.R.id.menuDivider;
    public static int menuIcon = app.res.R.id.menuIcon;
    public static int menuLabel = app.res.R.id.menuLabel;
    public static int menuRow = app.res.R.id.menuRow;
    public static int more_button = app.res.R.id.more_button;
    public static int recycler_view = app.res.R.id.recycler_view;
    public static int sample_rate = app.res.R.id.sample_rate;
    public static int status_text = app.res.R.id.status_text;
    public static int title_text = app.res.R.id.title_text;
    public static int track_number = app.res.R.id.track_number;
}
