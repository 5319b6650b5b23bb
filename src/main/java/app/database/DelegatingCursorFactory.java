/*
 * Adapts a function-style delegate to SQLiteDatabase.CursorFactory. Each newCursor request is
 * forwarded with all four arguments unchanged, and the delegate's cursor goes back to the database
 * as is.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import functions.CursorFactoryDelegate;

import checks.KotlinChecks;

public final class DelegatingCursorFactory implements SQLiteDatabase.CursorFactory {

    public final CursorFactoryDelegate delegate;

    /**
     * The constructor takes a DatabaseAdapter.CursorCallback but stores it as a
     * CursorFactoryDelegate, so that callback type must be assignable to the delegate interface.
     */
    public DelegatingCursorFactory(DatabaseAdapter.CursorCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
        KotlinChecks.checkNotNullParameter(this.delegate, "$tmp0");
        return this.delegate.invoke(db, masterQuery, editTable, query);
    }
}
