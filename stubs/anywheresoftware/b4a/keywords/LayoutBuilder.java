// Stand-in for the B4A runtime's LayoutBuilder: loads a layout, here a JSON file assets/<name lower-case>.json
// (format in the team contract) instead of a .bal file; binds the views to the fields _<name lower-case> of the
// loading class, wires their events, creates custom views and runs designerscripts.LS_<name>. setScaleRate and
// scaleAll are the designer script's autoscale.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class LayoutBuilder {
    /** Designer size of the JSON layouts, in dip. */
    public static final int DESIGN_WIDTH = 360, DESIGN_HEIGHT = 640;
    private static double scaleRate;

    /** A layout view with its design position (px at scale 1) and anchors; apply(s) places it for autoscale s.
     *  "fill" width/height/both, "right": N and "bottom": N stretch to the parent's edge (less N); "alignBottom": N keeps
     *  the height and puts the bottom N above the parent's bottom. */
    public static class ViewWrapperAndAnchor {
        public final ConcreteViewWrapper vw = new ConcreteViewWrapper();
        private final View parent;
        private final int left, top, width, height, right, bottom, alignBottom, innerHeight;
        private final boolean fillWidth, fillHeight, bottomAligned;
        private final float textPx;

        ViewWrapperAndAnchor(View v, View parent, JSONObject j, float density) {
            vw.setObject(v);
            this.parent = parent;
            left = px(j, "left", density); top = px(j, "top", density);
            width = px(j, "width", density); height = px(j, "height", density);
            right = px(j, "right", density); bottom = px(j, "bottom", density); alignBottom = px(j, "alignBottom", density);
            innerHeight = px(j, "innerHeight", density);
            String fill = j.optString("fill", "");
            fillWidth = fill.equals("width") || fill.equals("both") || j.has("right");
            fillHeight = fill.equals("height") || fill.equals("both") || j.has("bottom");
            bottomAligned = j.has("alignBottom");
            textPx = v instanceof TextView tv ? tv.getTextSize() : 0;
        }

        void apply(double s) {
            View v = vw.getObject();
            int l = (int) Math.round(left * s), t = (int) Math.round(top * s);
            int w = fillWidth ? Math.max(0, ViewWrapper.get(parent, 2) - l - (int) Math.round(right * s)) : (int) Math.round(width * s);
            int h = fillHeight ? Math.max(0, ViewWrapper.get(parent, 3) - t - (int) Math.round(bottom * s)) : (int) Math.round(height * s);
            if (bottomAligned) t = ViewWrapper.get(parent, 3) - h - (int) Math.round(alignBottom * s);
            ViewWrapper.setBounds(v, l, t, w, h);
            if (v instanceof TextView tv) tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (textPx * s));
            if (v instanceof ScrollView sv && sv.getChildCount() > 0) {
                View inner = sv.getChildAt(0);
                ViewGroup.LayoutParams p = inner.getLayoutParams();
                p.width = w;
                p.height = (int) Math.round(innerHeight * s);
                inner.setLayoutParams(p);
            }
        }

        private static int px(JSONObject j, String key, float density) { return Math.round((float) j.optDouble(key, 0) * density); }
    }

    public static void setScaleRate(double rate) { scaleRate = rate; }

    /** Scales every view (position, size, text size) by 1 + rate * (screen (w + h) / design (w + h) - 1). */
    public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
        double s = autoScale();
        for (ViewWrapperAndAnchor a : views.values()) a.apply(s);
    }

    private static double autoScale() {
        DisplayMetrics dm = Common.metrics();
        return 1 + scaleRate * ((dm.widthPixels + dm.heightPixels) / dm.density / (DESIGN_WIDTH + DESIGN_HEIGHT) - 1);
    }

    /** Loads assets/<layout lower-case>.json into parent. Returns the views by lower-case name. */
    public static LinkedHashMap<String, ViewWrapperAndAnchor> loadLayout(String layout, BA ba, ViewGroup parent) throws Exception {
        String name = layout.toLowerCase();
        Context ctx = BA.context();
        JSONObject root;
        try (InputStream in = ctx.getAssets().open(name + ".json")) {
            root = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        Loader ld = new Loader(ba, ctx);
        ld.build(root.getJSONArray("views"), parent);
        // designer script: autoscale and per-view rules
        Method m = null;
        try { m = method(Class.forName(BA.packageName + ".designerscripts.LS_" + name), "LS_general"); } catch (ClassNotFoundException e) { }
        if (m != null) {
            int w = ViewWrapper.get(parent, 2), h = ViewWrapper.get(parent, 3);
            float scale = (float) autoScale();
            LayoutValues design = new LayoutValues();
            // Every layout here is scaled against the fixed 360 x 640 design size, whereas B4A
            // takes the design size from the layout file's variant.
            design.Width = DESIGN_WIDTH; design.Height = DESIGN_HEIGHT;
            invoke(m, null, m.getParameterCount() == 8
                    ? new Object[]{ba, parent, design, new HashMap<String, Object>(), ld.views, w, h, scale}
                    : new Object[]{ld.views, w, h, scale});
        }
        // custom views are built at their final size
        for (Object[] c : ld.customs) {
            Method create = method(c[0].getClass(), "_designercreateview");
            if (create != null) invoke(create, c[0], new Object[]{c[1], c[2], c[3]});
        }
        for (Object[] b : ld.binds) bind(ba.eventTarget, (String) b[0], (View) b[1], b[2]);
        return ld.views;
    }

    private static class Loader {
        final BA ba; final Context ctx; final float density;
        final LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        final ArrayList<Object[]> customs = new ArrayList<>(), binds = new ArrayList<>();

        Loader(BA ba, Context ctx) { this.ba = ba; this.ctx = ctx; density = ctx.getResources().getDisplayMetrics().density; }

        void build(JSONArray arr, ViewGroup parent) throws Exception {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject j = arr.getJSONObject(i);
                String type = j.optString("type", "Panel"), name = j.optString("name", ""), event = j.optString("event", name);
                View v; ViewGroup inner = null; Object custom = null;
                switch (type) {
                    case "Panel" -> { v = new BALayout(ctx); inner = (ViewGroup) v; }
                    case "Label" -> v = new TextView(ctx);
                    case "Button" -> { Button b = new Button(ctx); b.setAllCaps(false); v = b; }
                    case "EditText" -> v = new EditText(ctx);
                    case "ImageView" -> { ImageView iv = new ImageView(ctx); iv.setScaleType(ImageView.ScaleType.FIT_XY); v = iv; }
                    case "ScrollView" -> {
                        ScrollView sv = new ScrollView(ctx);
                        inner = new BALayout(ctx);
                        sv.addView(inner, new FrameLayout.LayoutParams(0, 0));
                        v = sv;
                    }
                    case "WebView" -> { WebView wv = new WebView(ctx); wv.getSettings().setJavaScriptEnabled(true); v = wv; }
                    default -> {
                        if (!type.contains(".")) throw new IllegalArgumentException("Layout " + name + ": unknown view type " + type);
                        custom = Class.forName(type).getDeclaredConstructor().newInstance();
                        v = new BALayout(ctx);
                    }
                }
                parent.addView(v, new BALayout.LayoutParams(0, 0, 0, 0));
                style(v, j, type, custom != null);
                ViewWrapperAndAnchor a = new ViewWrapperAndAnchor(v, parent, j, density);
                a.apply(1);
                views.put(name.isEmpty() ? "#" + views.size() : name.toLowerCase(), a);
                if (custom != null) {
                    Method init = method(custom.getClass(), "_initialize");
                    if (init != null) invoke(init, custom, new Object[]{ba, ba.eventTarget, event});
                    TextView tv = new TextView(ctx);
                    style(tv, j, "Label", false);
                    LabelWrapper lbl = new LabelWrapper();
                    lbl.setObject(tv);
                    anywheresoftware.b4a.objects.collections.Map props = new anywheresoftware.b4a.objects.collections.Map();
                    props.Initialize();
                    JSONObject pj = j.optJSONObject("props");
                    if (pj != null) for (Iterator<String> it = pj.keys(); it.hasNext(); ) {
                        String k = it.next();
                        props.Put(k, propValue(pj.get(k)));
                    }
                    props.Put("customType", type);
                    customs.add(new Object[]{custom, v, lbl, props});
                } else {
                    ViewWrapper.wire(ba, v, event);
                }
                if (!name.isEmpty()) binds.add(new Object[]{name, v, custom});
                JSONArray children = j.optJSONArray("children");
                if (children != null && inner != null) build(children, inner);
            }
        }

        void style(View v, JSONObject j, String type, boolean custom) throws Exception {
            v.setTag(j.optString("tag", "")); // the designer's default tag is ""
            if (j.has("color") || j.has("borderWidth") || j.has("cornerRadius")) {
                int color = j.has("color") ? color(j.get("color")) : Color.TRANSPARENT;
                if (j.has("borderWidth") || j.has("cornerRadius")) {
                    GradientDrawable gd = new GradientDrawable();
                    gd.setColor(color);
                    gd.setCornerRadius((float) j.optDouble("cornerRadius", 0) * density);
                    gd.setStroke(Math.round((float) j.optDouble("borderWidth", 0) * density), j.has("borderColor") ? color(j.get("borderColor")) : Color.BLACK);
                    v.setBackground(gd);
                } else v.setBackgroundColor(color);
            }
            if (!j.optBoolean("visible", true)) v.setVisibility(View.GONE);
            if (!j.optBoolean("enabled", true)) v.setEnabled(false);
            if (j.has("image")) {
                try (InputStream in = ctx.getAssets().open(j.getString("image"))) {
                    BitmapDrawable bd = new BitmapDrawable(ctx.getResources(), BitmapFactory.decodeStream(in));
                    if (v instanceof ImageView iv) iv.setImageDrawable(bd); else v.setBackground(bd);
                }
            }
            if (custom || !(v instanceof TextView tv)) return;
            tv.setGravity(gravity(j.optString("gravity", type.equals("Button") ? "center" : "left")));
            switch (j.optString("font", "default")) {
                case "bold" -> tv.setTypeface(Typeface.DEFAULT_BOLD);
                case "FontAwesome" -> tv.setTypeface(B4XViewWrapper.XUI.fontAwesome());
                case "Material" -> tv.setTypeface(B4XViewWrapper.XUI.materialIcons());
                default -> { }
            }
            if (j.has("textSize")) tv.setTextSize((float) j.getDouble("textSize"));
            if (j.has("textColor")) tv.setTextColor(color(j.get("textColor")));
            if (tv instanceof EditText) {
                switch (j.optString("inputType", "text")) {
                    case "number" -> tv.setInputType(InputType.TYPE_CLASS_NUMBER);
                    case "decimal" -> tv.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    case "phone" -> tv.setInputType(InputType.TYPE_CLASS_PHONE);
                    default -> tv.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                if (j.has("hint")) tv.setHint(j.getString("hint"));
            }
            if (j.has("singleLine")) tv.setSingleLine(j.getBoolean("singleLine"));
            if (j.has("text")) tv.setText(j.getString("text"));
        }
    }

    /** Sets the field _<name lower-case> of target's class, if it exists, to the custom view or a wrapper of the view. */
    @SuppressWarnings({"rawtypes"})
    private static void bind(Object target, String name, View v, Object custom) throws Exception {
        Field f = null;
        for (Class<?> c = target.getClass(); c != null && f == null; c = c.getSuperclass()) {
            try { f = c.getDeclaredField("_" + name.toLowerCase()); } catch (NoSuchFieldException e) { }
        }
        if (f == null) return;
        f.setAccessible(true);
        Class<?> t = f.getType();
        if (custom != null && t.isInstance(custom)) f.set(target, custom);
        else if (ObjectWrapper.class.isAssignableFrom(t)) {
            f.set(target, AbsObjectWrapper.ConvertToWrapper((ObjectWrapper) t.getDeclaredConstructor().newInstance(), v));
        }
    }

    private static Method method(Class<?> c, String name) {
        for (Method m : c.getMethods()) if (m.getName().equals(name)) return m;
        return null;
    }

    private static void invoke(Method m, Object target, Object[] args) throws Exception {
        try { m.invoke(target, args); }
        catch (InvocationTargetException e) { throw e.getCause() instanceof Exception ex ? ex : e; }
    }

    private static int color(Object o) {
        return o instanceof String s ? Color.parseColor(s) : (int) ((Number) o).longValue();
    }

    /** Custom-view props: "#RRGGBB"/"#AARRGGBB" strings become Integer colours; JSON numbers and booleans stay boxed. */
    private static Object propValue(Object o) {
        if (o instanceof String s && s.matches("#[0-9A-Fa-f]{6}([0-9A-Fa-f]{2})?")) return Color.parseColor(s);
        return o == JSONObject.NULL ? null : o;
    }

    private static int gravity(String spec) {
        int g = 0;
        for (String p : spec.split("\\|")) {
            g |= switch (p.trim()) {
                case "center" -> Gravity.CENTER;
                case "center_vertical" -> Gravity.CENTER_VERTICAL;
                case "center_horizontal" -> Gravity.CENTER_HORIZONTAL;
                case "left" -> Gravity.LEFT;
                case "right" -> Gravity.RIGHT;
                case "top" -> Gravity.TOP;
                case "bottom" -> Gravity.BOTTOM;
                default -> 0;
            };
        }
        return (g & Gravity.VERTICAL_GRAVITY_MASK) == 0 ? g | Gravity.CENTER_VERTICAL : g;
    }
}
