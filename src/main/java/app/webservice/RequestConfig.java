package app.webservice;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The security settings of one web service request: AES encryption of the data, the SHA-1
 * checksum parameter, and the request token (where it is fetched, under which key it is sent,
 * which answers refuse it and how often it is fetched again).
 */
public final class RequestConfig {

    public boolean encryptParams;

    public String encryptionKey;

    public boolean useChecksum;

    public String checksumKey = "ws_checksum";

    public boolean useToken;

    public String tokenUrl;

    public String tokenKey = "ws_token";

    public LinkedHashMap<String, Object> tokenParams;

    public LinkedHashMap<String, Object> tokenHeaders;

    /**
     * Where the token is sent: 1 in the headers, 2 with the parameters.
     */
    public int tokenSource = 2;

    /**
     * The token in use; null until fetched.
     */
    public String defaultToken;

    public boolean validateToken;

    public List<Integer> invalidTokenCodes;

    public int maxTokenRetries = 1;

    public String getEncryptionKey() {
        return encryptionKey == null ? "" : encryptionKey;
    }

    public String getTokenKey() {
        return tokenKey == null || tokenKey.isEmpty() ? "ws_token" : tokenKey;
    }
}
