package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ConnectDevice3 {
    public static int connected = res.R.string.connected;
    public static int offline = res.R.string.offline;
}
