/*
 * Ad listener that overrides nothing, so every AdListener callback keeps its default behavior.
 */
package app.screen2;

import com.google.android.gms.ads.AdListener;

public final class EmptyAdListener extends AdListener {
}
