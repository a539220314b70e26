package com.share.tools.security;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encoding of the app's certificate and request token: AES/ECB/PKCS5Padding under the app's
 * fixed key, the cipher text written in Base64 without line breaks.
 */
public class AESUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final SecretKeySpec KEY = new SecretKeySpec("IBabyShareKey#16".getBytes(UTF8), "AES");
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String Encode(String plainText) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            byte[] encrypted = cipher.doFinal((plainText == null ? "" : plainText).getBytes(UTF8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES is not available", e);
        }
    }

    /** The text that {@link #Encode(String)} encoded; IllegalArgumentException for anything else. */
    public static String Decode(String cipherText) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), UTF8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("not an AESUtil code: " + cipherText, e);
        }
    }
}
