package app.webservice;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What the web service responses have in common: the "settings.success" codes that mean the
 * request token was refused.
 */
public interface ResponseParser {

    List<Integer> DEFAULT_INVALID_TOKEN_CODES = Collections.unmodifiableList(Arrays.asList(-1, 401));
}
