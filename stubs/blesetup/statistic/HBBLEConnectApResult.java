package blesetup.statistic;

/**
 * Stand-in for the BLE set-up SDK's result of joining the speaker to an access point (the SDK is not
 * served). SetupWifiFlow matches the speaker's result code against these ordinals: 0 success,
 * 1 wrong password.
 */
public enum HBBLEConnectApResult {
    CONNECT_AP_SUCCESS,
    CONNECT_AP_PASSWORD_ERROR
}
