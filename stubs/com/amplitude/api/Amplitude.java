// Stand-in for the Amplitude analytics entry point: hands out the one default client.
package com.amplitude.api;

public final class Amplitude {
    private static AmplitudeClient instance;

    private Amplitude() {
    }

    public static synchronized AmplitudeClient getInstance() {
        if (instance == null) {
            instance = new AmplitudeClient();
        }
        return instance;
    }
}
