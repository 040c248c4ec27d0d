// Stand-in for the ASSegmentedTab library custom view: a row of equal-width tabs over a rounded background, with a
// selection panel behind the selected tab. A tap selects a tab and raises <event>_TabChanged(Index). Each tab takes
// the item text properties current when it is added. Designer props: "BackgroundColor", "SelectionColor".
package bse.echocalc;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class assegmentedtab extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

    public static class _assegmentedtab_itemtextproperties {
        public boolean IsInitialized = true;
        public B4XViewWrapper.B4XFont TextFont;
        public int TextColor = 0xFFFFFFFF;
    }

    public B4XViewWrapper _mbase = null;
    public Object _tag = "";
    private BA callBA;
    private String eventName;
    private ViewGroup base;
    private View selection;
    private int backgroundColor, selectionColor, selected;
    private _assegmentedtab_itemtextproperties textProps = new _assegmentedtab_itemtextproperties();
    private ArrayList<TextView> tabs = new ArrayList<>();

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "bse.echocalc.assegmentedtab");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        _mbase = new B4XViewWrapper();
        _tag = "";
        textProps = new _assegmentedtab_itemtextproperties();
        tabs = new ArrayList<>();
        selected = 0;
        return "";
    }

    public String _initialize(BA _ba, Object callback, String eventName) throws Exception {
        innerInitialize(_ba);
        callBA = _ba;
        this.eventName = eventName;
        return "";
    }

    public String _designercreateview(Object b, LabelWrapper lbl, Map props) {
        base = (ViewGroup) b;
        _mbase = xuiviewsutils.wrap(base);
        _tag = xuiviewsutils.designerTag(base, lbl == null ? null : lbl.getObject());
        backgroundColor = xuiviewsutils.propColor(props, "BackgroundColor", 0xFF3C3C3C);
        selectionColor = xuiviewsutils.propColor(props, "SelectionColor", 0xFF2D8879);
        base.setBackground(xuiviewsutils.rounded(backgroundColor, 0));
        selection = new View(base.getContext());
        selection.setBackground(xuiviewsutils.rounded(selectionColor, 0));
        xuiviewsutils.add(base, selection, 0, 0, xuiviewsutils.width(base), xuiviewsutils.height(base));
        return "";
    }

    public B4XViewWrapper _getbase() {
        return _mbase;
    }

    public B4XViewWrapper _getselectionpanel() {
        return xuiviewsutils.wrap(selection);
    }

    public String _setcornerradiusbackground(float radius) {
        base.setBackground(xuiviewsutils.rounded(backgroundColor, radius));
        return "";
    }

    public String _setcornerradiusselectionpanel(float radius) {
        selection.setBackground(xuiviewsutils.rounded(selectionColor, radius));
        return "";
    }

    public _assegmentedtab_itemtextproperties _getitemtextproperties() {
        return textProps;
    }

    public String _addtab(String text, B4XViewWrapper.B4XBitmapWrapper icon) {
        TextView tv = xuiviewsutils.label(base.getContext(), text, 14, textProps.TextColor, Gravity.CENTER);
        xuiviewsutils.applyFont(tv, textProps.TextFont);
        Bitmap bmp = icon == null ? null : (Bitmap) icon.getObject();
        if (bmp != null) tv.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(tv.getResources(), bmp), null, null);
        final int index = tabs.size();
        tv.setOnClickListener(v -> {
            selected = index;
            layoutTabs();
            callBA.raiseEvent(this, eventName + "_tabchanged", index);
        });
        tabs.add(tv);
        xuiviewsutils.add(base, tv, 0, 0, 0, 0);
        layoutTabs();
        return "";
    }

    private void layoutTabs() {
        int n = tabs.size(), w = xuiviewsutils.width(base), h = xuiviewsutils.height(base);
        for (int i = 0; i < n; i++) xuiviewsutils.setBounds(tabs.get(i), i * w / n, 0, w / n, h);
        if (n > 0) xuiviewsutils.setBounds(selection, selected * w / n, 0, w / n, h);
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
