package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ResourceIdsViDu {
    public static int u7_ihr_change_password_failed_check_old = res.R.string.u7_ihr_change_password_failed_check_old;
}
