/*
 * Creates one OverScroller from the given Context and keeps it in a public final field, so callers
 * and subclasses share that scroller.
 */
package app.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class BaseScroller extends ScrollHelper {
    public final OverScroller scroller;

    public BaseScroller(final Context context) {
        scroller = new OverScroller(context);
    }
}
