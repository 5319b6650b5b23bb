// Stand-in for androidx.sqlite's FrameworkSQLiteProgram: a compiled program (no caller binds
// arguments to it).
package app.database;

import android.database.sqlite.SQLiteProgram;

public final class SqliteProgram {

    public SqliteProgram(SQLiteProgram program) {
    }
}
