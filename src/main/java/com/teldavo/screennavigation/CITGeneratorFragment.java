/*
 * Base fragment that links generated pages to a CITCoreActivity host and its TabHostController.
 * When created and again once its view exists, it registers itself as the host's main, left or
 * right fragment according to screenType, then builds its helper objects, which the getters
 * rebuild lazily if missing. D registers a location-update receiver and E unregisters it; each
 * received position is saved as a setting and sent to GeoCoderService along with a
 * LocationResultReceiver whose callback carries the coordinates and the requesting control.
 * onCreateView applies the chosen language locale once per layout name before handing off to
 * CITFragment. The casts assume the activity is a CITCoreActivity and this object is a
 * CITCoreFragment.
 */
package com.teldavo.screennavigation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import navigation.TabHostController;

import com.teldavo.geocoderutils.GeoCoderService;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITFragment;

import app.media.AppUtils;
import app.media.ConnectivityChecker;

import app.location.LocationResultReceiver;

import app.controls.PickerOption;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.navigation.RedirectHelper;

import location.LocationHelper;

import logging.Logger2;

import util.AppState;

import app.pagevalues.PageValueResolver;

import settings.SettingsStore;

import analytics.AnalyticsTracker;

/**
 * @Description This class acts as a parent fragment of all core fragments and generated app pages,
 * so that it is good to write the code common logic inside this.
 */
public class CITGeneratorFragment extends CITFragment {

    /**
     * Set from getActivity in attachToHost; while it is null, D and E both skip the receiver, so
     * registration and unregistration stay paired.
     */
    public CITCoreActivity coreActivity;

    public LocationHelper locationHelper;

    public RedirectHelper navigationHelper;

    public SettingsStore settingsStore;

    public AnalyticsTracker analyticsTracker;

    public PageValueResolver storageManager;

    public String screenName = "";
    public LinkedHashMap<String, WebView> webViews;
    public LinkedHashMap<String, Object> pendingParams;

    public Map<String, Object> extras = new LinkedHashMap<>();


    public Map<String, PickerOption> namedWidgets;
    public Map<Integer, PickerOption> widgetsById;

    @Override
    public void D() {
        super.D();
        if (coreActivity != null) {
            /*
            This registers the broadcast listener which receives the current location lat and long values
             */
            IntentFilter intentFilter = new IntentFilter(String.format("%s.cit.locationupdate", coreActivity.getPackageName()));
            // The action is the package name plus ".cit.locationupdate", for example
            // "com.torvalin.oldringtone.cit.locationupdate"; it must match the check in
            // locationReceiver and the sender's action. Each registration here needs the matching
            // unregister in E(), or unregisterReceiver throws IllegalArgumentException.
            coreActivity.registerReceiver(locationReceiver, intentFilter);
        }
    }

    /**
     * Handles location broadcasts: it checks the action, reads coordinates and the control id from
     * the extras, saves the coordinates, and starts geocoding for them.
     */
    public BroadcastReceiver locationReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            try {
                // Rebuilt from the package name on each broadcast and compared ignoring case, so
                // only this app's location action is handled.
                String currentLocationAction = String.format("%s.cit.locationupdate", coreActivity.getPackageName());
                if (currentLocationAction.equalsIgnoreCase(action)) {
                    final Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        // "0" is the fallback when a key is absent; a key that is present but
                        // holds null still yields null here.
                        String latitude = "0";
                        String longitude = "0";
                        String locationType = "0";
                        if (bundle.containsKey("current_location_latitude")) {
                            latitude = bundle.getString("current_location_latitude");
                        }
                        if (bundle.containsKey("current_location_longitude")) {
                            longitude = bundle.getString("current_location_longitude");
                        }
                        if (bundle.containsKey("locationType")) {
                            locationType = bundle.getString("locationType");
                        }
                        // An empty id is passed on when the broadcast names no control, and it
                        // becomes the callback's controlName.
                        String controlId = "";
                        if (bundle.containsKey("cit_requestId_control_id")) {
                            controlId = bundle.getString("cit_requestId_control_id");
                        }

                        // The coordinates are stored before geocoding starts, so they are kept
                        // even if the address lookup fails.
                        CITCoreActivity.saveSetting(coreActivity, "current_location_latitude", latitude, false);
                        CITCoreActivity.saveSetting(coreActivity, "current_location_longitude", longitude, false);
                        /*
                        This asks GeoCoderService for the address of the current location asynchronously
                         */
                        Context serviceContext = coreActivity;
                        // The cast to CITCoreFragment throws ClassCastException for other
                        // subclasses; that exception is caught below and logged.
                        LocationResultReceiver.Callback callback = new LocationUpdateListener.GeocodeCallback(
                                new LocationUpdateListener((CITCoreFragment) CITGeneratorFragment.this), latitude, longitude, controlId);
                        // new Handler() binds to the looper of the thread running onReceive, so
                        // geocoding results come back on that thread.
                        LocationResultReceiver locationResultReceiver = new LocationResultReceiver(new Handler());
                        locationResultReceiver.callback = callback;
                        Intent geoCoderIntent = new Intent(serviceContext, GeoCoderService.class);
                        geoCoderIntent.putExtra("address_receiver", locationResultReceiver);
                        geoCoderIntent.putExtra("latitude", latitude);
                        geoCoderIntent.putExtra("longitude", longitude);
                        geoCoderIntent.putExtra("conversion", 0);
                        serviceContext.startService(geoCoderIntent);
                    }
                }

            } catch (Exception e) {
                Logger2.logError("CITGeneratorFragment#locationReceiver#onReceive", e.getMessage());
            }
        }
    };

    public CITGeneratorFragment() {
        new BroadcastReceiver() {

            @Override
            public final void onReceive(final Context context, Intent intent) {
                String action = intent.getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(action)) {
                    // networkSeen starts false and is set only after this check, so the first
                    // broadcast only sets the flag and each later connectivity broadcast runs the
                    // connectivity checks.
                    if (networkSeen) {
                        AppUtils.isNetworkConnected(coreActivity);
                        ConnectivityChecker.onConnectivityChange(coreActivity);
                        CITCoreFragment coreFragment = (CITCoreFragment) CITGeneratorFragment.this;
                    }
                }
                // Set for every action, not only connectivity ones.
                networkSeen = true;
            }

        };
    }

    /*
    This is to observe to change in the connectivity changes
     */
    public boolean networkSeen = false;

    @Override
    public void E() {
        // Failures in the superclass call, in onPageHidden or in unregistering are logged rather
        // than thrown; unregistering a receiver that was never registered throws
        // IllegalArgumentException and ends up here.
        try {
            super.E();
            if (isVisibleOnScreen()) {
                onPageHidden();
            }
            /*
            unregister the location receiver which was registered in D()
             */
            if (coreActivity != null) {
                coreActivity.unregisterReceiver(locationReceiver);
            }
        } catch (Exception e) {
            Logger2.logError("CITGeneratorFragment#onStop", e.getMessage());
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /*
        once teh view is prepared then access the host app container from the current views
        to prepare the views for rendering the page
         */
        attachToHost();
    }

    /**
     * Runs from both s and onViewCreated, so the host slot is set twice for the same fragment. The
     * match ignores case, so "Left-Slide-Content" goes to the left slot, and any other value,
     * including null, makes this the main fragment.
     */
    public final void attachToHost() {
        coreActivity = (CITCoreActivity) getActivity();

        if ("left-slide-content".equalsIgnoreCase(screenType)) {
            TabHostController tabHost = (TabHostController) getActivity();
            tabHost.setLeftFragment(this);
        } else if ("right-slide-content".equalsIgnoreCase(screenType)) {
            TabHostController tabHost = (TabHostController) getActivity();
            tabHost.setRightFragment(this);
        } else {
            ((TabHostController) getActivity()).setMainFragment(this);

        }
    }

    public void initSettings() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException as soon as the fragment is attached to an activity
        // that is not a CITCoreActivity.
        CITCoreActivity attachedActivity = (CITCoreActivity) activity;
    }


    @Override
    public void s(Bundle savedInstanceState) {
        // attachToHost runs first so coreActivity is set before initHelpers passes it to each
        // helper's constructor.
        super.s(savedInstanceState);
        /*
        Attach fragment view to the location which holds the this fragment
         */
        attachToHost();
        initHelpers((CITCoreFragment) this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // applies the selected language locale once for each layout
        try {
            CITCoreActivity activity = ((CITCoreActivity) getActivity());
            // Runs only when the language has changed and this layout name is not yet cached;
            // caching the name with a null value means a second view for the same layout skips the
            // locale update.
            if (activity.languageChanged && !CITCoreActivity.settingsCache.containsKey(getLayoutName())) {
                // The code is lowercased, for example "FR" becomes "fr"; a null languageCode
                // throws here, and the exception is logged below.
                Locale locale = new Locale(CITCoreActivity.languageCode.toLowerCase());
                Locale.setDefault(locale);
                Resources resources = getActivity().getResources();
                Configuration config = resources.getConfiguration();
                config.locale = locale;
                resources.updateConfiguration(config, resources.getDisplayMetrics());
                CITCoreActivity.settingsCache.put(getLayoutName(), null);
                // Reset before lookup: getIdentifier returns 0 for an unknown name, and a blank
                // layout name keeps 0.
                layoutResId = 0;
                if (!CITActivity.isNullOrBlank(getLayoutName())) {
                    layoutResId = getResources().getIdentifier(getLayoutName(), "layout", getActivity().getPackageName());
                }
            }
        } catch (Exception e) {
            Logger2.logError("CITGeneratorFragment", "" + e.getMessage());
        }
        // The superclass builds the view whether or not the locale step above succeeded.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Each lazy getter calls initHelpers when its field is null; because initHelpers swallows
     * exceptions, the getter can still return null.
     */
    public final RedirectHelper getNavigationHelper() {
        if (navigationHelper == null) {
            initHelpers((CITCoreFragment) this);
        }
        return navigationHelper;
    }

    public final LocationHelper getLocationHelper() {
        if (locationHelper == null) {
            initHelpers((CITCoreFragment) this);
        }
        return locationHelper;
    }

    public final PageValueResolver getStorageManager() {
        if (storageManager == null) {
            initHelpers((CITCoreFragment) this);
        }
        return storageManager;
    }

    /**
     * Location and navigation helpers are rebuilt on every call, while the settings, analytics and
     * storage objects are built only once. An exception stops the sequence, so later fields keep
     * their old values.
     */
    public final void initHelpers(CITCoreFragment cf) {
        try {
            locationHelper = new LocationHelper(coreActivity, cf);

            navigationHelper = null;
            navigationHelper = new RedirectHelper(coreActivity, cf);

            if (settingsStore == null) {
                settingsStore = new SettingsStore();
            }

            if (analyticsTracker == null) {
                analyticsTracker = new AnalyticsTracker(coreActivity, cf);
            }

            if (storageManager == null) {
                storageManager = new PageValueResolver(coreActivity, cf);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Invoked when this page is shown.
     */
    public void onPageShown() {
        CITCoreFragment fragment = (CITCoreFragment) this;
        final String viewName = this.getLayoutName();
        // Creates the shared AppState the first time any page is shown.
        if (AppState.instance == null) {
            AppState.instance = new AppState();
        }

        String previousScreenName = "";

        if (!CITActivity.isNullOrBlank(previousScreenName)) {
            if (AppState.instance == null) {
                AppState.instance = new AppState();
            }
        }
    }

    public void onPageHidden() {

    }

    /**
     * Hands the geocoded address of a location update back to the screen that asked for it.
     */
    public static final class LocationUpdateListener {
        /**
         * The page whose location request is being answered, fixed when the listener is created in
         * locationReceiver.
         */
        public final CITCoreFragment fragment;

        public LocationUpdateListener(CITCoreFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * The coordinates that were geocoded and the control that asked for them.
         */
        public static final class GeocodeCallback implements LocationResultReceiver.Callback {
            /**
             * All values are final and fixed at construction; controlName holds the control id
             * read from the location broadcast, or an empty string.
             */
            public final LocationUpdateListener listener;
            public final String latitude;
            public final String longitude;
            public final String controlName;

            public GeocodeCallback(LocationUpdateListener listener, String latitude, String longitude, String controlName) {
                this.listener = listener;
                this.latitude = latitude;
                this.longitude = longitude;
                this.controlName = controlName;
            }
        }
    }
}
