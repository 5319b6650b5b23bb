/*
 * Runs SQL on the SQLiteDatabase in the database field, which the caller must set before any call.
 * select reads every column of each row as a string into QueryResult.rows. update, insert and
 * batchInsert count changed rows in affected. execute chooses between select and update by the
 * statement's first word. Statement errors are caught and reported through success "0" and
 * message.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import app.db.QueryResult;

/**
 * Runs the SQL of the local web services on the bundled database (see AssetDatabase). Every
 * method answers a QueryResult and never throws: a failure gives success "0" and its message.
 */
public final class DbHelper {

    public final Context context;

    public AssetDatabase assetDb;

    public SQLiteDatabase database;

    public DbHelper(Context context) {
        this.context = context;
    }

    /**
     * Runs a query and returns its rows.
     */
    public QueryResult query(String sql) {
        return select(sql);
    }

    public QueryResult select(String sql) {
        QueryResult result = new QueryResult();
        // The cursor is closed on every path, and a failure while running the query is also caught
        // below.
        try (Cursor cursor = database.rawQuery(sql, null)) {
            String[] columns = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                LinkedHashMap<String, Object> row = new LinkedHashMap<>();
                for (int i = 0; i < columns.length; i++) {
                    // Every value is read as text: a row with id 3 and a NULL note becomes
                    // {id="3", note=""}. LinkedHashMap keeps the column order.
                    String value = cursor.isNull(i) ? "" : cursor.getString(i);
                    row.put(columns[i], value);
                }
                result.rows.add(row);
            }
            result.success = "1";
        } catch (Exception e) {
            result.success = "0";
            result.message = e.getMessage();
        }
        return result;
    }

    /**
     * Runs any statement: a query gives its rows, any other statement its success.
     */
    public QueryResult execute(String sql) {
        // Only the first word counts, trimmed and compared without case, so "  WITH ..." returns
        // rows and an INSERT goes to update. Locale.US keeps the lowercasing independent of the
        // device's locale.
        String head = sql == null ? "" : sql.trim().toLowerCase(Locale.US);
        if (head.startsWith("select") || head.startsWith("with") || head.startsWith("pragma")) {
            return select(sql);
        }
        return update(sql);
    }

    /**
     * Runs an UPDATE, DELETE or other changing statement.
     */
    public QueryResult update(String sql) {
        QueryResult result = new QueryResult();
        try (SQLiteStatement statement = database.compileStatement(sql)) {
            // Counts the rows the statement changed.
            result.affected = statement.executeUpdateDelete();
            result.success = "1";
        } catch (Exception e) {
            result.success = "0";
            result.message = e.getMessage();
        }
        return result;
    }

    public QueryResult insert(String tableName, ContentValues values) {
        QueryResult result = new QueryResult();
        try {
            long rowId = database.insertOrThrow(tableName, null, values);
            // A row id of -1 is still reported as a failure with affected 0.
            result.affected = rowId == -1 ? 0 : 1;
            result.success = rowId == -1 ? "0" : "1";
        } catch (Exception e) {
            result.success = "0";
            result.message = e.getMessage();
        }
        return result;
    }

    /**
     * Inserts every ContentValues of valuesList through the compiled INSERT statement, binding the
     * values in the order of columns, all in one transaction.
     */
    public QueryResult batchInsert(String tableName, List columns, SQLiteStatement statement, List valuesList) {
        QueryResult result = new QueryResult();
        // Returns before touching the database; only the message is set.
        if (statement == null) {
            result.message = "No insert statement for " + tableName;
            return result;
        }
        // All rows are committed together. If any bind or insert throws, setTransactionSuccessful
        // is skipped and endTransaction rolls every row back, but affected still counts the rows
        // inserted before the failure.
        database.beginTransaction();
        try {
            for (Object item : valuesList) {
                ContentValues values = (ContentValues) item;
                // Drops the previous row's values before binding the next row.
                statement.clearBindings();
                for (int i = 0; i < columns.size(); i++) {
                    // Parameters are 1-based and follow the order of columns. A column missing
                    // from the row binds NULL; any other value binds as its string form, so
                    // Integer 7 becomes "7".
                    Object value = values.get(String.valueOf(columns.get(i)));
                    if (value == null) {
                        statement.bindNull(i + 1);
                    } else {
                        statement.bindString(i + 1, String.valueOf(value));
                    }
                }
                statement.executeInsert();
                result.affected++;
            }
            database.setTransactionSuccessful();
            result.success = "1";
        } catch (Exception e) {
            result.success = "0";
            result.message = e.getMessage();
        } finally {
            database.endTransaction();
        }
        return result;
    }
}
