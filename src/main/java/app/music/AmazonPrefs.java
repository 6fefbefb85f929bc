/*
 * Static helpers around an Amazon music login, kept in the private "PRIME_MUSIC" shared
 * preferences: the token as Gson JSON, the login email and name, and an explicit-content setting.
 * Other helpers encrypt a string into Base64 with a Cipher whose transformation and key algorithm
 * come from string resources, open the login fragment, split long log text and load a custom font.
 * Two loading-dialog methods share one static dialog and one auto-dismiss timer, and both run
 * their work on the activity's UI thread.
 */
package app.music;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zentalia.linkplayamazonmusicsdk.model.AMTokenInfo;
import com.zentalia.belreno_library.view.account.AMLogin;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.ui.LoadingDialog2;
import app.res.StringIds;

public class AmazonPrefs {
    /**
     * Shared by showLoading and showOrHideLoading; only showLoading creates it, and
     * showOrHideLoading cancels and drops it before showing an untimed dialog.
     */
    private static CountDownTimer dismissTimer = null;
    /**
     * Replaced each time a new dialog is shown; showOrHideLoading nulls it on hide, while the
     * timer's dismiss leaves it set.
     */
    private static LoadingDialog2 loadingDialog;

    /**
     * Cuts the string at its first '#', so "abc#def#g" becomes "abc" and "#x" becomes ""; a string
     * without '#' comes back unchanged and null becomes "".
     */
    public static String stripHashSuffix(String input) {
        if (input != null) {
            return input.contains("#") ? input.substring(0, input.indexOf("#")) : input;
        }
        return "";
    }

    /**
     * Reads the JSON written by saveTokenInfo; a missing key and a stored empty string both give
     * null, as does JSON that Gson cannot parse, whose error is only printed.
     */
    public static AMTokenInfo getTokenInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PRIME_MUSIC", Context.MODE_PRIVATE);
        String json = prefs.getString("TokenInfo", "");
        if (json.equals("")) {
            return null;
        }
        Gson gson = new Gson();
        try {
            return (AMTokenInfo) gson.fromJson(json, AMTokenInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null token is stored as an empty string, which makes getTokenInfo return null, so passing
     * null clears the saved login; a null context writes nothing. apply() writes to disk in the
     * background, but readers see the new value at once.
     */
    public static void saveTokenInfo(Context context, AMTokenInfo tokenBean) {
        Log.d("AmazonToken", "context=" + context);
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("PRIME_MUSIC", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = "";
        if (tokenBean != null) {
            json = gson.toJson(tokenBean);
        }
        editor.putString("TokenInfo", json);
        editor.apply();
    }

    /**
     * Returns the one-line Base64 text of the encrypted, zero-padded content, or null if any step
     * throws, for example an unknown transformation or a key length the algorithm rejects. The key
     * bytes are the seed string's bytes in the platform default charset.
     */
    public static String encryptAes(String content, String seedKey, Context context) {
        try {
            byte[] byteContent = content.getBytes();
            // Zero-pad the plaintext to a multiple of the 16-byte block size
            int plaintextLength = byteContent.length;
            // For example 20 bytes grow to 32 and 32 bytes stay 32; an empty string stays at zero
            // bytes.
            if (plaintextLength % 16 != 0) {
                plaintextLength += 16 - (plaintextLength % 16);
            }
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(byteContent, 0, plaintext, 0, byteContent.length);
            Cipher cipher = Cipher.getInstance(context.getString(StringIds.cipherTransformation));
            byte[] enCodeFormat = seedKey.getBytes();
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, context.getString(StringIds.keyAlgorithm));
            IvParameterSpec iv = new IvParameterSpec(new byte[16]);
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, key, iv);
            byte[] encoder = cipher.doFinal(plaintext);
            // Flag 0 is Base64.DEFAULT, which breaks long output into lines; the newlines are
            // removed so the result is a single line.
            String result = Base64.encodeToString(encoder, 0).replaceAll("\n", "");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns 0 when the setting was never stored.
     */
    public static int getExplicitSetting(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("PRIME_MUSIC", Context.MODE_PRIVATE);
        return prefs.getInt("Explicit", 0);
    }

    /**
     * Returns "" for a null context or when setLoginEmail has not stored an email.
     */
    public static String getLoginEmail(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences("PRIME_MUSIC", Context.MODE_PRIVATE);
        return prefs.getString("LoginEmail", "");
    }

    /**
     * Any failure, such as a missing font asset, yields null, so callers must fall back to another
     * typeface.
     */
    public static Typeface loadBuyFont(Context context) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/amazon_buy.ttf");
            return typeface;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the login fragment from the static AuthConfig values and hands it to
     * FragmentUtil.addFragment, which also receives AuthConfig.requestCode.
     */
    public static void startAmazonLogin(FragmentActivity context) {
        AMLogin amLogin = new AMLogin();
        amLogin.setUserId(AuthConfig.authCode);
        amLogin.setNodeId(AuthConfig.requestCode);
        FragmentUtil.addFragment(context, AuthConfig.requestCode, amLogin, false);
    }

    /**
     * Logs in chunks of 2001 minus the tag length, so with a six-letter tag a 4000-character
     * message goes out as 1995, 1995 and 10 characters. The remainder is always logged, so an
     * empty message still produces one empty line.
     */
    public static void logLong(String tag, String message) {
        int maxLogSize = 2001 - tag.length();
        while (message.length() > maxLogSize) {
            String chunk = message.substring(0, maxLogSize);
            Log.i(tag, chunk);
            message = message.substring(maxLogSize);
        }
        Log.i(tag, message);
    }

    /**
     * Overwrites the email that getLoginEmail reads; a null context writes nothing.
     */
    public static void setLoginEmail(Context context, String email) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("PRIME_MUSIC", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LoginEmail", email);
        editor.apply();
    }

    /**
     * Stores the name under "LoginName"; a null context writes nothing.
     */
    public static void setLoginName(Context context, String name) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("PRIME_MUSIC", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LoginName", name);
        editor.apply();
    }

    /**
     * Shows a non-cancelable loading dialog that dismisses itself after timeMillis, ticking once a
     * second with no work per tick. If a dialog is already showing, only its message changes and
     * the running timer restarts from its own original length, not from this timeMillis.
     * Exceptions inside the UI-thread task are printed and swallowed.
     */
    public static void showLoading(final Activity context, final long timeMillis, final String msg) {
        if (context == null) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    if (AmazonPrefs.loadingDialog != null && AmazonPrefs.loadingDialog.isShowing()) {
                        if (AmazonPrefs.dismissTimer != null) {
                            AmazonPrefs.dismissTimer.cancel();
                            AmazonPrefs.dismissTimer.start();
                        }
                        AmazonPrefs.loadingDialog.setMessage(msg);
                        return;
                    }
                    // Cancels a timer left from an earlier dialog so it cannot dismiss the new one
                    // early.
                    if (AmazonPrefs.dismissTimer != null) {
                        AmazonPrefs.dismissTimer.cancel();
                    }
                    AmazonPrefs.loadingDialog = new LoadingDialog2(context);
                    AmazonPrefs.loadingDialog.setMessage(msg);
                    AmazonPrefs.loadingDialog.setCanceledOnTouchOutside(false);
                    AmazonPrefs.loadingDialog.setCancelable(false);
                    AmazonPrefs.loadingDialog.show();
                    AmazonPrefs.dismissTimer = new CountDownTimer(timeMillis, 1000L) {
                        @Override // android.os.CountDownTimer
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override // android.os.CountDownTimer
                        public void onFinish() {
                            // The field stays set after this dismiss, so a later
                            // showOrHideLoading(false) finds isShowing false and does nothing.
                            if (AmazonPrefs.loadingDialog != null) {
                                AmazonPrefs.loadingDialog.dismiss();
                            }
                        }
                    };
                    AmazonPrefs.dismissTimer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * On show, a dialog already showing only gets the new message and keeps any timer from
     * showLoading; otherwise any timer is cancelled and dropped, so the new non-cancelable dialog
     * stays until hidden. On hide, the dialog is dismissed and the field cleared; nothing happens
     * if none is showing.
     */
    public static void showOrHideLoading(final Activity context, final boolean show, final String msg) {
        if (context == null) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    if (show) {
                        if (AmazonPrefs.loadingDialog != null && AmazonPrefs.loadingDialog.isShowing()) {
                            AmazonPrefs.loadingDialog.setMessage(msg);
                            return;
                        }
                        if (AmazonPrefs.dismissTimer != null) {
                            AmazonPrefs.dismissTimer.cancel();
                            AmazonPrefs.dismissTimer = null;
                        }
                        AmazonPrefs.loadingDialog = new LoadingDialog2(context);
                        AmazonPrefs.loadingDialog.setMessage(msg);
                        AmazonPrefs.loadingDialog.setCanceledOnTouchOutside(false);
                        AmazonPrefs.loadingDialog.setCancelable(false);
                        AmazonPrefs.loadingDialog.show();
                    } else if (AmazonPrefs.loadingDialog != null && AmazonPrefs.loadingDialog.isShowing()) {
                        AmazonPrefs.loadingDialog.dismiss();
                        AmazonPrefs.loadingDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
