// Stand-in for the XUI Views library's XUIViewsUtils code module: the small view helpers that the XUI Views
// stand-ins (b4xdialog, preferencesdialog, aspopupmenu, bctoast, b4xdrawer, the AS* custom views) share:
// sizes read from BALayout params, adding views at a position, designer props, labels, dialog results.
package bse.echocalc;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class xuiviewsutils {
    // xui.DialogResponse_Positive / _Negative / _Cancel
    public static final int RESULT_POSITIVE = -1, RESULT_NEGATIVE = -2, RESULT_CANCEL = -3;

    public static int dip(float d) {
        return Math.round(d * Common.DipToCurrent(100) / 100f);
    }

    // B4A sizes are the view's BALayout params; -1 (fill) and unset params fall back to the parent's size.
    public static int width(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null && lp.width >= 0) return lp.width;
        if (v.getWidth() > 0) return v.getWidth();
        ViewParent p = v.getParent();
        return p instanceof View ? width((View) p) : v.getResources().getDisplayMetrics().widthPixels;
    }

    public static int height(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null && lp.height >= 0) return lp.height;
        if (v.getHeight() > 0) return v.getHeight();
        ViewParent p = v.getParent();
        return p instanceof View ? height((View) p) : v.getResources().getDisplayMetrics().heightPixels;
    }

    public static void add(ViewGroup parent, View v, int left, int top, int width, int height) {
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        parent.addView(v, new BALayout.LayoutParams(left, top, width, height));
    }

    public static void setBounds(View v, int left, int top, int width, int height) {
        if (v.getLayoutParams() instanceof BALayout.LayoutParams) {
            BALayout.LayoutParams lp = (BALayout.LayoutParams) v.getLayoutParams();
            lp.left = left; lp.top = top; lp.width = width; lp.height = height;
            v.requestLayout();
        } else {
            v.setLayoutParams(new BALayout.LayoutParams(left, top, width, height));
        }
    }

    public static void remove(View v) {
        if (v != null && v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
    }

    // Position of v inside ancestor, from the BALayout params of the views in between (valid before layout).
    public static int[] offsetIn(View v, View ancestor) {
        int x = 0, y = 0;
        View cur = v;
        while (cur != ancestor) {
            ViewGroup.LayoutParams lp = cur.getLayoutParams();
            if (lp instanceof BALayout.LayoutParams) { x += ((BALayout.LayoutParams) lp).left; y += ((BALayout.LayoutParams) lp).top; }
            else { x += cur.getLeft(); y += cur.getTop(); }
            if (!(cur.getParent() instanceof View)) {
                int[] a = new int[2], b = new int[2];
                v.getLocationInWindow(a); ancestor.getLocationInWindow(b);
                return new int[]{a[0] - b[0], a[1] - b[1]};
            }
            cur = (View) cur.getParent();
            x -= cur.getScrollX(); y -= cur.getScrollY();
        }
        return new int[]{x, y};
    }

    public static B4XViewWrapper wrap(Object view) {
        return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), view);
    }

    // A ResumableSub that only carries a result: Common.ReturnFromResumableSub(rs, value) raises "complete".
    public static BA.ResumableSub newResult() {
        return new BA.ResumableSub() {
            @Override
            public void resume(BA ba, Object[] result) {
            }
        };
    }

    public static Common.ResumableSubWrapper wrapResult(BA.ResumableSub rs) {
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rs);
    }

    public static TextView label(Context c, CharSequence text, float sizeSp, int color, int gravity) {
        TextView tv = new TextView(c);
        tv.setText(text);
        tv.setTextSize(sizeSp);
        tv.setTextColor(color);
        tv.setGravity(gravity);
        return tv;
    }

    public static TextView button(Context c, CharSequence text, int color) {
        TextView tv = label(c, text, 16, color, Gravity.CENTER);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setClickable(true);
        tv.setFocusable(true);
        return tv;
    }

    public static void applyFont(TextView tv, B4XViewWrapper.B4XFont font) {
        if (font == null) return;
        Typeface tf = font.ToNativeFont();
        if (tf != null) tv.setTypeface(tf);
        if (font.getSize() > 0) tv.setTextSize(font.getSize());
    }

    public static GradientDrawable rounded(int color, float radius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadius(radius);
        return gd;
    }

    // Designer custom properties (the layout's "props"), with defaults for missing keys.
    public static Object prop(Map props, String key) {
        return props == null || !props.IsInitialized() ? null : props.Get(key);
    }

    public static String propString(Map props, String key, String def) {
        Object o = prop(props, key);
        return o == null ? def : String.valueOf(o);
    }

    public static float propFloat(Map props, String key, float def) {
        Object o = prop(props, key);
        if (o instanceof Number) return ((Number) o).floatValue();
        try { return o == null ? def : Float.parseFloat(String.valueOf(o)); } catch (NumberFormatException e) { return def; }
    }

    public static boolean propBoolean(Map props, String key, boolean def) {
        Object o = prop(props, key);
        return o == null ? def : isTrue(o);
    }

    public static boolean isTrue(Object o) {
        return Boolean.TRUE.equals(o) || "true".equalsIgnoreCase(String.valueOf(o));
    }

    // Colours as a number or as "#AARRGGBB" / "0xAARRGGBB".
    public static int propColor(Map props, String key, int def) {
        Object o = prop(props, key);
        if (o instanceof Number) return ((Number) o).intValue();
        if (o == null) return def;
        String s = String.valueOf(o).trim();
        try {
            if (s.startsWith("#")) return (int) Long.parseLong(s.substring(1), 16) | (s.length() <= 7 ? 0xFF000000 : 0);
            if (s.toLowerCase().startsWith("0x")) return (int) Long.parseLong(s.substring(2), 16);
            return (int) Long.parseLong(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // The designer Tag of a custom view: the base panel's tag, else the label's.
    public static Object designerTag(View base, Object lbl) {
        Object t = base.getTag();
        if (t == null && lbl instanceof View) t = ((View) lbl).getTag();
        return t == null ? "" : t;
    }
}
