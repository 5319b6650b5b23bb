package app.lifecycle;

/**
 * Told when the screen (fragment) that holds an input control starts, resumes, pauses or stops.
 */
public interface EditListener {

    void onFragmentStarted();

    void onFragmentResumed();

    void onFragmentPaused();

    void onFragmentStopped();
}
