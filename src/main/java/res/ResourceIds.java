package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ResourceIds {
    public static int container = res.R.id.container;
    public static int contentContainer = res.R.id.contentContainer;
    public static int gridviewLayout = res.R.id.gridviewLayout;
    public static int listviewLayout = res.R.id.listviewLayout;
    public static int loadingText = res.R.id.loadingText;
    public static int micEffectTitle = res.R.string.micEffectTitle;
    public static int progressContainer = res.R.id.progressContainer;
    public static int prtListBox = res.R.id.prtListBox;
    public static int ptrBox = res.R.id.ptrBox;
    public static int ptrView = res.R.id.ptrView;
}
