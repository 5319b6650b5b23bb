/*
 * Supplies SQLite cursors but lets a QueryListener see each compiled query first. For every cursor
 * the database asks for, the listener gets the SQLiteQuery wrapped in a SqliteProgram, and only
 * then is a plain SQLiteCursor built over that same query.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import sqlite.QueryListener;

import checks.KotlinChecks;

public final class CallbackCursorFactory implements SQLiteDatabase.CursorFactory {

    public final QueryListener callback;

    public CallbackCursorFactory(QueryListener callback) {
        this.callback = callback;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
        KotlinChecks.checkNotNullParameter(this.callback,"$query");
        KotlinChecks.checkNotNull(query);
        // The listener is called before the cursor is returned, so anything it sets on the query
        // is in place when the cursor first reads from it.
        this.callback.bindTo(new SqliteProgram(query));
        return new SQLiteCursor(masterQuery, editTable, query);
    }
}
