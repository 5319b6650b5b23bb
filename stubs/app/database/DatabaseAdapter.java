// Stand-in for androidx.sqlite's FrameworkSQLiteDatabase as far as its cursor callback goes.
package app.database;

import functions.CursorFactoryDelegate;

public final class DatabaseAdapter {

    private DatabaseAdapter() {
    }

    public interface CursorCallback extends CursorFactoryDelegate {
    }
}
