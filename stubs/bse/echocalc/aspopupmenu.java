// Stand-in for the ASPopupMenu library class: a popup list of labelled items shown over the parent panel, next to
// an anchor view, with a full-size background (ItemLabelProperties.BackgroundColor) that closes it when tapped.
// OpenMenu places it below the anchor (above it with OrientationVertical TOP), right-aligned to the anchor;
// OpenMenu2 places it at the anchor's centre. A tap on an item raises <event>_ItemClicked(Index, Tag).
// Positions are taken relative to the parent panel, so ActivityHasActionBar needs no offset and is only kept.
package bse.echocalc;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class aspopupmenu extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

    public static class _aspm_itemlabelproperties {
        public boolean IsInitialized = true;
        public int BackgroundColor = 0x00000000;
        public int TextColor = 0xFFFFFFFF;
        public int ItemBackgroundColor = 0xFF2B2B2B;
        public B4XViewWrapper.B4XFont xFont;
        public String TextAlignment_Horizontal = "CENTER";
        public float LeftRightPadding = 0;

        _aspm_itemlabelproperties copy() {
            _aspm_itemlabelproperties p = new _aspm_itemlabelproperties();
            p.BackgroundColor = BackgroundColor; p.TextColor = TextColor; p.ItemBackgroundColor = ItemBackgroundColor;
            p.xFont = xFont; p.TextAlignment_Horizontal = TextAlignment_Horizontal; p.LeftRightPadding = LeftRightPadding;
            return p;
        }
    }

    private static class Item {
        String text; Object tag; _aspm_itemlabelproperties props;
    }

    private BA callBA;
    private String eventName;
    private ViewGroup parent;
    private _aspm_itemlabelproperties labelProps = new _aspm_itemlabelproperties();
    private ArrayList<Item> items = new ArrayList<>();
    private View background;
    private BALayout menu;
    private boolean open, closeAfterItemClick = true, dividerEnabled;
    private int dividerHeight, dividerColor = 0xFFD3D3D3, cornerRadius;
    private String orientationVertical = "BOTTOM";

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "bse.echocalc.aspopupmenu");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        labelProps = new _aspm_itemlabelproperties();
        items = new ArrayList<>();
        open = false;
        return "";
    }

    public String _initialize(BA _ba, B4XViewWrapper parent, Object callback, String eventName) throws Exception {
        innerInitialize(_ba);
        callBA = _ba;
        this.eventName = eventName;
        this.parent = (ViewGroup) parent.getObject();
        return "";
    }

    // The live properties object: each item takes a copy of it when added.
    public _aspm_itemlabelproperties _getitemlabelproperties() {
        return labelProps;
    }

    public String _setactivityhasactionbar(boolean b) { return ""; }
    public String _setcloseafteritemclick(boolean b) { closeAfterItemClick = b; return ""; }
    public String _setdividerenabled(boolean b) { dividerEnabled = b; return ""; }
    public String _setdividerheight(int px) { dividerHeight = px; return ""; }
    public String _setdividercolor(int color) { dividerColor = color; return ""; }
    public String _setmenucornerradius(int px) { cornerRadius = px; return ""; }
    public String _getorientationvertical_top() { return "TOP"; }
    public String _setorientationvertical(String o) { orientationVertical = o; return ""; }

    public String _addmenuitem(String text, Object tag) {
        Item it = new Item();
        it.text = text;
        it.tag = tag;
        it.props = labelProps.copy();
        items.add(it);
        return "";
    }

    public boolean _getisopen() {
        return open;
    }

    public String _openmenu(B4XViewWrapper anchor, float width) {
        show(anchor, width, false);
        return "";
    }

    public String _openmenu2(B4XViewWrapper anchor, float width) {
        show(anchor, width, true);
        return "";
    }

    public String _closemenu() {
        xuiviewsutils.remove(background);
        xuiviewsutils.remove(menu);
        background = null;
        menu = null;
        open = false;
        return "";
    }

    private void show(B4XViewWrapper anchorWrapper, float width, boolean atCentre) {
        if (open) _closemenu();
        Context c = parent.getContext();
        View anchor = (View) anchorWrapper.getObject();
        int margin = xuiviewsutils.dip(5);
        int pw = xuiviewsutils.width(parent), ph = xuiviewsutils.height(parent);
        int gap = dividerEnabled ? dividerHeight : 0, n = items.size(), itemHeight = 0;
        for (Item it : items)
            itemHeight = Math.max(itemHeight, xuiviewsutils.dip(Math.max(40, (it.props.xFont == null ? 15 : it.props.xFont.getSize()) * 2)));
        int mw = Math.min(Math.round(width), pw - 2 * margin);
        int mh = Math.min(n * itemHeight + Math.max(0, n - 1) * gap, ph - 2 * margin);
        int[] a = xuiviewsutils.offsetIn(anchor, parent);
        int aw = xuiviewsutils.width(anchor), ah = xuiviewsutils.height(anchor);
        boolean up = "TOP".equalsIgnoreCase(orientationVertical);
        int l, t;
        if (atCentre) {
            l = a[0] + (aw - mw) / 2;
            t = up ? a[1] + ah / 2 - mh : a[1] + ah / 2;
        } else {
            l = a[0] + aw - mw;
            t = up ? a[1] - mh : a[1] + ah;
        }
        l = Math.max(margin, Math.min(l, pw - mw - margin));
        t = Math.max(margin, Math.min(t, ph - mh - margin));
        background = new View(c);
        background.setBackgroundColor(labelProps.BackgroundColor);
        background.setOnClickListener(v -> _closemenu());
        xuiviewsutils.add(parent, background, 0, 0, -1, -1);
        // The menu's own colour shows through the gaps between the items as the dividers.
        menu = new BALayout(c);
        menu.setBackground(xuiviewsutils.rounded(dividerColor, cornerRadius));
        menu.setClipToOutline(true);
        for (int i = 0; i < n; i++) {
            Item it = items.get(i);
            int gravity = "LEFT".equalsIgnoreCase(it.props.TextAlignment_Horizontal) ? Gravity.LEFT
                    : "RIGHT".equalsIgnoreCase(it.props.TextAlignment_Horizontal) ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
            TextView tv = xuiviewsutils.label(c, it.text, 15, it.props.TextColor, gravity | Gravity.CENTER_VERTICAL);
            xuiviewsutils.applyFont(tv, it.props.xFont);
            int pad = xuiviewsutils.dip(it.props.LeftRightPadding);
            tv.setPadding(pad, 0, pad, 0);
            tv.setSingleLine(true);
            tv.setBackgroundColor(it.props.ItemBackgroundColor);
            final int index = i;
            tv.setOnClickListener(v -> itemClicked(index));
            xuiviewsutils.add(menu, tv, 0, i * (itemHeight + gap), mw, itemHeight);
        }
        xuiviewsutils.add(parent, menu, l, t, mw, mh);
        open = true;
    }

    // The handler runs while the menu is still open; it is closed afterwards unless the handler did.
    private void itemClicked(int index) {
        callBA.raiseEvent(this, eventName + "_itemclicked", index, items.get(index).tag);
        if (closeAfterItemClick && open) _closemenu();
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
