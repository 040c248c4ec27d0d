// Stand-in for the B4A SQL library: an android.database.sqlite database opened from a file, and ResultSetWrapper
// over its Cursor (GetString gives null for SQL NULL; column names must exist).
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

/**
 * B4A's SQL also has ExecQuery2 (a query with string arguments) and ExecQuerySingleResult, which
 * this stub lacks.
 */
public class SQL {
    private SQLiteDatabase db;

    public void Initialize(String dir, String fileName, boolean createIfNeeded) {
        if (File.getDirAssets().equals(dir)) throw new IllegalArgumentException("Databases cannot be opened from the assets folder");
        int flags = SQLiteDatabase.OPEN_READWRITE | (createIfNeeded ? SQLiteDatabase.CREATE_IF_NECESSARY : 0);
        db = SQLiteDatabase.openDatabase(new java.io.File(dir, fileName).getPath(), null, flags);
    }

    public boolean IsInitialized() { return db != null && db.isOpen(); }

    public void Close() {
        if (db != null) db.close();
        db = null;
    }

    public Object ExecQuery(String query) { return db.rawQuery(query, null); }

    public void ExecNonQuery(String statement) { db.execSQL(statement); }

    public void ExecNonQuery2(String statement, List args) {
        Object[] a = new Object[args.getSize()];
        for (int i = 0; i < a.length; i++) a[i] = args.Get(i);
        db.execSQL(statement, a);
    }

    public void BeginTransaction() { db.beginTransaction(); }

    public void TransactionSuccessful() { db.setTransactionSuccessful(); }

    public void EndTransaction() { db.endTransaction(); }

    /**
     * B4A's ResultSet also has GetInt2, GetDouble2, GetBlob, RowCount and Position, which this
     * stub lacks; here rows can only be walked forward with NextRow.
     */
    public static class ResultSetWrapper extends AbsObjectWrapper<Cursor> {
        public boolean NextRow() { return getObject().moveToNext(); }

        public String GetString(String column) { return getObject().getString(getObject().getColumnIndexOrThrow(column)); }

        public String GetString2(int index) { return getObject().getString(index); }

        public int GetInt(String column) { return getObject().getInt(getObject().getColumnIndexOrThrow(column)); }

        public double GetDouble(String column) { return getObject().getDouble(getObject().getColumnIndexOrThrow(column)); }

        public String GetColumnName(int index) { return getObject().getColumnName(index); }

        public int getColumnCount() { return getObject().getColumnCount(); }

        public void Close() { getObject().close(); }
    }
}
