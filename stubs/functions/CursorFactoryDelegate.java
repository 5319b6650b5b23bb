// Stand-in for the kotlin Function4 that builds a cursor for androidx.sqlite's framework database.
package functions;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public interface CursorFactoryDelegate {
    Cursor invoke(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query);
}
