package auth;

/**
 * Holder of the sign-in settings; one per process.
 */
public final class AuthConfig {
    public static AuthConfig instance;
}
