// Stand-in for the xCustomListView library class (b4a.example3.CustomListView): a custom view holding a vertical
// ScrollView of item panels stacked in the order added. A tap on an item panel raises
// <event>_ItemClick(Index As Int, Value As Object) with the value given to Add.
package b4a.example3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class customlistview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    public B4XViewWrapper _mbase = null;
    public B4XViewWrapper _sv = null;
    private BA callBA;
    private String eventName;
    private ScrollView scroll;
    // The scroll view's content: a panel that, its own height unset, is measured as tall as the items.
    private BALayout inner;
    private ArrayList<View> panels = new ArrayList<>();
    private ArrayList<Object> values = new ArrayList<>();

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "b4a.example3.customlistview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        panels = new ArrayList<>();
        values = new ArrayList<>();
        return "";
    }

    public String _initialize(BA _ba, Object callback, String eventName) throws Exception {
        innerInitialize(_ba);
        callBA = _ba;
        this.eventName = eventName;
        return "";
    }

    public String _designercreateview(Object base, LabelWrapper lbl, Map props) {
        ViewGroup b = (ViewGroup) base;
        _mbase = wrap(b);
        scroll = new ScrollView(b.getContext());
        inner = new BALayout(b.getContext());
        scroll.addView(inner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // -1: the scroll view follows the base's size until the code sets its height.
        b.addView(scroll, new BALayout.LayoutParams(0, 0, -1, -1));
        _sv = wrap(scroll);
        return "";
    }

    private static B4XViewWrapper wrap(Object v) {
        return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), v);
    }

    public B4XViewWrapper _asview() {
        return _mbase;
    }

    public String _add(B4XViewWrapper pnl, Object value) {
        View p = (View) pnl.getObject();
        if (p.getParent() instanceof ViewGroup) ((ViewGroup) p.getParent()).removeView(p);
        ViewGroup.LayoutParams old = p.getLayoutParams();
        int w = old != null && old.width >= 0 ? old.width : -1;
        int h = old != null && old.height >= 0 ? old.height : 0;
        inner.addView(p, new BALayout.LayoutParams(0, bottom(), w, h));
        panels.add(p);
        values.add(value);
        p.setOnClickListener(this::itemClicked);
        return "";
    }

    private int bottom() {
        if (panels.isEmpty()) return 0;
        BALayout.LayoutParams lp = (BALayout.LayoutParams) panels.get(panels.size() - 1).getLayoutParams();
        return lp.top + lp.height;
    }

    private void itemClicked(View v) {
        int i = panels.indexOf(v);
        if (i >= 0) callBA.raiseEvent(this, eventName + "_itemclick", i, values.get(i));
    }

    public String _clear() {
        inner.removeAllViews();
        panels.clear();
        values.clear();
        scroll.scrollTo(0, 0);
        return "";
    }

    public int _getsize() {
        return panels.size();
    }

    public Object _getvalue(int index) {
        return values.get(index);
    }

    public B4XViewWrapper _getpanel(int index) {
        return wrap(panels.get(index));
    }

    // Used by clvexpandable: changes an item's height and moves the items below it.
    public String _resizeitem(int index, int height) {
        ((BALayout.LayoutParams) panels.get(index).getLayoutParams()).height = height;
        int top = 0;
        for (View p : panels) {
            BALayout.LayoutParams lp = (BALayout.LayoutParams) p.getLayoutParams();
            lp.top = top;
            top += lp.height;
        }
        inner.requestLayout();
        return "";
    }

    // Scrolls once the list has been laid out, so that it also works right after the items were added.
    public String _scrolltoitem(int index) {
        int top = ((BALayout.LayoutParams) panels.get(index).getLayoutParams()).top;
        scroll.post(() -> scroll.smoothScrollTo(0, top));
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
