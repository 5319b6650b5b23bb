/*
 * Runs on the UI thread after SetDataRunnable posts it, handing the stored text to its search
 * bar's setData.
 */
package app.controls;

public final class PostRunnable implements Runnable {
    public final SetDataRunnable setDataRunnable;

    public PostRunnable(SetDataRunnable setDataRunnable) {
        this.setDataRunnable = setDataRunnable;
    }

    @Override
    public final void run() {
        SetDataRunnable source = this.setDataRunnable;
        source.searchBar.setData(source.text);
    }
}
