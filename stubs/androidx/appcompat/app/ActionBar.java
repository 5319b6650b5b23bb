// Stand-in for androidx.appcompat.app.ActionBar over the platform action bar; f() hides it.
package androidx.appcompat.app;

public class ActionBar {

    final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void f() {
        bar.hide();
    }
}
