/*
 * Single static encryptor: the key string is cut or padded to eight bytes, and the UTF-8 plaintext
 * is encrypted and Base64-encoded without line breaks.
 */
package com.pridavo.hfd.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES 加密（DES/ECB/PKCS5Padding，取密钥前 8 字节），结果为 Base64 文本
 */
public class DES {

    public static String encryptDES(String plain, String key) {
        Charset utf8 = Charset.forName("UTF-8");
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // Arrays.copyOf truncates longer keys and pads shorter ones with zero bytes, to
            // exactly the eight bytes DES requires.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(utf8), 8), "DES"));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(utf8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Checked crypto exceptions are rethrown unchecked, so callers see only a
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
