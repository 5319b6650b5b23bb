/*
 * Adds no behavior to BaseScroller; its constructor only forwards the Context, which creates the
 * shared OverScroller.
 */
package app.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class ScrollerApi14 extends BaseScroller {
  public ScrollerApi14(Context context) {
    super(context);
  }
}
