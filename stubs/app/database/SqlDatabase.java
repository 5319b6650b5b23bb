// Stand-in for androidx.sqlite's SupportSQLiteDatabase: the database a migration command runs on.
package app.database;

public final class SqlDatabase {
}
