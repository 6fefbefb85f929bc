package iheart;

/**
 * Resources handed to the jalsaLin pages when the menu opens them.
 */
public class IHeartResources {
    // The tree gives no resource for the menu item and nothing sets it; the pages never read it.
    public static int itemResId;
}
