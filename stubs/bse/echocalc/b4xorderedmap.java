// Stand-in for B4XCollections' B4XOrderedMap: a map that keeps its keys in insertion order.
package bse.echocalc;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class b4xorderedmap extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "bse.echocalc.b4xorderedmap");
            if (htSubs == null) { ba.loadHtSubs(this.getClass()); htSubs = ba.htSubs; }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }
    private List _keys = null;
    private java.util.HashMap<Object, Object> _values = null;
    public String _class_globals() throws Exception {
        _keys = new List();
        _values = new java.util.HashMap<>();
        return "";
    }
    public String _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        _keys.Initialize();
        return "";
    }
    public String _put(Object _key, Object _value) throws Exception {
        if (!_values.containsKey(_key)) _keys.Add(_key);
        _values.put(_key, _value);
        return "";
    }
    public Object _get(Object _key) throws Exception {
        return _values.get(_key);
    }
    public List _getkeys() throws Exception {
        return _keys;
    }
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
