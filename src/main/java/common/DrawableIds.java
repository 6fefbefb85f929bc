/*
 * The fields are plain static ints, not constants, so their values are read from the common
 * module's R when this class initializes instead of being inlined into callers at compile time.
 */
package common;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DrawableIds {
    /**
     * The three default ids are separate resources for background, cover and source; nothing here
     * chooses between them.
     */
    public static int defaultBackground = common.R.drawable.defaultBackground;
    public static int defaultCover = common.R.drawable.defaultCover;
    public static int defaultSource = common.R.drawable.defaultSource;
    public static int jalsalinSource = common.R.drawable.jalsalinSource;
    public static int loadingBackground = common.R.drawable.loadingBackground;
    public static int loadingGif = common.R.drawable.loadingGif;
    public static int more = common.R.drawable.more;
    public static int next = common.R.drawable.next;
    public static int nextLive = common.R.drawable.nextLive;
    public static int pause = common.R.drawable.pause;
    public static int play = common.R.drawable.play;
    /**
     * Three separate play-mode icons; the caller picks the id for list, shuffle or single mode
     * itself.
     */
    public static int playModeList = common.R.drawable.playModeList;
    public static int playModeShuffle = common.R.drawable.playModeShuffle;
    public static int playModeSingle = common.R.drawable.playModeSingle;
    public static int previous = common.R.drawable.previous;
    public static int stop = common.R.drawable.stop;
    public static int thumbDefault = common.R.drawable.thumbDefault;
    public static int thumbHidden = common.R.drawable.thumbHidden;
    public static int volume = common.R.drawable.volume;
}
