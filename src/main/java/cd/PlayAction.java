package cd;

/**
 * How a list is to be played (mode) and from which source, as numbers.
 */
public class PlayAction {
    public int mode;
    public int source;
}
