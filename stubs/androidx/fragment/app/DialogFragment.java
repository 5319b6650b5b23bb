// Stand-in for androidx.fragment.app.DialogFragment: a fragment shown in its own Dialog.
// Shrunk names: Z(manager, tag) show, W(allowStateLoss, fromOnDismiss) dismiss, X() creates the
// dialog, c0 the dialog. Added without a container it creates the dialog before its view, puts
// the view in the dialog, shows it on start and dismisses it with the view.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.Window;

public class DialogFragment extends Fragment {

    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NO_TITLE = 1;

    public Dialog c0;

    int style = STYLE_NORMAL;
    int theme;
    boolean showsDialog = true;
    boolean dismissed;
    boolean viewDestroyed;

    public void setStyle(int style, int theme) {
        this.style = style;
        if (theme != 0) {
            this.theme = theme;
        }
    }

    public Dialog getDialog() {
        return c0;
    }

    public Dialog X() {
        return new Dialog(m(), theme);
    }

    public void Z(FragmentManager manager, String tag) {
        dismissed = false;
        manager.a().op(BackStackRecord.OP_ADD, 0, this, tag).d();
    }

    public void show(FragmentManager manager, String tag) {
        Z(manager, tag);
    }

    /**
     * Both flags are ignored. The library commits the removal allowing state loss when
     * allowStateLoss is true, and pops the back-stack entry when the dialog was shown with one.
     */
    public void W(boolean allowStateLoss, boolean fromOnDismiss) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (c0 != null) {
            c0.setOnDismissListener(null);
            c0.dismiss();
        }
        viewDestroyed = true;
        if (manager != null) {
            manager.a().op(BackStackRecord.OP_REMOVE, 0, this, null).d();
        }
    }

    public void dismiss() {
        W(false, false);
    }

    @Override
    LayoutInflater performGetLayoutInflater() {
        showsDialog = containerId == 0;
        if (!showsDialog) {
            return super.performGetLayoutInflater();
        }
        c0 = X();
        if (style == STYLE_NO_TITLE) {
            c0.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return LayoutInflater.from(c0.getContext());
    }

    @Override
    void afterViewCreated() {
        if (c0 == null) {
            return;
        }
        // The library throws IllegalStateException when this view already has a parent. This stub
        // sets it as content without that check.
        if (W != null) {
            c0.setContentView(W);
        }
        c0.setOwnerActivity(h());
        c0.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!viewDestroyed) {
                    W(true, true);
                }
            }
        });
    }

    @Override
    void afterStart() {
        if (c0 != null) {
            viewDestroyed = false;
            c0.show();
        }
    }

    @Override
    void afterStop() {
        if (c0 != null) {
            c0.hide();
        }
    }

    @Override
    void afterDestroyView() {
        if (c0 != null) {
            viewDestroyed = true;
            c0.setOnDismissListener(null);
            c0.dismiss();
            c0 = null;
        }
    }
}
