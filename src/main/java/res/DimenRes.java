/*
 * Holds a second set of dimension ids, most of them text sizes, each copied once from R at class
 * initialization into a non-final static.
 */
package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DimenRes {
    public static int button_title_text_size = res.R.dimen.button_title_text_size;
    public static int device_name_title_text_size = res.R.dimen.device_name_title_text_size;
    public static int logo_text_size = res.R.dimen.logo_text_size;
    public static int logo_title_text_size = res.R.dimen.logo_title_text_size;
    public static int normal_content_text_size = res.R.dimen.normal_content_text_size;
    public static int normal_title_text_size = res.R.dimen.normal_title_text_size;
    public static int shared_title_text_size = res.R.dimen.shared_title_text_size;
    /**
     * Starts equal to DimenIds.toneTextSize; reassigning either field leaves the other unchanged.
     */
    public static int toneTextSize = res.R.dimen.toneTextSize;
    public static int volume_text_size = res.R.dimen.volume_text_size;
}
