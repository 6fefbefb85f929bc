package resources;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class IdentifyStyleTexts {
    public static int FLASH_STYLE_TEXT = resources.R.string.FLASH_STYLE_TEXT;
    public static int TONE_STYLE_TEXT = resources.R.string.TONE_STYLE_TEXT;
}
