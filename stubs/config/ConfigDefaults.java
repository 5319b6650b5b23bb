// Stand-in for androidx.work.Configuration's defaults: the default minimum logging level.
package config;

public final class ConfigDefaults {

    public static final int DEFAULT = android.util.Log.INFO;

    private ConfigDefaults() {
    }
}
