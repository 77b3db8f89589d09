/*
 * Decrypts Base64 AES text with a key hashed from a password.
 */
package com.garvimex.fybao.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES(AES/ECB/PKCS5Padding)：128 位密钥取自口令 UTF-8 字节的 MD5，密文用 Base64 表示
 */
public class AESUtil {

    /**
     * 解密 Base64 形式的密文；密文或口令不对时抛出异常
     */
    public static String decrypt(String content, String password) throws Exception {
        // MD5 always yields 16 bytes, so the key is AES-128 whatever the password length.
        byte[] key = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        // Bad Base64 or bad padding surfaces as an exception.
        return new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), "UTF-8");
    }
}
