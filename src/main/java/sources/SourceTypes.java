package sources;

/**
 * The names of music sources that queues, alarms and songs carry as their source type.
 */
public final class SourceTypes {
    /** Amazon Music: the name that its alarms, presets and queues carry. */
    public static final String AMAZON = "Prime";
    // Each name below is its constant's own name.
    public static final String TTPOD = "TTPOD";
    public static final String LIST_SOURCE = "LIST_SOURCE";
    public static final String LOCAL_MUSIC = "LOCAL_MUSIC";
    public static final String LOCAL = "LOCAL";

    private SourceTypes() {
    }
}
