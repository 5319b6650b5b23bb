/*
 * Unchecked exception carrying an l5.d_2 value, with a message built on each getMessage call
 * rather than passed to the superclass.
 */
package api.status;

import androidx.annotation.RecentlyNonNull;

import util.TagBuilder;

public final class UnsupportedApiCallException extends UnsupportedOperationException {
    public final l5.d_2 feature;

    public UnsupportedApiCallException(@RecentlyNonNull l5.d_2 feature) {
        this.feature = feature;
    }

    @Override
    @RecentlyNonNull
    public final String getMessage() {
        // String.valueOf turns a null feature into "null"; the added capacity of 8 fits "Missing
        // ".
        String featureText = String.valueOf(this.feature);
        int length = featureText.length();
        return TagBuilder.build(new StringBuilder(length + 8), "Missing ", featureText);
    }
}
