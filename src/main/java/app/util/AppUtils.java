/*
 * Gathers static helpers used across the app: attribute id arrays, SQL placeholder text,
 * extraction and hand-off of an in-app preview id from a JSON payload, Kotlin-style set and range
 * builders, close-with-suppression, tagged debug logging, dp conversion, slide animation lookup,
 * clamping, status code names, an HTTP method check and ColorStateList lookup. handleInAppPreview
 * relies on getPreviewId to decide whether to act at all. The only mutable shared state is
 * density, filled in by the first dpToPx call and reused afterwards. evaluate is the TypeEvaluator
 * entry point and reads nothing but its arguments.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import collections.Iterables;
import collections.NoElementsSet;

import builders.HashMapBuilder;
import builders.HashSetBuilder;

import com.applovin.sdk.R;
import com.onesignal.y3_2;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import android.animation.TypeEvaluator;

import checks.KotlinChecks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ranges.IntInterval;

/**
 * Shared helpers plus the float interpolation used through TypeEvaluator; all state is static
 * except what evaluate reads from its arguments.
 */
public class AppUtils implements TypeEvaluator {
    /**
     * When an array like these is passed to obtainStyledAttributes, the resulting TypedArray is
     * indexed by position in the array, so reordering entries shifts every index.
     */
    public static final int[] colorAlphaAttrs = new int[]{android.R.attr.color, android.R.attr.alpha, R.attr.alpha};
    public static final int[] fontProviderAttrs = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery, com.torvalin.oldringtone.R.attr.fontProviderSystemFontFamily};
    public static final int[] fontAttrs = new int[]{android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
    public static final int[] gradientColorAttrs = new int[]{android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type, android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode, android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX, android.R.attr.endY};
    public static final int[] colorOffsetAttrs = new int[]{android.R.attr.color, android.R.attr.offset};
    /**
     * Zero means not yet read; dpToPx fills it once and nothing here resets it.
     */
    public static float density = 0.0f;

    /**
     * Appends i question marks joined by commas, e.g. i = 3 appends "?,?,?"; zero or a negative
     * count appends nothing.
     */
    public static final void appendPlaceholders(int i, StringBuilder sb) {
        if (i <= 0) {
            return;
        }
        ArrayList arrayList = new ArrayList(i);
        for (int i2 = 0; i2 < i; i2++) {
            arrayList.add("?");
        }
        sb.append(Iterables.join(arrayList, ",", null, null, null, 62));
    }

    /**
     * The "custom" field is parsed as its own JSON text, and any parse failure yields null rather
     * than an exception.
     */
    public static final String getPreviewId(JSONObject jSONObject) {
        JSONObject jSONObject2;
        try {
            jSONObject2 = new JSONObject(jSONObject.optString("custom"));
        } catch (JSONException unused) {
            return null;
        }
        // If "a" exists but is not an object, optJSONObject returns null and the check below still
        // yields null.
        if (!jSONObject2.has("a")) {
            return null;
        }
        JSONObject optJSONObject = jSONObject2.optJSONObject("a");
        return (optJSONObject == null || !optJSONObject.has("os_in_app_message_preview_id")) ? null : optJSONObject.optString("os_in_app_message_preview_id");
    }

    /**
     * jSONObject must be non-null because getPreviewId dereferences it; without a preview id
     * nothing is called and false is returned.
     */
    public static final boolean handleInAppPreview(Activity activity, JSONObject jSONObject) {
        KotlinChecks.checkParameterNotNull(activity, "activity");
        String previewId = getPreviewId(jSONObject);
        if (previewId == null) {
            return false;
        }
        // The whole payload is wrapped in a one-element JSONArray before the id is passed on
        // separately.
        y3_2.F(activity, new JSONArray().put(jSONObject));
        y3_2.n().h(previewId);
        return true;
    }

    /**
     * Duplicates collapse and first-seen order is kept, so setOf("a", "b", "a") has size 2 and
     * iterates a, b; one element gives an immutable Collections.singleton while two or more give a
     * LinkedHashSet.
     */
    public static final Set setOf(Object... objArr) {
        if (objArr.length <= 0) {
            return NoElementsSet.INSTANCE;
        }
        if (objArr.length == 1) {
            Set singleton = Collections.singleton(objArr[0]);
            KotlinChecks.checkValueNotNull(singleton, "singleton(element)");
            return singleton;
        }
        // Presized from the element count so that adding every argument needs no rehash.
        LinkedHashSet linkedHashSet = new LinkedHashSet(kotlin.collections.MapsKt.mapCapacity(objArr.length));
        for (Object obj : objArr) {
            linkedHashSet.add(obj);
        }
        return linkedHashSet;
    }

    /**
     * Works in place: the backing map is checked and then flagged read-only, and the same builder
     * instance is returned.
     */
    public static final HashSetBuilder markReady(HashSetBuilder builder) {
        HashMapBuilder backing = builder.backing;
        backing.checkIsMutable();
        backing.isReadOnly = true;
        return builder;
    }

    /**
     * Converts an exclusive end to an inclusive one, e.g. rangeUntil(2, 5) covers 2 to 4;
     * Integer.MIN_VALUE is special-cased because i2 - 1 would wrap around to Integer.MAX_VALUE.
     */
    public static final IntInterval rangeUntil(int i, int i2) {
        return i2 <= Integer.MIN_VALUE ? IntInterval.EMPTY : new IntInterval(i, i2 - 1);
    }

    /**
     * A null closeable is ignored; with no primary throwable a close failure propagates, but with
     * one any close failure is attached to th as suppressed and swallowed so th stays the reported
     * error.
     */
    public static final void closeQuietly(Closeable closeable, Throwable th) {
        if (closeable != null) {
            if (th == null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    // sneakyThrow never returns; the throw keyword only lets the compiler see that
                    // this branch ends here.
                    throw sneakyThrow(e);
                }
                return;
            }
            try {
                closeable.close();
            } catch (Throwable th2) {
                kotlin.ExceptionsKt.addSuppressed(th, th2);
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception is thrown
        // unchanged.
        throw (T) thrown;
    }

    /**
     * The message is built with String.format using obj as the sole argument, and the tag gets the
     * transport prefix.
     */
    public static void logDebug(String tag, String str, Object obj) {
        android.util.Log.d(transportTag(tag), String.format(str, obj));
    }

    /**
     * Density is cached from the first context and later contexts are ignored; the product is
     * truncated, e.g. density 2.75 and 10 dp give 27.
     */
    public static int dpToPx(float dp, Context context) {
        if (density == 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return (int) (density * dp);
    }

    /**
     * The second array is the first with left and right swapped; unknown names return null, and a
     * null name throws when the string switch runs.
     */
    public static int[] getSlideAnimations(String name) {
        switch (name) {
            case "push":
                return new int[]{com.torvalin.oldringtone.R.anim.cit_slide_in_right, com.torvalin.oldringtone.R.anim.cit_slide_out_left, com.torvalin.oldringtone.R.anim.cit_slide_in_left, com.torvalin.oldringtone.R.anim.cit_slide_out_right};
            case "push_from_left":
                return new int[]{com.torvalin.oldringtone.R.anim.cit_slide_in_left, com.torvalin.oldringtone.R.anim.cit_slide_out_right, com.torvalin.oldringtone.R.anim.cit_slide_in_right, com.torvalin.oldringtone.R.anim.cit_slide_out_left};
        }
        return null;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        float floatValue = ((Number) startValue).floatValue();
        return Float.valueOf(((((Number) endValue).floatValue() - floatValue) * fraction) + floatValue);
    }

    /**
     * i2 is the lower bound and i3 the upper, e.g. clamp(5, 0, 3) is 3 and clamp(-1, 0, 3) is 0;
     * the lower bound is tested first, so it wins if i2 exceeds i3.
     */
    public static int clamp(int i, int i2, int i3) {
        if (i < i2) {
            return i2;
        }
        return i > i3 ? i3 : i;
    }

    /**
     * Codes 1, 9, 11, 12 and any unlisted code share the default branch, e.g. 9 gives "unknown
     * status code: 9".
     */
    public static String statusCodeToString(int statusCode) {
        switch (statusCode) {
            case -1:
                return "SUCCESS_CACHE";
            case 0:
                return "SUCCESS";
            case 1:
            case 9:
            case 11:
            case 12:
            default:
                // 32 chars fit the 21-char prefix plus the longest int text, "-2147483648" at 11
                // chars.
                StringBuilder sb = new StringBuilder(32);
                sb.append("unknown status code: ");
                sb.append(statusCode);
                return sb.toString();
            case 2:
                return "SERVICE_VERSION_UPDATE_REQUIRED";
            case 3:
                return "SERVICE_DISABLED";
            case 4:
                return "SIGN_IN_REQUIRED";
            case 5:
                return "INVALID_ACCOUNT";
            case 6:
                return "RESOLUTION_REQUIRED";
            case 7:
                return "NETWORK_ERROR";
            case 8:
                return "INTERNAL_ERROR";
            case 10:
                return "DEVELOPER_ERROR";
            case 13:
                return "ERROR";
            case 14:
                return "INTERRUPTED";
            case 15:
                return "TIMEOUT";
            case 16:
                return "CANCELED";
            case 17:
                return "API_NOT_CONNECTED";
            case 18:
                return "DEAD_CLIENT";
            case 19:
                return "REMOTE_EXCEPTION";
            case 20:
                return "CONNECTION_SUSPENDED_DURING_CALL";
            case 21:
                return "RECONNECTION_TIMED_OUT_DURING_UPDATE";
            case 22:
                return "RECONNECTION_TIMED_OUT";
        }
    }

    /**
     * Every tag passed to logDebug goes through here, combining the fixed prefix with the tag via
     * TagBuilder.concat.
     */
    public static String transportTag(String tag) {
        return util.TagBuilder.concat("TransportRuntime.", tag);
    }

    /**
     * Only exact uppercase "GET" and "HEAD" return false, so "get" returns true; a null method
     * throws.
     */
    public static boolean allowsRequestBody(String method) {
        return !(method.equals("GET") || method.equals("HEAD"));
    }

    /**
     * Prefers resolving the attribute's resource id through Context.getColorStateList.
     */
    public static ColorStateList readColorStateList(Context context, TypedArray typedArray, int i) {
        int resourceId;
        // Falls back to the TypedArray's own value when the attribute is absent, its resource id
        // is 0, or the context lookup returns null.
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0) {
            ColorStateList list = context.getColorStateList(resourceId);
            if (list != null) {
                return list;
            }
        }
        return typedArray.getColorStateList(i);
    }
}
