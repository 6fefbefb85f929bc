package si;

/** A row of a pick list: its title and whether it is picked (selectState 1) or not (0). */
public class SourceItem {
    public String title;
    public int selectState;
}
