package preset;

/**
 * One preset slot of a speaker, as its preset list gives it and as the app writes it back. The
 * fields are public, under the names that the pages use; an empty slot has blank texts.
 */
public class PresetItem {
    /** The preset's name (its queue name, with any source marker after "_#~"). */
    public String name = "";
    public String queueName = "";
    public String title = "";
    /** The name as stored on the speaker, shown as the slot's subtitle. */
    public String source = "";
    public String address = "";
    /** The music service, e.g. "Tidal". */
    public String sourceType = "";
    public String imageUrl = "";
    public String artUrl = "";
    public String artUri = "";
    public String url = "";
    public String metadata = "";
    public boolean isRadio;
    public boolean enabled;

    /** A slot is set when its name or its address is not blank. */
    public boolean isPresetSet() {
        return (name != null && name.trim().length() > 0) || (address != null && address.trim().length() > 0);
    }
}
