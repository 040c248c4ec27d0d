// Stand-in for the ASGradientsPanel library custom view: a panel whose background is a two-colour linear gradient.
// Designer props: "Color1", "Color2" (colours), "Orientation" (a GradientDrawable.Orientation name, default
// LEFT_RIGHT), "CornerRadius" (dip). RefreshView redraws it.
package bse.echocalc;

import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.HashMap;

public class asgradientspanel extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    public B4XViewWrapper _mbase = null;
    private ViewGroup base;
    private int color1, color2;
    private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
    private float cornerRadius;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "bse.echocalc.asgradientspanel");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        _mbase = new B4XViewWrapper();
        return "";
    }

    public String _initialize(BA _ba, Object callback, String eventName) throws Exception {
        innerInitialize(_ba);
        return "";
    }

    public String _designercreateview(Object b, LabelWrapper lbl, Map props) {
        base = (ViewGroup) b;
        _mbase = xuiviewsutils.wrap(base);
        color1 = xuiviewsutils.propColor(props, "Color1", 0x00000000);
        color2 = xuiviewsutils.propColor(props, "Color2", 0x80000000);
        try {
            orientation = GradientDrawable.Orientation.valueOf(xuiviewsutils.propString(props, "Orientation", "LEFT_RIGHT").toUpperCase());
        } catch (IllegalArgumentException e) {
            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        }
        cornerRadius = xuiviewsutils.dip(xuiviewsutils.propFloat(props, "CornerRadius", 0));
        _refreshview();
        return "";
    }

    public String _refreshview() {
        if (base == null) return "";
        GradientDrawable gd = new GradientDrawable(orientation, new int[]{color1, color2});
        gd.setCornerRadius(cornerRadius);
        base.setBackground(gd);
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
