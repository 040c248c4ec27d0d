// Stand-in for the WildCardListing class: lists the files of a folder that match comma-separated
// wildcards (* and ?, case-insensitive) and raises <event>_ListFilesFinish(Files As List) afterwards,
// with names relative to the folder. The caller does not explain the three flags; here they are
// "include sub-folders", "sort by name" and "sort descending".
package bse.echocalc;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class wildcardlisting extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "bse.echocalc.wildcardlisting");
            if (htSubs == null) { ba.loadHtSubs(this.getClass()); htSubs = ba.htSubs; }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }
    private BA _callbackba = null;
    private String _eventname = "";
    private java.util.ArrayList<String> _files = null;
    public String _class_globals() throws Exception {
        _files = new java.util.ArrayList<>();
        return "";
    }
    public String _initialize(BA _ba, Object _callback, String _event) throws Exception {
        innerInitialize(_ba);
        _callbackba = _ba;
        _eventname = _event.toLowerCase();
        return "";
    }
    public String _clearlists() throws Exception {
        _files.clear();
        return "";
    }
    public String _listfiles(String _dir, boolean _subfolders, String _wildcards, boolean _sorted, boolean _descending) throws Exception {
        java.util.ArrayList<java.util.regex.Pattern> _patterns = new java.util.ArrayList<>();
        for (String _w : _wildcards.split(",")) {
            if (_w.trim().isEmpty()) continue;
            String _rx = java.util.regex.Pattern.quote(_w.trim()).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q");
            _patterns.add(java.util.regex.Pattern.compile(_rx, java.util.regex.Pattern.CASE_INSENSITIVE));
        }
        _scan(new java.io.File(_dir), "", _subfolders, _patterns);
        if (_sorted) {
            _files.sort(String.CASE_INSENSITIVE_ORDER);
            if (_descending) java.util.Collections.reverse(_files);
        }
        final List _result = new List();
        _result.Initialize();
        for (String _f : _files) _result.Add(_f);
        _callbackba.raiseEventFromUI(this, _eventname + "_listfilesfinish", _result);
        return "";
    }
    private void _scan(java.io.File _folder, String _prefix, boolean _subfolders, java.util.List<java.util.regex.Pattern> _patterns) {
        java.io.File[] _children = _folder.listFiles();
        if (_children == null) return;
        for (java.io.File _c : _children) {
            if (_c.isDirectory()) {
                if (_subfolders) _scan(_c, _prefix + _c.getName() + "/", true, _patterns);
                continue;
            }
            for (java.util.regex.Pattern _p : _patterns) {
                if (_p.matcher(_c.getName()).matches()) { _files.add(_prefix + _c.getName()); break; }
            }
        }
    }
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
