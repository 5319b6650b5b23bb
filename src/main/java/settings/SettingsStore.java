package settings;

/**
 * Per-screen holder of the settings helper; the values themselves are kept by CITCoreActivity's
 * sessions.
 */
public final class SettingsStore {
}
