package appres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Layouts {
    public static int frag_bluetooth_connection_guide = com.galsaza.app.R.layout.frag_bluetooth_connection_guide;
    public static int frag_personal_listening = com.galsaza.app.R.layout.frag_personal_listening;
}
