/*
 * Handles a single tap in a language picker in two stages. First, it finds the picker control by
 * name and, based on its widget code, resolves the tapped row's position and data map. It merges
 * them into the session. Second, it reads the "l_code" response value and compares it with a fixed
 * set of language codes. A match saves that code as the "language" setting, switches the
 * activity's language, reloads the session list and resets app state. Finally, it always logs an
 * Amplitude "Language - Selected" event and pushes the "cit_side_panel" screen.
 */
package app.ringtones.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amplitude.api.Amplitude;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import app.controls.PickerOption;
import app.gesture.GestureTouchListener;
import app.media.ControlProperty.Scope2;
import com.torvalin.oldringtone.Language;
import com.renmetra.lib.uicontrols.CellGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.SectionListView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gesture handling comes from GestureTouchListener, which calls singleFingerTap when a one-finger
 * tap is recognised.
 */
public final class LanguageTapListener extends GestureTouchListener
{
	
	/**
	 * The language screen whose session, settings and navigation this listener drives.
	 */
	public final Language language;
	/**
	 * The picker option this listener is attached to; its name is used to look up the live
	 * control.
	 */
	public final PickerOption target;
	
	/**
	 * The activity is passed to the GestureTouchListener superclass; this class keeps only the
	 * screen and the option.
	 */
	public LanguageTapListener(Language language, CITCoreActivity coreActivity, PickerOption target)
	{
		super(coreActivity);
		this.language = language;
		this.target = target;
	}

	/**
	 * The tapped view is first used to record the selected row, then the language choice is
	 * applied. Row selection is skipped when no control matches target.name, but the language
	 * checks and navigation still run.
	 */
	@SuppressWarnings({ })
	@Override
	public void singleFingerTap(View view) 
	{
			// Storing the tapped view on target.extra makes it available as relView below.
			target.extra = view;
	     	
	     	// The live control can differ from target. Its extra holds the actual widget, which is
	     	// cast to a type based on its code.
	     	PickerOption listControl = this.language.getControlByName(target.name);
	     	if(listControl != null)
	     	{
	     		View relView = (View) target.extra;
	     		// -1 means no row was resolved. mapData starts empty, so a resolved row without
	     		// map data still merges its position into the session.
	     		int position = -1;
	     		LinkedHashMap mapData = new LinkedHashMap(); 
	     		// Only codes 107, 109, 113 and 126 are handled; any other code leaves position at
	     		// -1, so nothing is merged.
	     		switch(listControl.code)
	     		{
	     			case 107: // list view
	     				CITListView listView = (CITListView) listControl.extra;
	     				// findContainingViewHolder returns null when relView is not inside the
	     				// RecyclerView. getAdapterPosition can return -1 during a pending layout,
	     				// and the position > -1 check below filters that out.
	     				RecyclerView.ViewHolder viewHolder = listView.getRecyclerView().findContainingViewHolder(relView);
	     				if(viewHolder != null)
	     				{
	     					position = viewHolder.getAdapterPosition();
	     				} 
	     				else
	     				{
	     					// Fallback when no view holder contains the view: the list view maps
	     					// the view to a row itself.
	     					position = listView.getRowPosition(relView);
	     				}
	     				if(position > -1)
         				{
	     					listView.getListView().setChildControlRowItem(position);
		     				// Only the first element of the row data is used, and only if it is a
		     				// LinkedHashMap. Otherwise mapData stays empty.
		     				if(listView.getListView().getListAdapter().getRowData(position).get(0) instanceof LinkedHashMap)
		     				{
		     					mapData = (LinkedHashMap) listView.getListView().getListAdapter().getRowData(position).get(0);
		     					listView.setMapData(mapData);
		     				}
	     					// The selected position is set in two places, presumably for different
	     					// readers inside the list view.
	     					listView.setSelectedPosition(position);
	     				    listView.setSelectedRowItemPosition(position);
         				}
	     				break;
	     			case 109: // section list view
	     				SectionListView sectionListView = (SectionListView) listControl.extra;
	     				// Section lists resolve the row from the view directly, with no
	     				// RecyclerView lookup.
	     				position = sectionListView.getRowPosition(relView);
	     				if(position > -1)
         				{
	     					if(sectionListView.getListAdapter().getItemsAt(position).get(0) instanceof LinkedHashMap)
		     				{
		     					mapData = (LinkedHashMap) sectionListView.getListAdapter().getItemsAt(position).get(0);
		     					sectionListView.setMapData(mapData);
		     				}
	     				    sectionListView.setSelectedRowItemPosition(position);
         				}
	     				break;
	     			case 113: // grid view
	     				CellGridView cellGridView = (CellGridView) listControl.extra;
	     				// Grid cells use the same pattern: resolve the position, take the first
	     				// item if it is a map, then mark it selected.
	     				position = cellGridView.getRowPosition(relView);
	     				if(position > -1)
         				{
	     					if(cellGridView.getGridAdapter().getSingleItem(position).get(0) instanceof LinkedHashMap)
		     				{
		     					mapData = (LinkedHashMap) cellGridView.getGridAdapter().getSingleItem(position).get(0);
		     					cellGridView.setMapData(mapData);
		     				}
	     					cellGridView.setSelectedRowItemPosition(position);
         				}
	     				break;
	     			case 126: // carousel
	     				HBViewPager viewPager = (HBViewPager) listControl.extra;
	     				// The carousel uses its current page, not the tapped view, so a tap
	     				// anywhere selects the page on screen.
	     				position = viewPager.getCurrentPagePosition();
	     				if(position > -1)
	     				{
	     					// This assumes every carousel list entry is a LinkedHashMap. A null
	     					// entry makes mapData null, which the check below then skips.
	     					mapData = (LinkedHashMap) viewPager.getListData().get(position);
	     					viewPager.setSelectedRowItemPosition(position);
	     				}
	     				break;
	     		}
	     		// The position is added to the same map that is merged into the session. For
	     		// example, tapping row 2 merges its map plus "cit_cell_load_getview_position" = 2.
	     		if(position > -1 && mapData != null)
     			{
     				mapData.put("cit_cell_load_getview_position",position);
         			this.language.mergeSessionData(mapData);
     			}
	     	}
	     	// Matching ignores case, so "en" and "EN" both take this branch. This is the only
	     	// branch that calls prepareLanguageChange first.
	     	if (this.language.resolveValue(Scope2.RESPONSE,"l_code").equalsIgnoreCase("EN")) 
	     	{
	     		this.language.prepareLanguageChange();
	     		this.language.removeSession("language");
	     		// The setting stores the raw l_code value, which may differ in case from the
	     		// literal passed to changeLanguage.
	     		CITCoreActivity.saveSetting(this.language.coreActivity,"language", this.language.resolveValue(Scope2.RESPONSE, "l_code"),false);
	     		this.language.coreActivity.changeLanguage("EN");
	     		this.language.resolveValue(Scope2.RESPONSE, "l_language1");
	     		this.language.getSessionList();
	     		CITCoreFragment.initAppState();
	     	}
	     	// Each check is a separate if that calls resolveValue again, so a branch runs whenever
	     	// l_code still matches at that point.
	     	if (this.language.resolveValue(Scope2.RESPONSE,"l_code").equalsIgnoreCase("HI")) 
	     	{
	     		this.language.removeSession("language");
	     		CITCoreActivity.saveSetting(this.language.coreActivity,"language", this.language.resolveValue(Scope2.RESPONSE, "l_code"),false);
	     		this.language.coreActivity.changeLanguage("HI");
	     		this.language.resolveValue(Scope2.RESPONSE, "l_language1");
	     		this.language.getSessionList();
	     		CITCoreFragment.initAppState();
	     	}
	     	// Every branch below repeats the same steps with its own code: clear the session
	     	// entry, save the setting, switch language, reload the session list, reset app state.
	     	if (this.language.resolveValue(Scope2.RESPONSE,"l_code").equalsIgnoreCase("FR")) 
	     	{
	     		this.language.removeSession("language");
	     		CITCoreActivity.saveSetting(this.language.coreActivity,"language", this.language.resolveValue(Scope2.RESPONSE, "l_code"),false);
	     		this.language.coreActivity.changeLanguage("FR");
	     		this.language.resolveValue(Scope2.RESPONSE, "l_language1");
	     		this.language.getSessionList();
	     		CITCoreFragment.initAppState();
	     	}
	     	if (this.language.resolveValue(Scope2.RESPONSE,"l_code").equalsIgnoreCase("DE")) 
	     	{
	     		this.language.removeSession("language");
	     		CITCoreActivity.saveSetting(this.language.coreActivity,"language", this.language.resolveValue(Scope2.RESPONSE, "l_code"),false);
	     		this.language.coreActivity.changeLanguage("DE");
	     		this.language.resolveValue(Scope2.RESPONSE, "l_language1");
	     		this.language.getSessionList();
	     		CITCoreFragment.initAppState();
	     	}
	     	if (this.language.resolveValue(Scope2.RESPONSE,"l_code").equalsIgnoreCase("ES")) 
	     	{
	     		this.language.removeSession("language");
	     		CITCoreActivity.saveSetting(this.language.coreActivity,"language", this.language.resolveValue(Scope2.RESPONSE, "l_code"),false);
	     		this.language.coreActivity.changeLanguage("ES");
	     		this.language.resolveValue(Scope2.RESPONSE, "l_language1");
	     		this.language.getSessionList();
	     		CITCoreFragment.initAppState();
	     	}
	     	// In this one branch the saved setting is the response code ("ID"), but changeLanguage
	     	// receives "IN".
	     	if (this.language.resolveValue(Scope2.RESPONSE,"l_code").equalsIgnoreCase("ID")) 
	     	{
	     		this.language.removeSession("language");
	     		CITCoreActivity.saveSetting(this.language.coreActivity,"language", this.language.resolveValue(Scope2.RESPONSE, "l_code"),false);
	     		this.language.coreActivity.changeLanguage("IN");
	     		this.language.resolveValue(Scope2.RESPONSE, "l_language1");
	     		this.language.getSessionList();
	     		CITCoreFragment.initAppState();
	     	}
	     	if (this.language.resolveValue(Scope2.RESPONSE,"l_code").equalsIgnoreCase("PT")) 
	     	{
	     		this.language.removeSession("language");
	     		CITCoreActivity.saveSetting(this.language.coreActivity,"language", this.language.resolveValue(Scope2.RESPONSE, "l_code"),false);
	     		this.language.coreActivity.changeLanguage("PT");
	     		this.language.resolveValue(Scope2.RESPONSE, "l_language1");
	     		this.language.getSessionList();
	     		CITCoreFragment.initAppState();
	     	}
	     	if (this.language.resolveValue(Scope2.RESPONSE,"l_code").equalsIgnoreCase("RU")) 
	     	{
	     		this.language.removeSession("language");
	     		CITCoreActivity.saveSetting(this.language.coreActivity,"language", this.language.resolveValue(Scope2.RESPONSE, "l_code"),false);
	     		this.language.coreActivity.changeLanguage("RU");
	     		this.language.resolveValue(Scope2.RESPONSE, "l_language1");
	     		this.language.getSessionList();
	     		CITCoreFragment.initAppState();
	     	}
	     	if (this.language.resolveValue(Scope2.RESPONSE,"l_code").equalsIgnoreCase("IT")) 
	     	{
	     		this.language.removeSession("language");
	     		CITCoreActivity.saveSetting(this.language.coreActivity,"language", this.language.resolveValue(Scope2.RESPONSE, "l_code"),false);
	     		this.language.coreActivity.changeLanguage("IT");
	     		this.language.resolveValue(Scope2.RESPONSE, "l_language1");
	     		this.language.getSessionList();
	     		CITCoreFragment.initAppState();
	     	}
	     	if (this.language.resolveValue(Scope2.RESPONSE,"l_code").equalsIgnoreCase("NL")) 
	     	{
	     		this.language.removeSession("language");
	     		CITCoreActivity.saveSetting(this.language.coreActivity,"language", this.language.resolveValue(Scope2.RESPONSE, "l_code"),false);
	     		this.language.coreActivity.changeLanguage("NL");
	     		this.language.resolveValue(Scope2.RESPONSE, "l_language1");
	     		this.language.getSessionList();
	     		CITCoreFragment.initAppState();
	     	}
	     	if (this.language.resolveValue(Scope2.RESPONSE,"l_code").equalsIgnoreCase("RO")) 
	     	{
	     		this.language.removeSession("language");
	     		CITCoreActivity.saveSetting(this.language.coreActivity,"language", this.language.resolveValue(Scope2.RESPONSE, "l_code"),false);
	     		this.language.coreActivity.changeLanguage("RO");
	     		this.language.resolveValue(Scope2.RESPONSE, "l_language1");
	     		this.language.getSessionList();
	     		CITCoreFragment.initAppState();
	     	}
	     	if (this.language.resolveValue(Scope2.RESPONSE,"l_code").equalsIgnoreCase("MS")) 
	     	{
	     		this.language.removeSession("language");
	     		CITCoreActivity.saveSetting(this.language.coreActivity,"language", this.language.resolveValue(Scope2.RESPONSE, "l_code"),false);
	     		this.language.coreActivity.changeLanguage("MS");
	     		this.language.resolveValue(Scope2.RESPONSE, "l_language1");
	     		this.language.getSessionList();
	     		CITCoreFragment.initAppState();
	     	}
	     	if (this.language.resolveValue(Scope2.RESPONSE,"l_code").equalsIgnoreCase("TR")) 
	     	{
	     		this.language.removeSession("language");
	     		CITCoreActivity.saveSetting(this.language.coreActivity,"language", this.language.resolveValue(Scope2.RESPONSE, "l_code"),false);
	     		this.language.coreActivity.changeLanguage("TR");
	     		this.language.resolveValue(Scope2.RESPONSE, "l_language1");
	     		this.language.getSessionList();
	     		CITCoreFragment.initAppState();
	     	}
	     	// The remaining branches follow the same pattern, each with changeLanguage given the
	     	// literal that matches its check.
	     	if (this.language.resolveValue(Scope2.RESPONSE,"l_code").equalsIgnoreCase("TL")) {
	     		this.language.removeSession("language");
	     		CITCoreActivity.saveSetting(this.language.coreActivity,"language", this.language.resolveValue(Scope2.RESPONSE, "l_code"),false);
	     		this.language.coreActivity.changeLanguage("TL");
	     		this.language.resolveValue(Scope2.RESPONSE, "l_language1");
	     		this.language.getSessionList();
	     		CITCoreFragment.initAppState();
	     	}
	     	if (this.language.resolveValue(Scope2.RESPONSE,"l_code").equalsIgnoreCase("PL")) {
	     		this.language.removeSession("language");
	     		CITCoreActivity.saveSetting(this.language.coreActivity,"language", this.language.resolveValue(Scope2.RESPONSE, "l_code"),false);
	     		this.language.coreActivity.changeLanguage("PL");
	     		this.language.resolveValue(Scope2.RESPONSE, "l_language1");
	     		this.language.getSessionList();
	     		CITCoreFragment.initAppState();
	     	}
	     	if (this.language.resolveValue(Scope2.RESPONSE,"l_code").equalsIgnoreCase("BG")) {
	     		this.language.removeSession("language");
	     		CITCoreActivity.saveSetting(this.language.coreActivity,"language", this.language.resolveValue(Scope2.RESPONSE, "l_code"),false);
	     		this.language.coreActivity.changeLanguage("BG");
	     		this.language.resolveValue(Scope2.RESPONSE, "l_language1");
	     		this.language.getSessionList();
	     		CITCoreFragment.initAppState();
	     	}
	     	if (this.language.resolveValue(Scope2.RESPONSE,"l_code").equalsIgnoreCase("HU")) {
	     		this.language.removeSession("language");
	     		CITCoreActivity.saveSetting(this.language.coreActivity,"language", this.language.resolveValue(Scope2.RESPONSE, "l_code"),false);
	     		this.language.coreActivity.changeLanguage("HU");
	     		this.language.resolveValue(Scope2.RESPONSE, "l_language1");
	     		this.language.getSessionList();
	     		CITCoreFragment.initAppState();
	     	}
	     	if (this.language.resolveValue(Scope2.RESPONSE,"l_code").equalsIgnoreCase("SR")) {
	     		this.language.removeSession("language");
	     		CITCoreActivity.saveSetting(this.language.coreActivity,"language", this.language.resolveValue(Scope2.RESPONSE, "l_code"),false);
	     		this.language.coreActivity.changeLanguage("SR");
	     		this.language.resolveValue(Scope2.RESPONSE, "l_language1");
	     		this.language.getSessionList();
	     		CITCoreFragment.initAppState();
	     	}
	     	if (this.language.resolveValue(Scope2.RESPONSE,"l_code").equalsIgnoreCase("VI")) {
	     		this.language.removeSession("language");
	     		CITCoreActivity.saveSetting(this.language.coreActivity,"language", this.language.resolveValue(Scope2.RESPONSE, "l_code"),false);
	     		this.language.coreActivity.changeLanguage("VI");
	     		this.language.resolveValue(Scope2.RESPONSE, "l_language1");
	     		this.language.getSessionList();
	     		CITCoreFragment.initAppState();
	     	}
	     	// If no code matches, the language is left unchanged, but the event and navigation
	     	// below still run.
	     	if (this.language.resolveValue(Scope2.RESPONSE,"l_code").equalsIgnoreCase("EL")) {
	     		this.language.removeSession("language");
	     		CITCoreActivity.saveSetting(this.language.coreActivity,"language", this.language.resolveValue(Scope2.RESPONSE, "l_code"),false);
	     		this.language.coreActivity.changeLanguage("EL");
	     		this.language.resolveValue(Scope2.RESPONSE, "l_language1");
	     		this.language.getSessionList();
	     		CITCoreFragment.initAppState();
	     	}

	        Map<String, Object> properties = new HashMap<>();
	        properties.put("Language", this.language.resolveValue(Scope2.RESPONSE, "l_language1"));
	        JSONObject eventProperties = new JSONObject();
	        try 
	        {
				// The logged language name is read from the response whether or not a branch
				// matched. A JSONException leaves the event without properties.
				eventProperties.put("Language",this.language.resolveValue(Scope2.RESPONSE, "l_language1"));
			} 
	        catch (JSONException e) 
	        {
				System.err.println("Invalid JSON");
				e.printStackTrace();
			}
	        Amplitude.getInstance().logEvent("Language - Selected", eventProperties);

	        // The side panel is pushed on every tap, after any language switch has been applied.
	        this.language.navigateToScreen("cit_side_panel", new CITCoreFragment(), "push", true);

	}


}
