// Stand-in for androidx.sqlite's SupportSQLiteQuery as the cursor factory uses it: told the
// compiled program of a query so it can bind its arguments.
package sqlite;

import app.database.SqliteProgram;

public interface QueryListener {
    void bindTo(SqliteProgram program);
}
