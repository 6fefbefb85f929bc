package sdklog;

/**
 * Holds the logger that the SDK writes to; the application sets it at start.
 */
public class SdkLog {

    private static volatile SdkLogger logger;

    public static void setLogger(SdkLogger sdkLogger) {
        logger = sdkLogger;
    }
}
