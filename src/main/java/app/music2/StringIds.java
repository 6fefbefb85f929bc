package app.music2;

public final class StringIds {
    public static int musicDialogMsg1 = R.string.music_dialog_msg_1;
    public static int multiLanguageLoading = R.string.multi_language_loading;
    public static int musicDialogMsg = R.string.music_dialog_msg;
    public static int primeLoadingHint = R.string.prime_loading_hint;
    public static int musicDialogMsg2 = R.string.music_dialog_msg2;
}
