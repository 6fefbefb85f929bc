package didl;

/**
 * Text for the XML that goes to the device (DIDL-Lite metadata, play lists): escaping of the five
 * XML entities and its reverse, and the removal of characters that XML cannot carry. Null reads as
 * an empty text.
 */
public final class DidlXml {

    private DidlXml() {
    }

    public static String escapeXml(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String escape(String text) {
        return escapeXml(text);
    }

    public static String encodeText(String text) {
        return escapeXml(text);
    }

    /** A whole DIDL-Lite document, escaped to be carried as the text of an action's argument. */
    public static String finish(String didl) {
        return escapeXml(didl);
    }

    public static String unescapeXml(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&#39;", "'").replace("&amp;", "&");
    }

    public static String decode(String text) {
        return unescapeXml(text);
    }

    /** Drops the characters that XML 1.0 cannot carry: the control characters other than tab, LF and CR. */
    public static String sanitize(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String cleanText(String text) {
        return sanitize(text);
    }

    public static String clean(String text) {
        return sanitize(text);
    }
}
