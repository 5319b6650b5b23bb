package webservice;

/**
 * The AES/CBC initialisation vector shared with the web services for encrypted data: sixteen
 * zero bytes.
 */
public final class CryptoConstants {

    public static final byte[] IV = new byte[16];

    private CryptoConstants() {
    }
}
