package bse.echocalc;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

// The Calc tab's manager. The calculators are not part of this version: the Calc tab is never
// added to the tab bar, so these subs only keep the page's calls to them.
public class calcmanager extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "bse.echocalc.calcmanager");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public anywheresoftware.b4a.keywords.Common __c = null;

    public String _class_globals() throws Exception {
        return "";
    }

    public String _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        return "";
    }

    public String _load(int _position, Object _value) throws Exception {
        return "";
    }

    public String _update() throws Exception {
        return "";
    }

    public String _checkvaluepairs() throws Exception {
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
