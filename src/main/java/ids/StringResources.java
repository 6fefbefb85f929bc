package ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class StringResources {
    public static int languageSettingTitle = ids.R.string.languageSettingTitle;
}
