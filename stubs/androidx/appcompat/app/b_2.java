// Stand-in for androidx.appcompat.app.b_2, the shrunk name of AlertDialog: c(which) is
// getButton; a_2 is its builder (a() creates).
package androidx.appcompat.app;

import android.content.Context;
import android.widget.Button;

public class b_2 extends AlertDialog {

    b_2(Context context, int themeResId) {
        super(context, themeResId);
    }

    public Button c(int which) {
        return getButton(which);
    }

    public static class a_2 extends AlertDialog.Builder {

        public a_2(Context context) {
            super(context);
        }

        public a_2(int themeResId, Context context) {
            super(context, themeResId);
        }
    }
}
