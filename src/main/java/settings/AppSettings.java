package settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renmetra.lib.baseapp.BaseApplication;

/**
 * Global web service settings: data encryption, checksum and token generation. They are read
 * from the default preferences, so a run or a test sets them there.
 */
public final class AppSettings {

    public boolean encryptDataPost;
    public String encryptKey;
    public boolean checksumNeeded;
    public boolean generateToken;
    public String generateTokenExt;

    public void load() {
        BaseApplication app = BaseApplication.instance;
        if (app == null) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        encryptDataPost = prefs.getBoolean("cit_encrypt_data_post", false);
        encryptKey = prefs.getString("cit_encrypt_key", "");
        checksumNeeded = prefs.getBoolean("cit_checksum_needed", false);
        generateToken = prefs.getBoolean("cit_generate_token", false);
        generateTokenExt = prefs.getString("cit_generate_token_ext", null);
    }
}
