/*
 * Builds a bar of equal-width tabs on a base view made by the designer. Each tab is a cell with an
 * icon above a text label. Tabs are stored as text plus two bitmaps, and the cells are rebuilt
 * from that list on every repaint. Adding or removing tabs repaints unless _dontrepaint is set, a
 * selection always repaints, and a change in the base's width posts a repaint. Selecting stores
 * the index, repaints and then raises "<event>_tabchanged" on the BA given to _initialize, so
 * _initialize must run before any selection. _designercreateview must run before any repaint,
 * because repaint reads the base from _mbase.
 */
package bse.echocalc;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.ArrayList;

// The app's tab bar: a row of tabs, each an icon over its text. The selected tab shows its first
// bitmap on the highlight colour. A tap or a selection by code raises TabChanged(Index), also
// when the tab is already selected.
public class ahsegmentedtab extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Method table shared by all instances: the first instance loads it from the class, and later
     * BA objects reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;

    /**
     * The BA is created only on the first call, but class_globals runs on every call, which resets
     * _mbase, _dontrepaint and _selectedindex.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "bse.echocalc.ahsegmentedtab");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public anywheresoftware.b4a.keywords.Common __c = null;
    public B4XViewWrapper _mbase = null;
    public boolean _dontrepaint = false;
    /**
     * -1 means no tab is selected: no index in repaint's loop equals it, so every cell gets the
     * bar colour.
     */
    public int _selectedindex = -1;
    private BA _callbackba;
    private String _eventname = "";
    /**
     * One entry per tab, in display order: [0] is the text, [1] the selected bitmap and [2] the
     * unselected bitmap.
     */
    private final ArrayList<Object[]> _tabs = new ArrayList<>();
    private static final int SELECTED_COLOR = 0xFF1565C0, BAR_COLOR = 0xFF263238;

    public String _class_globals() throws Exception {
        _mbase = new B4XViewWrapper();
        _dontrepaint = false;
        _selectedindex = -1;
        return "";
    }

    public String _initialize(BA _ba, Object _callback, String _event) throws Exception {
        innerInitialize(_ba);
        _callbackba = _ba;
        // Lower-cased because the event sub name is built from this prefix plus "_tabchanged".
        _eventname = _event.toLowerCase();
        return "";
    }

    public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception {
        _mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
        View base = (View) _base;
        base.setBackgroundColor(BAR_COLOR);
        // Only a width change triggers this; a move or a change in height alone does not. The
        // repaint is posted so that it runs after layout, when getWidth already returns the new
        // size.
        base.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (r - l != or - ol) v.post(this::_repaint);
        });
        return "";
    }

    public String _addtab2(String _text, B4XViewWrapper.B4XBitmapWrapper _selected, B4XViewWrapper.B4XBitmapWrapper _unselected) throws Exception {
        // The raw bitmaps are stored, not their wrappers, because repaint casts tab[1] and tab[2]
        // straight to Bitmap.
        _tabs.add(new Object[]{_text, _selected.getObject(), _unselected.getObject()});
        // With _dontrepaint set, a caller can add several tabs and build the cells once, for
        // example through a later selection.
        if (!_dontrepaint) _repaint();
        return "";
    }

    public B4XViewWrapper.B4XBitmapWrapper _shrinkbitmap(B4XViewWrapper.B4XBitmapWrapper _bmp) throws Exception {
        Bitmap bmp = (Bitmap) _bmp.getObject();
        // The width is fixed at 28 dip and the height keeps the aspect ratio. At density 2, a
        // 200×100 bitmap becomes 56 wide and 56*100/200 = 28 high. Math.max keeps a zero-width
        // bitmap from dividing by zero.
        int size = __c.DipToCurrent(28);
        return (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(),
                Bitmap.createScaledBitmap(bmp, size, size * bmp.getHeight() / Math.max(1, bmp.getWidth()), true));
    }

    public String _gettabtext(int _index) throws Exception {
        return (String) _tabs.get(_index)[0];
    }

    public String _selecttabfromtext(String _text) throws Exception {
        for (int i = 0; i < _tabs.size(); i++) {
            // The first tab with equal text wins. If no tab matches, the selection is unchanged
            // and no event is raised.
            if (_tabs.get(i)[0].equals(_text)) return _selecttab(i);
        }
        return "";
    }

    public String _selecttab(int _index) throws Exception {
        // Any index is stored. One outside 0..size-1 highlights no cell but still raises the
        // event.
        _selectedindex = _index;
        _repaint();
        // Raised after the repaint, so handlers already see the new highlight.
        _callbackba.raiseEvent(this, _eventname + "_tabchanged", _index);
        return "";
    }

    public String _removetabs() throws Exception {
        _tabs.clear();
        _selectedindex = -1;
        if (!_dontrepaint) _repaint();
        return "";
    }

    private String _repaint() {
        BALayout base = (BALayout) _mbase.getObject();
        // Rebuilt from scratch: views from an earlier repaint are dropped, so click listeners
        // always capture current indices.
        base.removeAllViews();
        int n = _tabs.size();
        int width = _mbase.getWidth(), height = _mbase.getHeight();
        int textHeight = __c.DipToCurrent(16);
        for (int i = 0; i < n; i++) {
            final int index = i;
            Object[] tab = _tabs.get(i);
            boolean selected = i == _selectedindex;
            // Integer edges spread the remainder. For width 100 and 3 tabs, the lefts are 0, 33
            // and 66 and the widths 33, 33 and 34, so the cells meet and fill the bar. With no
            // tabs the loop never divides by n.
            int left = width * i / n, tabWidth = width * (i + 1) / n - left;
            BALayout cell = new BALayout(base.getContext());
            cell.setBackgroundColor(selected ? SELECTED_COLOR : BAR_COLOR);
            cell.setOnClickListener(v -> {
                try {
                    // A failing selection is logged through the BA rather than thrown out of the
                    // click listener.
                    _selecttab(index);
                } catch (Exception e) {
                    ba.setLastException(e);
                    __c.LogImpl("1", BA.ObjectToString(__c.LastException(ba)), 0);
                }
            });
            base.addView(cell, new BALayout.LayoutParams(left, 0, tabWidth, height));
            ImageView icon = new ImageView(base.getContext());
            icon.setImageBitmap((Bitmap) tab[selected ? 1 : 2]);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The icon takes the cell above a 16 dip strip kept for the label below it.
            cell.addView(icon, new BALayout.LayoutParams(0, 0, tabWidth, height - textHeight));
            TextView label = new TextView(base.getContext());
            label.setText((String) tab[0]);
            label.setTextSize(11);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(selected ? Color.WHITE : Color.LTGRAY);
            cell.addView(label, new BALayout.LayoutParams(0, height - textHeight, tabWidth, textHeight));
        }
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Stores the sender and reports every sub name as not found here.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
