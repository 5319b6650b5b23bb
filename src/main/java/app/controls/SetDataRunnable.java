package app.controls;

// Hands the text over to the search bar's UI thread
public final class SetDataRunnable implements Runnable {
    public final SearchBar searchBar;
    public final String text;

    public SetDataRunnable(SearchBar searchBar, String text) {
        this.searchBar = searchBar;
        this.text = text;
    }

    @Override
    public final void run() {
        searchBar.post(new PostRunnable(this));
    }
}
