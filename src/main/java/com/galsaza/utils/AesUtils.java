/*
 * Decodes a Base64 string and decrypts it with AES in CBC mode under a key built from a string,
 * returning the UTF-8 plaintext or null on any failure.
 */
package com.galsaza.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    public static String decryptAes(String decryString, String realKey) {
        try {
            byte[] byte_encryData = Base64.decode(decryString.getBytes(),
                    Base64.DEFAULT);
            // The key string's bytes, in the platform default charset, must number 16, 24 or 32
            // for AES; otherwise init throws and the method returns null.
            byte[] byteKeyData = realKey.getBytes();
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec key = new SecretKeySpec(byteKeyData, "AES");
            IvParameterSpec iv = new IvParameterSpec(new byte[cipher
                    .getBlockSize()]);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            // With NoPadding the decoded input must be a whole number of 16-byte blocks, and any
            // fill bytes the sender added stay in the returned text.
            byte[] result = cipher.doFinal(byte_encryData);
            return new String(result, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
