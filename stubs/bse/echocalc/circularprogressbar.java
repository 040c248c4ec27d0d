// Stand-in for the CircularProgressBar library custom view: a ring drawn over its base panel whose coloured arc
// shows Value (0 to 100), starting at the top and going clockwise. Designer props: "ColorFull", "ColorEmpty"
// (colours), "StrokeWidth" (dip).
package bse.echocalc;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.HashMap;

public class circularprogressbar extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    public B4XViewWrapper _mbase = null;
    private ViewGroup base;
    private float value, strokeWidth;
    private int colorFull, colorEmpty;

    private final Drawable ring = new Drawable() {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            float inset = strokeWidth / 2;
            RectF r = new RectF(getBounds());
            float size = Math.min(r.width(), r.height());
            r.set(r.centerX() - size / 2 + inset, r.centerY() - size / 2 + inset, r.centerX() + size / 2 - inset, r.centerY() + size / 2 - inset);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(colorEmpty);
            canvas.drawArc(r, 0, 360, false, paint);
            paint.setColor(colorFull);
            canvas.drawArc(r, -90, 360 * value / 100f, false, paint);
        }

        @Override public void setAlpha(int alpha) { paint.setAlpha(alpha); }
        @Override public void setColorFilter(ColorFilter cf) { paint.setColorFilter(cf); }
        @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
    };

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "bse.echocalc.circularprogressbar");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        _mbase = new B4XViewWrapper();
        value = 0;
        return "";
    }

    public String _initialize(BA _ba, Object callback, String eventName) throws Exception {
        innerInitialize(_ba);
        return "";
    }

    public String _designercreateview(Object b, LabelWrapper lbl, Map props) {
        base = (ViewGroup) b;
        _mbase = xuiviewsutils.wrap(base);
        colorFull = xuiviewsutils.propColor(props, "ColorFull", 0xFF0A84FF);
        colorEmpty = xuiviewsutils.propColor(props, "ColorEmpty", 0x40FFFFFF);
        strokeWidth = xuiviewsutils.dip(xuiviewsutils.propFloat(props, "StrokeWidth", 10));
        base.setBackground(ring);
        return "";
    }

    /**
     * Here the ring jumps straight to the clamped value, while the library's CircularProgressBar
     * animates the arc to a new value.
     */
    public String _setvalue(float v) {
        value = Math.max(0, Math.min(100, v));
        ring.invalidateSelf();
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
