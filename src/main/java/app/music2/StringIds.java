/*
 * Keeps string resource ids in static fields so callers refer to them by these names; each field
 * holds an int id, not the text.
 */
package app.music2;

public final class StringIds {
    /**
     * Ids of dialog and loading texts; none of these fields is final, so each can be reassigned at
     * run time.
     */
    public static int musicDialogMsg1 = R.string.music_dialog_msg_1;
    public static int multiLanguageLoading = R.string.multi_language_loading;
    public static int musicDialogMsg = R.string.music_dialog_msg;
    public static int primeLoadingHint = R.string.prime_loading_hint;
    public static int musicDialogMsg2 = R.string.music_dialog_msg2;

    // Resource ids by the names that the callers read, from the generated R.
    public static int gcmCipherTransformation = app.music2.R.string.gcmCipherTransformation;
    public static int ivCipherTransformation = app.music2.R.string.ivCipherTransformation;
    public static int ivDigits = app.music2.R.string.ivDigits;
    public static int keyAlgorithm = app.music2.R.string.keyAlgorithm;
    public static int keyStoreType = app.music2.R.string.keyStoreType;
}
