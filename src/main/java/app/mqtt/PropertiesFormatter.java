package app.mqtt;

import app.client.ClientResources;
import app.logging.LoggerFactory;
import app.logging.Logger2;

import java.util.Enumeration;
import java.util.Properties;

public class PropertiesFormatter {
    static Class ownerClass = null;
    private static final String className;
    private static final Logger2 logger;
    private static final String lineSeparator;

    /**
     * Output is a titled rule, then one "key:  value" line per property with the key padded to 28
     * characters, then a closing rule. Keys come from propertyNames, which includes defaults, and
     * a key missing from the table itself is looked up through getProperty.
     */
    public static String format(Properties p, String title) {
        StringBuffer bufferedString = new StringBuffer();
        Enumeration iter = p.propertyNames();
        bufferedString.append(new StringBuffer(String.valueOf(lineSeparator)).append("==============").append(" ").append(title).append(" ").append("==============").append(lineSeparator).toString());
        while (iter.hasMoreElements()) {
            String key = (String) iter.nextElement();
            bufferedString.append(new StringBuffer(String.valueOf(padRight(key, 28, ' '))).append(":  ").append(p.get(key) != null ? p.get(key) : p.getProperty(key)).append(lineSeparator).toString());
        }
        bufferedString.append(new StringBuffer("==========================================").append(lineSeparator).toString());
        return bufferedString.toString();
    }

    /**
     * A longer input is returned whole, not cut. Example: padRight("host", 8, ' ') gives "host"
     * plus 4 spaces.
     */
    public static String padRight(String input, int size, char padChar) {
        if (input.length() >= size) {
            return input;
        }
        StringBuffer stringBuffer = new StringBuffer(size);
        stringBuffer.append(input);
        for (int i = size - input.length(); i - 1 >= 0; i--) {
            stringBuffer.append(padChar);
        }
        return stringBuffer.toString();
    }

    static {
        // ownerClass falls back to ClientResources, and its name is passed to the logger.
        Class cls = ownerClass;
        if (cls == null) {
            cls = ClientResources.class;
            ownerClass = cls;
        }
        className = cls.getName();
        logger = LoggerFactory.getLogger("org.eclipse.paho.client.mqttv3.internal.nls.logcat", className);
        // Falls back to "\n" when the property is unset.
        lineSeparator = System.getProperty("line.separator", "\n");
    }
}
