// Stand-in for Facebook Audience Network's AdSettings: keeps the data-processing options in memory.
package com.facebook.ads;

public final class AdSettings {
    private static String[] dataProcessingOptions = new String[0];
    private static int country;
    private static int state;

    private AdSettings() {
    }

    public static void setDataProcessingOptions(String[] options) {
        setDataProcessingOptions(options, 0, 0);
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options != null ? options.clone() : new String[0];
        AdSettings.country = country;
        AdSettings.state = state;
    }

    public static String[] getDataProcessingOptions() {
        return dataProcessingOptions.clone();
    }
}
