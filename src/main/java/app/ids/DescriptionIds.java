package app.ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DescriptionIds {
    public static int bluetoothConnected = app.ids.R.id.bluetoothConnected;
    public static int counterfeit = app.ids.R.id.counterfeit;
    public static int offline = app.ids.R.id.offline;
    public static int poweredOff = app.ids.R.id.poweredOff;
    public static int readyToConnect = app.ids.R.id.readyToConnect;
    public static int standby = app.ids.R.id.standby;
    public static int wifiOnline = app.ids.R.id.wifiOnline;
}
