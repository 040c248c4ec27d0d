// Stand-in for the BCToast library class: a short non-blocking message shown as a rounded label near the bottom
// of the parent panel; it removes itself after a few seconds (a newer message replaces it).
package bse.echocalc;

import android.content.Context;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class bctoast extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    private static final int DURATION_MS = 2500;
    private ViewGroup parent;
    private TextView current;
    private int shown;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "bse.echocalc.bctoast");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        current = null;
        return "";
    }

    public String _initialize(BA _ba, B4XViewWrapper parent) throws Exception {
        innerInitialize(_ba);
        this.parent = (ViewGroup) parent.getObject();
        return "";
    }

    public String _show(String text) {
        xuiviewsutils.remove(current);
        Context c = parent.getContext();
        int pad = xuiviewsutils.dip(10);
        // The text goes into a plain TextView, so BBCode markup such as [b] shows as typed, unlike
        // the library's BCToast, which renders it through BCTextEngine.
        TextView tv = xuiviewsutils.label(c, text, 16, 0xFFFFFFFF, Gravity.CENTER);
        tv.setPadding(pad, pad, pad, pad);
        tv.setBackground(xuiviewsutils.rounded(0xE0303030, xuiviewsutils.dip(12)));
        int pw = xuiviewsutils.width(parent), ph = xuiviewsutils.height(parent);
        TextPaint paint = tv.getPaint();
        int w = Math.min(pw - xuiviewsutils.dip(40), (int) Math.ceil(paint.measureText(text)) + 2 * pad + 2);
        int h = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, w - 2 * pad)).build().getHeight() + 2 * pad;
        xuiviewsutils.add(parent, tv, (pw - w) / 2, Math.max(0, ph * 8 / 10 - h / 2), w, h);
        current = tv;
        final int n = ++shown;
        BA.runLater(() -> {
            if (n == shown) {
                xuiviewsutils.remove(current);
                current = null;
            }
        }, DURATION_MS);
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
