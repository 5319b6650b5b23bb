/*
 * Main activity. onCreate sets up theme, app and auth configuration and the session, opens the
 * first .sqlite database it finds, applies a saved language, shows the splash screen, creates a
 * notification channel, colors the system bars and then starts the ad and analytics SDKs.
 * createFragment maps snake_case screen names to fragment classes by reflection and is used both
 * for the splash and for the side panel that onSetupHook builds. showInterstitialAd uses the
 * interstitial loaded in initSdks and spaces showings with a timestamp kept in preferences.
 */
package com.teldavo.citapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import sidepanel.SidePanelConfig;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.pickerview.CITDateTimePickerDialog;
import com.microsoft.clarity.Clarity;
import com.microsoft.clarity.ClarityConfig;
import com.microsoft.clarity.models.LogLevel;

import app.media.AppUtils;
import app.media.ConnectivityChecker;
import utils.MediaSettings;

import app.ringtones.ui.ReceiverContextWrapper;
import app.ads2.AdEventListener;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.screen2.ResourceHelper;
import appresources.SessionManager;

import app.enums.AlarmTypes;

import drawables.ShadowHelper;
import auth.AuthConfig;
import config.AppConfig;
import theme.ThemeConfig;
import database.DbHelper;
import database.AssetDatabase;
import app.query.LocalWsManager;
import logging.Logger2;
import app.controls.PickerOption;

public class CITScreen extends CITCoreActivity {
	
	/**
	 * Created and set loading in initSdks; it stays null until then, which showInterstitialAd
	 * checks.
	 */
	public MaxInterstitialAd interstitialAd;
	public int adIntervalSeconds = 50;

	public CITScreen self = this;

	public String dayOfYear;
	
	public static final int ZERO_VALUE = 0;

	@Override
	public final CITCoreFragment createFragment(String screenName) {
		// In tablet mode the name first goes through resolveLayoutName, so the class lookup below
		// uses the resolved name.
		if (tabletMode) {
			screenName = resolveLayoutName(screenName);
		}
		// Turn "some_screen_name" into "SomeScreenName"
		String[] parts = screenName.split("_");
		// Each underscore segment is capitalized and the segments are joined, so "order_detail"
		// becomes "OrderDetail"; for a single-segment name the next step still capitalizes it,
		// turning "home" into "Home".
		if (parts != null && parts.length > 1) {
			String joined = "";
			for (String part : parts) {
				joined = joined + part.substring(0, 1).toUpperCase(Locale.US) + part.substring(1);
			}
			screenName = joined;
		}
		String className = screenName.substring(0, 1).toUpperCase(Locale.US) + screenName.substring(1);
		String customClassName = className + "CustomCode";
		// Prefer the custom code class, then the plain screen class
		Class fragmentClass = null;
		try {
			// Lookup order is "OrderDetailCustomCode" and then "OrderDetail", both in
			// com.torvalin.oldringtone; a missing class is skipped without logging.
			fragmentClass = Class.forName("com.torvalin.oldringtone." + customClassName);
		} catch (ClassNotFoundException ex) {}
		if (fragmentClass == null) {
			try {
				fragmentClass = Class.forName("com.torvalin.oldringtone." + className);
			} catch (ClassNotFoundException ex) {}
		}
		if (fragmentClass != null) {
			try {
				// newInstance needs a public no-argument constructor; any failure here, like a
				// missing class, falls through to a plain CITCoreFragment.
				return (CITCoreFragment) fragmentClass.newInstance();
			} catch (Exception ex) {}
		}
		return new CITCoreFragment();
	}

	@Override
	public final void onSetupHook() {
		/******************** Home Page Handling *******************************/
		getApp().homeLayout = resolveLayoutName("home");

		/*******************************************************************/
		String sidePanelLayout = "sidepanel";
		// Stays null when the resolved side-panel layout name is blank, and in that case the
		// configuration block below is skipped.
		SidePanelConfig sidePanelConfig = null;
		sidePanelLayout = resolveLayoutName(sidePanelLayout);
		if (!CITActivity.isNullOrBlank(sidePanelLayout)) {
			// 160 is the fallback width; the digit-only "270" parses to 270, so 160 is used only
			// if the parse fails.
			int maxWidth = 160;
			try {
				String maxWid = "270";
				if (!CITActivity.isNullOrBlank(maxWid) && TextUtils.isDigitsOnly(maxWid))
					maxWidth = Integer.parseInt(maxWid);
			} catch (NumberFormatException nfe) {
				Logger2.warn("Side Panel MaxWidth ", "" + nfe.getMessage());
			}
			// Create and configure side panel config
			sidePanelConfig = new SidePanelConfig(
					0,
					resolveLayoutName(sidePanelLayout),
					createFragment(sidePanelLayout),
					maxWidth
			);
			
			if (!CITActivity.isNullOrBlank("parallax")
					&& MediaSettings.contains("parallax".toUpperCase(Locale.US))) {
				// Parallax value 1 gives effect 2, and 2 or 4 give effect 3; any other value keeps
				// the config's default effect.
				int parallax = AlarmTypes.parse(MediaSettings.getValue("parallax".toUpperCase(Locale.US)));
				switch (parallax) {
				case 1:
					sidePanelConfig.effect = 2;
					break;
				case 2:
				case 4:
					sidePanelConfig.effect = 3;
					break;
				}
			}
			sidePanelConfig.enabled = true;
			int id2 = ResourceHelper.getDrawableResource(getApp(), "shadow");
			// A zero id leaves shadowDrawable unset; otherwise API 21 and later use ShadowHelper
			// and older versions load the drawable directly.
			if (id2 != 0)
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					sidePanelConfig.shadowDrawable = ShadowHelper.getShadowDrawable(id2, this);
				else
					sidePanelConfig.shadowDrawable = CITActivity.getDrawableCompat(this, id2);
			sidePanelConfig.dimBackground = false;
		}

		getApp().sidePanelConfig = sidePanelConfig;
		
		// Replaces the fragment given to the constructor with one created from the unresolved
		// "sidepanel" name.
		sidePanelConfig.fragment = createFragment("sidepanel");

		setupSlidingMenu(sidePanelConfig);
	}

	@Override
	public final void showDateTimePicker(PickerOption option, Date initialDate, Date minDate, Date maxDate,
								   Integer initialHour, Integer initialMinute,
								   boolean use24HourView, CITDateTimePickerDialog.Mode mode,
								   Locale locale, CITDateTimePickerDialog.Callback callback) {
		super.showDateTimePicker(option, initialDate, minDate, maxDate,
				initialHour, initialMinute, use24HourView, mode, locale, callback);
	}

	public final void initSdks() {

		// Privacy flags are set before initializeSdk so the SDK starts with this state: not
		// age-restricted, no do-not-sell opt-out, consent given.
		com.applovin.sdk.AppLovinPrivacySettings.setIsAgeRestrictedUser( false, this );
		com.applovin.sdk.AppLovinPrivacySettings.setDoNotSell( false, this );
		com.applovin.sdk.AppLovinPrivacySettings.setHasUserConsent( true, this );

		com.facebook.ads.AdSettings.setDataProcessingOptions(new String[] {"LDU"}, 0, 0);


		AppLovinSdk.getInstance(this).setMediationProvider(AppLovinMediationProvider.MAX);
		AppLovinSdk.initializeSdk(CITScreen.this, new AppLovinSdk.SdkInitializationListener() {
			@Override
			public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
				// AppLovin SDK is initialized
			}
		});
		// Loading starts right away and AdEventListener receives the ad's events;
		// showInterstitialAd shows the ad only once isReady is true.
		interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", this);
		interstitialAd.setListener(new AdEventListener(this));
		interstitialAd.loadAd();

		ClarityConfig config = new ClarityConfig("YOUR_CLARITY_PROJECT_ID");
		// Set log level to see SDK activity (Verbose shows all logs)
		config.setLogLevel(LogLevel.Verbose);
		// Initialize Clarity SDK
		Clarity.initialize(getApplicationContext(), config);

	}

	public final void showInterstitialAd() {
		// The last-shown time is kept in "app_prefs", so the gap between showings holds across
		// launches.
		SharedPreferences prefs = self.getSharedPreferences("app_prefs", MODE_PRIVATE);
		long lastAdTime = prefs.getLong("ses_last_ad_ts", 0);

		// Shows only when the ad is loaded and at least 50000 ms (50 s) have passed: with the last
		// ad at t, t + 49,999 ms is skipped and t + 50,000 ms shows. The stored default of 0 lets
		// the first call pass the time check.
		if (interstitialAd != null && interstitialAd.isReady() &&
				(System.currentTimeMillis() - lastAdTime) >= 50000L) {
			interstitialAd.showAd();
			// The timestamp is recorded only after showAd, so a skipped call never resets the gap;
			// apply writes asynchronously.
			prefs.edit().putLong("ses_last_ad_ts", System.currentTimeMillis()).apply();
		}
	}
	

	public int sessionCounter;

	/**
	 * Wraps the base context before it is attached.
	 */
	@Override
	public final void attachBaseContext(Context newBase) {
		// The wrapper becomes the activity's base context before onCreate, so every context call
		// the activity makes goes through ReceiverContextWrapper.
		super.attachBaseContext(new ReceiverContextWrapper(newBase));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger2.enabled = true;
		getApp().filename = "https://service.example/balancecheck/";

		ThemeConfig config = new ThemeConfig();
		getApp().themeConfig = config;
		{
			config.logoUrl = null;
			config.primaryColor = "3498db";
			config.accentColor = "3498db";
		}

		{
			AppConfig config2 = new AppConfig();
			// If any step throws, the trace is printed and the partly filled config is still
			// stored on the app.
			try {
				config2.flagNo = AppUtils.isTruthy("NO");
				config2.flagYes = AppUtils.isTruthy("YES");
				config2.flagDefault = AppUtils.isTruthy("YES");
				config2.validate();
				config2.label = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			getApp().appConfig = config2;
		}


		/******************** Auth Config Init for google Login *******************************/
	        
	        String clientId = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";
	        // Created only when absent, so a recreated activity reuses the existing instance.
	        if (AuthConfig.instance == null) {
	        	AuthConfig.instance = new AuthConfig();
	        }
	        TextUtils.isEmpty(clientId);
	        if (AuthConfig.instance == null) {
	        	AuthConfig.instance = new AuthConfig();
	        }
	        /******************** End Auth Config Init for Google Login ********************************/
		
	        /******************** SessionManager Init *******************************/
            if (SessionManager.instance == null) {
            	// Created with the first activity that gets here; later activities reuse it,
            	// though start runs on every onCreate.
            	SessionManager.instance = new SessionManager(this);
            }
            SessionManager sessionManager = SessionManager.instance;
            AppUtils.isTruthy(null);
            sessionManager.start(AppUtils.isTruthy(null));
	        /******************** END SessionManager Init ********************************/
            
		Bundle localizations = getIntent().getExtras();
		String dbFile = "";
		// With no dbPath the asset root is scanned, otherwise the directory at dbPath; in both
		// cases the first name ending in .sqlite wins, and dbFile stays empty if none is found.
		try {
			String dbPath = "";
			if (TextUtils.isEmpty(dbPath)) {
				String[] files = getAssets().list("");
				for (String file : files) {
					if (file.endsWith(".sqlite")) {
						dbFile = file;
						break;
					}
				}
			} else {
				File dir = new File(dbPath);

				if (dir.exists()) {
					File[] files = dir.listFiles();
					for (File file : files) {
						if (file.isFile()) {
							String name = file.getName();
							if (name.endsWith(".sqlite")) {
								dbFile = name;
								break;
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// With no database file, no helper is created and navigator is left unchanged.
		if (!TextUtils.isEmpty(dbFile)) {
			if (LocalWsManager.instance == null) {
				LocalWsManager.instance = new LocalWsManager(this);
			}

			DbHelper helper = new DbHelper(this);
			navigator = helper;
			try {
				AssetDatabase assetDb = new AssetDatabase(helper.context, dbFile, false);
				helper.assetDb = assetDb;
				try {
					// The asset database is prepared before any open connection is closed, and
					// only then is the helper's database replaced with a writable one; if prepare
					// throws, the old database is kept and the error is printed.
					assetDb.prepare();
					if (helper.database != null) {
						helper.database.close();
					}
					helper.database = assetDb.getWritableDatabase();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} catch (Exception ex) {
				Log.e("Error ", ex.getMessage());
			}
		}
		
		// The saved language, defaulting to the current languageCode, is applied before the splash
		// is shown so its resources use that locale.
		languageCode = PreferenceManager
				.getDefaultSharedPreferences(this)
				.getString("APP_LANGUAGE_NEW", languageCode);
		try {
			// Any code other than "en" in any letter case is lowercased and set as both the
			// default and the resource locale, so "FR" becomes "fr" and sets languageChanged.
			if (!TextUtils.isEmpty(languageCode) &&
					(!"en".equalsIgnoreCase(languageCode.toLowerCase()))) {
				languageChanged = true;
				languageCode = languageCode.toLowerCase();
				Locale locale = new Locale(languageCode.toLowerCase());
				Locale.setDefault(locale);
				Resources resources = getResources();
				Configuration configuration = resources.getConfiguration();
				configuration.locale = locale;
				resources.updateConfiguration(configuration,
						resources.getDisplayMetrics());
			}			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// The launching intent's extras bundle is reused and receives the splash keys below; a new
		// bundle is created only when the intent has none.
		Bundle extras = localizations;
		if (extras == null) {
				extras = new Bundle();		
		}

		AppUtils.enabled = true;
		// Only when online: a missing splash layout (id 0) disables AppUtils and turns tablet mode
		// off. When offline the check is skipped.
		if (ConnectivityChecker.isConnected(this)) {
			int id = ResourceHelper.getLayoutResource(this, tabletMode ? "splash1_tablet" : "splash1");
			if (id == 0) {
				AppUtils.enabled = false;
				tabletMode = false;
			}
		}

		// Configure splash screen extras
		extras.putBoolean("isSplashScreen", true);
		extras.putLong("SPLASH_DURATION_KEY", 1000);
		extras.putString("layout_name", "splash1");

		CITCoreFragment fragment = createFragment("splash1");
		fragment.T(extras);

		showScreen("splash1",
				fragment,
				extras,
				null,
				false,
				false,
				"push"
		);

		// Day of year as text, from 1 to 366, so 14 February gives "45".
		dayOfYear = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));

		// Notification channels exist only from API 26. The channel id and visible name are both
		// "Spell_Test", and creating an existing id again does not add a second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			CharSequence name = "Spell_Test";
			String description = "Notifications for spell test app";
			int importance = NotificationManager.IMPORTANCE_DEFAULT;

			NotificationChannel channel = new NotificationChannel(name.toString(), name,
					importance);
			channel.setDescription(description);

			NotificationManager notificationManager = self.getSystemService(
					NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			// The bar colors below take effect only with this flag set; both bars are painted
			// black.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			// finally change the color
			window.setStatusBarColor(Color.parseColor("#000000"));

			window.setNavigationBarColor(Color.parseColor("#000000"));
		}

		// The SDKs start after the splash is shown, and only when the text of the stored
		// "language" setting is non-empty.
		if (!TextUtils.isEmpty(String.valueOf(getSettingOrFetch(self, "language")))) {
			 initSdks();
		}

		// A launch from an intent carrying the "Notification" extra records notification_click as
		// "1".
		if (getIntent().getStringExtra("Notification")!=null){
			saveSetting(self, "notification_click", "1", true);
		}

	}

}
