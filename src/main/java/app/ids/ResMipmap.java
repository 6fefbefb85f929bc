package app.ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ResMipmap {
    public static int guide_image_1 = app.ids.R.mipmap.guide_image_1;
    public static int guide_image_2 = app.ids.R.mipmap.guide_image_2;
    public static int ic_mic = app.ids.R.drawable.ic_mic;
    public static int ic_mic_gen3 = app.ids.R.drawable.ic_mic_gen3;
    public static int ic_mic_legacy = app.ids.R.drawable.ic_mic_legacy;
    public static int vaIllustrationAlt = app.ids.R.drawable.vaIllustrationAlt;
    public static int vaIllustrationMain = app.ids.R.drawable.vaIllustrationMain;
}
