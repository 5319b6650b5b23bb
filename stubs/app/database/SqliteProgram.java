// Stand-in for androidx.sqlite's FrameworkSQLiteProgram: binds arguments to a compiled program.
package app.database;

import android.database.sqlite.SQLiteProgram;

public final class SqliteProgram {

    public final SQLiteProgram program;

    public SqliteProgram(SQLiteProgram program) {
        this.program = program;
    }

    public void bindString(int index, String value) {
        program.bindString(index, value);
    }

    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    public void bindNull(int index) {
        program.bindNull(index);
    }
}
