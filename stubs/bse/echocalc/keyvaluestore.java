// Stand-in for B4X's KeyValueStore: a persistent key/value store in an SQLite file (table "main").
// Values keep their Java type: String, Boolean, Integer, Long, Double, Float or null.
package bse.echocalc;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class keyvaluestore extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "bse.echocalc.keyvaluestore");
            if (htSubs == null) { ba.loadHtSubs(this.getClass()); htSubs = ba.htSubs; }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }
    private SQLiteDatabase _sql = null;
    public String _class_globals() throws Exception {
        return "";
    }
    public String _initialize(BA _ba, String _dir, String _filename) throws Exception {
        innerInitialize(_ba);
        java.io.File _f = new java.io.File(_dir, _filename);
        _f.getParentFile().mkdirs();
        if (_sql != null) _sql.close();
        _sql = SQLiteDatabase.openOrCreateDatabase(_f.getPath(), null);
        _sql.execSQL("CREATE TABLE IF NOT EXISTS main (key TEXT PRIMARY KEY, type TEXT NOT NULL, value TEXT)");
        return "";
    }
    public boolean _containskey(String _key) throws Exception {
        try (Cursor _c = _sql.rawQuery("SELECT 1 FROM main WHERE key = ?", new String[]{_key})) {
            return _c.moveToFirst();
        }
    }
    public Object _get(String _key) throws Exception {
        try (Cursor _c = _sql.rawQuery("SELECT type, value FROM main WHERE key = ?", new String[]{_key})) {
            if (!_c.moveToFirst()) return null;
            String _v = _c.getString(1);
            switch (_c.getString(0)) {
                case "String": return _v;
                case "Boolean": return Boolean.valueOf(_v);
                case "Integer": return Integer.valueOf(_v);
                case "Long": return Long.valueOf(_v);
                case "Double": return Double.valueOf(_v);
                case "Float": return Float.valueOf(_v);
                default: return null;
            }
        }
    }
    /**
     * Unlike the KeyValueStore in B4X, which serializes any value B4XSerializator supports (such
     * as Maps, Lists, arrays and custom types), this stub stores only String, Boolean, Integer,
     * Long, Double, Float and null as text, and throws IllegalArgumentException for any other
     * value.
     */
    public String _put(String _key, Object _value) throws Exception {
        String _type;
        if (_value == null) _type = "Null";
        else if (_value instanceof String || _value instanceof Boolean || _value instanceof Integer || _value instanceof Long
            || _value instanceof Double || _value instanceof Float) _type = _value.getClass().getSimpleName();
        else throw new IllegalArgumentException("KeyValueStore cannot store a " + _value.getClass().getName());
        ContentValues _cv = new ContentValues();
        _cv.put("key", _key);
        _cv.put("type", _type);
        _cv.put("value", _value == null ? null : String.valueOf(_value));
        _sql.insertWithOnConflict("main", null, _cv, SQLiteDatabase.CONFLICT_REPLACE);
        return "";
    }
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
