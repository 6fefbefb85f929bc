package app.locale2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.text.TextUtils;
import android.util.Base64;

import b.LongToastRunnable;
import b.ToastRunnable;
import app.music2.StringIds;

import com.zentalia.lpmdpkit.bean.EncryptionContent;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    public static boolean containsIgnoreCase(String str, String searchStr) {
        return !TextUtils.isEmpty(str) && !TextUtils.isEmpty(searchStr) ? str.toLowerCase().contains(searchStr.toLowerCase()) : false;
    }

    public static String randomHex() {
        int max = '\uffff';
        int min = 1;
        return Integer.toHexString((int) (Math.random() * ((double) (max - min) + 1.0D) + (double) min));
    }

    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(str);
            return isNum.matches();
        }
    }

    public static String decryptWithKeystore(Context context, String data) {
        EncryptionContent mEncryptionContent = null;

        try {

            mEncryptionContent = JsonUtils.fromJson(data, EncryptionContent.class);
            KeyStore keyStore = KeyStore.getInstance(context.getString(StringIds.keyStoreType));
            keyStore.load((java.security.KeyStore.LoadStoreParameter) null);
            Cipher outCipher = Cipher.getInstance(context.getString(StringIds.gcmCipherTransformation));
            GCMParameterSpec spec = new GCMParameterSpec(128, mEncryptionContent.getIv());
            KeyStore.SecretKeyEntry entry = (KeyStore.SecretKeyEntry) keyStore.getEntry(mEncryptionContent.getAlias(), (java.security.KeyStore.ProtectionParameter) null);
            outCipher.init(2, entry.getSecretKey(), spec);
            return new String(outCipher.doFinal(mEncryptionContent.getEncryption()), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (mEncryptionContent != null && mEncryptionContent.getEncryption() != null) {
                return "";
            }
        }

        return data;
    }

    public static String encryptWithKeystore(Context context, String content) {
        try {
            Cipher cipher = Cipher.getInstance(context.getString(StringIds.gcmCipherTransformation));
            KeyGenerator keyGenerator = KeyGenerator.getInstance(context.getString(StringIds.keyAlgorithm), context.getString(StringIds.keyStoreType));
            String alias = UUID.randomUUID().toString();
            KeyGenParameterSpec keyGenParameterSpec = (new KeyGenParameterSpec.Builder(alias, 3)).setBlockModes(new String[]{"GCM"}).setEncryptionPaddings(new String[]{"NoPadding"}).build();
            keyGenerator.init(keyGenParameterSpec);
            SecretKey secretKey = keyGenerator.generateKey();
            cipher.init(1, secretKey);
            byte[] encryption = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            byte[] iv = cipher.getIV();
            return JsonUtils.toJson(new EncryptionContent(encryption, iv, alias));
        } catch (Exception ex) {
            ex.printStackTrace();
            return content;
        }
    }

    public static void showToast(final Context context, final String toast) {
        if (context != null && !TextUtils.isEmpty(toast)) {
            Handler mainThread = new Handler(Looper.getMainLooper());
            mainThread.post(new ToastRunnable(context, toast));
        }

    }

    public static void showLongToast(final Context context, final String toast) {
        if (context != null && !TextUtils.isEmpty(toast)) {
            Handler mainThread = new Handler(Looper.getMainLooper());
            mainThread.post(new LongToastRunnable(context, toast));
        }

    }


    public static String encryptAes(String content, String password, Context context) {
        try {
            byte[] contentBytes = content.getBytes();
            int originalLength = contentBytes.length;
            int remainder = originalLength % 16;
            int padding = remainder != 0 ? 16 - remainder : 0;
            int paddedLength = originalLength + padding;
            byte[] paddedBytes = new byte[paddedLength];
            System.arraycopy(contentBytes, 0, paddedBytes, 0, contentBytes.length);
            Cipher cipher = Cipher.getInstance(context.getString(StringIds.ivCipherTransformation));
            SecretKeySpec keySpec = new SecretKeySpec(password.getBytes(), context.getString(StringIds.keyAlgorithm));
            String algorithmIv = context.getString(StringIds.ivDigits);
            IvParameterSpec ivParameterSpec = null;
            if (algorithmIv != null) {
                byte[] ivBytes = new byte[algorithmIv.length()];
                int i = 0;
                char[] chars = algorithmIv.toCharArray();
                for (char ch : chars) {
                    String str = String.valueOf(ch);
                    byte x = Byte.parseByte(str);
                    ivBytes[i++] = x;
                }
                ivParameterSpec = new IvParameterSpec(ivBytes);
            }
            cipher.init(1, keySpec, ivParameterSpec);
            String text = Base64.encodeToString(cipher.doFinal(paddedBytes), 0);
            return text.replaceAll("\n", "");
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static String decryptAes(String data, String cryptoKey, Context context) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(cryptoKey.getBytes(), context.getString(StringIds.keyAlgorithm));
            Cipher cipher = Cipher.getInstance(context.getString(StringIds.ivCipherTransformation));
            String algorithmIv = context.getString(StringIds.ivDigits);
            IvParameterSpec ivParameterSpec = null;
            if (algorithmIv != null) {
                byte[] ivBytes = new byte[algorithmIv.length()];
                int i = 0;
                char[] chars = algorithmIv.toCharArray();
                for (char ch : chars) {
                    String str = String.valueOf(ch);
                    byte x = Byte.parseByte(str);
                    ivBytes[i++] = x;
                }
                ivParameterSpec = new IvParameterSpec(ivBytes);
            }
            cipher.init(2, secretKeySpec, ivParameterSpec);
            byte[] decodeBase64 = Base64.decode(data, 0);
            byte[] doFinal = cipher.doFinal(decodeBase64);
            String result = new String(doFinal, "UTF-8");
            return result.replace("\u0000", "");
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }


    public static String encryptWithKey(String pwd, String content, Context context) {

        if ((pwd != null) && (pwd.length() >= 16) && !TextUtils.isEmpty(content)) {
            return CryptoUtils.encryptAes(content, pwd.substring(0, 16), context);
        }
        return content;

    }

    public static String decryptWithKey(String pwd, String encryptedMessage, Context context) {
        if ((pwd != null) && (pwd.length() >= 16) && !TextUtils.isEmpty(encryptedMessage)) {
            return CryptoUtils.decryptAes(encryptedMessage, pwd.substring(0, 16), context);
        }

        return encryptedMessage;


    }

    public static String stripLineBreaks(String xmlString) {
        String noLineBreakString = xmlString;
        try {
            noLineBreakString = xmlString.replace("\r", "").replace("\n", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return noLineBreakString;
    }

    public static String getAppName(Context context) {
        String name = "";
        if (context != null) {
            try {
                name = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).loadLabel(context.getPackageManager()).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return name;
    }
}
