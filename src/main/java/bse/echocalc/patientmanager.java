/*
 * Runs the patient details panel, turning what is typed into age, weight and height fields into
 * derived values: age from a date of birth, kilograms and centimetres from imperial entries, BMI
 * and two BSA figures. _initialize must run first, because it creates the BA context, loads the
 * panel layout and fills the shared maps _vm (field key to text) and _vmedt (field key to
 * EditText). Every edit passes through the resumable text-changed handler. That handler updates
 * _vm, computes the derived values and writes them back into the other fields. While it writes, it
 * sets _bdontrespondtochange so the change events its own writes cause are ignored. The class also
 * handles the gender button and checkbox, the donation menu and label, and the app and web update
 * buttons.
 */
package bse.echocalc;

import android.view.View;
import android.widget.EditText;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class patientmanager extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static cache from sub name to Method, shared by every instance; only the first instance to
     * initialise fills it through loadHtSubs.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates the BA context only once, while ba is still null, then runs _class_globals either by
     * reflection in shell mode or through raiseEvent2.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "bse.echocalc.patientmanager");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Both branches end in _class_globals, which replaces every view field with a fresh empty
        // wrapper, so this must happen before _initialize loads the layout.
        if (BA.isShellModeRuntimeCheck(ba)) 
            this.getClass().getMethod("_class_globals", bse.echocalc.patientmanager.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public bse.echocalc.ahdate _dateah = null;
public bse.echocalc.b4xmainpage _mp = null;
/**
 * Drives the gender button, _getmalefemale and _ismanwoman; the default false means Female.
 */
public boolean _male = false;
/**
 * Holds the Haycock BSA, set together with _bsa and _bmi only in case 68 of the text-changed
 * handler and shown with two decimals.
 */
public double _bsa_haycock = 0;
public double _bsa = 0;
public double _bmi = 0;
public String _pv_eoa = "";
public String _pv_eoasd = "";
public anywheresoftware.b4a.objects.B4XViewWrapper _edtage = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _edtagemonths = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _edtweight = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _edtheight = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblbsa = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblbsa_right = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblbsa_haycock = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblbsahaycock_right = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblbsa_left = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblbsahaycock_left = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblbmi = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _edtweightstone = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _edtweightlb = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _edtheightfeet = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _edtheightinch = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _edtdob = null;
/**
 * Guard flag checked by the text-changed and gender checkbox handlers; while it is true, the
 * change events raised by code writing into fields are ignored rather than recalculated.
 */
public boolean _bdontrespondtochange = false;
public anywheresoftware.b4a.objects.B4XViewWrapper _btnpatientclear = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btngender = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _btndonate = null;
public anywheresoftware.b4a.objects.ButtonWrapper _bkey = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lbldonate = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _imgdonate = null;
public bse.echocalc.aspopupmenu _donatemenu = null;
/**
 * Keys are view tags without the leading "edt" (for example "Age", "WeightStone"); values are
 * field text, except Weight and Height, which the handler stores as rounded numbers after an
 * imperial entry.
 */
public anywheresoftware.b4a.objects.collections.Map _vm = null;
/**
 * Same keys as _vm, but mapping to the EditText objects themselves; the clear button walks its
 * values to blank every field.
 */
public anywheresoftware.b4a.objects.collections.Map _vmedt = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lbldonateblurb = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lbldob_format_hint = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _btnupdateapp = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _btnupdateweb = null;
public dateutils _dateutils = null;
public bse.echocalc.main _main = null;
public bse.echocalc.extras _extras = null;
public bse.echocalc.starter _starter = null;
public bse.echocalc.b4xcollections _b4xcollections = null;
public bse.echocalc.b4xpages _b4xpages = null;
public bse.echocalc.httputils2service _httputils2service = null;
public bse.echocalc.xuiviewsutils _xuiviewsutils = null;

/**
 * Fractional years from total months, for example Age "5" and AgeMonths "6" give 66 months and 5.5
 * years; throws if Age does not parse.
 */
public double _accurateage() throws Exception {
    return Double.parseDouble(_ageinmonths()) * 1.0 / 12.0;
}

public String _age() throws Exception {
    return BA.ObjectToString(_vm.Get("Age"));
}

// Total age in months: years * 12 plus the separate months field
public String _ageinmonths() throws Exception {
    // AgeMonths goes through extras._nulltozero before parsing and is cut to an int ("3.9" counts
    // as 3), while Age is parsed as it stands, so Age "2" with months "3" gives 27.
    String monthsText = BA.ObjectToString(_vm.Get("AgeMonths"));
    int months = (int) Double.parseDouble(extras._nulltozero(ba, monthsText));
    double yearsInMonths = Double.parseDouble(_age()) * 12.0;
    return BA.NumberToString(yearsInMonths + months);
}

/**
 * False when there is no Age key, otherwise whatever extras._isno says of its text.
 */
public boolean _ageisvalid() throws Exception {
    return _vm_isno("Age");
}

/**
 * Validity is read from the label, which the text-changed handler blanks whenever height is not
 * above 30 or weight not above 1.
 */
public boolean _bmiisvalid() throws Exception {
    return !_lblbmi.getText().equals("");
}

public boolean _bsaisvalid() throws Exception {
    return !_lblbsa.getText().equals("");
}

/**
 * Anchors the donation menu built in _createpopupmenu on the patient panel.
 */
public String _btndonate_click() throws Exception {
    _donatemenu._openmenu2(_mp._pnlpatient, 500.0F);
    return "";
}

public String _btngender_click() throws Exception {
    _togglegender();
    return "";
}

/**
 * Runs as a resumable sub because clearing needs Sleep calls to let queued change events drain.
 */
public void _btnpatientclear_click() throws Exception {
    new ResumableSub_btnPatientClear_Click(this).resume(ba, null);
}

public String _btnupdateapp_click() throws Exception {
    // A failure to open the page is logged, not thrown, so the click handler always returns
    // normally.
    try {
        extras._openexternalwebpage(ba, "https://play.google.com/store/apps/details?id=bse.echocalc");
    } catch (Exception e) {
        ba.setLastException(e);
        Common.LogImpl("313697032", BA.ObjectToString(Common.LastException(ba)), 0);
    }
    return "";
}

public String _btnupdateweb_click() throws Exception {
    // Checks for web page updates only when the main page reports no download in progress.
    if (Common.Not(_mp._stilldownloading())) {
        _mp._assets._checkforwebpageupdates(true, false, true);
    }
    return "";
}

/**
 * Ignored while the guard flag is set; the checked state is read relative to the sender's tag, so
 * a checked "Female" box sets _male to false and any other tag takes the checked state as is.
 */
public String _cbxgender_checkedchange(boolean checked) throws Exception {
    new ascheckbox();
    ascheckbox checkbox = (ascheckbox) Common.Sender(ba);
    Common.LogImpl("313172739",
            "cbxGender_CheckedChange = " + BA.ObjectToString(checked) + " : responding "
            + BA.ObjectToString(Common.Not(_bdontrespondtochange)) + " " + BA.ObjectToString(checkbox._tag), 0);
    if (Common.Not(_bdontrespondtochange)) {
        if (checkbox._tag.equals("Female")) {
            _male = Common.Not(checkbox._getchecked());
        } else {
            _male = checkbox._getchecked();
        }
        _updatepatientgender();
    }
    return "";
}

/**
 * Resets all state to defaults; _mp is later replaced by the real main page in _initialize.
 */
public String _class_globals() throws Exception {
    _xui = new B4XViewWrapper.XUI();
    _dateah = new ahdate();
    _mp = new b4xmainpage();
    _male = false;
    _bsa_haycock = 0.0;
    _bsa = 0.0;
    _bmi = 0.0;
    _pv_eoa = "";
    _pv_eoasd = "";
    _edtage = new B4XViewWrapper();
    _edtagemonths = new B4XViewWrapper();
    _edtweight = new B4XViewWrapper();
    _edtheight = new B4XViewWrapper();
    _lblbsa = new B4XViewWrapper();
    _lblbsa_right = new B4XViewWrapper();
    _lblbsa_haycock = new B4XViewWrapper();
    _lblbsahaycock_right = new B4XViewWrapper();
    _lblbsa_left = new B4XViewWrapper();
    _lblbsahaycock_left = new B4XViewWrapper();
    _lblbmi = new B4XViewWrapper();
    _edtweightstone = new B4XViewWrapper();
    _edtweightlb = new B4XViewWrapper();
    _edtheightfeet = new B4XViewWrapper();
    _edtheightinch = new B4XViewWrapper();
    _edtdob = new B4XViewWrapper();
    _bdontrespondtochange = false;
    _btnpatientclear = new B4XViewWrapper();
    _btngender = new ButtonWrapper();
    _btndonate = new B4XViewWrapper();
    _bkey = new ButtonWrapper();
    _lbldonate = new B4XViewWrapper();
    _imgdonate = new B4XViewWrapper();
    _donatemenu = new aspopupmenu();
    _vm = new Map();
    _vmedt = new Map();
    _lbldonateblurb = new B4XViewWrapper();
    _lbldob_format_hint = new B4XViewWrapper();
    _btnupdateapp = new B4XViewWrapper();
    _btnupdateweb = new B4XViewWrapper();
    return "";
}

/**
 * Needs ba and the loaded patient panel, so it runs last in _initialize. Each ItemBackgroundColor
 * assignment applies to the item added right after it, so colour and _addmenuitem calls must stay
 * paired in this order. TextColor -1 is opaque white as an ARGB int, and the item glyphs come from
 * the FontAwesome font set on the label properties.
 */
public String _createpopupmenu() throws Exception {
    _donatemenu._initialize(ba, _mp._pnlpatient, this, "DonateMenu");
    _donatemenu._setactivityhasactionbar(true);
    _donatemenu._setcloseafteritemclick(true);
    _donatemenu._setdividerenabled(true);
    _donatemenu._setdividerheight(Common.DipToCurrent(2));
    _donatemenu._setmenucornerradius(Common.DipToCurrent(5));
    _donatemenu._setdividercolor(B4XViewWrapper.XUI.Color_ARGB(255, 45, 136, 121));
    _donatemenu._getitemlabelproperties().BackgroundColor = B4XViewWrapper.XUI.Color_ARGB(152, 0, 0, 0);
    _donatemenu._setorientationvertical(_donatemenu._getorientationvertical_top());
    _donatemenu._getitemlabelproperties().TextColor = -1;
    _donatemenu._getitemlabelproperties().xFont = B4XViewWrapper.XUI.CreateFontAwesome(24.0F);
    _donatemenu._getitemlabelproperties().TextAlignment_Horizontal = "LEFT";
    _donatemenu._getitemlabelproperties().ItemBackgroundColor = B4XViewWrapper.XUI.Color_ARGB(255, 218, 165, 32);
    // The value strings "donate2", "donate5" and "donate10" come back through
    // DonateMenu_ItemClicked and are prefixed there to form the purchase id.
    _donatemenu._addmenuitem(BA.ObjectToString(Common.Chr(61578)) + " Donate \u00a32", "donate2");
    _donatemenu._getitemlabelproperties().ItemBackgroundColor = B4XViewWrapper.XUI.Color_ARGB(255, 64, 224, 208);
    _donatemenu._addmenuitem(BA.ObjectToString(Common.Chr(61444)) + " Donate \u00a35", "donate5");
    _donatemenu._getitemlabelproperties().ItemBackgroundColor = B4XViewWrapper.XUI.Color_ARGB(255, 150, 60, 0);
    _donatemenu._addmenuitem(BA.ObjectToString(Common.Chr(61982)) + " Donate \u00a310", "donate10");
    return "";
}

/**
 * Examples: 0 years and 7 months give "7 mths", 3 and 0 give "3 yrs", 3 and 4 give "3 yrs 4 mths";
 * years are parsed, then truncated.
 */
public String _detailedage() throws Exception {
    int years = (int) Double.parseDouble(_age());
    String monthsText = BA.ObjectToString(_vm.Get("AgeMonths"));
    int months = (int) Double.parseDouble(extras._nulltozero(ba, monthsText));
    if (years == 0) {
        return BA.NumberToString(months) + " mths";
    }
    if (months == 0) {
        return BA.NumberToString(years) + " yrs";
    }
    return BA.NumberToString(years) + " yrs " + BA.NumberToString(months) + " mths";
}

// Shows the update button when the given version is newer than the installed one
public String _displayifappneedsupdating(String latestMajor) throws Exception {
    // The parameter and this variable each hold a full version string until split at the first
    // dot; a version without a dot gets minor "0".
    String currentMajor = extras._appversion(ba);
    Common.LogImpl("313631496", "Current Version = " + currentMajor, 0);
    int currentDot = currentMajor.indexOf(".");
    String currentMinor;
    if (currentDot == -1) {
        currentMinor = BA.NumberToString(0);
    } else {
        String majorPart = currentMajor.substring(0, currentDot);
        currentMinor = currentMajor.substring(currentDot + 1);
        currentMajor = majorPart;
    }
    int latestDot = latestMajor.indexOf(".");
    String latestMinor;
    if (latestDot == -1) {
        latestMinor = BA.NumberToString(0);
    } else {
        String majorPart = latestMajor.substring(0, latestDot);
        latestMinor = latestMajor.substring(latestDot + 1);
        latestMajor = majorPart;
    }
    // Majors and minors are compared as numbers, so current "3.10" against latest "3.9" compares 9
    // with 10 and hides the button, while current "4" against latest "4.1" compares 1 with 0 and
    // shows it.
    if (Double.parseDouble(latestMajor) > Double.parseDouble(currentMajor)) {
        _btnupdateapp.setVisible(true);
    } else if (Double.parseDouble(latestMajor) == Double.parseDouble(currentMajor) && Double.parseDouble(latestMinor) > Double.parseDouble(currentMinor)) {
        _btnupdateapp.setVisible(true);
    } else {
        _btnupdateapp.setVisible(false);
    }
    return "";
}

public boolean _dobisvalid() throws Exception {
    return _dateah._isvaliddate(BA.ObjectToString(_vm.Get("DOB")));
}

/**
 * value is the item's value string, such as "donate5".
 */
public String _donatemenu_itemclicked(int index, Object value) throws Exception {
    try {
        _mp._purchasedonation("bse.echocalc." + BA.ObjectToString(value));
    } catch (Exception e) {
        ba.setLastException(e);
        Common.LogImpl("313369352", BA.ObjectToString(Common.LastException(ba)), 0);
    }
    return "";
}

/**
 * Shared handler for the patient edit fields; it runs as a resumable sub because it sleeps before
 * dropping the guard flag.
 */
public void _edtpatient_textchanged(String oldText, String newText) throws Exception {
    new ResumableSub_edtPatient_TextChanged(this, oldText, newText).resume(ba, null);
}

public String _getdateformat() throws Exception {
    return _dateah._getdateformat();
}

public String _getmalefemale() throws Exception {
    if (_male) {
        return "Male";
    }
    return "Female";
}

public String _height() throws Exception {
    return BA.ObjectToString(_vm.Get("Height"));
}

/**
 * A height of 30 is rejected and 31 accepted, the same bound the handler uses to blank centimetre
 * heights converted from feet and inches.
 */
public boolean _heightisvalid() throws Exception {
    return extras._isno(ba, _height()) && Double.parseDouble(_height()) > 30.0;
}

public String _hide_keyboard() throws Exception {
    _mp._hide_keyboard();
    return "";
}

/**
 * Order matters: innerInitialize creates ba and fresh fields, _mp is pointed at the real main
 * page, and the maps are initialised before the layout is loaded into the patient panel.
 * _setupvariablemap can then read the loaded fields, and the gender and menu setup can use the
 * loaded views.
 */
public String _initialize(BA _ba) throws Exception {
    innerInitialize(_ba);
    _dateah._initialize(ba);
    _mp = b4xpages._mainpage(ba);
    _vm.Initialize();
    _vmedt.Initialize();
    _mp._pnlpatient.LoadLayout("pnl_Patient", ba);
    _mp._pnlpatient.SetColorAndBorder(0, 0, 0, 0);
    _mp._pnlpatient.setTag("pnl_Patient");
    // The hint shows the date helper's format in lower case inside brackets.
    _lbldob_format_hint.setText(BA.ObjectToCharSequence("(" + _dateah._sdateformat.toLowerCase() + ")"));
    _setupvariablemap();
    _lbldonate.setText(BA.ObjectToCharSequence(""));
    _updatepatientgender();
    _createpopupmenu();
    return "";
}

public String _ismanwoman() throws Exception {
    if (_male) {
        return "man";
    }
    return "woman";
}

// Collects every view on the patient panel whose tag starts with "edt"
// into _vm (key -> text) and _vmedt (key -> view), keyed by the tag without the prefix
public String _setupvariablemap() throws Exception {
    new EditTextWrapper();
    Common.LogImpl("312910599", "VM size = " + BA.NumberToString(_vm.getSize()), 0);
    // Both maps are cleared first, so calling this again rebuilds them from the current views
    // instead of merging.
    _vm.Clear();
    _vmedt.Clear();
    new ConcreteViewWrapper();
    BA.IterableList views = _mp._pnlpatient.GetAllViewsRecursive();
    int size = views.getSize();
    for (int i = 0; i < size; i++) {
        ConcreteViewWrapper view = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),
                (View) views.Get(i));
        // For a view reference this test is only a non-null check, because null instanceof Object
        // is false.
        if (view.getObjectOrNull() instanceof Object) {
            String tag = BA.ObjectToString(view.getTag());
            // Any view whose tag starts with "edt" must be an EditText, or the cast below fails;
            // "edtAge" is stored under "Age".
            if (tag.startsWith("edt")) {
                EditTextWrapper edit = (EditTextWrapper) AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(),
                        (EditText) view.getObject());
                _vm.Put(tag.substring(3), edit.getText());
                _vmedt.Put(tag.substring(3), view.getObject());
                Common.LogImpl("312910610", tag.substring(3) + "=" + edit.getText(), 0);
            }
        }
    }
    Common.LogImpl("312910614", "VM size after load = " + BA.NumberToString(_vm.getSize()), 0);
    return "";
}

public String _togglegender() throws Exception {
    _male = Common.Not(_male);
    _updatepatientgender();
    return "";
}

/**
 * Does nothing while the patient panel is hidden; a "Donated" setting of "0" clears the label and
 * image, and any other value is shown with up to two decimals, so "7.5" shows as "7.5".
 */
public String _updatedonationstatus() throws Exception {
    String donated = BA.ObjectToString(_mp._assets._getsetting("Donated", 0));
    if (_mp._pnlpatient.getVisible()) {
        if (!donated.equals(BA.NumberToString(0))) {
            _lbldonate.setText(BA.ObjectToCharSequence("I've donated \u00a3"
                    + Common.NumberFormat2(Double.parseDouble(donated), 1, 2, 0, true) + " to the Example Society"));
            _imgdonate.setVisible(true);
        } else {
            _lbldonate.setText(BA.ObjectToCharSequence(""));
            _imgdonate.setVisible(false);
        }
    }
    return "";
}

/**
 * Sets the button glyph, a "Male" or "Female" tag and a translucent tint with alpha 64 from _male.
 */
public String _updatepatientgender() throws Exception {
    if (_male) {
        _btngender.setText(BA.ObjectToCharSequence(Character.valueOf(Common.Chr(61986))));
        _btngender.setTag("Male");
        _btngender.setColor(B4XViewWrapper.XUI.Color_ARGB(64, 30, 144, 255));
    } else {
        _btngender.setText(BA.ObjectToCharSequence(Character.valueOf(Common.Chr(61985))));
        _btngender.setTag("Female");
        _btngender.setColor(B4XViewWrapper.XUI.Color_ARGB(64, 255, 155, 180));
    }
    return "";
}

// Stores the changed field's normalised text in _vm and returns the sender's tag
public String _updatevariablemap(String oldText, String newText, B4XViewWrapper view) throws Exception {
    // The full tag is returned even when it lacks the "edt" prefix, and the handler switches on
    // it, for example "edtWeightStone".
    String tag = BA.ObjectToString(view.getTag());
    String fudged = extras._fudgenumbers(ba, newText);
    Common.LogImpl("312976132", tag + " = " + oldText + " -> " + fudged, 0);
    if (tag.startsWith("edt")) {
        _vm.Put(tag.substring(3), fudged);
    }
    return tag;
}

/**
 * A missing key gives false without calling extras._isno.
 */
public boolean _vm_isno(String key) throws Exception {
    Object value = _vm.Get(key);
    if (value == null) {
        return false;
    }
    return extras._isno(ba, BA.ObjectToString(value));
}

public String _weight() throws Exception {
    return BA.ObjectToString(_vm.Get("Weight"));
}

public boolean _weightisvalid() throws Exception {
    // Same pattern as _heightisvalid with a bound of 1, so "1" fails and "1.5" passes.
    return extras._isno(ba, _weight()) && Double.parseDouble(_weight()) > 1.0;
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
    BA.senderHolder.set(sender);
    return BA.SubDelegator.SubNotFound;
}

/**
 * State machine: each case is one step, and returning after a Sleep suspends it until resume
 * continues from the saved state. It sets the guard, blanks every field and every _vm value,
 * clears the result labels and repaints the gender button. _male is not reset, so the chosen
 * gender survives a clear.
 */
public static class ResumableSub_btnPatientClear_Click extends BA.ResumableSub {
public ResumableSub_btnPatientClear_Click(bse.echocalc.patientmanager parent) {
this.parent = parent;
}
bse.echocalc.patientmanager parent;
BA.IterableList group6;
int index6;
int groupLen6;
BA.IterableList group10;
int index10;
int groupLen10;
Object _val = null;
Object _key = null;
EditTextWrapper _edt = null;

@Override
public void resume(BA ba, Object[] result) throws Exception {

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
_val = new Object();
_key = new Object();
Common.LogImpl("313107203", "btnPatientClear_Click", 0);
_edt = new EditTextWrapper();
// Set before any setText so the text-changed events from blanking fields do not recalculate
// half-cleared values.
parent._bdontrespondtochange = true;
continue;

case 1:
// clear every edit text on the panel
this.state = 4;
// States 14, 3 and 15 form a loop over these EditText objects, index6 counting from 0 to
// groupLen6.
group6 = parent._vmedt.Values();
index6 = 0;
groupLen6 = group6.getSize();
this.state = 14;
continue;

case 3:
this.state = 15;
_edt = (EditTextWrapper) AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(), (EditText) _val);
_edt.setText(BA.ObjectToCharSequence(""));
continue;

case 4:
// blank every value in the variable map
this.state = 7;
// Values are blanked rather than removed so every key stays present for later lookups such as
// _vm_isno; states 16, 6 and 17 form this loop.
group10 = parent._vm.Keys();
index10 = 0;
groupLen10 = group10.getSize();
this.state = 16;
continue;

case 6:
this.state = 17;
parent._vm.Put(_key, "");
continue;

case 7:
this.state = 8;
parent._lblbmi.setText(BA.ObjectToCharSequence(""));
parent._lblbsa.setText(BA.ObjectToCharSequence(""));
parent._lblbsa_haycock.setText(BA.ObjectToCharSequence(""));
parent._updatepatientgender();
// Yields so the change events queued by the blanking run and are ignored under the guard before
// state 18 drops it.
Common.Sleep(ba, this, 0);
this.state = 18;
return;

case 8:
this.state = 13;
// Focus moves to the Age field only while the Patient bottom button is current.
if (parent._mp._getcurrentbottombutton().equals("Patient")) {
this.state = 10;
}
continue;

case 10:
this.state = 13;
parent._edtage.RequestFocus();
continue;

case 13:
this.state = -1;
continue;

case 14:
this.state = 4;
if (index6 < groupLen6) {
this.state = 3;
_val = group6.Get(index6);
}
continue;

case 15:
this.state = 14;
index6++;
continue;

case 16:
this.state = 7;
if (index10 < groupLen10) {
this.state = 6;
_key = group10.Get(index10);
}
continue;

case 17:
this.state = 16;
index10++;
continue;

case 18:
this.state = 8;
parent._bdontrespondtochange = false;
// Equal old and new text leave the sender tag empty, so the handler skips every per-field branch
// and only recomputes BMI and BSA from the blank map.
parent._edtpatient_textchanged("", "");
Common.Sleep(ba, this, 0);
this.state = 19;
return;

case 19:
this.state = 8;
continue;

default:
continue;
}
}
}
}
/**
 * State machine run on each field edit, doing nothing while the guard flag is set. Phase one
 * (cases 10 to 62) computes derived values for the edited field. Phase two (63 to 71) recomputes
 * BMI and BSA unless the edit was to an age field. Phase three (72 to 103) sets the guard and
 * writes results into other fields. A Sleep(0) then lets the resulting events pass before the
 * guard is cleared. When old and new text are equal, the sender tag stays "" and only phase two
 * acts.
 */
public static class ResumableSub_edtPatient_TextChanged extends BA.ResumableSub {
public ResumableSub_edtPatient_TextChanged(bse.echocalc.patientmanager parent,String _oldtext,String _newtext) {
this.parent = parent;
this._oldtext = _oldtext;
this._newtext = _newtext;
}
bse.echocalc.patientmanager parent;
String _oldtext;
String _newtext;
String _snewweight = "";
String _snewheight = "";
String _snewage = "";
String _snewagemonths = "";
int _itempage = 0;
int _itempageinmonths = 0;
String _sendertag = "";
boolean _bagechange = false;
int _iselindex = 0;
boolean _bselindexatend = false;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        try {
        while (true) {
            switch (this.state) {
                case -1:
return;

case 0:
this.state = 1;
_snewweight = "";
_snewheight = "";
_snewage = "";
_snewagemonths = "";
_itempage = 0;
_itempageinmonths = 0;
_sendertag = "";
_bagechange = false;
_iselindex = 0;
_bselindexatend = false;
continue;

case 1:
this.state = 105;
if (Common.Not(parent._bdontrespondtochange)) { 
this.state = 3;
}
continue;

case 3:
this.state = 4;
_sendertag = "";
continue;

case 4:
this.state = 9;
if (!_oldtext.equals(_newtext)) { 
this.state = 6;
}
continue;

case 6:
this.state = 9;
_sendertag = parent._updatevariablemap(_oldtext, _newtext,
        (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(ba)));
continue;

case 9:
this.state = 10;
_bagechange = false;
// Start from the current metric values; the imperial branches replace them when stones, pounds,
// feet or inches changed.
_snewweight = BA.ObjectToString(parent._vm.Get("Weight"));
_snewheight = BA.ObjectToString(parent._vm.Get("Height"));
_snewage = "";
_snewagemonths = "";
continue;

case 10:
// work out the derived values for the field that changed
this.state = 63;
switch (BA.switchObjectToInt(_sendertag, "edtDOB", "edtAge", "edtAgeMonths", "edtWeightStone", "edtWeightLb", "edtHeightFeet", "edtHeightInch")) {
case 0:
this.state = 12;
continue;
case 1:
case 2:
this.state = 28;
continue;
case 3:
case 4:
this.state = 30;
continue;
case 5:
case 6:
this.state = 44;
continue;
default:
continue;
}

case 12:
this.state = 13;
_bagechange = true;
// Cursor position and whether it sits at the end are saved before the DOB text is rewritten, so
// case 76 can restore them.
_iselindex = parent._edtdob.getSelectionStart();
_bselindexatend = _iselindex == parent._edtdob.getText().length();
parent._vm.Put("DOB", parent._dateah._adddateseparator(_oldtext, _newtext));
continue;

case 13:
this.state = 26;
if (parent._dobisvalid()) { 
this.state = 15;
}
continue;

case 15:
this.state = 16;
_itempage = parent._dateah._getage(BA.ObjectToString(parent._vm.Get("DOB")));
continue;

case 16:
this.state = 25;
// Only ages from 0 to 119 are accepted; otherwise both age strings stay empty and the age fields
// are blanked in case 75.
if (_itempage < 120 && _itempage >= 0) { 
this.state = 18;
}
continue;

case 18:
this.state = 19;
_snewage = BA.NumberToString(_itempage);
// Remainder months, for example 81 total months at age 6 gives 81 - 72 = 9; a negative result
// leaves months blank.
_itempageinmonths = parent._dateah._getageinmonths(BA.ObjectToString(parent._vm.Get("DOB"))) - _itempage * 12;
continue;

case 19:
this.state = 24;
if (_itempageinmonths >= 0) { 
this.state = 21;
}
continue;

case 21:
this.state = 24;
_snewagemonths = BA.NumberToString(_itempageinmonths);
continue;

case 24:
this.state = 25;
continue;

case 25:
this.state = 26;
continue;

case 26:
this.state = 63;
continue;

case 28:
this.state = 63;
_bagechange = true;
// Editing Age or AgeMonths only marks an age change; case 83 later clears DOB, and BMI and BSA are
// left alone.
continue;

case 30:
this.state = 31;
continue;

case 31:
this.state = 42;
// When neither stones nor pounds is numeric the weight is blanked; otherwise both are converted,
// missing parts going through extras._nulltozero.
if (!parent._vm_isno("WeightStone") && !parent._vm_isno("WeightLb")) {
this.state = 41;
continue;
}
this.state = 33;
continue;

case 33:
// stones and pounds to kilograms
this.state = 34;
// Example: 10 st 7 lb gives 63.50 + 3.18 = 66.68 kg, which case 92 rounds to 67.
_snewweight = BA.NumberToString(Double.parseDouble(extras._nulltozero(ba, BA.ObjectToString(parent._vm.Get("WeightStone")))) * 6.35029318
        + Double.parseDouble(extras._nulltozero(ba, BA.ObjectToString(parent._vm.Get("WeightLb")))) * 0.45359237);
continue;

case 34:
this.state = 39;
// Converted weights under 1 kg are treated as no weight.
if (Double.parseDouble(extras._nulltozero(ba, _snewweight)) < 1.0) { 
this.state = 36;
}
continue;

case 36:
this.state = 39;
_snewweight = "";
continue;

case 39:
this.state = 42;
continue;

case 41:
this.state = 42;
_snewweight = "";
continue;

case 42:
this.state = 63;
continue;

case 44:
this.state = 45;
continue;

case 45:
this.state = 62;
// Feet must be numeric, and inches either empty or numeric, before converting.
if (parent._vm_isno("HeightFeet") && extras._isnullornumber(ba, BA.ObjectToString(parent._vm.Get("HeightInch")))) {
this.state = 47;
continue;
}
this.state = 61;
continue;

case 47:
this.state = 48;
continue;

case 48:
this.state = 59;
this.catchState = 58;
this.state = 50;
continue;

case 50:
// feet and inches to centimetres
this.state = 51;
// catchState 58 makes any exception in the conversion jump to case 58, which logs it and blanks
// the height instead of failing the handler.
this.catchState = 58;
// Example: 5 ft 10 in gives 152.4 + 25.4 = 177.8 cm, rounded to 178 in case 100.
_snewheight = BA.NumberToString(BA.ObjectToNumber(parent._vm.Get("HeightFeet")) * 30.48
        + Double.parseDouble(extras._nulltozero(ba, BA.ObjectToString(parent._vm.Get("HeightInch")))) * 2.54);
continue;

case 51:
this.state = 56;
// Converted heights under 30 cm are treated as no height.
if (Double.parseDouble(extras._nulltozero(ba, _snewheight)) < 30.0) { 
this.state = 53;
}
continue;

case 53:
this.state = 56;
_snewheight = "";
continue;

case 56:
this.state = 59;
continue;

case 58:
this.state = 59;
this.catchState = 0;
Common.LogImpl("313041715", BA.ObjectToString(Common.LastException(ba)), 0);
_snewheight = "";
continue;

case 59:
this.state = 62;
this.catchState = 0;
continue;

case 61:
this.state = 62;
_snewheight = "";
continue;

case 62:
this.state = 63;
continue;

case 63:
this.state = 72;
// BMI and BSA are only recomputed when the change did not come from DOB, Age or AgeMonths.
if (Common.Not(_bagechange)) { 
this.state = 65;
}
continue;

case 65:
this.state = 66;
continue;

case 66:
this.state = 71;
if (Double.parseDouble(extras._nulltozero(ba, _snewheight)) > 30.0
        && Double.parseDouble(extras._nulltozero(ba, _snewweight)) > 1.0) {
this.state = 68;
continue;
}
this.state = 70;
continue;

case 68:
this.state = 71;
// Example: 70 kg and 175 cm give 70 / (1.75 * 1.75) = 22.86, shown as "22.9". The same inputs give
// about 1.85 for both BSA values.
parent._bmi = Double.parseDouble(_snewweight) / (Double.parseDouble(_snewheight) / 100.0 * (Double.parseDouble(_snewheight) / 100.0));
parent._lblbmi.setText(BA.ObjectToCharSequence(Common.NumberFormat2(parent._bmi, 1, 1, 1, false)));
// BSA in m² by DuBois (0.007184·W^0.425·H^0.725) and by Haycock (0.024265·W^0.5378·H^0.3964).
parent._bsa = 0.007184 * Common.Power(Double.parseDouble(_snewweight), 0.425) * Common.Power(Double.parseDouble(_snewheight), 0.725);
parent._bsa_haycock = 0.024265 * Common.Power(Double.parseDouble(_snewweight), 0.5378) * Common.Power(Double.parseDouble(_snewheight), 0.3964);
parent._lblbsa.setText(BA.ObjectToCharSequence(Common.NumberFormat2(parent._bsa, 1, 2, 2, false)));
parent._lblbsa_haycock.setText(BA.ObjectToCharSequence(Common.NumberFormat2(parent._bsa_haycock, 1, 2, 2, false)));
continue;

case 70:
this.state = 71;
parent._lblbmi.setText(BA.ObjectToCharSequence(""));
parent._lblbsa.setText(BA.ObjectToCharSequence(""));
parent._lblbsa_haycock.setText(BA.ObjectToCharSequence(""));
continue;

case 71:
this.state = 72;
continue;

case 72:
// updates made below must not trigger this handler again
this.state = 73;
parent._bdontrespondtochange = true;
continue;

case 73:
this.state = 104;
// DOB writes the age fields and DOB. Age or AgeMonths clears DOB, metric weight clears stones and
// pounds, and metric height clears feet and inches. Imperial entries write the rounded metric
// value into Weight or Height.
switch (BA.switchObjectToInt(_sendertag, "edtDOB", "edtAge", "edtAgeMonths", "edtWeight", "edtHeight", "edtWeightStone", "edtWeightLb", "edtHeightFeet", "edtHeightInch")) {
case 0:
this.state = 75;
continue;
case 1:
case 2:
this.state = 83;
continue;
case 3:
this.state = 85;
continue;
case 4:
this.state = 87;
continue;
case 5:
case 6:
this.state = 89;
continue;
case 7:
case 8:
this.state = 97;
continue;
default:
continue;
}

case 75:
this.state = 76;
parent._edtage.setText(BA.ObjectToCharSequence(_snewage));
parent._edtagemonths.setText(BA.ObjectToCharSequence(_snewagemonths));
// Rewriting DOB with the separator-formatted text moves the cursor, hence the restore in cases 76
// to 80.
parent._edtdob.setText(BA.ObjectToCharSequence(parent._vm.Get("DOB")));
continue;

case 76:
this.state = 81;
if (_bselindexatend) {
this.state = 78;
continue;
}
this.state = 80;
continue;

case 78:
this.state = 81;
parent._edtdob.setSelectionStart(parent._edtdob.getText().length());
continue;

case 80:
this.state = 81;
Common.LogImpl("313041760", "DOB: " + parent._edtdob.getText(), 0);
Common.LogImpl("313041761", "     0123456789", 0);
Common.LogImpl("313041762", BA.NumberToString(_iselindex), 0);
parent._edtdob.setSelectionStart(_iselindex);
continue;

case 81:
this.state = 104;
// _vm is written directly here because, under the guard, the setText calls above do not reach
// _updatevariablemap.
parent._vm.Put("Age", _snewage);
parent._vm.Put("AgeMonths", _snewagemonths);
continue;

case 83:
this.state = 104;
parent._edtdob.setText(BA.ObjectToCharSequence(""));
// DOB is cleared so it cannot disagree with an age typed by hand.
parent._vm.Put("DOB", "");
continue;

case 85:
this.state = 104;
parent._edtweightstone.setText(BA.ObjectToCharSequence(""));
parent._edtweightlb.setText(BA.ObjectToCharSequence(""));
parent._vm.Put("WeightStone", "");
parent._vm.Put("WeightLb", "");
continue;

case 87:
this.state = 104;
parent._edtheightfeet.setText(BA.ObjectToCharSequence(""));
parent._edtheightinch.setText(BA.ObjectToCharSequence(""));
parent._vm.Put("HeightFeet", "");
parent._vm.Put("HeightInch", "");
continue;

case 89:
this.state = 90;
continue;

case 90:
this.state = 95;
if (!_snewweight.equals("")) {
this.state = 92;
continue;
}
this.state = 94;
continue;

case 92:
this.state = 95;
// Common.Round makes the stored Weight a whole number, not the raw converted string.
parent._vm.Put("Weight", Common.Round(Double.parseDouble(_snewweight)));
continue;

case 94:
this.state = 95;
parent._vm.Put("Weight", "");
continue;

case 95:
this.state = 104;
parent._edtweight.setText(BA.ObjectToCharSequence(parent._vm.Get("Weight")));
continue;

case 97:
this.state = 98;
continue;

case 98:
this.state = 103;
if (!_snewheight.equals("")) {
this.state = 100;
continue;
}
this.state = 102;
continue;

case 100:
this.state = 103;
parent._vm.Put("Height", Common.Round(Double.parseDouble(_snewheight)));
continue;

case 102:
this.state = 103;
parent._vm.Put("Height", "");
continue;

case 103:
this.state = 104;
parent._edtheight.setText(BA.ObjectToCharSequence(parent._vm.Get("Height")));
continue;

case 104:
// let the pending change events run before responding again
this.state = 105;
Common.Sleep(ba, this, 0);
this.state = 106;
return;

case 105:
this.state = -1;
continue;

case 106:
this.state = 105;
// Reached only after the Sleep in case 104 resumes, so events raised by phase three always find
// the guard set.
parent._bdontrespondtochange = false;
continue;

default:
continue;
}
}
        } catch (Exception e) {
            // With catchState 0 the exception propagates; otherwise it is recorded for
            // Common.LastException and the loop resumes at the catch state.
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
}
