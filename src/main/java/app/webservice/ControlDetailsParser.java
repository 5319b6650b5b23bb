/*
 * Encrypts text with AES in CBC mode with PKCS5 padding, using the given key and
 * CryptoConstants.IV, and Base64-encodes the result. It also makes hex SHA-1 checksums. Both
 * ciphers are set up once in the constructor.
 */
package app.webservice;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import webservice.CryptoConstants;

/**
 * The encryption of the web service data: AES/CBC/PKCS5Padding with the request's key and the
 * shared IV, Base64 on the wire; and the SHA-1 checksum of a request.
 */
public final class ControlDetailsParser {

    public final Cipher encryptCipher;

    public final Cipher decryptCipher;

    public ControlDetailsParser(String key) throws GeneralSecurityException {
        // The key's UTF-8 bytes are used as the AES key, so there must be 16, 24 or 32 of them, or
        // init throws InvalidKeyException.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(CryptoConstants.IV);
        encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        decryptCipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
    }

    public String encrypt(String value) throws GeneralSecurityException {
        // null encrypts like an empty string. Padding always adds bytes, so a 16-byte input gives
        // 32 bytes, and doFinal readies the cipher for the next call.
        byte[] encrypted = encryptCipher.doFinal((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Lower-case hex SHA-1 of the text's UTF-8 bytes.
     */
    public static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte gives two hex digits, high half first; the 0xf mask drops the sign
                // extension, so byte -93 (0xa3) gives "a3".
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
