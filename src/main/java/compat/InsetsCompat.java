/*
 * Forwards two platform calls: consumeStableInsets on the given insets, and CollectionInfo.obtain
 * with the given row and column counts, not hierarchical and with selection mode 0.
 */
package compat;

import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;

public final class InsetsCompat {
    public static WindowInsets consumeStableInsets(WindowInsets windowInsets) {
        WindowInsets consumeStableInsets;
        consumeStableInsets = windowInsets.consumeStableInsets();
        return consumeStableInsets;
    }

    public static AccessibilityNodeInfo.CollectionInfo obtainCollectionInfo(int rowCount, int columnCount) {
        AccessibilityNodeInfo.CollectionInfo obtain;
        obtain = AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, 0);
        return obtain;
    }
}
