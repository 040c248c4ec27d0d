// Stand-in for the XUI Views B4XDialog class: a modal dialog over the parent panel (a shade, a title bar, the
// custom content and up to three text buttons). ShowCustom returns a ResumableSub that completes ("complete")
// with an Integer: xui.DialogResponse_Positive (-1), _Negative (-2) or _Cancel (-3), or the value given to Close.
package bse.echocalc;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.function.IntConsumer;

public class b4xdialog extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    public Object _title = "";
    private ViewGroup parent;
    private View shade, content;
    private BALayout frame;
    private BA.ResumableSub pending;
    IntConsumer onClose;   // used by preferencesdialog, which shows its items through this dialog

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "bse.echocalc.b4xdialog");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        _title = "";
        pending = null;
        return "";
    }

    public String _initialize(BA _ba, B4XViewWrapper parent) throws Exception {
        innerInitialize(_ba);
        this.parent = (ViewGroup) parent.getObject();
        return "";
    }

    static int titleHeight() { return xuiviewsutils.dip(40); }
    static int buttonsHeight() { return xuiviewsutils.dip(48); }

    // Empty button texts give no button. The content keeps its width and is shortened if the parent is too small.
    public Common.ResumableSubWrapper _showcustom(B4XViewWrapper contentWrapper, Object yes, Object no, Object cancel) {
        if (pending != null) finish(xuiviewsutils.RESULT_CANCEL);
        BA.ResumableSub rs = xuiviewsutils.newResult();
        pending = rs;
        Context c = parent.getContext();
        content = (View) contentWrapper.getObject();
        int margin = xuiviewsutils.dip(5);
        int pw = xuiviewsutils.width(parent), ph = xuiviewsutils.height(parent);
        String title = _title == null ? "" : BA.ObjectToString(_title);
        int th = title.isEmpty() ? 0 : titleHeight(), bh = buttonsHeight();
        int cw = Math.min(xuiviewsutils.width(content), pw - 2 * margin);
        int ch = Math.max(0, Math.min(xuiviewsutils.height(content), ph - 2 * margin - th - bh));
        shade = new View(c);
        shade.setBackgroundColor(0x88000000);
        shade.setClickable(true);
        xuiviewsutils.add(parent, shade, 0, 0, -1, -1);
        frame = new BALayout(c);
        // Colours and corner radius are fixed in this stub; XUI Views' B4XDialog takes them from
        // its BackgroundColor, TitleBarColor, ButtonsTextColor and BorderCornersRadius properties.
        frame.setBackground(xuiviewsutils.rounded(0xFF464646, xuiviewsutils.dip(6)));
        frame.setClipToOutline(true);
        if (th > 0) {
            TextView tv = xuiviewsutils.label(c, title, 18, 0xFFFFFFFF, Gravity.CENTER);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setBackgroundColor(0xFF2E6A9E);
            xuiviewsutils.add(frame, tv, 0, 0, cw, th);
        }
        xuiviewsutils.add(frame, content, 0, th, cw, ch);
        int right = cw - xuiviewsutils.dip(4);
        Object[] texts = {yes, no, cancel};
        int[] results = {xuiviewsutils.RESULT_POSITIVE, xuiviewsutils.RESULT_NEGATIVE, xuiviewsutils.RESULT_CANCEL};
        for (int i = 0; i < 3; i++) {
            String s = texts[i] == null ? "" : BA.ObjectToString(texts[i]);
            if (s.isEmpty()) continue;
            TextView b = xuiviewsutils.button(c, s, 0xFF8ED2FF);
            int bw = Math.max(xuiviewsutils.dip(70), (int) Math.ceil(b.getPaint().measureText(s)) + xuiviewsutils.dip(20));
            right -= bw;
            final int result = results[i];
            b.setOnClickListener(v -> finish(result));
            xuiviewsutils.add(frame, b, right, th + ch, bw, bh);
            right -= xuiviewsutils.dip(4);
        }
        int fh = th + ch + bh;
        xuiviewsutils.add(parent, frame, (pw - cw) / 2, Math.max(0, (ph - fh) / 2), cw, fh);
        return xuiviewsutils.wrapResult(rs);
    }

    public String _close(int result) {
        finish(result);
        return "";
    }

    // Moves an open dialog up so that it stays above the keyboard (preferencesdialog.KeyboardHeightChanged).
    void keyboardHeightChanged(int keyboardHeight) {
        if (frame == null || pending == null) return;
        BALayout.LayoutParams lp = (BALayout.LayoutParams) frame.getLayoutParams();
        int ph = xuiviewsutils.height(parent), centred = Math.max(0, (ph - lp.height) / 2);
        int top = keyboardHeight <= 0 ? centred : Math.max(0, Math.min(centred, ph - keyboardHeight - lp.height));
        xuiviewsutils.setBounds(frame, lp.left, top, lp.width, lp.height);
    }

    private void finish(int result) {
        if (pending == null) return;
        BA.ResumableSub rs = pending;
        pending = null;
        xuiviewsutils.remove(content);
        xuiviewsutils.remove(shade);
        xuiviewsutils.remove(frame);
        frame = null;
        IntConsumer listener = onClose;
        onClose = null;
        if (listener != null) listener.accept(result);
        Common.ReturnFromResumableSub(rs, Integer.valueOf(result));
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
