package sdklog;

/**
 * Receives the log lines of the SDK, one method a level.
 */
public interface SdkLogger {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void verbose(String tag, String msg);

    void error(String tag, String msg);
}
