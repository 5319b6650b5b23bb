/*
 * Drives a feedback page with two forms, a feature request form and a problem form, and picks one
 * at screen load from the session's "webview" value. Every tap reaches onViewReady, which merges
 * the runtime data into the session and hides the keyboard. It then flips a toggle button's
 * selected state, logging an Amplitude event only when the button turns on, or hides a form and
 * shows a toast, or saves settings and pushes the webview screen, or goes back. All handlers share
 * rootView and hostContext and dereference them unchecked, so onCreateView and onAttach must have
 * run before any click or load logic.
 */
package com.torvalin.oldringtone;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.gesture.GestureTouchListener;
import app.media.ControlProperty;

import com.amplitude.api.Amplitude;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.screennavigation.CITCoreActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment for the Feature screen. It extends BaseFragment and inflates the UI using the <i>feature</i> layout.
 *
 * @see com.teldavo.citapp.BaseFragment
 */
public class Feature extends BaseFragment {

    /**
     * The class name, used as the log tag.
     */
    public final String logTag = this.getClass().getName();

    /**
     * Host context, set by both onAttach overloads and used for the toasts and string resources,
     * so it stays null until the fragment is attached.
     */
    public Context hostContext;
    /**
     * Root of the inflated layout, refreshed from the base class's contentView in onCreateView and
     * onDestroyView; every findViewById lookup in the click handlers goes through it.
     */
    public View rootView;

    /**
     * Tells whether the given control is handled by this page.
     *
     * @param sControlName The control name, compared ignoring case.
     * @return true for the home main view, false otherwise.
     */
    @Override
    public final boolean isCustomControl(String sControlName) {
        // Calling equalsIgnoreCase on the literal makes a null name return false instead of
        // throwing, and a name such as "main_view_HOME" also matches.
        return "MAIN_VIEW_home".equalsIgnoreCase(sControlName);
    }

    /**
     * Handles a click on a control of this page: toggles the option buttons and logs the chosen
     * feedback to Amplitude, submits a form, navigates to the webview screen or closes the page.
     *
     * @param iDigitalId The clicked control's id.
     * @param view       The clicked control's view.
     * @param alInParam  The runtime data applicable for this call.
     */
    @Override
    @SuppressWarnings({"unused", "unchecked"})
    public final void onViewReady(final int iDigitalId, View view, ArrayList alInParam) {
        // The merge runs before the switch, so data passed with the click is already in the
        // session when a branch saves settings or navigates.
        mergeSessionData(alInParam);
        hideSoftKeyboard(view);

        // Ids not listed below match no case, so for them only the merge and the keyboard hide
        // take effect.
        switch (iDigitalId) {
            // Toggle pattern shared by the option buttons: a selected button is deselected and
            // nothing is logged, while an unselected one is selected and an event is logged. Three
            // taps therefore give two "Webview - Feedback" events with {"Feedback":"Boomer"}, and
            // deselection is never reported.
            case R.id.BUTTON10:
                if (rootView.findViewById(R.id.BUTTON10).isSelected()) {
                    rootView.findViewById(R.id.BUTTON10).setSelected(false);
                } else {
                    rootView.findViewById(R.id.BUTTON10).setSelected(true);
                    HashMap<String, Object> mp = new HashMap<>();
                    String s = "Feedback";
                    mp.put(s, "Boomer");

                    JSONObject p = new JSONObject();
                    // If put fails, the error is only printed and the event below is still sent
                    // with whatever properties the object holds.
                    try {
                        p.put(s, "Boomer");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    // Every feature-form option sends this same event name, and only the
                    // "Feedback" property tells the options apart.
                    Amplitude.getInstance().logEvent("Webview - Feedback", p);
                }
                break;

            case R.id.BUTTON11:
                if (rootView.findViewById(R.id.BUTTON11).isSelected()) {
                    rootView.findViewById(R.id.BUTTON11).setSelected(false);
                } else {
                    rootView.findViewById(R.id.BUTTON11).setSelected(true);
                    HashMap<String, Object> mp = new HashMap<>();
                    String s = "Feedback";
                    mp.put(s, "Spendthrift");

                    JSONObject p = new JSONObject();
                    try {
                        p.put(s, "Spendthrift");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Feedback", p);
                }
                break;

            case R.id.BUTTON12:
                if (rootView.findViewById(R.id.BUTTON12).isSelected()) {
                    rootView.findViewById(R.id.BUTTON12).setSelected(false);
                } else {
                    rootView.findViewById(R.id.BUTTON12).setSelected(true);
                    HashMap<String, Object> mp = new HashMap<>();
                    String s = "Feedback";
                    mp.put(s, "EatDelete");

                    JSONObject p = new JSONObject();
                    try {
                        p.put(s, "EatDelete");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Feedback", p);
                }
                break;

            case R.id.BUTTON13:
                if (rootView.findViewById(R.id.BUTTON13).isSelected()) {
                    rootView.findViewById(R.id.BUTTON13).setSelected(false);
                } else {
                    rootView.findViewById(R.id.BUTTON13).setSelected(true);
                    HashMap<String, Object> mp = new HashMap<>();
                    String s = "Feedback";
                    mp.put(s, "Competitive");

                    JSONObject p = new JSONObject();
                    try {
                        p.put(s, "Competitive");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Feedback", p);
                }
                break;

            case R.id.BUTTON14:
                if (rootView.findViewById(R.id.BUTTON14).isSelected()) {
                    rootView.findViewById(R.id.BUTTON14).setSelected(false);
                } else {
                    rootView.findViewById(R.id.BUTTON14).setSelected(true);
                    HashMap<String, Object> mp = new HashMap<>();
                    String s = "Feedback";
                    mp.put(s, "Pizza");

                    JSONObject p = new JSONObject();
                    try {
                        p.put(s, "Pizza");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Feedback", p);
                }
                break;

            // This option logs under "Webview - Problem", the event name shared by the
            // problem-form options, with a snake_case value instead of a display word.
            case R.id.BUTTON141:
                if (rootView.findViewById(R.id.BUTTON141).isSelected()) {
                    rootView.findViewById(R.id.BUTTON141).setSelected(false);
                } else {
                    rootView.findViewById(R.id.BUTTON141).setSelected(true);

                    JSONObject p = new JSONObject();
                    try {
                        p.put("Feedback", "difficult_questions");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Problem", p);
                }
                break;

            case R.id.BUTTON15:
                if (rootView.findViewById(R.id.BUTTON15).isSelected()) {
                    rootView.findViewById(R.id.BUTTON15).setSelected(false);
                } else {
                    rootView.findViewById(R.id.BUTTON15).setSelected(true);
                    HashMap<String, Object> mp = new HashMap<>();
                    String s = "Feedback";
                    mp.put(s, "Slang");

                    JSONObject p = new JSONObject();
                    try {
                        p.put(s, "Slang");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Feedback", p);
                }
                break;

            case R.id.BUTTON151:
                if (rootView.findViewById(R.id.BUTTON151).isSelected()) {
                    rootView.findViewById(R.id.BUTTON151).setSelected(false);
                } else {
                    rootView.findViewById(R.id.BUTTON151).setSelected(true);
                    JSONObject p = new JSONObject();
                    try {
                        p.put("Feedback", "poor_result");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Problem", p);
                }
                break;

            // Submits the feature request form by hiding its container and showing a toast. No
            // event is sent here, because each option was already logged when it was selected.
            case R.id.BUTTON16:
                rootView.findViewById(R.id.Feature_Request).setVisibility(View.GONE);
                updateControl(R.id.BUTTON22, ControlProperty.Property.HIDDEN, "0");
                // Reads the string through hostContext, so the fragment must be attached at this
                // point.
                Toast.makeText(hostContext, hostContext.getResources().getString(R.string.feedback_submit), Toast.LENGTH_LONG).show();
                break;

            case R.id.BUTTON17:
                if (rootView.findViewById(R.id.BUTTON17).isSelected()) {
                    rootView.findViewById(R.id.BUTTON17).setSelected(false);
                } else {
                    rootView.findViewById(R.id.BUTTON17).setSelected(true);
                    HashMap<String, Object> mp = new HashMap<>();
                    String s = "Feedback";
                    mp.put(s, "Saver");

                    JSONObject p = new JSONObject();
                    try {
                        p.put(s, "Saver");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Feedback", p);
                }
                break;

            case R.id.BUTTON18:
                if (rootView.findViewById(R.id.BUTTON18).isSelected()) {
                    rootView.findViewById(R.id.BUTTON18).setSelected(false);
                } else {
                    rootView.findViewById(R.id.BUTTON18).setSelected(true);
                    HashMap<String, Object> mp = new HashMap<>();
                    String s = "Feedback";
                    mp.put(s, "Quotes");

                    JSONObject p = new JSONObject();
                    try {
                        p.put(s, "Quotes");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Feedback", p);
                }
                break;

            case R.id.BUTTON181:
                if (rootView.findViewById(R.id.BUTTON181).isSelected()) {
                    rootView.findViewById(R.id.BUTTON181).setSelected(false);
                } else {
                    rootView.findViewById(R.id.BUTTON181).setSelected(true);
                    JSONObject p = new JSONObject();
                    try {
                        p.put("Feedback", "boring_questions");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Problem", p);
                }
                break;

            // BUTTON19 and BUTTON191 run identical steps. Both settings are saved before
            // createFragment and navigateToScreen are called, so they are already in place when
            // the webview fragment is built and pushed.
            case R.id.BUTTON19:
                CITCoreActivity.saveSetting(coreActivity, "webview", "feature", true);
                CITCoreActivity.saveSetting(coreActivity, "language1", "0", true);
                navigateToScreen("webview", coreActivity.createFragment("webview"), "push", true);
                break;

            case R.id.BUTTON191:
                CITCoreActivity.saveSetting(coreActivity, "webview", "feature", true);
                CITCoreActivity.saveSetting(coreActivity, "language1", "0", true);
                navigateToScreen("webview", coreActivity.createFragment("webview"), "push", true);
                break;

            case R.id.BUTTON20:
                if (rootView.findViewById(R.id.BUTTON20).isSelected()) {
                    rootView.findViewById(R.id.BUTTON20).setSelected(false);
                } else {
                    rootView.findViewById(R.id.BUTTON20).setSelected(true);
                    JSONObject p = new JSONObject();
                    try {
                        p.put("Feedback", "Cat");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Feedback", p);
                }
                break;

            // Submits the problem form the same way BUTTON16 submits the feature request form,
            // hiding the Problem container instead.
            case R.id.BUTTON21:
                rootView.findViewById(R.id.Problem).setVisibility(View.GONE);
                updateControl(R.id.BUTTON22, ControlProperty.Property.HIDDEN, "0");
                Toast.makeText(hostContext, hostContext.getResources().getString(R.string.feedback_submit), Toast.LENGTH_LONG).show();
                break;

            // Closes the page through the activity's back handling, the same action as a single
            // tap on the close image set up in logScreenLoad.
            case R.id.BUTTON22:
                coreActivity.handleBack();
                break;

            case R.id.BUTTON26:
                if (rootView.findViewById(R.id.BUTTON26).isSelected()) {
                    rootView.findViewById(R.id.BUTTON26).setSelected(false);
                } else {
                    rootView.findViewById(R.id.BUTTON26).setSelected(true);
                    JSONObject p = new JSONObject();
                    try {
                        p.put("Feedback", "cant_see");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Problem", p);
                }
                break;

            case R.id.BUTTON7:
                if (rootView.findViewById(R.id.BUTTON7).isSelected()) {
                    rootView.findViewById(R.id.BUTTON7).setSelected(false);
                } else {
                    rootView.findViewById(R.id.BUTTON7).setSelected(true);
                    HashMap<String, Object> mp = new HashMap<>();
                    String s = "Feedback";
                    mp.put(s, "Movie");

                    JSONObject p = new JSONObject();
                    try {
                        p.put(s, "Movie");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Feedback", p);
                }
                break;


            case R.id.BUTTON71:
                if (rootView.findViewById(R.id.BUTTON71).isSelected()) {
                    rootView.findViewById(R.id.BUTTON71).setSelected(false);
                } else {
                    rootView.findViewById(R.id.BUTTON71).setSelected(true);

                    JSONObject p = new JSONObject();
                    try {
                        p.put("Feedback", "need_more_levels");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Problem", p);
                }
                break;

            case R.id.BUTTON8:
                if (rootView.findViewById(R.id.BUTTON8).isSelected()) {
                    rootView.findViewById(R.id.BUTTON8).setSelected(false);
                } else {
                    rootView.findViewById(R.id.BUTTON8).setSelected(true);
                    HashMap<String, Object> mp = new HashMap<>();
                    String s = "Feedback";
                    mp.put(s, "Spot Difference");

                    JSONObject p = new JSONObject();
                    try {
                        p.put(s, "Spot Difference");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Feedback", p);
                }
                break;

            case R.id.BUTTON9:
                if (rootView.findViewById(R.id.BUTTON9).isSelected()) {
                    rootView.findViewById(R.id.BUTTON9).setSelected(false);
                } else {
                    rootView.findViewById(R.id.BUTTON9).setSelected(true);
                    HashMap<String, Object> mp = new HashMap<>();
                    String s = "Feedback";
                    mp.put(s, "Emotional");

                    JSONObject p = new JSONObject();
                    try {
                        p.put(s, "Emotional");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Feedback", p);
                }
                break;


            case R.id.BUTTON91:
                if (rootView.findViewById(R.id.BUTTON91).isSelected()) {
                    rootView.findViewById(R.id.BUTTON91).setSelected(false);
                } else {
                    rootView.findViewById(R.id.BUTTON91).setSelected(true);
                    JSONObject p = new JSONObject();
                    try {
                        p.put("Feedback", "too_easy");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Problem", p);
                }
                break;
        }
    }


    /**
     * Merges the given data into the session when the named control is visible.
     *
     * @param iOrigin     The control in which context the screen is being loaded.
     * @param sScreenName The name of the control to check.
     * @param list        The runtime data applicable for the screen load event.
     */
    @Override
    public final void loadScreen(int iOrigin, String sScreenName, ArrayList list) {
        // The base class handles the load first, and only then is the extra merge done.
        super.loadScreen(iOrigin, sScreenName, list);

        // The control named by sScreenName must carry a View in extra. Data is merged only when
        // that view is VISIBLE, so an INVISIBLE or GONE control skips the merge.
        if (((View) getControlByName(sScreenName).extra).getVisibility() == View.VISIBLE)
            mergeSessionData(list);
    }

    /**
     * Shows the problem form instead of the feature request form when the session's
     * webview value is "problem", and closes the page on a tap on the close image.
     */
    @Override
    public final void logScreenLoad() {
        super.logScreenLoad();
        Log.d(logTag, "Feature - Screen Loaded");

        // Compared ignoring case. Any value other than "problem" leaves the layout's default
        // state, in which the feature request form is the one shown.
        String webviewType = resolveValue(ControlProperty.Scope2.SESSION, "webview");
        if (webviewType.equalsIgnoreCase("problem")) {
            rootView.findViewById(R.id.Feature_Request).setVisibility(View.GONE);
            rootView.findViewById(R.id.Problem).setVisibility(View.VISIBLE);
            // Swaps LABEL14's text for the string resource sidepanel_label6_text to match the
            // problem form.
            updateControl(R.id.LABEL14, ControlProperty.Property.VALUE, hostContext.getResources().getString(R.string.sidepanel_label6_text));
        }

        // A View holds a single OnTouchListener, so the listener set on each screen load replaces
        // any earlier one rather than stacking with it.
        View view = (View) getControlByName("IMAGE_VIEW2").extra;
        view.setOnTouchListener(new GestureTouchListener(coreActivity) {

            @Override
            public void singleFingerTap(View v) {
                // A single-finger tap on the close image goes back, the same action as BUTTON22.
                coreActivity.handleBack();
            }
        });

    }

    /**
     * Nothing is done when the page is shown or hidden, because the choice of form is made in
     * logScreenLoad.
     */
    @Override
    public final void onPageShown() {

    }

    @Override
    public final void onPageHidden() {

    }

    /**
     * Adds no settings of its own and defers entirely to the base class.
     */
    @Override
    public final void initSettings() {
        super.initSettings();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Reuse an already created view, detaching it from its previous parent.
        rootView = contentView;
        // The first call inflates with attachToRoot false, because the fragment framework adds the
        // returned view to container itself. setContentView stores the view so later calls reuse
        // it instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.feature, container, false);
            setContentView(rootView);
        } else {
            // A View can have only one parent, so a reused view still attached to its old
            // container must be removed first. Otherwise adding it again would throw
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // The view is captured before the base class tears down its own state.
        rootView = contentView;
        super.onDestroyView();

        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // removeAllViews clears every child of that parent, not only this fragment's view.
            if (parent != null)
                parent.removeAllViews();
        }
    }

    /**
     * Both overloads set hostContext, so it is filled in whichever onAttach the platform calls.
     * When both are called, it is set twice with the same host.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        hostContext = activity;
    }

    /**
     * Context variant of attach, which stores the host for the toast and resource lookups.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }
}
