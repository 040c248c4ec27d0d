// Stand-in for the B4XDrawer library class: a left side panel that opens over a center panel filling the parent,
// with a dark shade over the center while open (tapping it closes the drawer). Positions change at once, without
// the slide animation. While gestures are enabled, a drag to the right from the left edge (ExtraWidth wide) opens
// the drawer, and a drag to the left on the open drawer closes it (a drag on the shade ends in its tap).
package bse.echocalc;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class b4xdrawer extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    public int _extrawidth = 0;
    private BALayout center, left;
    private View shade;
    private B4XViewWrapper centerWrapper, leftWrapper;
    private int sideWidth;
    private boolean leftOpen, gestures;
    private float downX = -1;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "bse.echocalc.b4xdrawer");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        _extrawidth = 0;
        leftOpen = false;
        return "";
    }

    public String _initialize(BA _ba, Object callback, String eventName, B4XViewWrapper parent, int sideWidth) throws Exception {
        innerInitialize(_ba);
        ViewGroup p = (ViewGroup) parent.getObject();
        Context c = p.getContext();
        this.sideWidth = sideWidth;
        int w = xuiviewsutils.width(p), h = xuiviewsutils.height(p);
        center = swipePanel(c);
        xuiviewsutils.add(p, center, 0, 0, w, h);
        shade = new View(c);
        shade.setBackgroundColor(0x99000000);
        shade.setVisibility(View.GONE);
        shade.setOnClickListener(v -> _setleftopen(false));
        xuiviewsutils.add(p, shade, 0, 0, -1, -1);
        left = swipePanel(c);
        left.setClickable(true);
        left.setVisibility(View.INVISIBLE);
        xuiviewsutils.add(p, left, -sideWidth, 0, sideWidth, h);
        centerWrapper = xuiviewsutils.wrap(center);
        leftWrapper = xuiviewsutils.wrap(left);
        return "";
    }

    // A panel that watches the touches passing to its views for a swipe.
    private BALayout swipePanel(Context c) {
        return new BALayout(c) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent e) {
                return swipe(e) | super.dispatchTouchEvent(e);
            }
        };
    }

    // A touch starts a swipe on the open drawer or at the closed drawer's edge; the swipe toggles the drawer once it
    // has gone past the touch slop in the toggling direction. Returns whether the touch is followed.
    private boolean swipe(MotionEvent e) {
        if (!gestures) return false;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downX = leftOpen || e.getX() < _extrawidth ? e.getX() : -1;
        else if (downX >= 0 && (leftOpen ? downX - e.getX() : e.getX() - downX) > ViewConfiguration.get(center.getContext()).getScaledTouchSlop()) {
            downX = -1;
            _setleftopen(!leftOpen);
        }
        return downX >= 0;
    }

    public B4XViewWrapper _getcenterpanel() {
        return centerWrapper;
    }

    public B4XViewWrapper _getleftpanel() {
        return leftWrapper;
    }

    public boolean _getleftopen() {
        return leftOpen;
    }

    public String _setleftopen(boolean open) {
        leftOpen = open;
        if (left == null) return "";
        BALayout.LayoutParams lp = (BALayout.LayoutParams) left.getLayoutParams();
        xuiviewsutils.setBounds(left, open ? 0 : -sideWidth, 0, sideWidth, lp.height);
        left.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
        shade.setVisibility(open ? View.VISIBLE : View.GONE);
        return "";
    }

    public String _setgestureenabled(boolean enabled) {
        gestures = enabled;
        return "";
    }

    public String _resize(int width, int height) {
        xuiviewsutils.setBounds(center, 0, 0, width, height);
        xuiviewsutils.setBounds(left, leftOpen ? 0 : -sideWidth, 0, sideWidth, height);
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
