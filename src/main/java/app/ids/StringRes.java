package app.ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class StringRes {
    public static int operationFailed = app.ids.R.string.operationFailed;
    public static int ota_installing = app.ids.R.string.ota_installing;
    public static int ota_remaining_minutes = app.ids.R.string.ota_remaining_minutes;
    public static int ota_transferring = app.ids.R.string.ota_transferring;
}
