// Stand-in for the B4A runtime's ViewWrapper: common members of the view wrappers. Positions and sizes are the
// view's BALayout.LayoutParams (left, top, width, height in px), as in B4A, not measured sizes.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.text.Editable;
import android.text.TextWatcher;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    /**
     * B4A's View also has a Left getter, which this stub lacks; the left position is read here
     * only through get(v, 0).
     */
    public void setLeft(int v) { set(getObject(), 0, v); }
    public int getTop() { return get(getObject(), 1); }
    public void setTop(int v) { set(getObject(), 1, v); }
    public int getWidth() { return get(getObject(), 2); }
    public void setWidth(int v) { set(getObject(), 2, v); }
    public int getHeight() { return get(getObject(), 3); }
    public void setHeight(int v) { set(getObject(), 3, v); }
    public boolean getVisible() { return getObject().getVisibility() == View.VISIBLE; }
    public void setVisible(boolean b) { getObject().setVisibility(b ? View.VISIBLE : View.GONE); }
    public Object getTag() { return getObject().getTag(); }
    public void setTag(Object tag) { getObject().setTag(tag); }
    public void setColor(int color) { setColor(getObject(), color); }
    public void BringToFront() { getObject().bringToFront(); }
    public void SendToBack() { sendToBack(getObject()); }
    public Object getObjectOrNull() { return IsInitialized() ? getObject() : null; }
    /**
     * Returns nothing in this stub, unlike B4A's SetBackgroundImageNew, which returns the
     * BitmapDrawable it sets as the background.
     */
    public void SetBackgroundImageNew(Bitmap bmp) {
        getObject().setBackground(new BitmapDrawable(getObject().getResources(), bmp));
    }

    // ---- shared helpers (also used by B4XViewWrapper and LayoutBuilder) ----
    /** which: 0 left, 1 top, 2 width, 3 height. Width/height -1 (MATCH_PARENT) resolve to the laid-out or the parent's size. */
    public static int get(View v, int which) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (which < 2) {
            if (p instanceof BALayout.LayoutParams b) return which == 0 ? b.left : b.top;
            if (p instanceof ViewGroup.MarginLayoutParams m) return which == 0 ? m.leftMargin : m.topMargin;
            return which == 0 ? v.getLeft() : v.getTop();
        }
        int s = p == null ? -1 : (which == 2 ? p.width : p.height);
        if (s >= 0) return s;
        int m = which == 2 ? v.getWidth() : v.getHeight();
        if (m > 0) return m;
        if (v.getParent() instanceof View parent) return get(parent, which);
        if (v.getParent() == null) return m;
        DisplayMetrics dm = v.getResources().getDisplayMetrics(); // a window's root before its first layout
        return which == 2 ? dm.widthPixels : dm.heightPixels;
    }

    public static void set(View v, int which, int value) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (!(p instanceof BALayout.LayoutParams) && (v.getParent() == null || v.getParent() instanceof BALayout)) {
            p = new BALayout.LayoutParams(get(v, 0), get(v, 1), get(v, 2), get(v, 3));
        }
        if (p instanceof BALayout.LayoutParams b) {
            if (which == 0) b.left = value; else if (which == 1) b.top = value;
        } else if (which < 2 && p instanceof ViewGroup.MarginLayoutParams m) {
            if (which == 0) m.leftMargin = value; else m.topMargin = value;
        }
        if (which == 2) p.width = value; else if (which == 3) p.height = value;
        v.setLayoutParams(p);
    }

    public static void setBounds(View v, int left, int top, int width, int height) {
        set(v, 0, left); set(v, 1, top); set(v, 2, width); set(v, 3, height);
    }

    /** Keeps the corners and border of a SetColorAndBorder background. */
    public static void setColor(View v, int color) {
        if (v.getBackground() instanceof GradientDrawable g) g.setColor(color);
        else v.setBackgroundColor(color);
    }

    public static void sendToBack(View v) {
        if (!(v.getParent() instanceof ViewGroup parent)) return;
        ViewGroup.LayoutParams p = v.getLayoutParams();
        parent.removeView(v);
        parent.addView(v, 0, p);
    }

    /** Wires the B4A view events whose subs exist: Click, LongClick; EditText TextChanged(old, new),
     *  EnterPressed, FocusChanged(hasFocus); WebView OverrideUrl(url) and PageFinished(url). The raw view is the sender. */
    public static void wire(BA ba, View v, String eventName) {
        if (eventName == null || eventName.isEmpty()) return;
        String ev = eventName.toLowerCase();
        if (ba.subExists(ev + "_click")) v.setOnClickListener(x -> ba.raiseEvent(x, ev + "_click"));
        if (ba.subExists(ev + "_longclick")) v.setOnLongClickListener(x -> { ba.raiseEvent(x, ev + "_longclick"); return true; });
        if (v instanceof EditText et) {
            if (ba.subExists(ev + "_textchanged")) et.addTextChangedListener(new TextWatcher() {
                String old = "";
                public void beforeTextChanged(CharSequence s, int a, int b, int c) { old = s.toString(); }
                public void onTextChanged(CharSequence s, int a, int b, int c) {
                    ba.raiseEventFromUI(et, ev + "_textchanged", old, s.toString());
                }
                public void afterTextChanged(Editable s) { }
            });
            if (ba.subExists(ev + "_enterpressed")) et.setOnEditorActionListener((x, action, key) -> {
                if (action == EditorInfo.IME_NULL && key != null && key.getAction() != KeyEvent.ACTION_DOWN) return true;
                ba.raiseEvent(x, ev + "_enterpressed");
                return false;
            });
        }
        if (ba.subExists(ev + "_focuschanged")) v.setOnFocusChangeListener((x, has) -> ba.raiseEvent(x, ev + "_focuschanged", has));
        if (v instanceof WebView wv && (ba.subExists(ev + "_overrideurl") || ba.subExists(ev + "_pagefinished"))) {
            wv.setWebViewClient(new WebViewClient() {
                @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return Boolean.TRUE.equals(ba.raiseEvent(view, ev + "_overrideurl", request.getUrl().toString()));
                }
                @Override public void onPageFinished(WebView view, String url) { ba.raiseEvent(view, ev + "_pagefinished", url); }
            });
        }
    }
}
