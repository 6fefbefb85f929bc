package resources;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ColorIds {
    public static int selectedText = resources.R.color.selectedText;
    public static int statusOff = resources.R.color.statusOff;
    public static int statusOn = resources.R.color.statusOn;
    public static int unselectedText = resources.R.color.unselectedText;
}
