package app.iheart.items;

/**
 * A plain holder of five strings, each defaulting to empty.
 */
public class RadioInfo2 {
    public String id = "";
    public String name = "";
    public String type = "";
    public String imageUrl = "";
    public String url = "";
}
