// Stand-in for B4A's FileProvider class (type of starter._provider): a shared folder inside the app's
// internal files and content:// URIs for the files in it, under the authority "<package>.provider".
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
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
