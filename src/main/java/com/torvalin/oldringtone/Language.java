/*
 * Shows a language picker grid and routes the user onward from it. B() fills three index-aligned
 * language lists, moves the device language to the front when it is listed, and binds the names to
 * the grid with a LanguageItemClickListener; VIEW2 rows get a LanguageTapListener once their
 * control is ready. loadScreen calls callLocalApi for the language data and, for each visible row,
 * hides one of two images depending on whether the row's code equals the session language.
 * onViewReady handles BUTTON1, which saves EN and schedules ShowNotification when no language is
 * stored yet, and then pushes the side panel; BUTTON2 and BUTTON4 open the webview screen. B()
 * needs rootView from u() and context from q() or r().
 */
package com.torvalin.oldringtone;

import app.controls.PickerOption;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.amplitude.api.Amplitude;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import app.media.ControlProperty;

import app.ringtones.ui.LanguageItemClickListener;
import app.ringtones.ui.LanguageTapListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

import n1.m_2;

import o1.c0_2;

import org.json.JSONException;
import org.json.JSONObject;

public class Language extends BaseFragment {

    public final static int ZERO_INDEX = 0 ;
    /**
     * languageNames, languageEnglishNames and languageCodes are parallel: entry i of each
     * describes the same language, so any edit must keep all three in the same order and length.
     */
    public ArrayList<String> languageNames;
    public ArrayList<String> languageEnglishNames;
    public GridView gridView;
    public ArrayList<String> languageCodes;
    public View rootView;
    public Context context;
    public app.ringtones.ui.RingtoneListAdapter languageAdapter;
    /**
     * B() sets these only when the device language is listed and is not English; otherwise the
     * name fields are left as they are and selectedCode keeps its "EN" default.
     */
    public String selectedName;
    public String selectedEnglishName;
    public  String selectedCode = "EN";

    @Override
    public void onControlReady(PickerOption option) {
        // Only the VIEW2 control gets a touch listener, built from this fragment, the core
        // activity and the ready option.
        if ("VIEW2".equalsIgnoreCase(option.title)) {
            ((View) getControlByName("VIEW2").extra).setOnTouchListener(new LanguageTapListener(this, coreActivity, option));
        }
    }


    @Override
    public boolean isCustomControl(String title) {
        // Only these two titles, in any letter case, are reported as custom; every other title
        // returns false.
        if ("MAIN_VIEW_language".equalsIgnoreCase(title)) {
            return true;
        } else if ("VIEW2".equalsIgnoreCase(title)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onViewReady(int id, @Nullable View view, ArrayList data) {
        // Runs for every id, including ids that match none of the buttons below.
        mergeSessionData(data);
        hideSoftKeyboard(view);

        if(id == R.id.BUTTON1){

            // Runs only when the session has no language yet (null and empty both count for
            // TextUtils.isEmpty): the notification is scheduled, EN is saved and the default
            // choice is logged. When a language is already set, this block is skipped and the
            // screen just moves on.
            if (TextUtils.isEmpty(resolveValue(ControlProperty.Scope2.SESSION, "language"))) {
                scheduleNotification();
                CITCoreActivity.saveSetting(coreActivity,"language", "EN", false);
                JSONObject propertiesLanguage = new JSONObject();
                try {
                    // If put fails, the exception is printed and the event below is still logged,
                    // with an empty property object.
                    propertiesLanguage.put("Language", "Default");

                } catch (JSONException e) {
                    System.err.println("Invalid JSON");
                    e.printStackTrace();
                }
                Amplitude.getInstance().logEvent("Language - Selected",propertiesLanguage);
            }



                // Reached whether or not a default was saved above: session list and shared app
                // state are prepared, then the "cit_side_panel" screen is pushed.
                getSessionList();
                CITCoreFragment.initAppState();
                navigateToScreen("cit_side_panel", new CITCoreFragment(), "push", true);

        }
       else if(id == R.id.BUTTON2){

            getSessionList();
            CITCoreFragment.initAppState();
            // BUTTON2 and BUTTON4 differ only in the value stored under "webview" (privacy or
            // terms); both store "Language" under "previousscreen" before pushing the same webview
            // fragment.
            CITCoreActivity.saveSetting(coreActivity, "webview", "privacy", true);
            CITCoreActivity.saveSetting(coreActivity, "previousscreen", "Language", true);
            navigateToScreen("webview", coreActivity.createFragment("webview"), "push", true);
        }
        else if(id == R.id.BUTTON4){
            getSessionList();
            CITCoreFragment.initAppState();
            CITCoreActivity.saveSetting(coreActivity, "webview", "terms", true);
            CITCoreActivity.saveSetting(coreActivity, "previousscreen", "Language", true);
            navigateToScreen("webview", coreActivity.createFragment("webview"), "push", true);
        }


    }
    @Override
    public void loadScreen(int id, String s, ArrayList data) {

        super.loadScreen(id, s, data);

        // Looks up the control named s; everything below runs only when its view is visible, so a
        // hidden control skips the merge, the API call and the image update.
        View v = (View) getControlByName(s).extra;
        if(v.getVisibility()== View.VISIBLE){
            mergeSessionData(data);
            if (id == R.id.MAIN_VIEW_language) {
                getSessionList();
                CITCoreFragment.initAppState();
                // Requests the language data through the local API under "LANGUAGE" and
                // "language", with an empty parameter map and the current session list.
                callLocalApi(id, "LANGUAGE", "language", new LinkedHashMap<>(), getSessionList());
            }
            if (id == R.id.VIEW2) {
                // Each VIEW2 row compares its response l_code with the session language, ignoring
                // case. The two conditions below are complementary, so exactly one image gets
                // HIDDEN set to "1": IMAGE_VIEW83 on a match, IMAGE_VIEW1 otherwise, and the other
                // gets "0". Example: row "FR" with session "FR" matches, so IMAGE_VIEW83 gets "1".
                ControlProperty.Property visibleHide = ControlProperty.Property.HIDDEN;

                if(resolveValue(ControlProperty.Scope2.RESPONSE, "l_code").equalsIgnoreCase(resolveValue(ControlProperty.Scope2.SESSION, "language"))) {
                    updateControl(R.id.IMAGE_VIEW1, visibleHide, "0");
                    updateControl(R.id.IMAGE_VIEW83, visibleHide, "1");
                }

                if(!resolveValue(ControlProperty.Scope2.RESPONSE, "l_code").equalsIgnoreCase(resolveValue(ControlProperty.Scope2.SESSION, "language"))) {
                    updateControl(R.id.IMAGE_VIEW1, visibleHide, "1");
                    updateControl(R.id.IMAGE_VIEW83, visibleHide, "0");
                }

            }
        }
    }

    @Override
    public void logScreenLoad() {
        super.logScreenLoad();
    }

    @Override
    public void onPageShown() {

    }

    @Override
    public void onPageHidden() {

    }


    @Override
    public void q(Activity activity) {
        super.q(activity);
        // Kept for B() and scheduleNotification, which both read context.
        context = activity;
    }

    @Override
    public void r(Context context) {
        super.r(context);
        this.context = context;
    }

    @Override
    public View u(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle state) {
        super.u(inflater, group, state);
        // Reuses the view held in W when there is one; otherwise it inflates the language layout
        // with attachToRoot false and registers it through setContentView.
        rootView = W;

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.language, group, false);
            setContentView(rootView);
        }
        else {
            // A reused view is detached from its old parent first, because Android refuses to add
            // a view that already has a parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void w() {
        // W is read before super.w() runs; afterwards every child is removed from that view's
        // parent, if it still has one.
        rootView = W;
        super.w();
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }

    }

    @Override
    public void B(){
        super.B();


        // All three lists are filled in the same order, 21 languages each.
        languageNames = new ArrayList<>();
        languageNames.add("English");
        languageNames.add("Français");
        languageNames.add("Portugues");
        languageNames.add("Española");
        languageNames.add("عربي");
        languageNames.add("bahasa Indonesia");
        languageNames.add("Türkçe");
        languageNames.add("русский");
        languageNames.add("Deutsche\uf701");
        languageNames.add("Italiana\uf701");

        languageNames.add("Tiếng Việt");
        languageNames.add("فارسی");
        languageNames.add("हिंदी");
        languageNames.add("suomi");
        languageNames.add("한국어");
        languageNames.add("日本語");
        languageNames.add("slovenčina");
        languageNames.add("svenska");
        languageNames.add("ไทย");
        languageNames.add("polski");
        languageNames.add("Bahasa Melayu");


        languageEnglishNames = new ArrayList<>();
        languageEnglishNames.add("English");
        languageEnglishNames.add("French");
        languageEnglishNames.add("Portuguese");
        languageEnglishNames.add("Spanish");
        languageEnglishNames.add("Arabic");
        languageEnglishNames.add("Indonesian");
        languageEnglishNames.add("Turkish");
        languageEnglishNames.add("Russian");
        languageEnglishNames.add("German");
        languageEnglishNames.add("Italian");

        languageEnglishNames.add("Vietnamese");
        languageEnglishNames.add("Persian");
        languageEnglishNames.add("Hindi");
        languageEnglishNames.add("Finnish");
        languageEnglishNames.add("Korean");
        languageEnglishNames.add("Japanese");
        languageEnglishNames.add("Slovakian");
        languageEnglishNames.add("Swedish");
        languageEnglishNames.add("Thai");
        languageEnglishNames.add("Polish");
        languageEnglishNames.add("Malay");

        languageCodes = new ArrayList<>();
        languageCodes.add("EN");
        languageCodes.add("FR");
        languageCodes.add("PT");
        languageCodes.add("ES");
        languageCodes.add("AR");
        languageCodes.add("ID");
        languageCodes.add("TR");
        languageCodes.add("RU");
        languageCodes.add("DE");
        languageCodes.add("IT");

        languageCodes.add("VI");
        languageCodes.add("FA");
        languageCodes.add("HI");
        languageCodes.add("FI");
        languageCodes.add("KO");
        languageCodes.add("JA");
        languageCodes.add("SK");
        languageCodes.add("SV");
        languageCodes.add("TH");
        languageCodes.add("PL");
        languageCodes.add("MS");


        // Takes the first two characters of the device locale's string form and upper-cases them,
        // e.g. "pt_BR" gives "PT". Java reports Indonesian with the legacy code "in", so it is
        // mapped to "ID" to match the list.
        String country = String.valueOf(context.getResources().getConfiguration().locale).substring(0, 2).toUpperCase();
        if (country.equalsIgnoreCase("in")) {
            country = "ID";
        }

        // Get the position of the system language code
        int systemLanguageIndex = languageCodes.indexOf(country);
        Log.d("Language", String.valueOf(languageCodes.indexOf(country)));


        // If the system language is found (index > 0), move it to the first position
        if (systemLanguageIndex > 0) {
            // Index 0 is English, which is already first, and -1 means the language is not listed;
            // both leave the lists unchanged and selectedCode at "EN".
            selectedName = languageNames.get(systemLanguageIndex);
            selectedEnglishName = languageEnglishNames.get(systemLanguageIndex);
            selectedCode = languageCodes.get(systemLanguageIndex);


            // The lists are cleared and refilled with the selected entry first, followed by the
            // full list in its usual order; the resulting duplicate is removed further down.
            languageNames.clear();
            languageEnglishNames.clear();
            languageCodes.clear();

            languageNames.add(selectedName);
            languageNames.add("English");
            languageNames.add("Français");
            languageNames.add("Portugues");
            languageNames.add("Española");
            languageNames.add("عربي");
            languageNames.add("bahasa Indonesia");
            languageNames.add("Türkçe");
            languageNames.add("русский");
            languageNames.add("Deutsche\uf701");
            languageNames.add("Italiana\uf701");
            languageNames.add("Tiếng Việt");
            languageNames.add("فارسی");
            languageNames.add("हिंदी");
            languageNames.add("suomi");
            languageNames.add("한국어");
            languageNames.add("日本語");
            languageNames.add("slovenčina");
            languageNames.add("svenska");
            languageNames.add("ไทย");
            languageNames.add("polski");
            languageNames.add("Bahasa Melayu");

            languageEnglishNames.add(selectedEnglishName);
            languageEnglishNames.add("English");
            languageEnglishNames.add("French");
            languageEnglishNames.add("Portuguese");
            languageEnglishNames.add("Spanish");
            languageEnglishNames.add("Arabic");
            languageEnglishNames.add("Indonesian");
            languageEnglishNames.add("Turkish");
            languageEnglishNames.add("Russian");
            languageEnglishNames.add("German");
            languageEnglishNames.add("Italian");
            languageEnglishNames.add("Vietnamese");
            languageEnglishNames.add("Persian");
            languageEnglishNames.add("Hindi");
            languageEnglishNames.add("Finnish");
            languageEnglishNames.add("Korean");
            languageEnglishNames.add("Japanese");
            languageEnglishNames.add("Slovakian");
            languageEnglishNames.add("Swedish");
            languageEnglishNames.add("Thai");
            languageEnglishNames.add("Polish");
            languageEnglishNames.add("Malay");

            languageCodes.add(selectedCode);
            languageCodes.add("EN");
            languageCodes.add("FR");
            languageCodes.add("PT");
            languageCodes.add("ES");
            languageCodes.add("AR");
            languageCodes.add("ID");
            languageCodes.add("TR");
            languageCodes.add("RU");
            languageCodes.add("DE");
            languageCodes.add("IT");
            languageCodes.add("VI");
            languageCodes.add("FA");
            languageCodes.add("HI");
            languageCodes.add("FI");
            languageCodes.add("KO");
            languageCodes.add("JA");
            languageCodes.add("SK");
            languageCodes.add("SV");
            languageCodes.add("TH");
            languageCodes.add("PL");
            languageCodes.add("MS");

            // Copying through a LinkedHashSet keeps only the first occurrence of each value, in
            // order. Example: device "FR" at index 1 gives FR, EN, FR, PT, … (22 entries), which
            // becomes FR, EN, PT, … (21 entries). Each list holds distinct values, so all three
            // shrink at the same position and stay aligned.
            languageNames = new ArrayList<>(new LinkedHashSet<>(languageNames));
            languageEnglishNames = new ArrayList<>(new LinkedHashSet<>(languageEnglishNames));
            languageCodes = new ArrayList<>(new LinkedHashSet<> (languageCodes));

        }

        // Set up the adapter
        languageAdapter = new app.ringtones.ui.RingtoneListAdapter(h(), languageNames, languageEnglishNames);




        // rootView, set in u(), must contain R.id.gridView by the time B() runs.
        gridView = rootView.findViewById(R.id.gridView);
        gridView.setAdapter(languageAdapter);

        // Grid item taps go to a LanguageItemClickListener built from this fragment, whose
        // language lists are public fields.
        gridView.setOnItemClickListener(new LanguageItemClickListener(this));

    }

    /**
     * Runs the screen's usual preamble (session list and shared app state) before a tapped language
     * is saved and applied.
     */
    public void prepareLanguageChange() {
        getSessionList();
        CITCoreFragment.initAppState();
    }

    /**
     * Builds an m_2 for ShowNotification tagged "notification" with a delay of 24 hours and passes
     * it to c0_2.f(context).e; context must already be set. Called from onViewReady only when no
     * language is stored yet.
     */
    public void scheduleNotification() {

        Calendar cal = Calendar.getInstance();
             long delay = 24;


        Log.d("Delay", String.valueOf(delay));

        m_2 sendNotification = new m_2
                .a_2(ShowNotification.class)
                .a("notification")
                .e(delay, TimeUnit.HOURS)
                .b();


            c0_2.f(context).e(sendNotification);

        Log.d("Notification", "set");

    }

}
