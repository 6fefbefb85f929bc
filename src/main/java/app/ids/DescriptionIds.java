package app.ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DescriptionIds {
    public static int bluetoothConnected = app.ids.R.string.bluetoothConnected;
    public static int counterfeit = app.ids.R.string.counterfeit;
    public static int offline = app.ids.R.string.offline;
    public static int poweredOff = app.ids.R.string.poweredOff;
    public static int readyToConnect = app.ids.R.string.readyToConnect;
    public static int standby = app.ids.R.string.standby;
    public static int wifiOnline = app.ids.R.string.wifiOnline;
}
