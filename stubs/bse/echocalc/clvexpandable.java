// Stand-in for the CLVExpandable library class: makes the items of a customlistview expandable. An item panel is
// added at its collapsed height; expanding resizes the list item to show all of the panel's child views.
package bse.echocalc;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clvexpandable extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    private customlistview clv;

    public static class _expandablevalue {
        public boolean IsInitialized = true;
        public int CollapsedHeight;
        public int ExpandedHeight;
        public boolean Expanded;
        public Object Value;
    }

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "bse.echocalc.clvexpandable");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        clv = null;
        return "";
    }

    public String _initialize(BA _ba, customlistview list) throws Exception {
        innerInitialize(_ba);
        clv = list;
        return "";
    }

    // Collapsed = the panel's current height; expanded = down to the bottom of its lowest child view.
    public Object _createvalue(B4XViewWrapper pnl, Object value) {
        // The library's CLVExpandable instead takes the collapsed height from the panel's first
        // child view and the expanded height from the panel's own height.
        ViewGroup p = (ViewGroup) pnl.getObject();
        _expandablevalue ev = new _expandablevalue();
        ev.CollapsedHeight = xuiviewsutils.height(p);
        int bottom = ev.CollapsedHeight;
        for (int i = 0; i < p.getChildCount(); i++) {
            View child = p.getChildAt(i);
            int[] pos = xuiviewsutils.offsetIn(child, p);
            bottom = Math.max(bottom, pos[1] + xuiviewsutils.height(child));
        }
        ev.ExpandedHeight = bottom;
        ev.Value = value;
        return ev;
    }

    public String _expanditem(int index) {
        setExpanded(index, true);
        return "";
    }

    public String _toggleitem(int index) {
        setExpanded(index, !((_expandablevalue) clv._getvalue(index)).Expanded);
        return "";
    }

    private void setExpanded(int index, boolean expanded) {
        _expandablevalue ev = (_expandablevalue) clv._getvalue(index);
        ev.Expanded = expanded;
        clv._resizeitem(index, expanded ? ev.ExpandedHeight : ev.CollapsedHeight);
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
