/*
 * Returns the content authorities that triggered the job, as given by
 * getTriggeredContentAuthorities.
 */
package compat;

import android.app.job.JobParameters;

public final class JobCompat {
    public static String[] getTriggeredAuthorities(JobParameters jobParameters) {
        String[] triggeredAuthorities;
        triggeredAuthorities = jobParameters.getTriggeredContentAuthorities();
        return triggeredAuthorities;
    }
}
