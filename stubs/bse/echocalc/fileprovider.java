// Stand-in for B4A's FileProvider class (type of starter._provider): a shared folder inside the app's
// internal files and content:// URIs for the files in it, under the authority "<package>.provider".
// Provider stands in for the FileProvider that the class's manifest entry declares: it lets the mail app read them.
package bse.echocalc;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class fileprovider extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "bse.echocalc.fileprovider");
            if (htSubs == null) { ba.loadHtSubs(this.getClass()); htSubs = ba.htSubs; }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }
    public String _sharedfolder = "";
    public String _class_globals() throws Exception {
        _sharedfolder = "";
        return "";
    }
    public String _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        java.io.File _f = new java.io.File(BA.applicationContext.getFilesDir(), "shared");
        _f.mkdirs();
        _sharedfolder = _f.getPath();
        return "";
    }
    public Object _getfileuri(String _filename) throws Exception {
        return new android.net.Uri.Builder().scheme("content").authority(BA.packageName + ".provider")
        .appendPath("shared").appendPath(_filename).build();
    }
    public static class Provider extends android.content.ContentProvider {
        private java.io.File file(android.net.Uri uri) {
            return new java.io.File(new java.io.File(getContext().getFilesDir(), "shared"), uri.getLastPathSegment());
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(android.net.Uri uri) { return java.net.URLConnection.guessContentTypeFromName(uri.getLastPathSegment()); }
        /**
         * Every mode opens the file read-only here, while androidx's FileProvider opens it in the
         * mode that was asked for.
         */
        @Override public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(file(uri), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * Both columns come back whatever the projection asks for, while androidx's FileProvider
         * returns only the requested columns.
         */
        @Override public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE});
            c.addRow(new Object[]{uri.getLastPathSegment(), file(uri).length()});
            return c;
        }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { throw new UnsupportedOperationException(); }
        /**
         * Deleting throws here, while androidx's FileProvider deletes the file and reports whether
         * it did.
         */
        @Override public int delete(android.net.Uri uri, String s, String[] a) { throw new UnsupportedOperationException(); }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { throw new UnsupportedOperationException(); }
    }
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
