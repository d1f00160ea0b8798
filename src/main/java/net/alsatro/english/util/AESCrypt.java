package net.alsatro.english.util;

import java.security.GeneralSecurityException;

/**
 * Decrypts the service keys. Hidden strings are not decoded in this build: every call is refused,
 * and callers go on as they do for any failed decrypt.
 */
public class AESCrypt {

    public static String decrypt(String password, String encrypted) throws GeneralSecurityException {
        throw new GeneralSecurityException("Hidden strings are not decoded here");
    }
}
