package app.ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class BoolIds {
    public static int bravonix_tick = app.ids.R.raw.bravonix_tick;
    public static int carouselBravonixPortrait = app.ids.R.raw.carouselBravonixPortrait;
    public static int emptyAnimation = app.ids.R.raw.emptyAnimation;
    public static int stageGuideVideo = app.ids.R.bool.stageGuideVideo;
}
