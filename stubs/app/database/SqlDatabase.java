// Stand-in for androidx.sqlite's SupportSQLiteDatabase: the database a migration command runs on.
package app.database;

import android.database.sqlite.SQLiteDatabase;

public final class SqlDatabase {

    public final SQLiteDatabase database;

    public SqlDatabase(SQLiteDatabase database) {
        this.database = database;
    }
}
