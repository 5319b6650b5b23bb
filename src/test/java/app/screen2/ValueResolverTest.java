/*
 * Exercises the value lookups the screens use. CITCoreActivity.saveSetting stores named values,
 * and getSettingOrFetch or a fragment's resolveValue reads them back, either as plain names or as
 * expressions with arithmetic, comparisons, logic and string joining. Each test first starts the
 * app or a new process through RuntimeApp. The tests also show which settings survive when the
 * in-memory sessions are dropped, and where each lookup scope takes its value from.
 */
package app.screen2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import app.RuntimeApp;
import app.media.ControlProperty.Scope2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class ValueResolverTest {

    @Test
    public void settingExpressionsEvaluateArithmeticComparisonsLogicAndStrings() throws Exception {
        CITCoreActivity a = RuntimeApp.startHome();
        // The last argument picks the store: false keeps price in the permanent settings, and true
        // puts qty and name in the temporary ones. The expressions below read both stores alike.
        CITCoreActivity.saveSetting(a, "price", "12.5", false);
        CITCoreActivity.saveSetting(a, "qty", "4", true);
        CITCoreActivity.saveSetting(a, "name", "Ring", true);

        assertEquals("Ring", CITCoreActivity.getSettingOrFetch(a, "name"));
        // A whole result prints without a fraction, so 12.5 * 4 gives "50" and not "50.0".
        // Division binds tighter than addition: price + qty / 2 is 12.5 + 2 = 14.5.
        assertEquals("50", CITCoreActivity.getSettingOrFetch(a, "price * qty"));
        assertEquals("5", CITCoreActivity.getSettingOrFetch(a, "(price + 2.5) / 3"));
        assertEquals("-6", CITCoreActivity.getSettingOrFetch(a, "qty - 10"));
        assertEquals("1", CITCoreActivity.getSettingOrFetch(a, "qty % 3"));
        assertEquals("14.5", CITCoreActivity.getSettingOrFetch(a, "price + qty / 2"));
        // Comparisons and logic give "1" for true and "0" for false, and single quotes mark string
        // literals.
        assertEquals("1", CITCoreActivity.getSettingOrFetch(a, "qty >= 4"));
        assertEquals("0", CITCoreActivity.getSettingOrFetch(a, "price < 10"));
        assertEquals("1", CITCoreActivity.getSettingOrFetch(a, "name == 'Ring'"));
        assertEquals("1", CITCoreActivity.getSettingOrFetch(a, "qty > 3 && name != ''"));
        // Traced: !(4 > 3) is 0 and 12.5 == 0 is 0, so the OR gives "0".
        assertEquals("0", CITCoreActivity.getSettingOrFetch(a, "!(qty > 3) || price == 0"));
        // A non-empty string counts as true, so negating "Ring" gives "0". With a string operand,
        // + joins the text instead of adding.
        assertEquals("0", CITCoreActivity.getSettingOrFetch(a, "!name"));
        assertEquals("Ring tone", CITCoreActivity.getSettingOrFetch(a, "name + ' tone'"));
    }

    @Test
    public void anExpressionThatCannotBeEvaluatedComesBackAsItsRawText() throws Exception {
        CITCoreActivity a = RuntimeApp.startHome();
        CITCoreActivity.saveSetting(a, "qty", "4", true);
        // A dangling operator cannot be parsed, and both lookup paths return the expression text
        // unchanged rather than an empty string.
        assertEquals("qty +", CITCoreActivity.getSettingOrFetch(a, "qty +"));
        assertEquals("qty +", a.getContentFragment().resolveValue(Scope2.SESSION, "qty +"));
    }

    @Test
    public void permanentSettingsOutliveTheProcessTemporaryOnesDoNot() throws Exception {
        RuntimeApp.newProcess();
        Context c = RuntimeEnvironment.getApplication();
        // The same key is written to both stores, first the temporary "temp" and then the
        // permanent "kept", and the read afterwards returns "kept".
        CITCoreActivity.saveSetting(c, "tone", "temp", true);
        CITCoreActivity.saveSetting(c, "tone", "kept", false);
        CITCoreActivity.saveSetting(c, "volume", "7", true);
        assertEquals("kept", CITCoreActivity.getSettingOrFetch(c, "tone"));
        assertEquals("7", CITCoreActivity.getSettingOrFetch(c, "volume"));

        // Any work still queued on the main looper runs first. Nulling the two static sessions
        // then acts as a process restart: the permanent tone is read back, while the temporary
        // volume is gone and reads as "".
        ShadowLooper.idleMainLooper();
        CITCoreActivity.temporarySession = null;
        CITCoreActivity.permanentSession = null;
        assertEquals("kept", CITCoreActivity.getSettingOrFetch(c, "tone"));
        assertEquals("", CITCoreActivity.getSettingOrFetch(c, "volume"));

        // Saving an empty permanent value clears it: the read gives "" and the default shared
        // preferences no longer hold "kept".
        CITCoreActivity.saveSetting(c, "tone", "", false);
        assertEquals("", CITCoreActivity.getSettingOrFetch(c, "tone"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(c).getAll().toString().contains("kept"));
    }

    @Test
    public void screenValuesResolveForEachScope() throws Exception {
        CITCoreActivity a = RuntimeApp.startHome();
        CITCoreFragment home = a.getContentFragment();
        // The ringtone and the device token go to the permanent store. The response row is merged
        // into the screen's session data, and the extras map supplies the previous page's values.
        CITCoreActivity.saveSetting(a, "ringtone", "Buzz", false);
        CITCoreActivity.saveSetting(a, "DEVICE_TOKEN", "dev-123", false);
        LinkedHashMap<String, Object> row = new LinkedHashMap<>();
        row.put("l_code", "FR");
        ArrayList<Object> response = new ArrayList<>();
        response.add(row);
        home.mergeSessionData(response);
        home.extras.put("from", "language");

        assertEquals("Buzz", home.resolveValue(Scope2.SESSION, "ringtone"));
        assertEquals("FR", home.resolveValue(Scope2.RESPONSE, "l_code"));
        // CURRENTPAGE reads a control's text on the visible layout, and a name with no such
        // control gives "". DEVICE ignores the key it is given and returns the saved DEVICE_TOKEN.
        assertEquals("Welcome back!", home.resolveValue(Scope2.CURRENTPAGE, "LABEL20"));
        assertEquals("", home.resolveValue(Scope2.CURRENTPAGE, "NO_SUCH_CONTROL"));
        assertEquals("dev-123", home.resolveValue(Scope2.DEVICE, "anything"));
        assertEquals("language", home.resolveValue(Scope2.PREVIOUSPAGE, "from"));
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the SYSTEM scope reports NETWORK_TYPE as "none".
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("none", home.resolveValue(Scope2.SYSTEM, "NETWORK_TYPE"));
    }
}
