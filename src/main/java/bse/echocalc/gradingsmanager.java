/*
 * Drives the data panel of the echo calculator for three chapters: chamber dimension tables, valve
 * grading tables with prosthetic valve sizes, and lists of Z-score parameters. List-selection
 * events store the chosen value in _scurrentrow or a size rowid tag. A loader then queries the
 * SQLite table named after the current title and fills the grade, score and unit label columns.
 * Those columns stay row-aligned because every row is separated by _slinegap. Z-score items are
 * built one per parameter, and their range, score and observed views are kept in maps keyed by
 * parameter name, so _calczitem can recompute any row from patient age and BSA. Favourite
 * prosthetic valves are kept in a list that is mirrored in a text file and in the Favourite
 * column.
 */
package bse.echocalc;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Call _initialize before any other method: it sets ba, _mp, the three Z-score maps and the
 * favourites list, which every loader and handler below relies on.
 */
public class gradingsmanager extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by all instances. It is filled on the first initialisation, and
     * later instances reuse the same sub lookup table.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA context only once per instance, then runs _class_globals so every view and
     * collection field gets a fresh object. In shell mode that sub is invoked by reflection,
     * otherwise through raiseEvent2.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "bse.echocalc.gradingsmanager");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", bse.echocalc.gradingsmanager.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * Main page, fetched in _initialize. It supplies the current title, the patient, the chosen
 * society, the drawer and the database that every method here reads.
 */
public bse.echocalc.b4xmainpage _mp = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblgradingspatienticon = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _imgbse = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _imgeacvi = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _imgase = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lbldetailedinformation = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblgrades = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblscores = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblunits = null;
public b4a.example3.customlistview _lvgradings = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblgradingitem = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblgradings_info = null;
/**
 * True when the current row's male and female limits are identical. It is passed to
 * _updatepatienticon and blocks the sex toggle in _lblgradingspatienticon_click.
 */
public boolean _bunisexdimension = false;
/**
 * Set true by _load_dimensionslist and false by the gradings and Z-score loaders.
 * _lvgradings_itemclick uses it to choose between the dimension renderer and the grading renderer.
 */
public boolean _bdimensions = false;
/**
 * Holds the selected list value: either a dimension Ord as text, or a grading name with a line
 * break before '('. Empty means nothing is selected, and both renderers then return early.
 */
public String _scurrentrow = "";
/**
 * Set to the number of loaded list items minus one. It starts at -1, so an empty list leaves it at
 * -1.
 */
public int _imaxrow = 0;
/**
 * Set to two CRLFs in _class_globals. Every multi-row label column separates its rows with it, and
 * several helpers detect or strip it.
 */
public String _slinegap = "";
public anywheresoftware.b4a.objects.ButtonWrapper _bkey = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lbltext = null;
public anywheresoftware.b4a.objects.StringUtils _strutils = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _svcalc = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _pnlscroller = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblprosthetic_title = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblprosthetictype = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblprosthetic_size = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblprostheticreference = null;
public b4a.example3.customlistview _lvprostheticname = null;
public b4a.example3.customlistview _lvprostheticsize = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblgradings_title = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblapprovedtick = null;
/**
 * Ord of the first dimension listed for the current society, or -1 when the society filter returns
 * no rows.
 */
public int _ifirstdimension = 0;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblvalveguide = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblprostheticpubmed = null;
public bse.echocalc.ascheckbox _cbxfavouriteprosthetic = null;
/**
 * Valve names in the order they were starred. The list is written to FavouriteValves.txt and
 * replaced wholesale when that file is read.
 */
public anywheresoftware.b4a.objects.collections.List _lfavouritevalves = null;
/**
 * Raised while _changeprostheticvalve sets the favourite box from the database, so the resulting
 * change event is not handled as a user action.
 */
public boolean _bupdatingfavouritebox = false;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblz_parameter = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblz_scale = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblz_score = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblz_range = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblz_patienticon = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblz_demographics = null;
public b4a.example3.customlistview _clvz = null;
public bse.echocalc.clvexpandable _expandable = null;
/**
 * These three maps link a Z-score parameter name to its range label, score label and
 * observed-value editor. They are needed because each new item layout rebinds the _lblz_ and
 * _edtz_ fields.
 */
public anywheresoftware.b4a.objects.collections.Map _mzrange = null;
public anywheresoftware.b4a.objects.collections.Map _mzscore = null;
public anywheresoftware.b4a.objects.collections.Map _mzobserved = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblcaveat = null;
/**
 * Dataset boundaries for the current Z-score title. _updatezscorecaveats reads them and
 * _updatezscores compares the patient against them; they are empty text when the boundary table
 * has no value.
 */
public String _sminage = "";
public String _smaxage = "";
public String _sminbsa = "";
public String _smaxbsa = "";
public anywheresoftware.b4a.objects.B4XViewWrapper _edtz_observedmin = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _edtz_observedfull = null;
public b4a.example.dateutils _dateutils = null;
public bse.echocalc.main _main = null;
public bse.echocalc.extras _extras = null;
public bse.echocalc.starter _starter = null;
public bse.echocalc.b4xcollections _b4xcollections = null;
public bse.echocalc.b4xpages _b4xpages = null;
public bse.echocalc.httputils2service _httputils2service = null;
public bse.echocalc.xuiviewsutils _xuiviewsutils = null;
/**
 * Adds one row to a grade or unit column. The row holds the text _txt, coloured yellow when the
 * field value contains '@', followed by _slinegap.
 */
public anywheresoftware.b4a.objects.CSBuilder  _addifpresent(anywheresoftware.b4a.objects.CSBuilder _csb,anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs,String _f,String _txt) throws Exception{
String _t = "";
_t = _nz(_rs,_f);
// The text '<null>' is treated the same as an empty field, so no text is shown.
if (!(_t).equals("") && !(_t).equals("<null>")) { 
// '@' in the field marks the preferred grade, shown in yellow
if (_t.indexOf("@")>-1) { 
// PopAll ends the yellow span, so the rows that follow keep the default colour.
_csb.Color(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
_csb.Append(BA.ObjectToCharSequence(_txt));
_csb.PopAll();
 }else {
_csb.Append(BA.ObjectToCharSequence(_txt));
 };
 };
// The gap is appended even when nothing was shown, so the row count matches the other columns.
// Example: Mild '3', Moderate '' and Severe '@5@' with txt 'cm' give 'cm', then an empty row, then
// a yellow 'cm'.
_csb.Append(BA.ObjectToCharSequence(_slinegap));
return _csb;
}
/**
 * Builds one score row for a prosthetic field. It returns '' when the field is empty, otherwise
 * _slinegap plus the value formatted by _onedecplace, with ' ± SD' added when the companion
 * '<name>_SD' field has a value. The leading gap is stripped later by _removefirstlinegap where a
 * row comes first.
 */
public String  _appendsdiffirst(String _name,anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs) throws Exception{
String _val = "";
String _sd = "";
_val = _extras._nzstrfield(ba,_rs,_name);
if (_val.equals("")) { 
return "";};
_sd = _extras._nzstrfield(ba,_rs,_name+"_SD");
if (_sd.equals("")) { 
return _slinegap+_extras._onedecplace(ba,(double)(Double.parseDouble(_val)));
 }else {
return _slinegap+_extras._onedecplace(ba,(double)(Double.parseDouble(_val)))+" ± "+_extras._onedecplace(ba,(double)(Double.parseDouble(_sd)));
 }
}
/**
 * Recomputes one Z-score row. It reads the coefficients a–h for the current title and _parameter,
 * and derives a predicted mean (_range1) and SD (_range2) from a model chosen by title. It writes
 * the mean ± 2 SD range and the score into the labels cached in the maps, then colours the score.
 * _observedstring is the typed text, or 'null' to read the value from the row's editor. The return
 * value is always '', so the only result is the label updates.
 */
public String  _calczitem(String _parameter,String _observedstring) throws Exception{
String _sql = "";
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
double _age = 0;
double _bsa = 0;
double _bsahaycock = 0;
double _heightm = 0;
double _weightkg = 0;
String _a = "";
String _b = "";
String _c = "";
String _d = "";
String _e = "";
String _f = "";
String _g = "";
String _h = "";
double _range1 = 0;
double _range2 = 0;
double _scale = 0;
double _rangelow = 0;
double _rangehigh = 0;
double _observed = 0;
String _score = "";
String _range = "";
anywheresoftware.b4a.objects.LabelWrapper _lblrange = null;
anywheresoftware.b4a.objects.LabelWrapper _lblscore = null;
anywheresoftware.b4a.objects.B4XViewWrapper _edtobserved = null;
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_lblrange = new anywheresoftware.b4a.objects.LabelWrapper();
_lblscore = new anywheresoftware.b4a.objects.LabelWrapper();
try {
// The aorta title stores a separate coefficient row for each sex, so the MALE column is added to
// the filter. Every other title matches on Score and Parameter only.
if ((_mp._getcurrenttitle()).equals("Dallaire Aorta")) { 
if (_mp._patient._male) { 
_sql = "SELECT * FROM [Z Scores] WHERE MALE = 'TRUE' AND Score = '"+_mp._getcurrenttitle()+"' AND Parameter = '"+_parameter+"'";
 }else {
_sql = "SELECT * FROM [Z Scores] WHERE MALE = 'FALSE' AND Score = '"+_mp._getcurrenttitle()+"' AND Parameter = '"+_parameter+"'";
 };
 }else {
_sql = "SELECT * FROM [Z Scores] WHERE Score = '"+_mp._getcurrenttitle()+"' AND Parameter = '"+_parameter+"'";
 };
_rs = _extras._getresultsetfromsql(ba,_sql);
// Only the first matching row is used.
if (_rs.NextRow()) { 
// _age, the BSA and the height and weight stay 0 when the patient data is invalid. Each model
// below checks validity again before using them.
if (_mp._patient._ageisvalid()) { 
_age = _mp._patient._accurateage();};
if (_mp._patient._bsaisvalid()) { 
_bsahaycock = _mp._patient._bsa_haycock;
// Height is divided by 100, so 170 becomes 1.7. Only the model in case 8 uses _heightm and
// _weightkg.
_heightm = Double.parseDouble(_mp._patient._height())/(double)100;
_weightkg = Double.parseDouble(_mp._patient._weight());
 };
// Coefficients are kept as text and parsed inside the inner try. If one cannot be parsed, the
// inner catch shows 'err' as the score.
_a = _extras._nzstrfield(ba,_rs,"a");
_b = _extras._nzstrfield(ba,_rs,"b");
_c = _extras._nzstrfield(ba,_rs,"c");
_d = _extras._nzstrfield(ba,_rs,"d");
_e = _extras._nzstrfield(ba,_rs,"e");
_f = _extras._nzstrfield(ba,_rs,"f");
_g = _extras._nzstrfield(ba,_rs,"g");
_h = _extras._nzstrfield(ba,_rs,"h");
// The views come from the maps rather than the _lblz_ fields, because those fields point only at
// the last item that was built.
_lblrange = (anywheresoftware.b4a.objects.LabelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_mzrange.Get((Object)(_parameter)))));
_lblscore = (anywheresoftware.b4a.objects.LabelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_mzscore.Get((Object)(_parameter)))));
_edtobserved = (anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _mzobserved.Get((Object)(_parameter))));
// A lone decimal separator counts as no entry, so parsing never sees it.
if ((_observedstring).equals(".") || (_observedstring).equals(",")) { 
_observedstring = "";};
// "null" means: take the observed value from the entry field
if (!_observedstring.equals("null")) { 
if (!_observedstring.equals("")) { 
_observed = Double.parseDouble(_extras._nulltozero(ba,_observedstring));}
else {
_observed = 0;};
}else if (!_edtobserved.getText().equals("")) { 
_observedstring = _edtobserved.getText();
_observed = Double.parseDouble(_extras._nulltozero(ba,_observedstring));
}else {
_observedstring = "";
_observed = 0;
};
try {
// Chooses the model by title. Titles not in the list fall to the default case and leave range and
// score empty.
switch (BA.switchObjectToInt(_mp._getcurrenttitle(),"ABPA Left Heart","ABPA Right Heart","ABPA Doppler","Pediatric Heart Network","Cavarretta","Dallaire Pulse Wave","Dallaire Tissue Doppler","Dallaire Longitudinal Strain","Dallaire Aorta","Pettersen","Cantinotti")) {
case 0: {
if (_mp._patient._ageisvalid() && _mp._patient._bsaisvalid()) { 
_range1 = Double.parseDouble(_a)*anywheresoftware.b4a.keywords.Common.Power(_bsahaycock,Double.parseDouble(_b)+Double.parseDouble(_c)*_age);
_range2 = Double.parseDouble(_d)+Double.parseDouble(_e)*_bsahaycock+Double.parseDouble(_f)*_age;
_range = _extras._twodecplace(ba,_range1-2*_range2)+" to "+_extras._twodecplace(ba,_range1+2*_range2);
if ((_observedstring).equals("") == false) { 
_score = _extras._twodecplace(ba,(_observed-_range1)/_range2);};
 };
 break; }
case 1: {
// b and d both zero: fixed mean and SD
if ((_b+_d).equals("00")) { 
// A fixed mean a and fixed SD c, which needs no demographics. Example: a=3, c=0.5 gives the range
// 2.00 to 4.00.
_range1 = Double.parseDouble(_a);
_range2 = Double.parseDouble(_c);
_range = _extras._twodecplace(ba,_range1-2*_range2)+" to "+_extras._twodecplace(ba,_range1+2*_range2);
if ((_observedstring).equals("") == false) { 
_score = _extras._twodecplace(ba,(_observed-_range1)/_range2);};
 }else if (_mp._patient._bsaisvalid()) { 
_range1 = Double.parseDouble(_a)*anywheresoftware.b4a.keywords.Common.Power(_bsahaycock,Double.parseDouble(_b));
_range2 = Double.parseDouble(_c)+Double.parseDouble(_d)*_bsahaycock;
_range = _extras._twodecplace(ba,_range1-2*_range2)+" to "+_extras._twodecplace(ba,_range1+2*_range2);
if ((_observedstring).equals("") == false) { 
_score = _extras._twodecplace(ba,(_observed-_range1)/_range2);};
 };
 break; }
case 2: {
// Quadratic in age: mean = a·age² + b·age + c and SD = d + e·age. BSA is not used, so only a valid
// age is required.
if (_mp._patient._ageisvalid()) { 
_range1 = Double.parseDouble(_a)*_age*_age+Double.parseDouble(_b)*_age+Double.parseDouble(_c);
_range2 = Double.parseDouble(_d)+Double.parseDouble(_e)*_age;
_range = _extras._twodecplace(ba,_range1-2*_range2)+" to "+_extras._twodecplace(ba,_range1+2*_range2);
if ((_observedstring).equals("") == false) { 
_score = _extras._twodecplace(ba,(_observed-_range1)/_range2);};
 };
 break; }
case 3: {
// b and c are the mean and SD of the measurement divided by BSA^a. The range is scaled back up and
// the observed value scaled down. Example: BSA 1.0 gives scale 1, and Measurement 'cm' makes it
// 10. With b=2 and c=0.2 the range is 16.00 to 24.00, and an observed 22 scores (2.2−2)/0.2 =
// 1.00.
if (_mp._patient._bsaisvalid()) { 
_range1 = Double.parseDouble(_b);
_range2 = Double.parseDouble(_c);
_scale = anywheresoftware.b4a.keywords.Common.Power(_bsahaycock,Double.parseDouble(_a));
// values stored in cm are shown in mm
if ((_rs.GetString("Measurement")).equals("cm")) { 
_scale = _scale*10;};
_range = _extras._twodecplace(ba,_scale*(_range1-2*_range2))+" to "+_extras._twodecplace(ba,_scale*(_range1+2*_range2));
if ((_observedstring).equals("") == false) { 
_score = _extras._twodecplace(ba,(_observed/_scale-_range1)/_range2);};
 };
 break; }
case 4: {
if (_mp._patient._ageisvalid() && _mp._patient._bsaisvalid()) { 
// Linear in ln(age) and ln(BSA). _range1 is the mean on the log scale and d is its SD. The limits
// are e^(mean ± 2d), and the score compares ln(observed) with the mean.
_range1 = Double.parseDouble(_a)+Double.parseDouble(_b)*anywheresoftware.b4a.keywords.Common.Logarithm(_age,Math.E)+Double.parseDouble(_c)*anywheresoftware.b4a.keywords.Common.Logarithm(_bsahaycock,Math.E);
anywheresoftware.b4a.keywords.Common.Power(Math.E,_range1);
_rangelow = anywheresoftware.b4a.keywords.Common.Power(Math.E,_range1-Double.parseDouble(_d)*2);
_rangehigh = anywheresoftware.b4a.keywords.Common.Power(Math.E,_range1+Double.parseDouble(_d)*2);
if ((_observedstring).equals("") == false) { 
_score = _extras._twodecplace(ba,(anywheresoftware.b4a.keywords.Common.Logarithm(_observed,Math.E)-_range1)/Double.parseDouble(_d));};
_range = _extras._twodecplace(ba,_rangelow)+" to "+_extras._twodecplace(ba,_rangehigh);
 };
 break; }
case 5: 
case 6: 
case 7: {
// strain is entered as a negative number
if ((_mp._getcurrenttitle()).equals("Dallaire Longitudinal Strain") && _observedstring.equals("")==false && Double.parseDouble(_observedstring)<0) { 
_observed = -_observed;};
if (_mp._patient._bsaisvalid()) { 
// The three titles in this group share SD = g·BSA + h, and the Model column then chooses how the
// mean is formed.
_range2 = Double.parseDouble(_g)*_bsahaycock+Double.parseDouble(_h);
switch (BA.switchObjectToInt(_rs.GetString("Model"),"Linear","Second order","Third order","Allometric","Log-allometric","Log-linear")) {
case 0: 
case 1: 
case 2: {
// Linear, second-order and third-order models all use the cubic mean = a·BSA³ + b·BSA² + c·BSA +
// d, with limits at mean ± 2 SD.
_range1 = Double.parseDouble(_a)*anywheresoftware.b4a.keywords.Common.Power(_bsahaycock,3.0)+Double.parseDouble(_b)*anywheresoftware.b4a.keywords.Common.Power(_bsahaycock,2.0)+Double.parseDouble(_c)*_bsahaycock+Double.parseDouble(_d);
_rangelow = _range1-2*_range2;
_rangehigh = _range1+2*_range2;
if ((_observedstring).equals("") == false) { 
_score = _extras._twodecplace(ba,(_observed-_range1)/_range2);};
 break; }
case 3: {
// Allometric: mean = e·BSA^f on the raw scale.
_range1 = Double.parseDouble(_e)*anywheresoftware.b4a.keywords.Common.Power(_bsahaycock,Double.parseDouble(_f));
_rangelow = _range1-2*_range2;
_rangehigh = _range1+2*_range2;
if ((_observedstring).equals("") == false) { 
_score = _extras._twodecplace(ba,(_observed-_range1)/_range2);};
 break; }
case 4: {
// Log-allometric: e·BSA^f is taken as the mean on the log scale. The limits are therefore
// exponentiated, and the score uses ln(observed).
_range1 = Double.parseDouble(_e)*anywheresoftware.b4a.keywords.Common.Power(_bsahaycock,Double.parseDouble(_f));
anywheresoftware.b4a.keywords.Common.Power(Math.E,_range1);
_rangelow = anywheresoftware.b4a.keywords.Common.Power(Math.E,_range1-_range2*2);
_rangehigh = anywheresoftware.b4a.keywords.Common.Power(Math.E,_range1+_range2*2);
if ((_observedstring).equals("") == false) { 
_score = _extras._twodecplace(ba,(anywheresoftware.b4a.keywords.Common.Logarithm(_observed,Math.E)-_range1)/_range2);};
 break; }
case 5: {
// Log-linear: the mean on the log scale is c·BSA + d, and limits and score are treated as in the
// log-allometric case.
_range1 = Double.parseDouble(_c)*_bsahaycock+Double.parseDouble(_d);
anywheresoftware.b4a.keywords.Common.Power(Math.E,_range1);
_rangelow = anywheresoftware.b4a.keywords.Common.Power(Math.E,_range1-_range2*2);
_rangehigh = anywheresoftware.b4a.keywords.Common.Power(Math.E,_range1+_range2*2);
if ((_observedstring).equals("") == false) { 
_score = _extras._twodecplace(ba,(anywheresoftware.b4a.keywords.Common.Logarithm(_observed,Math.E)-_range1)/_range2);};
 break; }
default: {
// An unknown Model value gives an empty score and a range built from zero limits.
_score = "";
_rangelow = 0;
_rangehigh = 0;
 break; }
}
;
if ((_mp._getcurrenttitle()).equals("Dallaire Longitudinal Strain")) { 
// U+2212 minus signs are placed before both limits because the entry was made positive above.
_range = "\u2212"+_extras._twodecplace(ba,_rangelow)+" to \u2212"+_extras._twodecplace(ba,_rangehigh);
 }else {
_range = _extras._twodecplace(ba,_rangelow)+" to "+_extras._twodecplace(ba,_rangehigh);
 };
anywheresoftware.b4a.keywords.Common.LogImpl("310092722","Range = "+_range,0);
 };
 break; }
case 8: {
if (_mp._patient._bsaisvalid()) { 
// Uses height in metres and weight instead of BSA: mean = a·h² + b·h + c·√h + d·√w + e and SD =
// f·h + g. The BSA check only confirms that height and weight were read above.
_range1 = Double.parseDouble(_a)*_heightm*_heightm+Double.parseDouble(_b)*_heightm+Double.parseDouble(_c)*anywheresoftware.b4a.keywords.Common.Sqrt(_heightm)+Double.parseDouble(_d)*anywheresoftware.b4a.keywords.Common.Sqrt(_weightkg)+Double.parseDouble(_e);
_range2 = Double.parseDouble(_f)*_heightm+Double.parseDouble(_g);
_rangelow = _range1-2*_range2;
_rangehigh = 2*_range2+_range1;
if ((_observedstring).equals("") == false) { 
_score = _extras._twodecplace(ba,(_observed-_range1)/_range2);};
_range = _extras._twodecplace(ba,_rangelow)+" to "+_extras._twodecplace(ba,_rangehigh);
 };
 break; }
case 9: {
if (_mp._patient._bsaisvalid()) { 
// This title uses _bsa rather than _bsa_haycock. _updatezscores singles out the same title so that
// it displays _bsa.
_bsa = _mp._patient._bsa;
_range1 = Double.parseDouble(_a)+Double.parseDouble(_b)*_bsa+Double.parseDouble(_c)*anywheresoftware.b4a.keywords.Common.Power(_bsa,2.0)+Double.parseDouble(_d)*anywheresoftware.b4a.keywords.Common.Power(_bsa,3.0);
// Field e is treated as a variance, so the SD is its square root, e.g. e=0.04 gives 0.2. The mean
// is a cubic in BSA on the log scale.
_range2 = anywheresoftware.b4a.keywords.Common.Sqrt(Double.parseDouble(_e));
anywheresoftware.b4a.keywords.Common.Power(Math.E,_range1);
_rangelow = anywheresoftware.b4a.keywords.Common.Power(Math.E,_range1-_range2*2);
_rangehigh = anywheresoftware.b4a.keywords.Common.Power(Math.E,_range2*2+_range1);
// model is in cm, values are shown in mm
if ((_observedstring).equals("") == false) { 
// Observed millimetres are divided by 10 before the logarithm, and the limits are multiplied by
// 10. For example, a limit of 2.5 is shown as 25.00.
_score = _extras._twodecplace(ba,(anywheresoftware.b4a.keywords.Common.Logarithm(_observed/10.0,Math.E)-_range1)/_range2);};
_range = _extras._twodecplace(ba,_rangelow*10.0)+" to "+_extras._twodecplace(ba,_rangehigh*10.0);
 };
 break; }
case 10: {
if (_mp._patient._bsaisvalid()) { 
// The mean on the log scale is a + b·ln(BSA) and the SD is a constant c. Limits and score are on
// the log scale, as in case 4.
_range1 = Double.parseDouble(_a)+Double.parseDouble(_b)*anywheresoftware.b4a.keywords.Common.Logarithm(_bsahaycock,Math.E);
_range2 = Double.parseDouble(_c);
anywheresoftware.b4a.keywords.Common.Power(Math.E,_range1);
_rangelow = anywheresoftware.b4a.keywords.Common.Power(Math.E,_range1-_range2*2);
_rangehigh = anywheresoftware.b4a.keywords.Common.Power(Math.E,_range1+_range2*2);
if ((_observedstring).equals("") == false) { 
_score = _extras._twodecplace(ba,(anywheresoftware.b4a.keywords.Common.Logarithm(_observed,Math.E)-_range1)/_range2);};
_range = _extras._twodecplace(ba,_rangelow)+" to "+_extras._twodecplace(ba,_rangehigh);
 };
 break; }
default: {
 break; }
}
;
_rs.Close();
 } 
       catch (Exception e) {
			// Any failure inside a model, such as an unparsable coefficient, shows 'err' instead
			// of a number and blanks the range.
			ba.setLastException(e);_score = "err";
anywheresoftware.b4a.keywords.Common.LogImpl("310092762","Z Score calc exception: "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
_range = "";
 };
 }else {
// No coefficient row exists for this title and parameter, so range and score are blanked and the
// query text is logged.
_rs.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("310092768","Z Score calc SQL failed to return: "+_sql,0);
_range = "";
_score = "";
 };
 } 
       catch (Exception e) {
			// Failures before the model, such as in the query or while reading the observed text,
			// blank both labels.
			ba.setLastException(e);
_rs.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("310092774","Z Score calc exception: "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
_range = "";
_score = "";
 };
_lblrange.setText(BA.ObjectToCharSequence(_range));
_lblscore.setText(BA.ObjectToCharSequence(_score));
// An empty score clears the background to transparent. A numeric score beyond ±2 gets _coloursevere,
// and one beyond ±20 is blanked. Example: 2.35 is severe, −1.2 is normal and 25 is hidden. Text
// that _extras._isno rejects keeps its previous colour.
if ((_score).equals("")) { 
_lblscore.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
 }else if(_extras._isno(ba,_score)) { 
if (anywheresoftware.b4a.keywords.Common.Abs(Double.parseDouble(_score))>2) { 
// implausibly large scores are hidden
if (anywheresoftware.b4a.keywords.Common.Abs(Double.parseDouble(_score))>20) { 
_lblscore.setText(BA.ObjectToCharSequence(""));
_lblscore.setColor(_extras._colournormal);
 }else {
_lblscore.setColor(_extras._coloursevere);
 };
 }else {
_lblscore.setColor(_extras._colournormal);
 };
 };
return "";
}
/**
 * Applies a user's tick or untick of the favourite box to the selected valve. It updates
 * _lfavouritevalves without duplicates, the Favourite column of the current table and
 * FavouriteValves.txt. It then rebuilds the name list so starred valves sort first, and scrolls
 * back to the selected valve. Changes are ignored while _bupdatingfavouritebox is set.
 */
public String  _cbxfavourite_checkedchange(boolean _checked) throws Exception{
int _index = 0;
if (anywheresoftware.b4a.keywords.Common.Not(_bupdatingfavouritebox)) { 
_index = _lfavouritevalves.IndexOf((Object)(_lblprosthetic_title.getText()));
if (_checked) { 
if (_index==-1) { 
_lfavouritevalves.Add((Object)(_lblprosthetic_title.getText()));};
bse.echocalc.b4xpages._mainpage(ba)._echocalcsql.ExecNonQuery2("UPDATE ["+_mp._getcurrenttitle()+"] SET Favourite = 1 WHERE Valve = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_lblprosthetic_title.getText()}));
 }else {
if (_index!=-1) { 
_lfavouritevalves.RemoveAt(_index);};
bse.echocalc.b4xpages._mainpage(ba)._echocalcsql.ExecNonQuery2("UPDATE ["+_mp._getcurrenttitle()+"] SET Favourite = 0 WHERE Valve = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_lblprosthetic_title.getText()}));
 };
_save_favourite_valves();
// Passing true keeps the current valve selected instead of clicking the first name. The reload
// also rewrites Favourite from the just-saved file.
_load_prostheticlist(_mp._getcurrenttitle(),anywheresoftware.b4a.keywords.Common.True);
// The rebuilt list starts at the top, so it is scrolled back to the row matching the title label.
_scroll_to_current_model();
 };
return "";
}
/**
 * Renders the selected dimension row (_scurrentrow holds its Ord) for the patient's sex. It sets
 * the title, the society tick, grade names, score ranges, units, society logos and the patient
 * icon. How the ranges are built depends on the table's column layout, which is chosen by title.
 * It runs after a list click, after the sex toggle and from _update.
 */
public String  _changedimensionsonpatient() throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
String _units = "";
String _gfilter = "";
double _increment = 0;
double _normall = 0;
double _normalh = 0;
double _mildh = 0;
double _modh = 0;
String _normal = "";
String _mild = "";
String _moderate = "";
String _severe = "";
anywheresoftware.b4a.keywords.Common.LogImpl("39830413","ChangeDimensionsOnPatient",0);
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_units = "";
// these titles have no dimension table
switch (BA.switchObjectToInt(_mp._getcurrenttitle(),"Pulmonary regurgitation","Tricuspid stenosis","Right atrium","HOCM","Qp / Qs")) {
case 0: 
case 1: 
case 2: 
case 3: 
case 4: {
 break; }
default: {
// Nothing is selected yet.
if (_scurrentrow.equals("")) { 
return "";};
_rs = _extras._getresultsetfromsql(ba,"SELECT * FROM ["+_mp._getcurrenttitle()+"] WHERE Ord = "+_scurrentrow);
if (_rs.NextRow()) { 
_lblgradings_title.setText(BA.ObjectToCharSequence(_rs.GetString("Name")));
_units = _rs.GetString("Unit");
if (anywheresoftware.b4a.keywords.Common.Not(_units==null)) { 
// Unit text 'm2' is rewritten with the Chr(0xb2) character after 'm'. A null Unit becomes empty.
_units = _units.replace("m2","m"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xb2))));}
else {
_units = "";};
// A non-empty 'Preferred Measure' shows the tick beside the current society's logo. When this row
// is the preferred one, one glyph is drawn in a fixed RGB colour. When it is not, another glyph is
// drawn in red with a 'prefer …' note.
if (_rs.GetString("Preferred Measure").equals("") == false) { 
_lblapprovedtick.setVisible(anywheresoftware.b4a.keywords.Common.True);
switch (BA.switchObjectToInt(_mp._societyabbrev(),"BSE","ASE","EACVI")) {
case 0: {
_lblapprovedtick.setTop(_imgbse.getTop());
 break; }
case 1: {
_lblapprovedtick.setTop(_imgase.getTop());
 break; }
case 2: {
_lblapprovedtick.setTop(_imgeacvi.getTop());
 break; }
}
;
if ((_rs.GetString("Name")).equals(_rs.GetString("Preferred Measure"))) {
_lblapprovedtick.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (58826))));
_lblapprovedtick.setTextColor(_xui.Color_RGB((int) (64),(int) (155),(int) (237)));
_lblgradings_info.setText(BA.ObjectToCharSequence(""));
 }else {
_lblgradings_info.setText(BA.ObjectToCharSequence(_mp._societyabbrev()+" prefer "+_rs.GetString("Preferred Measure")));
_lblapprovedtick.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (57676))));
_lblapprovedtick.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 };
 }else {
_lblapprovedtick.setVisible(anywheresoftware.b4a.keywords.Common.False);
_lblgradings_info.setText(BA.ObjectToCharSequence(""));
 };
_lbltext.setVisible(anywheresoftware.b4a.keywords.Common.False);
switch (BA.switchObjectToInt(_mp._getcurrenttitle(),"RV size & function","Aortic dimensions","LV diastolic function","Angina","LV size & function","LV mass","Left atrium")) {
case 0: 
case 1: {
// The info tag is the first two characters of the title, '_' and the row name. For example, 'RV
// size & function' with row 'TAPSE' gives 'RV_TAPSE'.
_lbldetailedinformation.setTag((Object)(_mp._getcurrenttitle().substring((int) (0),(int) (2))+"_"+_rs.GetString("Name")));
// These tables hold one normal range per sex in 'Male' and 'Female'. Identical text marks the row
// as unisex.
if ((_rs.GetString("Male")).equals(_rs.GetString("Female"))) {
_bunisexdimension = anywheresoftware.b4a.keywords.Common.True;
 }else {
_bunisexdimension = anywheresoftware.b4a.keywords.Common.False;
 };
_lblgrades.setText(BA.ObjectToCharSequence("Normal"));
if (_mp._patient._male) { 
_lblscores.setText(BA.ObjectToCharSequence(_rs.GetString("Male")));
 }else {
_lblscores.setText(BA.ObjectToCharSequence(_rs.GetString("Female")));
 };
_lblunits.setText(BA.ObjectToCharSequence(_units));
 break; }
case 2: {
_lbldetailedinformation.setTag((Object)("LV_"+_rs.GetString("Name")));
// Diastolic rows have age-band columns prefixed F or M: young, middle, old and older. Equal
// concatenations for the two prefixes mean the row is unisex.
_gfilter = _rs.GetString("Fyoung")+_rs.GetString("Fmiddle")+_rs.GetString("Fold")+_rs.GetString("Folder");
if ((_gfilter).equals(_rs.GetString("Myoung")+_rs.GetString("Mmiddle")+_rs.GetString("Mold")+_rs.GetString("Molder"))) {
_bunisexdimension = anywheresoftware.b4a.keywords.Common.True;
 }else {
_bunisexdimension = anywheresoftware.b4a.keywords.Common.False;
 };
// IVRT uses four age bands and the other rows use three. The prefix picks the patient's sex, so a
// female patient reads 'Fyoung', 'Fmiddle' and so on.
if ((_rs.GetString("Name")).equals("IVRT")) {
_gfilter = "M";
if (_mp._patient._male==anywheresoftware.b4a.keywords.Common.False) { 
_gfilter = "F";};
_lblgrades.setText(BA.ObjectToCharSequence("Age 16–20"+_slinegap+"Age 21–40"+_slinegap+"Age 41–60"+_slinegap+"Age > 60"));
_lblunits.setText(BA.ObjectToCharSequence(_units+_slinegap+_units+_slinegap+_units+_slinegap+_units));
_lblscores.setText(BA.ObjectToCharSequence(_rs.GetString(_gfilter+"young")+_slinegap+_rs.GetString(_gfilter+"middle")+_slinegap+_rs.GetString(_gfilter+"old")+_slinegap+_rs.GetString(_gfilter+"older")));
 }else {
_gfilter = "M";
if (_mp._patient._male==anywheresoftware.b4a.keywords.Common.False) { 
_gfilter = "F";};
_lblgrades.setText(BA.ObjectToCharSequence("Age 18–40"+_slinegap+"Age 41–65"+_slinegap+"Age > 65"));
if (_units!= null) { 
_lblunits.setText(BA.ObjectToCharSequence(_units+_slinegap+_units+_slinegap+_units));
}else {
_lblunits.setText(BA.ObjectToCharSequence(""));};
_lblscores.setText(BA.ObjectToCharSequence(_rs.GetString(_gfilter+"young")+_slinegap+_rs.GetString(_gfilter+"middle")+_slinegap+_rs.GetString(_gfilter+"old")));
 };
 break; }
case 3: {
_bunisexdimension = anywheresoftware.b4a.keywords.Common.False;
// Angina rows give per-sex percentage probabilities for four symptom types. The title is rebuilt
// from the row name in lower case.
_lblgradings_title.setText(BA.ObjectToCharSequence("Probability of sig CAD "+_lblgradings_title.getText().toLowerCase()));
_lblgrades.setText(BA.ObjectToCharSequence("Typical chest pain"+_slinegap+"Atypical chest pain"+_slinegap+"Non-specific chest pain"+_slinegap+"Dyspnoea only"));
_gfilter = "M";
if (_mp._patient._male==anywheresoftware.b4a.keywords.Common.False) { 
_gfilter = "F";};
_lblscores.setText(BA.ObjectToCharSequence(_rs.GetString(_gfilter+"typical")+_slinegap+_rs.GetString(_gfilter+"atypical")+_slinegap+_rs.GetString(_gfilter+"non-specific")+_slinegap+_rs.GetString(_gfilter+"dyspnoea")));
_lblunits.setText(BA.ObjectToCharSequence("%"+_slinegap+"%"+_slinegap+"%"+_slinegap+"%"));
_lbldetailedinformation.setTag((Object)("Angina"));
 break; }
case 4: 
case 5: 
case 6: {
if ((_mp._getcurrenttitle()).equals("Left atrium")) { 
_lbldetailedinformation.setTag((Object)("LA_"+_rs.GetString("Name")));}
else {
_lbldetailedinformation.setTag((Object)("LV_"+_rs.GetString("Name")));};
anywheresoftware.b4a.keywords.Common.LogImpl("39830524","'"+_rs.GetString("FNormalLL")+_rs.GetString("FNormalUL")+_rs.GetString("FMildUL")+_rs.GetString("FModerateUL")+" = "+_rs.GetString("MNormalLL")+_rs.GetString("MNormalUL")+_rs.GetString("MMildUL")+_rs.GetString("MModerateUL")+"'",0);
// Graded rows store NormalLL, NormalUL, MildUL and ModerateUL for each sex. The same four values
// under F and M mark the row as unisex.
if ((_rs.GetString("FNormalLL")+_rs.GetString("FNormalUL")+_rs.GetString("FMildUL")+_rs.GetString("FModerateUL")).equals(_rs.GetString("MNormalLL")+_rs.GetString("MNormalUL")+_rs.GetString("MMildUL")+_rs.GetString("MModerateUL"))) {
_bunisexdimension = anywheresoftware.b4a.keywords.Common.True;
 }else {
_bunisexdimension = anywheresoftware.b4a.keywords.Common.False;
 };
_increment = _rs.GetDouble("MinIncrement");
_gfilter = "M";
if (_mp._patient._male==anywheresoftware.b4a.keywords.Common.False) { 
_gfilter = "F";};
_normall = _rs.GetDouble(_gfilter+"NormalLL");
_normalh = _rs.GetDouble(_gfilter+"NormalUL");
_mildh = _rs.GetDouble(_gfilter+"MildUL");
_modh = _rs.GetDouble(_gfilter+"ModerateUL");
// ascending grades when the normal limits increase, otherwise severe lies below moderate
if (_normall<_normalh) { 
// Ascending example with NormalLL 52, NormalUL 72 and increment 1: normal is '52 - 72'. Mild,
// moderate and severe each start at _combinenumbers of the previous upper limit and the increment,
// and severe is capped by the 999 marker, so it shows as '≥ …'. In the descending branch the
// negated increment is used and severe ends at the 0 marker, shown as '≤ …'.
_normal = _parsevalues(_normall,_normalh,_increment);
_mild = _parsevalues(_extras._combinenumbers(ba,_normalh,_increment),_mildh,_increment);
_moderate = _parsevalues(_extras._combinenumbers(ba,_mildh,_increment),_modh,_increment);
_severe = _parsevalues(_extras._combinenumbers(ba,_modh,_increment),999.0,_increment);
 }else {
_normal = _parsevalues(_normalh,_normall,_increment);
_mild = _parsevalues(_mildh,_extras._combinenumbers(ba,_normalh,_increment*-1),_increment);
_moderate = _parsevalues(_modh,_extras._combinenumbers(ba,_mildh,_increment*-1),_increment);
_severe = _parsevalues(_extras._combinenumbers(ba,_modh,_increment*-1),0.0,_increment);
 };
_lblgrades.setText(BA.ObjectToCharSequence("Normal"));
// The number of rows in _lblgrades decides how many of the four ranges
// _fillscoreunitsbasedongrades shows below. Prosthetic stenosis shows three, and some rows show
// only 'Normal'.
switch (BA.switchObjectToInt(_mp._getcurrenttitle(),"Prosthetic aortic stenosis","Prosthetic mitral stenosis","Prosthetic aortic regurgitation","Prosthetic mitral regurgitation","Prosthetic tricuspid regurgitation","Prosthetic pulmonary regurgitation")) {
case 0: 
case 1: {
_lblgrades.setText(BA.ObjectToCharSequence("Normal"+_slinegap+"Poss stenosis"+_slinegap+"Sig stenosis"));
 break; }
case 2: 
case 3: 
case 4: 
case 5: {
_lblgrades.setText(BA.ObjectToCharSequence("Mild"+_slinegap+"Moderate"+_slinegap+"Severe"));
 break; }
default: {
if (_mp._societyisbse()) { 
// When _mp._societyisbse(), the row is matched on 'title — row name' to pick its set of grade
// names.
switch (BA.switchObjectToInt(_mp._getcurrenttitle()+" — "+_lblgradings_title.getText(),"LV size & function — 2D: Ejection fraction","Left atrium — Diameter","Left atrium — Area","Left atrium — Volume","LV mass — Relative wall thickness","LV size & function — IVS diastolic thickness","LV size & function — PW diastolic thickness","Left atrium — Volume/BSA")) {
case 0: {
_lblgrades.setText(BA.ObjectToCharSequence("Normal"+_slinegap+"Borderline"+_slinegap+"Abnormal"+_slinegap+"Severe"));
 break; }
case 1: 
case 2: 
case 3: 
case 4: 
case 5: 
case 6: {
_lblgrades.setText(BA.ObjectToCharSequence("Normal"));
 break; }
case 7: {
_lblgrades.setText(BA.ObjectToCharSequence("Normal"+_slinegap+"Borderline"+_slinegap+"Abnormal"));
 break; }
default: {
_lblgrades.setText(BA.ObjectToCharSequence("Normal"+_slinegap+"Mild"+_slinegap+"Moderate"+_slinegap+"Severe"));
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(_mp._getcurrenttitle()+" — "+_lblgradings_title.getText(),"LV mass — Relative wall thickness")) {
case 0: {
_lblgrades.setText(BA.ObjectToCharSequence("Normal"));
 break; }
default: {
_lblgrades.setText(BA.ObjectToCharSequence("Normal"+_slinegap+"Mild"+_slinegap+"Moderate"+_slinegap+"Severe"));
 break; }
}
;
 };
 }
}
;
// This must follow the grade text, because _lblgrades is parsed to count the rows. The units
// column reuses the same count, with _units in every slot.
_lblscores.setText(BA.ObjectToCharSequence(_fillscoreunitsbasedongrades(_lblgrades.getText(),_normal,_mild,_moderate,_severe)));
_lblunits.setText(BA.ObjectToCharSequence(_fillscoreunitsbasedongrades(_lblgrades.getText(),_units,_units,_units,_units)));
// These two rows get one extra row: 'Mean+2SD+5%' with '> ' and 1.05 times the normal upper limit
// without decimals, e.g. 60 × 1.05 = 63.
switch (BA.switchObjectToInt(_mp._getcurrenttitle()+" — "+_lblgradings_title.getText(),"LV size & function — LV diastolic diameter/BSA","LV size & function — LV diastolic volume/BSA")) {
case 0: 
case 1: {
_lblgrades.setText(BA.ObjectToCharSequence(_lblgrades.getText()+_slinegap+"Mean+2SD+5%"));
_lblscores.setText(BA.ObjectToCharSequence(_lblscores.getText()+_slinegap+"> "+_extras._nodecplace(ba,_normalh*1.05)));
_lblunits.setText(BA.ObjectToCharSequence(_lblunits.getText()+_slinegap+_units));
 break; }
}
;
 break; }
}
;
// Logos show only for societies whose column is exactly 1.
_imgbse.setVisible((_rs.GetInt("BSE")==1));
_imgase.setVisible((_rs.GetInt("ASE")==1));
_imgeacvi.setVisible((_rs.GetInt("EACVI")==1));
 }else {
// No row has this Ord, so the value columns are cleared while the title and tick keep their
// previous state.
_lblgrades.setText(BA.ObjectToCharSequence(""));
_lblscores.setText(BA.ObjectToCharSequence(""));
_lblunits.setText(BA.ObjectToCharSequence(""));
 };
_rs.Close();
// Runs for every title that did not return early, even when the query found no row.
_extras._updatepatienticon(ba,_lblgradingspatienticon,_bunisexdimension);
 break; }
}
;
return "";
}
/**
 * Starts the resumable renderer below. Control returns to the caller when it first waits or when
 * it ends.
 */
public void  _changeprostheticvalve() throws Exception{
ResumableSub_ChangeProstheticValve rsub = new ResumableSub_ChangeProstheticValve(this);
rsub.resume(ba, null);
}
/**
 * Renders the prosthetic size whose rowid is in _lblprosthetic_size's tag: size and type text, and
 * EOA with its SD saved to the patient. It then adds rows for EOA, estimated EOAi, DVI and peak
 * gradient (aortic table) or PHT (other tables), and mean gradient, each only when its field has a
 * value. States 23 and 26 wait one message cycle before clearing _bupdatingfavouritebox.
 */
public static class ResumableSub_ChangeProstheticValve extends BA.ResumableSub {
public ResumableSub_ChangeProstheticValve(bse.echocalc.gradingsmanager parent) {
this.parent = parent;
}
bse.echocalc.gradingsmanager parent;
String _sgrades = "";
String _sscores = "";
String _sunits = "";
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
String _svg = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_sgrades = "";
_sscores = "";
_sunits = "";
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_svg = "";
anywheresoftware.b4a.keywords.Common.LogImpl("311075590","ChangeProstheticValve "+parent._extras._nz(ba,(Object)(parent._lblprosthetic_size.getTag())),0);
// Prosthetic values are treated as unisex, which blocks the sex toggle in
// _lblgradingspatienticon_click.
parent._bunisexdimension = anywheresoftware.b4a.keywords.Common.True;
_sgrades = "";
_sscores = "";
_sunits = "";
break;

case 1:
this.state = 25;
// An empty tag means no size is selected, so control jumps to the end state and the labels stay
// unchanged.
if (parent._extras._nz(ba,(Object)(parent._lblprosthetic_size.getTag())).equals("") == false) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
// The tag holds the rowid stored by _lvprostheticsize_itemclick.
_rs = parent._extras._getresultsetfromsql(ba,"SELECT * FROM ["+parent._mp._getcurrenttitle()+"] WHERE rowid = "+BA.ObjectToString(parent._lblprosthetic_size.getTag()));
break;

case 4:
this.state = 24;
if (_rs.NextRow()) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
parent._lblprosthetic_size.setText(BA.ObjectToCharSequence(parent._extras._nzstrfield(ba,_rs,"Size")));
parent._lblprosthetictype.setText(BA.ObjectToCharSequence("Size "+parent._lblprosthetic_size.getText()+" "+parent._extras._nzstrfield(ba,_rs,"Type")));
// EOA and EOA_SD are stored on _mp._patient, so they outlive this panel.
parent._mp._patient._pv_eoa = parent._extras._nzstrfield(ba,_rs,"EOA");
parent._mp._patient._pv_eoasd = parent._extras._nzstrfield(ba,_rs,"EOA_SD");
// The first grade and unit rows have no leading gap, while _appendsdiffirst always adds one, so
// the scores go through _removefirstlinegap. An empty EOA leaves all three strings empty.
_sgrades = parent._firstifsec("EOA",parent._mp._patient._pv_eoa);
_sscores = parent._removefirstlinegap(parent._appendsdiffirst("EOA",_rs));
_sunits = parent._firstifsec("cm"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xb2))),parent._mp._patient._pv_eoa);
break;

case 7:
this.state = 10;
if (_sunits.equals("")==anywheresoftware.b4a.keywords.Common.False && parent._mp._patient._bsaisvalid()) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
_sgrades = _sgrades+parent._slinegap+"Est EOAi";
_sscores = _sscores+parent._slinegap+parent._extras._twodecplace(ba,Double.parseDouble(parent._extras._nzstrfield(ba,_rs,"EOA"))/parent._mp._patient._bsa);
_sunits = _sunits+parent._slinegap+"cm"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xb2)))+"/m"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xb2)));
break;

case 10:
this.state = 15;
if (parent._mp._getcurrenttitle().equals("Prosthetic aortic valves")) { 
this.state = 12;
}else {
this.state = 14;
}
break;

case 12:
this.state = 15;
// Each optional row pairs _firstifsec for grade and unit (empty when the field is empty) with
// _appendsdiffirst for the score. All three columns therefore gain a row together or not at all.
_sgrades = _sgrades+parent._firstifsec(parent._slinegap+"DVI",parent._extras._nzstrfield(ba,_rs,"DVI"));
_sscores = _sscores+parent._appendsdiffirst("DVI",_rs);
// DVI has no unit, so a blank keeps the units column aligned.
_sunits = _sunits+parent._firstifsec(parent._slinegap+" ",parent._extras._nzstrfield(ba,_rs,"DVI"));
_sgrades = _sgrades+parent._firstifsec(parent._slinegap+"Peak Gradient",parent._extras._nzstrfield(ba,_rs,"PG"));
_sscores = _sscores+parent._appendsdiffirst("PG",_rs);
_sunits = _sunits+parent._firstifsec(parent._slinegap+"mmHg",parent._extras._nzstrfield(ba,_rs,"PG"));
break;

case 14:
this.state = 15;
_sgrades = _sgrades+parent._firstifsec(parent._slinegap+"PHT",parent._extras._nzstrfield(ba,_rs,"PHT"));
_sscores = _sscores+parent._appendsdiffirst("PHT",_rs);
_sunits = _sunits+parent._firstifsec(parent._slinegap+"ms",parent._extras._nzstrfield(ba,_rs,"PHT"));
break;

case 15:
this.state = 16;
// The mean gradient row ends every valve. The final _removefirstlinegap strips the gap left when
// EOA was absent and the first row came from a later field.
_sgrades = parent._removefirstlinegap(_sgrades+parent._firstifsec(parent._slinegap+"Mean Gradient",parent._extras._nzstrfield(ba,_rs,"MG")));
_sscores = parent._removefirstlinegap(_sscores+parent._appendsdiffirst("MG",_rs));
_sunits = parent._removefirstlinegap(_sunits+parent._firstifsec(parent._slinegap+"mmHg",parent._extras._nzstrfield(ba,_rs,"MG")));
_svg = parent._extras._nzstrfield(ba,_rs,"Valve_Guide");
// The valve guide and the reference link are kept in tags for the click handlers. The guide label
// is hidden when its text is empty.
parent._lblvalveguide.setTag((Object)(_svg));
parent._lblvalveguide.setVisible((_svg.equals("")==anywheresoftware.b4a.keywords.Common.False));
parent._lblprostheticpubmed.setTag((Object)(parent._extras._nzstrfield(ba,_rs,"Link")));
// suppress the checkbox change event while it is set from the database
parent._bupdatingfavouritebox = anywheresoftware.b4a.keywords.Common.True;
if ((parent._extras._nzstrfield(ba,_rs,"Favourite")).equals("1")) { 
this.state = 18;
}else {
this.state = 20;
}
break;

case 18:
this.state = 23;
parent._cbxfavouriteprosthetic._setchecked(anywheresoftware.b4a.keywords.Common.True);
break;

case 20:
this.state = 23;
parent._cbxfavouriteprosthetic._setchecked(anywheresoftware.b4a.keywords.Common.False);
break;

case 23:
this.state = 24;
// Sleep(0) lets pending events run before the flag is cleared, so a change event delivered in that
// pass is still ignored.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
this.state = 26;
return;

case 26:
this.state = 24;
parent._bupdatingfavouritebox = anywheresoftware.b4a.keywords.Common.False;
break;

case 24:
this.state = 25;
// Reached both after a found row and when the rowid had no row. In the second case the three
// columns are set from empty strings.
_rs.Close();
parent._lblgrades.setText(BA.ObjectToCharSequence(_sgrades));
// Each column is sized to its text by _sizetofit, straight after its text is set.
parent._extras._sizetofit(ba,(anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(parent._lblgrades.getObject())));
parent._lblscores.setText(BA.ObjectToCharSequence(_sscores));
anywheresoftware.b4a.keywords.Common.LogImpl("311075640","lblScores.Width = "+BA.NumberToString(parent._lblscores.getWidth()),0);
parent._extras._sizetofit(ba,(anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(parent._lblscores.getObject())));
anywheresoftware.b4a.keywords.Common.LogImpl("311075642","lblScores.Width = "+BA.NumberToString(parent._lblscores.getWidth()),0);
parent._lblunits.setText(BA.ObjectToCharSequence(_sunits));
parent._extras._sizetofit(ba,(anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(parent._lblunits.getObject())));
break;

case 25:
this.state = -1;
break;

default:
break;

            }
        }
    }
}
/**
 * Gives every field a fresh wrapper or default value. It runs from innerInitialize, before
 * _initialize sets _mp and initialises the collections.
 */
public String  _class_globals() throws Exception{
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_mp = new bse.echocalc.b4xmainpage();
_lblgradingspatienticon = new anywheresoftware.b4a.objects.B4XViewWrapper();
_imgbse = new anywheresoftware.b4a.objects.B4XViewWrapper();
_imgeacvi = new anywheresoftware.b4a.objects.B4XViewWrapper();
_imgase = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lbldetailedinformation = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lblgrades = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lblscores = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lblunits = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lvgradings = new b4a.example3.customlistview();
_lblgradingitem = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lblgradings_info = new anywheresoftware.b4a.objects.B4XViewWrapper();
_bunisexdimension = anywheresoftware.b4a.keywords.Common.False;
_bdimensions = anywheresoftware.b4a.keywords.Common.False;
_scurrentrow = "";
_imaxrow = (int) (0);
// Two CRLFs, so each logical row in a column is one line of text followed by a blank line.
_slinegap = anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF;
_bkey = new anywheresoftware.b4a.objects.ButtonWrapper();
_lbltext = new anywheresoftware.b4a.objects.B4XViewWrapper();
_strutils = new anywheresoftware.b4a.objects.StringUtils();
_svcalc = new anywheresoftware.b4a.objects.B4XViewWrapper();
_pnlscroller = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lblprosthetic_title = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lblprosthetictype = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lblprosthetic_size = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lblprostheticreference = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lvprostheticname = new b4a.example3.customlistview();
_lvprostheticsize = new b4a.example3.customlistview();
_lblgradings_title = new anywheresoftware.b4a.objects.LabelWrapper();
_lblapprovedtick = new anywheresoftware.b4a.objects.B4XViewWrapper();
_ifirstdimension = 0;
_lblvalveguide = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lblprostheticpubmed = new anywheresoftware.b4a.objects.B4XViewWrapper();
_cbxfavouriteprosthetic = new bse.echocalc.ascheckbox();
_lfavouritevalves = new anywheresoftware.b4a.objects.collections.List();
_bupdatingfavouritebox = anywheresoftware.b4a.keywords.Common.False;
_lblz_parameter = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lblz_scale = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lblz_score = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lblz_range = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lblz_patienticon = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lblz_demographics = new anywheresoftware.b4a.objects.B4XViewWrapper();
_clvz = new b4a.example3.customlistview();
_expandable = new bse.echocalc.clvexpandable();
_mzrange = new anywheresoftware.b4a.objects.collections.Map();
_mzscore = new anywheresoftware.b4a.objects.collections.Map();
_mzobserved = new anywheresoftware.b4a.objects.collections.Map();
_lblcaveat = new anywheresoftware.b4a.objects.B4XViewWrapper();
_sminage = "";
_smaxage = "";
_sminbsa = "";
_smaxbsa = "";
_edtz_observedmin = new anywheresoftware.b4a.objects.B4XViewWrapper();
_edtz_observedfull = new anywheresoftware.b4a.objects.B4XViewWrapper();
return "";
}
/**
 * Tapping a Z-score item expands or collapses it through _expandable.
 */
public String  _clvz_itemclick(int _index,Object _value) throws Exception{
_expandable._toggleitem(_index);
return "";
}
/**
 * Builds a list row from layout 'pnl_GradingItem'. Loading it rebinds _lblgradingitem to the new
 * row's label, so the text and colour must be set before the next row is built.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper  _creategradinglistitem(String _name,int _width,int _height,int _colour) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _pnllist = null;
_pnllist = _xui.CreatePanel(ba,"");
_pnllist.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_pnllist.SetColorAndBorder((int) (0),(int) (0),(int) (0),(int) (0));
_pnllist.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_width,_height);
_pnllist.LoadLayout("pnl_GradingItem",ba);
_pnllist.SetColorAndBorder((int) (0),(int) (0),(int) (0),(int) (0));
_lblgradingitem.setText(BA.ObjectToCharSequence(_name));
_lblgradingitem.setTextColor(_colour);
return _pnllist;
}
/**
 * Builds one Z-score item for the current result-set row. It loads 'pnl_Z_Item' at 180 dip and
 * tiles the background of the first two child views. It then shrinks the panel to the first
 * child's height and registers the range, score and editor views in the maps under the parameter
 * name. The _lblz_ fields point at this item only until the next item is built.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper  _createzitem(anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _pnllist = null;
_pnllist = _xui.CreatePanel(ba,"");
_pnllist.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_clvz._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (180)));
_pnllist.LoadLayout("pnl_Z_Item",ba);
_extras._settiledbackground(ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_pnllist.GetView((int) (0)).getObject()))),_mp._bmlinen);
_extras._settiledbackground(ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_pnllist.GetView((int) (1)).getObject()))),_mp._bmlinen);
_pnllist.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_clvz._asview().getWidth(),_pnllist.GetView((int) (0)).getHeight());
_lblz_parameter.setText(BA.ObjectToCharSequence(_rs.GetString("Parameter")));
_lblz_scale.setText(BA.ObjectToCharSequence(_rs.GetString("Measurement")));
if ((_lblz_scale.getText()).equals("cm")) { 
// The tag keeps the stored unit while the text shows the display unit.
_lblz_scale.setTag((Object)("cm"));
// values in cm are shown in mm on screen
_lblz_scale.setText(BA.ObjectToCharSequence("mm"));
 };
_mzrange.Put((Object)(_lblz_parameter.getText()),(Object)(_lblz_range.getObject()));
_mzscore.Put((Object)(_lblz_parameter.getText()),(Object)(_lblz_score.getObject()));
// The strain title uses _edtz_observedfull and every other title uses _edtz_observedmin. Only the
// visible editor is mapped, and its tag 'edt' plus the parameter name lets
// _edtz_observed_textchanged find its row.
if ((_mp._getcurrenttitle()).equals("Dallaire Longitudinal Strain")) { 
_edtz_observedfull.setVisible(anywheresoftware.b4a.keywords.Common.True);
_edtz_observedmin.setVisible(anywheresoftware.b4a.keywords.Common.False);
_edtz_observedfull.setTag((Object)("edt"+_lblz_parameter.getText()));
_mzobserved.Put((Object)(_lblz_parameter.getText()),(Object)(_edtz_observedfull.getObject()));
 }else {
_edtz_observedfull.setVisible(anywheresoftware.b4a.keywords.Common.False);
_edtz_observedmin.setVisible(anywheresoftware.b4a.keywords.Common.True);
_edtz_observedmin.setTag((Object)("edt"+_lblz_parameter.getText()));
_mzobserved.Put((Object)(_lblz_parameter.getText()),(Object)(_edtz_observedmin.getObject()));
 };
return _pnllist;
}
/**
 * Replaces the panel's contents with a layout file, which rebinds that layout's view fields, and
 * tags the panel with the file name.
 */
public String  _drawnewlayout(anywheresoftware.b4a.objects.B4XViewWrapper _pnl,String _sfilename) throws Exception{
_pnl.RemoveAllViews();
_pnl.LoadLayout(_sfilename,ba);
_setupiphonekeyboardbutton();
_extras._settiledbackground(ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_pnl.getObject()))),_mp._bmlinen);
_pnl.setTag((Object)(_sfilename));
return "";
}
/**
 * Recomputes the row whose editor changed. A lone '-' becomes '0' and '+' is removed, so typing a
 * sign does not break parsing. For example, '-12' passes through unchanged, and for the strain
 * title _calczitem flips it to 12.
 */
public String  _edtz_observed_textchanged(String _old,String _new) throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _sender = null;
String _observed = "";
// The text did not really change, so there is nothing to recompute.
if ((_old).equals(_new)) { 
return "";};
_sender = (anywheresoftware.b4a.objects.EditTextWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.EditTextWrapper(), (android.widget.EditText)(anywheresoftware.b4a.keywords.Common.Sender(ba)));
_observed = _new;
if ((_observed).equals("-")) { 
_observed = "0";};
_observed = _observed.replace("+","");
// the tag is "edt" followed by the parameter name
_calczitem(BA.ObjectToString(_sender.getTag()).substring((int) (3)),_observed);
return "";
}
/**
 * Returns as many of the four values as there are rows in _sgrades, joined by _slinegap. Example:
 * 'Normal'+gap+'Mild'+gap+'Moderate' has two gaps and returns normal+gap+mild+gap+moderate, while
 * 'Normal' alone returns only _lgrade. A gap at position 0 is not counted.
 */
public String  _fillscoreunitsbasedongrades(String _sgrades,String _lgrade,String _mgrade,String _sgrade,String _egrade) throws Exception{
int _p = 0;
_p = _sgrades.indexOf(_slinegap);
if (_p>0) { 
_lgrade = _lgrade+_slinegap+_mgrade;
_sgrades = _sgrades.substring((int) (_p+_slinegap.length()));
_p = _sgrades.indexOf(_slinegap);
if (_p>0) { 
_lgrade = _lgrade+_slinegap+_sgrade;
_sgrades = _sgrades.substring((int) (_p+_slinegap.length()));
_p = _sgrades.indexOf(_slinegap);
if (_p>0) { 
_lgrade = _lgrade+_slinegap+_egrade;
 };
 };
 };
return _lgrade;
}
/**
 * Returns the label _nm when _data is neither null nor the empty string, and '' otherwise. This
 * adds a grade or unit row only when the matching field has a value.
 */
public String  _firstifsec(String _nm,Object _data) throws Exception{
if (_data== null) { 
return "";};
if (_data.equals((Object)(""))) { 
return "";};
return _nm;
}
/**
 * Only the Angina data view asks the main page to hide the keyboard.
 */
public String  _hide_keyboard() throws Exception{
if ((_mp._getcurrenttitle()).equals("Angina") && (_mp._getcurrentbottombutton()).equals("Data")) { 
_mp._hide_keyboard();
 };
return "";
}
/**
 * ba must exist before _mp is fetched through b4xpages. The maps and the list are initialised here
 * because _class_globals only creates them.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_mp = bse.echocalc.b4xpages._mainpage(ba);
_mzrange.Initialize();
_mzscore.Initialize();
_mzobserved.Initialize();
_lfavouritevalves.Initialize();
_bupdatingfavouritebox = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * The sex toggle applies only to dimension rows whose limits differ by sex. After the toggle the
 * row is redrawn for the new sex.
 */
public String  _lblgradingspatienticon_click() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("38978433","lblGradingsPatientIcon_Click",0);
if (anywheresoftware.b4a.keywords.Common.Not(_bunisexdimension) && _bdimensions) { 
_mp._patient._togglegender();
_changedimensionsonpatient();
 };
return "";
}
/**
 * The sender's tag is either a web address, opened externally when it starts with 'http' in any
 * letter case, or a key passed to the HTML information view.
 */
public String  _lblinformation_click() throws Exception{
String _tag = "";
_hide_keyboard();
_tag = BA.ObjectToString(((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(anywheresoftware.b4a.keywords.Common.Sender(ba)))).getTag());
if (_tag.toUpperCase().startsWith("HTTP")) { 
_extras._openexternalwebpage(ba,_tag);
 }else {
_mp._info._showhtmlinformationfromlabel((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(anywheresoftware.b4a.keywords.Common.Sender(ba)))));
 };
return "";
}
public String  _lblprostheticreference_click() throws Exception{
// The reference link opens only when its tag is not empty.
if (_lblprostheticreference.getTag().equals("")==anywheresoftware.b4a.keywords.Common.False) { 
_extras._openexternalwebpage(ba,BA.ObjectToString(_lblprostheticreference.getTag()));
 };
return "";
}
public String  _lblshowinfo_click() throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _tv = null;
_tv = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(anywheresoftware.b4a.keywords.Common.Sender(ba)));
// The sender's tag text is shown as the help message.
_xui.MsgboxAsync(ba,BA.ObjectToCharSequence(_tv.getTag()),BA.ObjectToCharSequence("Help"));
return "";
}
public void  _lblz_clear_click() throws Exception{
ResumableSub_lblZ_Clear_Click rsub = new ResumableSub_lblZ_Clear_Click(this);
rsub.resume(ba, null);
}
/**
 * Clears every Z-score row by walking the three maps in turn: each observed editor is emptied,
 * then each range label, then each score label and its background colour. It finishes by waiting
 * one message cycle.
 */
public static class ResumableSub_lblZ_Clear_Click extends BA.ResumableSub {
public ResumableSub_lblZ_Clear_Click(bse.echocalc.gradingsmanager parent) {
this.parent = parent;
}
bse.echocalc.gradingsmanager parent;
Object _val = null;
anywheresoftware.b4a.objects.EditTextWrapper _edt = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
String _bdontrespondtochange = "";
anywheresoftware.b4a.BA.IterableList group5;
int index5;
int groupLen5;
anywheresoftware.b4a.BA.IterableList group9;
int index9;
int groupLen9;
anywheresoftware.b4a.BA.IterableList group13;
int index13;
int groupLen13;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_val = new Object();
_edt = new anywheresoftware.b4a.objects.EditTextWrapper();
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_bdontrespondtochange = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True);
break;

case 1:
// clear the observed entries
this.state = 4;
group5 = parent._mzobserved.Values();
index5 = 0;
groupLen5 = group5.getSize();
this.state = 11;
break;

case 3:
this.state = 12;
// Map values are the raw views stored by _createzitem, so they are wrapped again here.
_edt = (anywheresoftware.b4a.objects.EditTextWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.EditTextWrapper(), (android.widget.EditText)(_val));
_edt.setText(BA.ObjectToCharSequence(""));
break;

case 12:
this.state = 11;
index5++;
break;

case 11:
this.state = 4;
if (index5 < groupLen5) {
this.state = 3;
_val = group5.Get(index5);}
break;

case 4:
// clear the ranges
this.state = 7;
group9 = parent._mzrange.Values();
index9 = 0;
groupLen9 = group9.getSize();
this.state = 13;
break;

case 6:
this.state = 14;
_lbl = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_val));
_lbl.setText(BA.ObjectToCharSequence(""));
break;

case 14:
this.state = 13;
index9++;
break;

case 13:
this.state = 7;
if (index9 < groupLen9) {
this.state = 6;
_val = group9.Get(index9);}
break;

case 7:
// clear the scores
this.state = 10;
group13 = parent._mzscore.Values();
index13 = 0;
groupLen13 = group13.getSize();
this.state = 15;
break;

case 9:
this.state = 16;
_lbl = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_val));
_lbl.setText(BA.ObjectToCharSequence(""));
// Transparent matches the colour _calczitem gives an empty score.
_lbl.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
break;

case 16:
this.state = 15;
index13++;
break;

case 15:
this.state = 10;
if (index13 < groupLen13) {
this.state = 9;
_val = group13.Get(index13);}
break;

case 10:
this.state = -1;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
this.state = 17;
return;

case 17:
this.state = -1;
_bdontrespondtochange = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False);
break;

default:
break;

            }
        }
    }
}
/**
 * Some Z-score models depend on sex, so every row is recomputed after the toggle.
 */
public String  _lblz_patienticon_click() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("310485761","lblZ_PatientIcon_Click",0);
_mp._patient._togglegender();
_updatezscores();
return "";
}
/**
 * Routes a drawer selection to a panel by chapter and row. Most rows load a table named by _value,
 * some rows load a fixed layout instead, and unlisted rows do nothing. The Z Scores chapter always
 * loads the Z-score panel.
 */
public String  _load(int _row,Object _value) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("38847361","Gradings.Load, Position = "+BA.NumberToString(_row)+", Value = "+BA.ObjectToString(_value),0);
switch (BA.switchObjectToInt(_mp._drawermgr._getcurrentchapter(),"Chambers","Valves","Z Scores")) {
case 0: {
switch (_row) {
case 0: {
_loaddimensionspanel(BA.ObjectToString(_value));
 break; }
case 1: {
_loaddimensionspanel(BA.ObjectToString(_value));
 break; }
case 2: {
_loaddimensionspanel(BA.ObjectToString(_value));
 break; }
case 3: {
_loaddimensionspanel(BA.ObjectToString(_value));
 break; }
case 4: {
_loaddimensionspanel(BA.ObjectToString(_value));
 break; }
case 5: {
_loaddimensionspanel(BA.ObjectToString(_value));
 break; }
case 6: {
_drawnewlayout(_mp._pnldata,"pnl_RA_Pressure");
 break; }
case 8: {
_loaddimensionspanel(BA.ObjectToString(_value));
 break; }
default:
 break;
}
;
 break; }
case 1: {
switch (_row) {
case 0: {
_loadgradingspanel(BA.ObjectToString(_value));
 break; }
case 1: {
_loadgradingspanel(BA.ObjectToString(_value));
 break; }
case 2: {
_loadgradingspanel(BA.ObjectToString(_value));
 break; }
case 3: {
_loadgradingspanel(BA.ObjectToString(_value));
 break; }
case 4: {
_drawnewlayout(_mp._pnldata,"pnl_pulmonary_regurgitation");
 break; }
case 5: {
_loadgradingspanel(BA.ObjectToString(_value));
 break; }
case 6: {
_loadgradingspanel(BA.ObjectToString(_value));
 break; }
case 7: {
_drawnewlayout(_mp._pnldata,"pnl_tricuspid_stenosis");
 break; }
case 8: {
_loadprostheticpanel(BA.ObjectToString(_value));
 break; }
case 9: {
_loadprostheticpanel(BA.ObjectToString(_value));
 break; }
default:
 break;
}
;
 break; }
case 2: {
_loadzscorespanel(BA.ObjectToString(_value));
 break; }
}
;
return "";
}
/**
 * Fills the dimension list with the rows the current society lists, each valued by Ord, then
 * selects the first one. For example, Ord values 3, 5 and 8 give _ifirstdimension 3 and _imaxrow
 * 2.
 */
public String  _load_dimensionslist(String _prefix) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
anywheresoftware.b4a.keywords.Common.LogImpl("39043971","Load_DimensionsList "+_prefix,0);
_bdimensions = anywheresoftware.b4a.keywords.Common.True;
_lvgradings._clear();
_imaxrow = (int) (-1);
// _mp._societyabbrev() names a column, so the filter changes with the chosen society.
_rs = _extras._getresultsetfromsql(ba,"SELECT DISTINCT Ord, Name FROM ["+_prefix+"] WHERE "+_mp._societyabbrev()+" <> 0 ORDER BY Ord");
_ifirstdimension = (int) (-1);
while (_rs.NextRow()) {
if (_ifirstdimension==-1) { 
_ifirstdimension = _rs.GetInt("Ord");};
_lvgradings._add(_creategradinglistitem(_rs.GetString("Name"),_mp._pnldata.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.Colors.White),(Object)(_rs.GetInt("Ord")));
_imaxrow = (int) (_imaxrow+1);
 }
;
_rs.Close();
// With no rows, the Ord passed on is -1.
_lvgradings_itemclick((int) (0),(Object)(_ifirstdimension));
// _lvgradings_itemclick waits one cycle before rendering, so this reset runs first, and the row's
// render then sets the icon from its own unisex flag.
_extras._updatepatienticon(ba,_lblgradingspatienticon,anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Rebuilds the Favourite column of table _prefix from FavouriteValves.txt in one transaction:
 * every row is set to 0, then to 1 for each listed name. Without the file, every Favourite stays 0
 * and _lfavouritevalves is left as it was.
 */
public String  _load_favourite_valves(String _prefix) throws Exception{
String _valvename = "";
int _last = 0;
bse.echocalc.b4xpages._mainpage(ba)._echocalcsql.BeginTransaction();
bse.echocalc.b4xpages._mainpage(ba)._echocalcsql.ExecNonQuery("UPDATE ["+_prefix+"] SET Favourite = 0");
if (anywheresoftware.b4a.objects.streams.File.Exists(_extras._defaultfolder(ba),"FavouriteValves.txt")) { 
_lfavouritevalves = anywheresoftware.b4a.objects.streams.File.ReadList(_extras._defaultfolder(ba),"FavouriteValves.txt");
if (_lfavouritevalves.getSize()>0) { 
_last = _lfavouritevalves.getSize()-1;
for (int _i = 0; _i <= _last; _i++) {
_valvename = BA.ObjectToString(_lfavouritevalves.Get(_i));
anywheresoftware.b4a.keywords.Common.LogImpl("311534347","Favourite = "+_valvename,0);
bse.echocalc.b4xpages._mainpage(ba)._echocalcsql.ExecNonQuery2("UPDATE ["+_prefix+"] SET Favourite = 1 WHERE Valve = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_valvename}));
 }
 };
 };
bse.echocalc.b4xpages._mainpage(ba)._echocalcsql.TransactionSuccessful();
bse.echocalc.b4xpages._mainpage(ba)._echocalcsql.EndTransaction();
return "";
}
/**
 * Lists the gradings in table Gradings for title _prefix that the current society marks 1, in ord
 * order, and selects the first.
 */
public String  _load_gradingslist(String _prefix) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
String _grade = "";
String _firstgrade = "";
anywheresoftware.b4a.keywords.Common.LogImpl("39699332","Load_GradingsList "+_prefix,0);
_bdimensions = anywheresoftware.b4a.keywords.Common.False;
_imaxrow = (int) (-1);
_rs = _extras._getresultsetfromsql(ba,"SELECT * FROM Gradings WHERE Title = '"+_prefix+"' AND "+_mp._societyabbrev()+" = 1 ORDER BY ord");
while (_rs.NextRow()) {
_grade = _rs.GetString("Grading");
if ((_firstgrade).equals("")) { 
_firstgrade = _grade;};
// A line break is inserted before '(' so long names wrap. _loadgradings undoes this before
// querying.
_lvgradings._add(_creategradinglistitem(_grade.replace("(",anywheresoftware.b4a.keywords.Common.CRLF+"("),_lvgradings._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.Colors.White),(Object)(_grade.replace("(",anywheresoftware.b4a.keywords.Common.CRLF+"(")));
_imaxrow = (int) (_imaxrow+1);
 }
;
_rs.Close();
// The first grade is passed without the line break. After the reversal in _loadgradings, either
// form matches the Grading column.
_lvgradings_itemclick((int) (0),(Object)(_firstgrade));
_extras._updatepatienticon(ba,_lblgradingspatienticon,anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Reloads favourites, then lists distinct valve names with favourites first, shown in _colourbse.
 * When _scrollonly is false the first name is clicked, which loads its sizes; when it is true the
 * current selection is kept.
 */
public String  _load_prostheticlist(String _prefix,boolean _scrollonly) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
String _valvename = "";
String _firstvalvename = "";
int _favouritecolour = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("310682374","Load_ProstheticList "+_prefix,0);
_load_favourite_valves(_prefix);
_lvprostheticname._clear();
// Each valve appears once as long as all its rows share one Favourite value, which holds because
// every update sets all rows of that name.
_rs = _extras._getresultsetfromsql(ba,"SELECT DISTINCT Valve,Favourite FROM ["+_prefix+"] ORDER BY Favourite DESC, Valve");
while (_rs.NextRow()) {
_valvename = _extras._nzstrfield(ba,_rs,"Valve");
_favouritecolour = (_extras._nzstrfield(ba,_rs,"Favourite")).equals(BA.NumberToString(1)) ? _extras._colourbse : anywheresoftware.b4a.keywords.Common.Colors.White;
_lvprostheticname._add(_creategradinglistitem(_valvename,_lvprostheticname._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),_favouritecolour),(Object)(_valvename));
if ((_firstvalvename).equals("")) { 
_firstvalvename = _valvename;};
 }
;
_rs.Close();
if (_scrollonly==anywheresoftware.b4a.keywords.Common.False) { 
_lvprostheticname_itemclick((int) (0),(Object)(_firstvalvename));};
return "";
}
/**
 * Lists the sizes of valve _pvv in rowid order, each valued by its rowid, and selects the first.
 * An empty list passes -1.
 */
public String  _load_prostheticsizeslist(String _pvv) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
int _firstid = 0;
_firstid = (int) (-1);
anywheresoftware.b4a.keywords.Common.LogImpl("310813443","Load_ProstheticSizesList "+_pvv,0);
_lvprostheticsize._clear();
_rs = _extras._getresultsetfromsql(ba,"SELECT rowid, Size FROM ["+_mp._getcurrenttitle()+"] WHERE Valve = '"+_pvv+"' ORDER BY rowid");
while (_rs.NextRow()) {
_lvprostheticsize._add(_creategradinglistitem(_rs.GetString("Size"),_lvprostheticsize._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.Colors.White),(Object)(_rs.GetInt("rowid")));
if (_firstid==-1) { 
_firstid = _rs.GetInt("rowid");};
 }
;
_rs.Close();
_lvprostheticsize_itemclick((int) (0),(Object)(_firstid));
return "";
}
/**
 * Loads the gradings layout and then the dimension list. For two titles, the scroller and the info
 * labels move up 80 dip, and the three value columns get a fixed height.
 */
public String  _loaddimensionspanel(String _table) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("39175041","LoadDimensionsPanel "+_table,0);
_drawnewlayout(_mp._pnldata,"pnl_Gradings");
_load_dimensionslist(_table);
if ((_table).equals("RV size & function") || (_table).equals("Aortic dimensions")) {
_pnlscroller.setTop((int) (_pnlscroller.getTop()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80))));
_pnlscroller.setHeight((int) (_pnlscroller.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80))));
_lbldetailedinformation.setTop((int) (_lbldetailedinformation.getTop()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80))));
_lblgradings_info.setTop((int) (_lblgradings_info.getTop()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80))));
// 75 is in pixels, not dip.
_lblgrades.setHeight((int) (75));
_lblscores.setHeight((int) (75));
_lblunits.setHeight((int) (75));
_lvgradings._asview().setHeight((int) (_pnlscroller.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
_lvgradings._sv.setHeight((int) (_pnlscroller.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
 };
return "";
}
/**
 * Renders the selected grading (_scurrentrow) from table Gradings. It shows grade names for
 * whichever of Mild, Moderate and Severe are present, scores with their '@'-marked parts in
 * yellow, the unit repeated per grade, and the info tag. Rows whose Units is 'text' show the three
 * fields as free text in _lbltext instead of the score and unit columns.
 */
public String  _loadgradings() throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
anywheresoftware.b4a.objects.CSBuilder _info = null;
anywheresoftware.b4a.objects.CSBuilder _scores = null;
anywheresoftware.b4a.objects.CSBuilder _grades = null;
anywheresoftware.b4a.objects.CSBuilder _units = null;
String _units2 = "";
String _scurrent = "";
String _infotext = "";
_info = new anywheresoftware.b4a.objects.CSBuilder();
_scores = new anywheresoftware.b4a.objects.CSBuilder();
_grades = new anywheresoftware.b4a.objects.CSBuilder();
_units = new anywheresoftware.b4a.objects.CSBuilder();
anywheresoftware.b4a.keywords.Common.LogImpl("39568265","LoadGradings",0);
if (_scurrentrow.equals("")) { 
return "";};
// Reverses the line break added before '(' in _load_gradingslist, so the name matches the Grading
// column.
_scurrent = _scurrentrow.replace(anywheresoftware.b4a.keywords.Common.CRLF+"(","(");
_bunisexdimension = anywheresoftware.b4a.keywords.Common.True;
_info.Initialize();
// The yellow legend is written to _lblgradings_info each time a grading is shown.
_info.Color(anywheresoftware.b4a.keywords.Common.Colors.Yellow).Append(BA.ObjectToCharSequence("Yellow = better assessment of severity")).PopAll();
_extras._settextorcsbuildertolabel(ba,_lblgradings_info,_info.getObject());
// A row matches only when the current society's column is 1.
_rs = _extras._getresultsetfromsql(ba,"SELECT * FROM Gradings WHERE Title = '"+_mp._getcurrenttitle()+"' AND Grading = '"+_scurrent+"' AND "+_mp._societyabbrev()+" = 1");
if (_rs.NextRow()) { 
_units2 = _nz(_rs,"Units");
_grades.Initialize();
_grades = _addifpresent(_grades,_rs,"Mild","Mild");
_grades = _addifpresent(_grades,_rs,"Moderate","Moderate");
_grades = _addifpresent(_grades,_rs,"Severe","Severe");
_infotext = _nz(_rs,"Info");
if ((_infotext).equals("")) { 
_lbldetailedinformation.setTag((Object)(_mp._getcurrenttitle()+" - "+_scurrent));}
else {
// A non-empty Info field replaces the default 'title - grading' key for the information view.
_lbldetailedinformation.setTag((Object)(_infotext));};
// Here the logos show for any non-zero society column.
_imgbse.setVisible((_rs.GetInt("BSE")!=0));
_imgase.setVisible((_rs.GetInt("ASE")!=0));
_imgeacvi.setVisible((_rs.GetInt("EACVI")!=0));
if ((_units2).equals("text")) { 
_info.Initialize();
// Each of the three fields becomes one row, and in text mode those rows go to _lbltext.
_info = _maketwolines(_maketwolines(_maketwolines(_info,_nz(_rs,"Mild")),_nz(_rs,"Moderate")),_nz(_rs,"Severe"));
_extras._settextorcsbuildertolabel(ba,_lbltext,_info.getObject());
_lblscores.setText(BA.ObjectToCharSequence(""));
_lblunits.setText(BA.ObjectToCharSequence(""));
 }else {
_scores.Initialize();
_scores = _maketwolines(_maketwolines(_maketwolines(_scores,_nz(_rs,"Mild")),_nz(_rs,"Moderate")),_nz(_rs,"Severe"));
_units.Initialize();
// The units column gets one _units2 row per grade field. The unit is yellow when that field
// contains '@', and the row is left empty when the field has no value.
_units = _addifpresent(_addifpresent(_addifpresent(_units,_rs,"Mild",_units2),_rs,"Moderate",_units2),_rs,"Severe",_units2);
// Aortic stenosis under _mp._societyisbse() adds a 'Very severe' row. For mean gradient and valve
// area that row is yellow, like the other highlighted rows.
if ((_mp._getcurrenttitle()).equals("Aortic stenosis") && _mp._societyisbse()) {
switch (BA.switchObjectToInt(_scurrent,"Peak velocity","Mean gradient","Valve area")) {
case 0: {
_grades.Append(BA.ObjectToCharSequence("Very severe"+_slinegap));
_units.Append(BA.ObjectToCharSequence("m/s"+_slinegap));
_scores.Append(BA.ObjectToCharSequence("\u2265 5.0"+_slinegap));
 break; }
case 1: {
_grades.Color(anywheresoftware.b4a.keywords.Common.Colors.Yellow).Append(BA.ObjectToCharSequence("Very severe"+_slinegap)).PopAll();
_units.Color(anywheresoftware.b4a.keywords.Common.Colors.Yellow).Append(BA.ObjectToCharSequence("mmHg"+_slinegap)).PopAll();
_scores.Color(anywheresoftware.b4a.keywords.Common.Colors.Yellow).Append(BA.ObjectToCharSequence("\u2265 60"+_slinegap)).PopAll();
 break; }
case 2: {
_grades.Color(anywheresoftware.b4a.keywords.Common.Colors.Yellow).Append(BA.ObjectToCharSequence("Very severe"+_slinegap)).PopAll();
_units.Color(anywheresoftware.b4a.keywords.Common.Colors.Yellow).Append(BA.ObjectToCharSequence("cm"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xb2)))+_slinegap)).PopAll();
_scores.Color(anywheresoftware.b4a.keywords.Common.Colors.Yellow).Append(BA.ObjectToCharSequence("\u2264 0.6"+_slinegap)).PopAll();
 break; }
}
;
 };
_extras._settextorcsbuildertolabel(ba,_lblscores,_scores.getObject());
_extras._settextorcsbuildertolabel(ba,_lblunits,_units.getObject());
_lbltext.setText(BA.ObjectToCharSequence(""));
 };
_extras._settextorcsbuildertolabel(ba,_lblgrades,_grades.getObject());
 }else {
// No matching grading: the value columns are cleared and the grade column keeps its old text.
_lbltext.setText(BA.ObjectToCharSequence(""));
_lblunits.setText(BA.ObjectToCharSequence(""));
_lblscores.setText(BA.ObjectToCharSequence(""));
 };
_rs.Close();
return "";
}
/**
 * Loads the gradings layout and then the gradings list for _table.
 */
public String  _loadgradingspanel(String _table) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("39240577","LoadGradingsPanel "+_table,0);
_drawnewlayout(_mp._pnldata,"pnl_Gradings");
_load_gradingslist(_table);
return "";
}
/**
 * Loads the prosthetic layout and then the valve names, selecting the first name.
 */
public String  _loadprostheticpanel(String _table) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("310616833","LoadProstheticPanel "+_table,0);
_drawnewlayout(_mp._pnldata,"pnl_Prosthetic");
_load_prostheticlist(_table,anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Builds the Z-score list for title _prefix. It clears the maps, creates one expandable item per
 * parameter, computes every row and then expands the first item.
 */
public String  _loadzscorespanel(String _prefix) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
anywheresoftware.b4a.objects.B4XViewWrapper _pnllist = null;
String _parameter = "";
String _firstparameter = "";
anywheresoftware.b4a.keywords.Common.LogImpl("310158084","LoadZScoresPanel "+_prefix,0);
_drawnewlayout(_mp._pnldata,"pnl_ZScores");
_expandable._initialize(ba,_clvz);
// drop the labels cached for the previous panel
_mzrange.Clear();
_mzscore.Clear();
_mzobserved.Clear();
_bdimensions = anywheresoftware.b4a.keywords.Common.False;
_imaxrow = (int) (-1);
// Male <> 'FALSE' keeps one row per parameter where a title has separate rows per sex. _calczitem
// later picks the row for the patient's sex.
_rs = _extras._getresultsetfromsql(ba,"SELECT * FROM [Z Scores] WHERE Male <> 'FALSE' AND Score = '"+_prefix+"'");
while (_rs.NextRow()) {
_parameter = _rs.GetString("Parameter");
if ((_firstparameter).equals("")) { 
_firstparameter = _parameter;};
_pnllist = _createzitem(_rs);
_clvz._add(_pnllist,_expandable._createvalue(_pnllist,_parameter));
_imaxrow = (int) (_imaxrow+1);
 }
;
_rs.Close();
// This must follow item creation, because it walks the keys of _mzrange.
_updatezscores();
_expandable._expanditem((int) (0));
return "";
}
/**
 * Starts the resumable handler below. Rendering happens after one Sleep(0), so code that follows
 * this call runs before the row is shown.
 */
public void  _lvgradings_itemclick(int _position,Object _value) throws Exception{
ResumableSub_lvGradings_ItemClick rsub = new ResumableSub_lvGradings_ItemClick(this,_position,_value);
rsub.resume(ba, null);
}
/**
 * After the wait, stores the clicked value in _scurrentrow and renders it either as a dimension
 * row or as a grading, depending on _bdimensions.
 */
public static class ResumableSub_lvGradings_ItemClick extends BA.ResumableSub {
public ResumableSub_lvGradings_ItemClick(bse.echocalc.gradingsmanager parent,int _position,Object _value) {
this.parent = parent;
this._position = _position;
this._value = _value;
}
bse.echocalc.gradingsmanager parent;
int _position;
Object _value;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
this.state = 7;
return;

case 7:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("39633794","lvGradings_ItemClick=, Position = "+BA.NumberToString(_position)+", Value = "+BA.ObjectToString(_value),0);
break;

case 1:
this.state = 6;
if (parent._bdimensions) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
parent._scurrentrow = BA.ObjectToString(_value);
parent._changedimensionsonpatient();
break;

case 5:
this.state = 6;
parent._scurrentrow = BA.ObjectToString(_value);
// For gradings, the clicked value itself becomes the title.
parent._lblgradings_title.setText(BA.ObjectToCharSequence(_value));
parent._loadgradings();
break;

case 6:
this.state = -1;
break;

default:
break;

            }
        }
    }
}
/**
 * After a one-cycle wait, shows the clicked valve name as the title and loads its sizes.
 */
public void  _lvprostheticname_itemclick(int _position,Object _value) throws Exception{
ResumableSub_lvProstheticName_ItemClick rsub = new ResumableSub_lvProstheticName_ItemClick(this,_position,_value);
rsub.resume(ba, null);
}
public static class ResumableSub_lvProstheticName_ItemClick extends BA.ResumableSub {
public ResumableSub_lvProstheticName_ItemClick(bse.echocalc.gradingsmanager parent,int _position,Object _value) {
this.parent = parent;
this._position = _position;
this._value = _value;
}
bse.echocalc.gradingsmanager parent;
int _position;
Object _value;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
this.state = 1;
return;

case 1:
this.state = -1;
parent._lblprosthetic_title.setText(BA.ObjectToCharSequence(_value));
parent._load_prostheticsizeslist(BA.ObjectToString(_value));
break;

default:
break;

            }
        }
    }
}
/**
 * After a one-cycle wait, stores the clicked rowid and renders that size.
 */
public void  _lvprostheticsize_itemclick(int _position,Object _value) throws Exception{
ResumableSub_lvProstheticSize_ItemClick rsub = new ResumableSub_lvProstheticSize_ItemClick(this,_position,_value);
rsub.resume(ba, null);
}
public static class ResumableSub_lvProstheticSize_ItemClick extends BA.ResumableSub {
public ResumableSub_lvProstheticSize_ItemClick(bse.echocalc.gradingsmanager parent,int _position,Object _value) {
this.parent = parent;
this._position = _position;
this._value = _value;
}
bse.echocalc.gradingsmanager parent;
int _position;
Object _value;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
this.state = 1;
return;

case 1:
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("310878979","lvProstheticSize_ItemClick "+BA.NumberToString(_position)+" "+BA.ObjectToString(_value),0);
// the value is the rowid of the selected size
parent._lblprosthetic_size.setTag(_value);
parent._changeprostheticvalve();
break;

default:
break;

            }
        }
    }
}
public anywheresoftware.b4a.objects.CSBuilder  _maketwolines(anywheresoftware.b4a.objects.CSBuilder _csb,String _txt) throws Exception{
String _line = "";
String _rest = "";
int _p = 0;
int _p2 = 0;
if (_txt.indexOf(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13))))>0) { 
_line = _txt+"\n";
 }else {
_line = _txt+"\n  \n";
 };
// text between '@' markers is shown in yellow
_p = _line.indexOf("@");
if (_p>-1) { 
if (_p>0) { 
_csb.Append(BA.ObjectToCharSequence(_line.substring(0,_p)));};
_rest = _line.substring(_p+1);
_p2 = _rest.indexOf("@");
// With no closing '@', the rest of the line is yellow.
if (_p2==-1) { 
_p2 = _rest.length();};
_csb.Color(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
_csb.Append(BA.ObjectToCharSequence(_rest.substring(0,_p2)));
_csb.PopAll();
if (_p2<_rest.length()) { 
_csb.Append(BA.ObjectToCharSequence(_rest.substring(_p2+1)));};
 }else {
_csb.Append(BA.ObjectToCharSequence(_line));
 };
return _csb;
}
/**
 * Reads a field as text, giving '' for a null or empty value.
 */
public String  _nz(anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs,String _field) throws Exception{
String _value = "";
_value = _rs.GetString(_field);
if (_value== null) { 
return "";};
if (_value.equals("")) { 
return "";};
return BA.ObjectToString(_value);
}
/**
 * Formats a range from two limits. A 999 or 0 on either side gives an open form using the other
 * limit: (60, 999) gives '≥ 60' and (0, 30) gives '≤ 30'. Otherwise the result is 'low - high'.
 * Example: limits 52 and 72 with increment 0.5, printed without a point, become '52.0 - 72.0'.
 */
public String  _parsevalues(double _low,double _high,double _increment) throws Exception{
String _slow = "";
String _shigh = "";
_slow = BA.NumberToString(_low);
_shigh = BA.NumberToString(_high);
// keep a trailing ".0" on whole numbers when the increment is fractional
if (_increment<1.0) { 
if (_slow.indexOf(".")==-1) { 
_slow = _slow+"dotzero";};
if (_shigh.indexOf(".")==-1) { 
_shigh = _shigh+"dotzero";};
 };
// 999 and 0 mark an open-ended range
return (_low==999.0 ? "\u2265 "+_shigh : _low==0.0 ? "\u2264 "+_shigh : _high==999.0 ? "\u2265 "+_slow : _high==0.0 ? "\u2264 "+_slow : _slow+" - "+_shigh).replace("dotzero",".0");
}
/**
 * Strips one leading _slinegap, and '' stays ''.
 */
public String  _removefirstlinegap(String _s) throws Exception{
if (_s.equals("")) { 
return "";};
return _s.startsWith(_slinegap) ? _s.substring(_slinegap.length()) : _s;
}
/**
 * Writes the whole list to the file, one name per line, replacing its contents.
 */
public String  _save_favourite_valves() throws Exception{
anywheresoftware.b4a.objects.streams.File.WriteList(_extras._defaultfolder(ba),"FavouriteValves.txt",_lfavouritevalves);
return "";
}
/**
 * Scrolls the name list to the entry equal to the current title label. Setting _i to 9999 ends the
 * loop after the first match.
 */
public String  _scroll_to_current_model() throws Exception{
for (int _i = 0; _i < _lvprostheticname._getsize(); _i++) {
if (_lvprostheticname._getvalue(_i).equals(_lblprosthetic_title.getText())) { 
_lvprostheticname._scrolltoitem(_i);
_i = 9999;
 };
 }
return "";
}
/**
 * Refreshes the visible data panel after patient data changes. Dimension titles redraw their row,
 * some titles do nothing and prosthetic titles redraw the selected size. Any other title
 * recomputes the Z-scores when in that chapter, or reloads the grading otherwise.
 */
public String  _update() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("39109505","Gradings.Update",0);
if (_mp._pnldata.getVisible()) { 
switch (BA.switchObjectToInt(_mp._getcurrenttitle(),"LV size & function","LV diastolic function","LV mass","Aortic dimensions","Left atrium","RV size & function","Angina","Pulmonary regurgitation","Tricuspid stenosis","Aortic dimensions","LV diastolic function","Right atrium","HOCM","Prosthetic aortic valves","Prosthetic mitral valves")) {
case 0: 
case 1: 
case 2: 
case 3: 
case 4: 
case 5: 
case 6: {
_changedimensionsonpatient();
 break; }
case 7: 
case 8: 
case 9: 
case 10: 
case 11: 
case 12: {
 break; }
case 13: 
case 14: {
_changeprostheticvalve();
 break; }
default: {
if ((_mp._drawermgr._getcurrentchapter()).equals("Z Scores")) { 
_updatezscores();
 }else {
_loadgradings();
 };
 break; }
}
;
 };
return "";
}
/**
 * Reads the dataset bounds for the current Z-score title into _sminage to _smaxbsa. It shows the
 * population, the age range and, when MinBSA is set, the BSA range in _lblcaveat. With no row the
 * caveat is cleared.
 */
public String  _updatezscorecaveats() throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
String _caveat = "";
_rs = _extras._getresultsetfromsql(ba,"SELECT * FROM [Z Score Boundaries] WHERE Score = '"+_mp._getcurrenttitle()+"'");
if (_rs.NextRow()) { 
_sminage = _extras._nzstrfield(ba,_rs,"MinAge");
_smaxage = _extras._nzstrfield(ba,_rs,"MaxAge");
_sminbsa = _extras._nzstrfield(ba,_rs,"MinBSA");
_smaxbsa = _extras._nzstrfield(ba,_rs,"MaxBSA");
_caveat = "Dataset from "+_extras._nzstrfield(ba,_rs,"Population")+"\nAged "+_sminage+" \u2013 "+_smaxage;
if (!_sminbsa.equals("")) { 
_lblcaveat.setText(BA.ObjectToCharSequence(_caveat+", BSA "+_sminbsa+" \u2013 "+_smaxbsa));
 }else {
_lblcaveat.setText(BA.ObjectToCharSequence(_caveat));
 };
 }else {
_lblcaveat.setText(BA.ObjectToCharSequence(""));
 };
_rs.Close();
return "";
}
/**
 * Redraws the Z-score header and every row. The bounds come first because the colouring below
 * needs them, then the demographics, then _calczitem for each parameter.
 */
public String  _updatezscores() throws Exception{
anywheresoftware.b4a.objects.CSBuilder _demographics = null;
anywheresoftware.b4a.BA.IterableList _parameters = null;
int _count = 0;
_demographics = new anywheresoftware.b4a.objects.CSBuilder();
_updatezscorecaveats();
_extras._updatepatienticon(ba,_lblz_patienticon,anywheresoftware.b4a.keywords.Common.False);
_lbldetailedinformation.setTag((Object)(_mp._getcurrenttitle()));
_demographics.Initialize();
// With neither age nor BSA valid, the demographics label is replaced by a prompt pointing to the
// patient tab.
if (anywheresoftware.b4a.keywords.Common.Not(_mp._patient._ageisvalid()) && anywheresoftware.b4a.keywords.Common.Not(_mp._patient._bsaisvalid())) { 
_extras._iconifypatienttab(ba,(anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_lblz_demographics.getObject())),"Enter demographics in the patient tab");
 }else {
// values outside the dataset boundaries are shown in red
if (_mp._patient._ageisvalid()) { 
if (!_sminage.equals("")) { 
// Example: bounds '0' and '18' with an age of 20 colour the age red. An unknown age is always red.
if (_mp._patient._accurateage()<Double.parseDouble(_sminage)) { 
_demographics.Color(anywheresoftware.b4a.keywords.Common.Colors.Red);
 }else if (_mp._patient._accurateage()>Double.parseDouble(_smaxage)) { 
_demographics.Color(anywheresoftware.b4a.keywords.Common.Colors.Red);
 };
 };
_demographics.Append(BA.ObjectToCharSequence("Age "+_mp._patient._detailedage())).PopAll();
 }else {
_demographics.Color(anywheresoftware.b4a.keywords.Common.Colors.Red);
_demographics.Append(BA.ObjectToCharSequence("Age ?")).PopAll();
 };
_demographics.Append(BA.ObjectToCharSequence(" with "));
if (_mp._patient._bsaisvalid()) { 
if (!_sminbsa.equals("")) { 
if (_mp._patient._bsa<Double.parseDouble(_sminbsa)) { 
_demographics.Color(anywheresoftware.b4a.keywords.Common.Colors.Red);
 }else if (_mp._patient._bsa>Double.parseDouble(_smaxbsa)) { 
_demographics.Color(anywheresoftware.b4a.keywords.Common.Colors.Red);
 };
 };
// This title's models use _bsa and the others use _bsa_haycock, so the displayed BSA is the one
// used in the calculation.
if ((_mp._getcurrenttitle()).equals("Pettersen")) { 
_demographics.Append(BA.ObjectToCharSequence("BSA "+_extras._twodecplace(ba,_mp._patient._bsa)));
 }else {
_demographics.Append(BA.ObjectToCharSequence("BSA "+_extras._twodecplace(ba,_mp._patient._bsa_haycock)));
 };
 }else {
_demographics.Color(anywheresoftware.b4a.keywords.Common.Colors.Red);
_demographics.Append(BA.ObjectToCharSequence("BSA ?")).PopAll();
 };
((anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_lblz_demographics.getObject()))).setText(BA.ObjectToCharSequence(_demographics.getObject()));
 };
anywheresoftware.b4a.keywords.Common.LogImpl("310223668","Number of Parameters = "+BA.NumberToString(_mzrange.getSize()),0);
_parameters = _mzrange.Keys();
_count = _parameters.getSize();
for (int _i = 0; _i < _count; _i++) {
// 'null' tells _calczitem to read each editor's current text.
_calczitem(BA.ObjectToString(_parameters.Get(_i)),"null");
 }
return "";
}
/**
 * Records the sender and reports that no sub is handled here.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
/**
 * Returns at once, and no resizing is done here.
 */
public String  _page_resize() throws Exception{
return "";
}
/**
 * Returns at once, although _drawnewlayout still calls it after every layout load.
 */
public String  _setupiphonekeyboardbutton() throws Exception{
return "";
}
}
