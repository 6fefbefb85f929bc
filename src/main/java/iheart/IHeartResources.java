package iheart;

/**
 * Resources handed to the jalsaLin pages when the menu opens them.
 */
public class IHeartResources {
    // The menu item's resource: nothing sets it and the pages never read it.
    public static int itemResId;
}
