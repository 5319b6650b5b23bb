/*
 * Groups static helpers with one shared instance that also serves as several callback types. As a
 * callback it builds a fresh LinkedHashMap on each request and filters a Bundle passed through a
 * Task continuation. The statics cover lookup of broadcast receivers, search of any array by
 * string form, a one-entry map from a Kotlin Pair, string splitting that drops empty pieces, and
 * sizing a hash map's capacity.
 */
package util;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Array;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import z7.j_2;

public class MiscUtils implements a3.b_2, SuccessContinuation, i2.b_2, j_2 {
    public static final MiscUtils INSTANCE = new MiscUtils();

    /**
     * True only when at least one receiver matches the intent; a null or empty result gives false.
     */
    public static boolean hasBroadcastReceiver(Context context, Intent intent) {
        List<ResolveInfo> queryBroadcastReceivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        return queryBroadcastReceivers != null && queryBroadcastReceivers.size() > 0;
    }

    /**
     * Compares the String.valueOf of each element, so an int array {1, 2} contains "2" and a null
     * element matches "null". A non-array argument throws IllegalArgumentException.
     */
    public static boolean arrayContains(Object array, String value) {
        if (!array.getClass().isArray()) {
            throw new IllegalArgumentException("Given object is not an array!");
        }
        for (int i = 0; i < Array.getLength(array); i++) {
            if (String.valueOf(Array.get(array, i)).equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static final Map toMap(Pair pair) {
        Intrinsics.checkNotNullParameter(pair, "pair");
        // Collections.singletonMap returns an immutable map.
        Map singletonMap = Collections.singletonMap(pair.getFirst(), pair.getSecond());
        Intrinsics.checkNotNullExpressionValue(singletonMap, "singletonMap(pair.first, pair.second)");
        return singletonMap;
    }

    /**
     * Same argument order as splitByDelimiter: delimiter first, then input.
     */
    public static String[] splitString(String delimiter, String input) {
        return splitByDelimiter(delimiter, input);
    }

    // Splits input at every occurrence of delimiter, skipping empty parts.
    public static String[] splitByDelimiter(String delimiter, String input) {
        LinkedList linkedList = new LinkedList();
        int length = delimiter.length();
        int inputLength = input.length();
        int indexOf = input.indexOf(delimiter);
        // With no delimiter present, the whole input is the only piece, and an empty input gives
        // no pieces.
        if (indexOf == -1) {
            if (inputLength != 0) {
                linkedList.add(input);
            }
        } else {
            // Pieces between delimiters are kept only when non-empty. Trace "a,,b" with ",": "a"
            // is added, the empty middle is skipped, "b" is added. ",a," gives just "a".
            int i = 0;
            while (true) {
                if (i != indexOf) {
                    linkedList.add(input.substring(i, indexOf));
                }
                i = indexOf + length;
                if (indexOf == inputLength || i == inputLength) {
                    break;
                }
                indexOf = input.indexOf(delimiter, i);
                if (indexOf == -1) {
                    indexOf = inputLength;
                }
            }
        }
        for (int size = linkedList.size(); size < 0; size++) {
            linkedList.add("");
        }
        String[] strArr = new String[0];
        return (String[]) linkedList.toArray(strArr);
    }

    @Override
    public Object c() {
        return new LinkedHashMap();
    }

    @Override
    public Task then(Object result) {
        Bundle bundle = (Bundle) result;
        int i = k5.c_2.h;
        // A bundle carrying "google.messenger" resolves to null.
        if (!(bundle == null || !bundle.containsKey("google.messenger"))) {
            return Tasks.forResult(null);
        }
        return Tasks.forResult(bundle);
    }

    // Hash map capacity that holds the given number of entries without resizing.
    public static final int expandCapacity(int i) {
        // A negative count comes back unchanged, and below 3 one is added. Up to 2^30 the count is
        // divided by 0.75 and raised by one, so 12 gives 17; larger counts give Integer.MAX_VALUE.
        if (i < 0) {
            return i;
        }
        if (i < 3) {
            return i + 1;
        }
        if (i < 1073741824) {
            return (int) ((i / 0.75f) + 1.0f);
        }
        return Integer.MAX_VALUE;
    }
}
