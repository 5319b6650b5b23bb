package com.renmetra.lib.baseapp;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.HashMap;

import config.AppConfig;
import settings.AppSettings;
import sidepanel.SidePanelConfig;
import theme.ThemeConfig;

/**
 * The application object of a CIT app: holds the settings that the screens, the web service calls
 * and the loaders share for the life of the process.
 */
public class BaseApplication extends Application {

    /**
     * SharedPreferences key (default preferences) that holds the base URL of the remote web
     * services. A run or a test points the app at a server by storing this key.
     */
    public static final String BASE_URL_KEY = "cit_base_url";

    /**
     * Fonts loaded from the assets, by file name ("Merriweather-Bold.ttf").
     */
    public static HashMap<String, Typeface> fonts = new HashMap<>();

    /**
     * The same map as {@link #fonts}, under the name the web views read.
     */
    public static HashMap<String, Typeface> typefaceMap = fonts;

    /**
     * The running application, for settings read where no context is at hand.
     */
    public static BaseApplication instance;

    public String homeLayout = "home";

    /**
     * The screen that the "cit_side_panel" redirect opens beside the side panel: the home screen.
     */
    public String sidePanelScreenName = "home";

    public SidePanelConfig sidePanelConfig;

    /**
     * The side menu as it was last set up, for the menu actions of the screens.
     */
    public SidePanelConfig menuScreen;

    /**
     * A screen asked for while no side menu exists; opened by nothing until a menu appears.
     */
    public String pendingScreenId;

    public AppSettings appSettings;

    public String baseUrl = "";

    public int pushNotificationCount;

    public String noInternetMessage;

    public String okButtonText;

    public String alertTitle;

    public String alertOkTitle;

    public String filename;

    public ThemeConfig themeConfig;

    public AppConfig appConfig;

    public LoaderSettings loaderSettings = new LoaderSettings();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        loadBaseUrl();
        loadFonts();
    }

    /**
     * Reads the base URL from the preferences; it always ends with '/' because the callers append
     * paths to it.
     */
    public final void loadBaseUrl() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String url = prefs.getString(BASE_URL_KEY, "");
        if (!TextUtils.isEmpty(url) && !url.endsWith("/")) {
            url = url + "/";
        }
        baseUrl = url == null ? "" : url;
    }

    /**
     * Loads every .ttf/.otf file of the assets' "fonts" folder (and of the assets root) into
     * {@link #fonts}.
     */
    public final void loadFonts() {
        for (String dir : new String[]{"fonts", ""}) {
            try {
                String[] files = getAssets().list(dir);
                if (files == null) {
                    continue;
                }
                for (String file : files) {
                    if (file.endsWith(".ttf") || file.endsWith(".otf")) {
                        String path = dir.isEmpty() ? file : dir + "/" + file;
                        try {
                            fonts.put(file, Typeface.createFromAsset(getAssets(), path));
                        } catch (RuntimeException e) {
                            // not a readable font
                        }
                    }
                }
            } catch (Exception e) {
                // no such folder
            }
        }
    }

    public final LoaderSettings getLoaderSettings() {
        if (loaderSettings == null) {
            loaderSettings = new LoaderSettings();
        }
        return loaderSettings;
    }

    /**
     * How the download and web service loaders look. customLoader "1" uses the shared progress
     * dialog with these colors.
     */
    public static class LoaderSettings {
        public String customLoader = "0";
        public String textColor = "#ffffffff";
        public String backgroundColor = "#ff404040";
        public String progressColor = "#ff3498db";
    }
}
