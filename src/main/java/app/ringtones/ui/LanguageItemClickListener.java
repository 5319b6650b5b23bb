/*
 * Handles a pick from a language list. It clears the "language" session entry and saves the tapped
 * position's code as the "language" setting. It then switches the activity's language and logs an
 * Amplitude "Language - Selected" event. Last, it pushes the "cit_side_panel" screen.
 */
package app.ringtones.ui;

import android.view.View;
import android.widget.AdapterView;

import com.amplitude.api.Amplitude;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import app.media.ControlProperty;
import com.torvalin.oldringtone.Language;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LanguageItemClickListener implements AdapterView.OnItemClickListener 
{
	public final Language language;
	public LanguageItemClickListener(Language language)
	{
		this.language = language;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		this.language.prepareLanguageChange();
		this.language.removeSession("language");  
	    // position indexes languageCodes and languageEnglishNames in parallel, so both lists must
	    // share order and length.
	    CITCoreActivity.saveSetting(this.language.coreActivity,"language", this.language.languageCodes.get(position),false);
	    String languageCode = this.language.languageCodes.get(position);
	   
	    this.language.coreActivity.changeLanguage(languageCode);

        Map<String, Object> properties = new HashMap<>();
        properties.put("Language", this.language.languageEnglishNames.get(position));
        JSONObject eventProperties1 = new JSONObject();
        try {
			// "Case" is read from the session key "ratingdummy". If a put throws, the event is
			// still logged with any keys added before the failure.
			eventProperties1.put("Language",this.language.languageEnglishNames.get(position)).put("Case",this.language.resolveValue(ControlProperty.Scope2.SESSION, "ratingdummy")).put("Mode", "Manual Selection");
		} catch (JSONException e1) {
			System.err.println("Invalid JSON");
			e1.printStackTrace();
		}
        Amplitude.getInstance().logEvent("Language - Selected", eventProperties1);

	    // Navigation comes last, so it runs after the language switch and the event logging.
	    this.language.navigateToScreen("cit_side_panel", new CITCoreFragment(), "push", true);
	}
}
