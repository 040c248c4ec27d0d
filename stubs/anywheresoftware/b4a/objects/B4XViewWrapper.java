// Stand-in for the B4A runtime's B4XViewWrapper (B4XView) with its nested XUI, B4XBitmapWrapper and B4XFont.
// Wraps any android.view.View; sizes and positions are the view's BALayout.LayoutParams (see ViewWrapper).
package anywheresoftware.b4a.objects;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import java.util.ArrayList;
import java.util.HashMap;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    private View v() { return (View) getObject(); }
    private ViewGroup g() { return (ViewGroup) getObject(); }
    private TextView tv() { return (TextView) getObject(); }
    private static B4XViewWrapper wrap(Object o) { B4XViewWrapper w = new B4XViewWrapper(); w.setObject(o); return w; }

    public int getLeft() { return ViewWrapper.get(v(), 0); }
    public void setLeft(int x) { ViewWrapper.set(v(), 0, x); }
    public int getTop() { return ViewWrapper.get(v(), 1); }
    public void setTop(int x) { ViewWrapper.set(v(), 1, x); }
    public int getWidth() { return ViewWrapper.get(v(), 2); }
    public void setWidth(int x) { ViewWrapper.set(v(), 2, x); }
    public int getHeight() { return ViewWrapper.get(v(), 3); }
    public void setHeight(int x) { ViewWrapper.set(v(), 3, x); }
    /**
     * The ms argument is ignored and the view moves at once, while B4A animates the change over
     * that many milliseconds.
     */
    public void SetLayoutAnimated(int ms, int left, int top, int width, int height) { ViewWrapper.setBounds(v(), left, top, width, height); }
    public boolean getVisible() { return v().getVisibility() == View.VISIBLE; }
    public void setVisible(boolean b) { v().setVisibility(b ? View.VISIBLE : View.GONE); }
    public Object getTag() { return v().getTag(); }
    public void setTag(Object tag) { v().setTag(tag); }
    public void setColor(int color) { ViewWrapper.setColor(v(), color); }
    public void SetColorAndBorder(int color, int borderWidth, int borderColor, int cornerRadius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setStroke(borderWidth, borderColor);
        gd.setCornerRadius(cornerRadius);
        v().setBackground(gd);
    }
    public String getText() { return tv().getText().toString(); }
    public void setText(CharSequence text) { tv().setText(text); }
    public void setTextColor(int color) { tv().setTextColor(color); }
    public void setTextSize(float size) { tv().setTextSize(size); }
    public int getSelectionStart() { return ((EditText) getObject()).getSelectionStart(); }
    public void setSelectionStart(int i) { ((EditText) getObject()).setSelection(i); }
    public void BringToFront() { v().bringToFront(); }
    public void SendToBack() { ViewWrapper.sendToBack(v()); }
    public boolean RequestFocus() { return v().requestFocus(); }

    /** The parent view; uninitialized when there is none. */
    public B4XViewWrapper getParent() {
        Object p = IsInitialized() ? v().getParent() : null;
        return wrap(p instanceof View ? p : null);
    }
    public void AddView(View view, int left, int top, int width, int height) {
        g().addView(view, new BALayout.LayoutParams(left, top, width, height));
    }
    public void RemoveAllViews() { g().removeAllViews(); }
    public B4XViewWrapper GetView(int index) { return wrap(g().getChildAt(index)); }
    public BA.IterableList GetAllViewsRecursive() {
        ArrayList<View> all = new ArrayList<>();
        collect(g(), all);
        return new BA.IterableList() {
            public int getSize() { return all.size(); }
            public Object Get(int i) { return all.get(i); }
        };
    }
    private static void collect(ViewGroup g, ArrayList<View> out) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            out.add(c);
            if (c instanceof ViewGroup cg) collect(cg, out);
        }
    }
    /** The BALayout inside a ScrollView. */
    public B4XViewWrapper getScrollViewInnerPanel() { return wrap(g().getChildAt(0)); }
    public void LoadLayout(String layout, BA ba) throws Exception { LayoutBuilder.loadLayout(layout, ba, g()); }

    public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
    }

    /** A typeface plus a size (in the same unit as TextSize). */
    public static class B4XFont {
        Typeface typeface = Typeface.DEFAULT;
        float size = 14;
        public B4XFont() { }
        B4XFont(Typeface tf, float size) { typeface = tf; this.size = size; }
        public Typeface ToNativeFont() { return typeface; }
        public float getSize() { return size; }
    }

    public static class XUI {
        public static final int DialogResponse_Positive = -1;
        private static final HashMap<String, Typeface> fonts = new HashMap<>();

        public static int Color_ARGB(int a, int r, int g, int b) { return Color.argb(a, r, g, b); }
        public static int Color_RGB(int r, int g, int b) { return Color.rgb(r, g, b); }
        public static B4XFont CreateFontAwesome(float size) { return new B4XFont(fontAwesome(), size); }
        public static B4XFont CreateMaterialIcons(float size) { return new B4XFont(materialIcons(), size); }
        public static B4XFont CreateDefaultFont(float size) { return new B4XFont(Typeface.DEFAULT, size); }
        public static Typeface fontAwesome() { return assetFont("b4x_fontawesome.otf"); }
        public static Typeface materialIcons() { return assetFont("b4x_materialicons.ttf"); }

        private static synchronized Typeface assetFont(String file) {
            return fonts.computeIfAbsent(file, f -> Typeface.createFromAsset(BA.applicationContext.getAssets(), f));
        }

        public B4XViewWrapper CreatePanel(BA ba, String eventName) {
            BALayout p = new BALayout(BA.context());
            ViewWrapper.wire(ba, p, eventName);
            return wrap(p);
        }

        /** On Android the data folder is the app's internal files folder, for every XUI object of the process. */
        public String getDefaultFolder() { return anywheresoftware.b4a.objects.streams.File.getDirInternal(); }
        public void SetDataFolder(String appName) { }

        /** Shows an OK message box; raises Msgbox_Result(DialogResponse_Positive) when it is dismissed. */
        public Object MsgboxAsync(BA ba, CharSequence message, CharSequence title) {
            AlertDialog d = new AlertDialog.Builder(BA.context()).setTitle(title).setMessage(message)
                    .setPositiveButton("OK", null).create();
            d.setOnDismissListener(x -> ba.raiseEventFromUI(d, "msgbox_result", DialogResponse_Positive));
            d.show();
            return d;
        }
    }
}
