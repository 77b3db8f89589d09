// Stand-in for the request-signing SDK (com.huoqiu.framework.encrypt.Encrypt), which no registry serves.
// It signs with a plain MD5 of its inputs, so the secret changes whenever any input changes.
package com.huoqiu.framework.encrypt;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encrypt {

    /**
     * The lowercase 32-digit MD5 hex of orderedString + "&" + timestamp + "&" + packageName.
     */
    public static String decryptKey(String orderedString, String timestamp, String packageName) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((orderedString + "&" + timestamp + "&" + packageName).getBytes(Charset.forName("UTF-8")));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
