// Stand-in for the ASCheckBox library custom view: a check box filling its base panel. A tap toggles it and raises
// <event>_CheckedChange(Checked) with the ascheckbox as Sender; setting Checked in code raises it one message-loop
// pass later, and only when the value changes. Designer props: "Checked" (initial state).
package bse.echocalc;

import android.view.ViewGroup;
import android.widget.CheckBox;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ascheckbox extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    public B4XViewWrapper _mbase = null;
    public Object _tag = "";
    private BA callBA;
    private String eventName;
    private CheckBox box;
    private boolean checked;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "bse.echocalc.ascheckbox");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        _mbase = new B4XViewWrapper();
        _tag = "";
        checked = false;
        return "";
    }

    public String _initialize(BA _ba, Object callback, String eventName) throws Exception {
        innerInitialize(_ba);
        callBA = _ba;
        this.eventName = eventName;
        return "";
    }

    public String _designercreateview(Object base, LabelWrapper lbl, Map props) {
        ViewGroup b = (ViewGroup) base;
        _mbase = xuiviewsutils.wrap(b);
        _tag = xuiviewsutils.designerTag(b, lbl == null ? null : lbl.getObject());
        checked = xuiviewsutils.propBoolean(props, "Checked", false);
        box = new CheckBox(b.getContext());
        box.setChecked(checked);
        box.setClickable(false);
        box.setFocusable(false);
        xuiviewsutils.add(b, box, 0, 0, -1, -1);
        b.setOnClickListener(v -> {
            setValue(!checked);
            callBA.raiseEvent(this, eventName + "_checkedchange", checked);
        });
        return "";
    }

    private void setValue(boolean value) {
        checked = value;
        if (box != null) box.setChecked(value);
    }

    public boolean _getchecked() {
        return checked;
    }

    public String _setchecked(boolean value) {
        if (value == checked) return "";
        setValue(value);
        if (callBA != null) callBA.raiseEventFromUI(this, eventName + "_checkedchange", value);
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
