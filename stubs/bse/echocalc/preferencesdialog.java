// Stand-in for the XUI Views PreferencesDialog class: builds a settings form from the PreferencesDialog JSON
// ({"Items":[{"key","title","type","options"}...]}) and shows it in a b4xdialog. Item types: "Boolean" (check box),
// "Options" / "Short Options" (radio buttons), "Separator" / "Explanation" (a caption), any other type a text field
// ("Number" and "Decimal Number" give numbers back). ShowDialog completes with the Integer result; on OK (-1) the
// edited values are written into the given Map.
package bse.echocalc;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class preferencesdialog extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private ViewGroup parent;
    private Object title;
    private int width, height;
    private ArrayList<JSONObject> items = new ArrayList<>();
    private b4xdialog dialog;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "bse.echocalc.preferencesdialog");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        items = new ArrayList<>();
        dialog = new b4xdialog();
        return "";
    }

    public String _initialize(BA _ba, B4XViewWrapper parent, Object title, int width, int height) throws Exception {
        innerInitialize(_ba);
        this.parent = (ViewGroup) parent.getObject();
        this.title = title;
        this.width = width;
        this.height = height;
        dialog._initialize(ba, parent);
        return "";
    }

    public String _loadfromjson(String json) throws Exception {
        JSONArray a = new JSONObject(json).getJSONArray("Items");
        items.clear();
        for (int i = 0; i < a.length(); i++) items.add(a.getJSONObject(i));
        return "";
    }

    public String _keyboardheightchanged(int newHeight) {
        dialog.keyboardHeightChanged(newHeight);
        return "";
    }

    public Common.ResumableSubWrapper _showdialog(Map data, Object yes, Object cancel) {
        Context c = parent.getContext();
        LinearLayout list = new LinearLayout(c);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = xuiviewsutils.dip(8);
        list.setPadding(pad, pad, pad, pad);
        ArrayList<Runnable> commits = new ArrayList<>();
        for (JSONObject it : items) {
            String key = it.optString("key"), text = it.optString("title", key), type = it.optString("type", "Text");
            Object value = data.Get(key);
            switch (type) {
                case "Boolean": {
                    CheckBox cb = new CheckBox(c);
                    cb.setText(text);
                    cb.setTextColor(TEXT_COLOR);
                    cb.setChecked(xuiviewsutils.isTrue(value));
                    list.addView(cb, row(xuiviewsutils.dip(48)));
                    commits.add(() -> data.Put(key, cb.isChecked()));
                    break;
                }
                case "Options":
                case "Short Options": {
                    list.addView(caption(c, text, false), row(ViewGroup.LayoutParams.WRAP_CONTENT));
                    JSONArray options = it.optJSONArray("options");
                    int n = options == null ? 0 : options.length();
                    RadioGroup rg = new RadioGroup(c);
                    rg.setOrientation(n <= 3 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                    for (int i = 0; i < n; i++) {
                        RadioButton rb = new RadioButton(c);
                        rb.setId(View.generateViewId());
                        rb.setText(options.optString(i));
                        rb.setTextColor(TEXT_COLOR);
                        rg.addView(rb);
                        if (options.optString(i).equals(String.valueOf(value))) rg.check(rb.getId());
                    }
                    list.addView(rg, row(ViewGroup.LayoutParams.WRAP_CONTENT));
                    commits.add(() -> {
                        RadioButton rb = rg.findViewById(rg.getCheckedRadioButtonId());
                        if (rb != null) data.Put(key, rb.getText().toString());
                    });
                    break;
                }
                case "Separator":
                case "Explanation":
                    list.addView(caption(c, text, type.equals("Separator")), row(ViewGroup.LayoutParams.WRAP_CONTENT));
                    break;
                // Item types such as Color, Date and Time get their own pickers in the XUI Views
                // PreferencesDialog, but in this stub they land in this default branch and are
                // edited as plain text fields, with the typed string written back to the Map.
                default: {
                    list.addView(caption(c, text, false), row(ViewGroup.LayoutParams.WRAP_CONTENT));
                    EditText e = new EditText(c);
                    e.setTextColor(TEXT_COLOR);
                    e.setText(value == null ? "" : String.valueOf(value));
                    e.setInputType(type.equals("Number") ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                            : type.equals("Decimal Number") ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL
                            : type.equals("Password") ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                            : type.equals("Multiline Text") ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                            : InputType.TYPE_CLASS_TEXT);
                    list.addView(e, row(ViewGroup.LayoutParams.WRAP_CONTENT));
                    commits.add(() -> data.Put(key, typed(type, e.getText().toString())));
                    break;
                }
            }
        }
        ScrollView sv = new ScrollView(c);
        sv.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        BALayout content = new BALayout(c);
        content.setLayoutParams(new BALayout.LayoutParams(0, 0, width, height - b4xdialog.titleHeight() - b4xdialog.buttonsHeight()));
        xuiviewsutils.add(content, sv, 0, 0, -1, -1);
        dialog._title = title;
        Common.ResumableSubWrapper shown = dialog._showcustom(xuiviewsutils.wrap(content), yes, "", cancel);
        // The values are written before the dialog's result is delivered.
        dialog.onClose = result -> {
            if (result == xuiviewsutils.RESULT_POSITIVE) for (Runnable r : commits) r.run();
        };
        return shown;
    }

    private static LinearLayout.LayoutParams row(int h) {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
    }

    private static TextView caption(Context c, String text, boolean bold) {
        TextView tv = xuiviewsutils.label(c, text, 15, TEXT_COLOR, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        if (bold) tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setPadding(0, xuiviewsutils.dip(6), 0, 0);
        return tv;
    }

    private static Object typed(String type, String s) {
        try {
            if (type.equals("Number")) return Integer.valueOf(s.trim());
            if (type.equals("Decimal Number")) return Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            // left as text
        }
        return s;
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
