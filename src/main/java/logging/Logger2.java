package logging;

import logbridge.LogBridge;

/**
 * The log of the service discovery: its lines go to the sink that the application hands over
 * with log(); before that they are dropped.
 */
public final class Logger2 {

    private static volatile LogBridge.Callback sink;

    private Logger2() {
    }

    /** Sets the sink that takes the lines from now on. */
    public static void log(LogBridge.Callback callback) {
        sink = callback;
    }

    public static void debug(String tag, String msg) {
        LogBridge.Callback callback = sink;
        if (callback != null) {
            callback.onLog(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        LogBridge.Callback callback = sink;
        if (callback != null) {
            callback.onLog(tag, msg);
        }
    }
}
