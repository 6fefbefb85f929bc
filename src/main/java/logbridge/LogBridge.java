package logbridge;

/**
 * Log lines that library code hands to the application.
 */
public class LogBridge {

    public interface Callback {
        void onLog(String tag, String msg);
    }
}
