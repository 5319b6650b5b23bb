// Stand-in for Facebook Audience Network's AdSettings: no ads are served, so the data-processing
// options change nothing.
package com.facebook.ads;

public final class AdSettings {
    private AdSettings() {
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
    }
}
