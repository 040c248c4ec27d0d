/*
 * Derives a numeric date pattern from the device's default date format, then uses it to complete,
 * check and age-calculate dates typed as text. _initialize must run first, because it fills
 * _sdateformat and the day, month and year positions that every other method relies on.
 * _adddateseparator inserts separators while the user types. _fixyearindate widens a two-digit
 * year to four digits, and _isvaliddate, _getage and _getageinmonths pass its output to
 * DateTime.DateParse. The parsing methods set the process-wide DateTime date format to
 * _sdateformat before they parse, and they return false or -1 when parsing fails.
 */
package bse.echocalc;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class ahdate extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub table is loaded by reflection on the first initialization only and then
     * shared by every instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // Only the first call builds the BA, but every call still runs class globals, which resets
        // the pattern and the three positions.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "bse.echocalc.ahdate");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ahdate.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Holds one of "dd/MM/yyyy", "MM/dd/yyyy", "yyyy/dd/MM" or "yyyy/MM/dd" after _initialize, and is
 * empty before it.
 */
public String _sdateformat = "";
/**
 * Character positions inside _sdateformat, for example 0, 3 and 6 for "dd/MM/yyyy".
 */
public int _idaystart = 0;
public int _imonthstart = 0;
public int _iyearstart = 0;
public b4a.example.dateutils _dateutils = null;
public bse.echocalc.main _main = null;
public bse.echocalc.extras _extras = null;
public bse.echocalc.starter _starter = null;
public bse.echocalc.b4xcollections _b4xcollections = null;
public bse.echocalc.b4xpages _b4xpages = null;
public bse.echocalc.httputils2service _httputils2service = null;
public bse.echocalc.xuiviewsutils _xuiviewsutils = null;
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
String _sformat = "";
_sformat = anywheresoftware.b4a.keywords.Common.DateTime.getDeviceDefaultDateFormat().toLowerCase();
// Lowercasing lets one letter find each part; a part that is missing gives -1. For "dd.MM.yyyy"
// this gives day 0, month 3 and year 6.
_idaystart = _sformat.indexOf("d");
_imonthstart = _sformat.indexOf("m");
_iyearstart = _sformat.indexOf("y");
anywheresoftware.b4a.keywords.Common.LogImpl("319857414","DeviceFormat "+_sformat+" = "+BA.NumberToString(_idaystart)+", "+BA.NumberToString(_imonthstart)+", "+BA.NumberToString(_iyearstart),0);
 // Build the date format from the order of day, month and year in the device format
if (_imonthstart>_idaystart) { 
_sdateformat = "dd/MM";
 }else {
_sdateformat = "MM/dd";
 };
// With day 0, month 3 and year 6, month comes after day, which gives "dd/MM", and year comes after
// day, which gives "dd/MM/yyyy". For "yyyy-MM-dd", day is 8, month 5 and year 0, which gives
// "yyyy/MM/dd".
if (_iyearstart>_idaystart) { 
_sdateformat = _sdateformat+"/yyyy";
 }else {
_sdateformat = "yyyy/"+_sdateformat;
 };
// Recomputed against the normalized pattern; the month is found with uppercase "M" because the
// pattern uses it.
_idaystart = _sdateformat.indexOf("d");
_imonthstart = _sdateformat.indexOf("M");
_iyearstart = _sdateformat.indexOf("y");
anywheresoftware.b4a.keywords.Common.LogImpl("319857420","DateFormat = "+_sdateformat+" = "+BA.NumberToString(_idaystart)+", "+BA.NumberToString(_imonthstart)+", "+BA.NumberToString(_iyearstart),0);
return "";
}
/**
 * Acts only when the text grew, so deleting a separator does not bring it straight back; grown
 * text has its dots and dashes turned into slashes.
 */
public String  _adddateseparator(String _sinitialvalue,String _sdate) throws Exception{
String _snewdate = "";
int _ifirstsep = 0;
String _ssec = "";
if (_sinitialvalue.length()<_sdate.length()) { 
_snewdate = "";
_snewdate = _sdate.replace(".","/").replace("-","/");
if (anywheresoftware.b4a.keywords.Common.Not(_snewdate.endsWith("/"))) { 
_ifirstsep = _snewdate.indexOf("/");
if (_ifirstsep==-1) { 
// For "dd/MM/yyyy", typing "12" becomes "12/"; for a year-first pattern, the slash is added only
// after four digits.
if (_sdateformat.startsWith("y")) { 
if (_snewdate.length()==4) { 
_snewdate = _snewdate+"/";};
 }else 
{ if (_snewdate.length()==2) { 
_snewdate = _snewdate+"/";};};
 }else {
// Counts everything after the first slash, so "12/03" becomes "12/03/", while "12/03/2" has "03/2"
// of length 4 and is left alone.
_ssec = _snewdate.substring((_ifirstsep+1));
if (_ssec.length()==2) { 
_snewdate = _snewdate+"/";}
;
 };
 };
anywheresoftware.b4a.keywords.Common.LogImpl("320185110","AddDateSeparator, '"+_sinitialvalue+"', '"+_sdate+"', '"+_snewdate+"'",0);
// Merges a slash the user typed with one added just before, so "12//" becomes "12/".
_snewdate = _snewdate.replace("//","/");
if (true) return _snewdate;
 }else {
if (true) return _sdate.replace("//","/");
 };
return "";
}
public String  _class_globals() throws Exception{
_sdateformat = "";
_idaystart = 0;
_imonthstart = 0;
_iyearstart = 0;
return "";
}
/**
 * Returns "" when there is no slash or the year part has a single character.
 */
public String  _fixyearindate(String _sdate) throws Exception{
String _sdate2 = "";
int _ipos = 0;
int _iyear = 0;
String _sdate3 = "";
_sdate2 = _sdate.replace(".","/").replace("-","/");
_ipos = 0;
_iyear = 0;
if ((_sdateformat.charAt((int) (0)))==BA.ObjectToChar("y")) { 
_ipos = _sdate2.indexOf("/");
if (_ipos==-1 || _ipos==1) { 
if (true) return "";};
_iyear = (int)(Double.parseDouble(_sdate2.substring((int) (0),_ipos)));
 }else {
_ipos = _sdate2.lastIndexOf("/");
if (_ipos==-1 || _ipos==_sdate2.length()-2) { 
if (true) return "";};
_iyear = (int)(Double.parseDouble(_sdate2.substring((int) (_ipos+1),_sdate2.length())));
 };
// Years from 100 to 1899 are rejected with "".
if (_iyear!=-1 && (_iyear<=99 || _iyear>=1900)) { 
 // Two-digit years up to the current one become 20xx, other two-digit years 19xx
if (_iyear<=anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow())-2000) { 
_iyear = (int) (_iyear+2000);
 }else if (_iyear<100) {
_iyear = (int) (_iyear+1900);
 };
_sdate3 = "";
if ((_sdateformat.charAt((int) (0)))==BA.ObjectToChar("y")) { 
// Keeps the rest of the text, so "1/2/85" becomes "1/2/1985" when 85 is above the current offset.
_sdate3 = BA.NumberToString(_iyear)+_sdate2.substring(_ipos);
 }else {
_sdate3 = _sdate2.substring((int) (0),(int) (_ipos+1))+BA.NumberToString(_iyear);
 };
anywheresoftware.b4a.keywords.Common.LogImpl("320250666","FixYearInDate "+_sdate2+" -> "+_sdate3,0);
if (true) return _sdate3;
 }else {
if (true) return "";
 };
return "";
}
/**
 * Any parse failure, including the "" that _fixyearindate returns for a rejected year, is logged
 * and gives -1.
 */
public int  _getage(String _sbirthday) throws Exception{
b4a.example.dateutils._period _period1 = null;
long _dtdob = 0L;
long _dttoday = 0L;
_period1 = new b4a.example.dateutils._period();
try {
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(_sdateformat);
_dtdob = anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fixyearindate(_sbirthday));
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(_sdateformat);
_dttoday = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(_sdateformat);
_period1 = _dateutils._periodbetween(getActivityBA(),_dtdob,_dttoday);
anywheresoftware.b4a.keywords.Common.LogImpl("320054027","Age = "+BA.NumberToString(_period1.Years)+" and "+BA.NumberToString(_period1.Months)+" months",0);
if (true) return _period1.Years;
 } 
       catch (Exception e10) {
			ba.setLastException(e10);Common.LogImpl("320054030",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
if (true) return (int) (-1);
 };
return 0;
}
public int  _getageinmonths(String _sbirthday) throws Exception{
b4a.example.dateutils._period _period1 = null;
long _dtdob = 0L;
long _dttoday = 0L;
_period1 = new b4a.example.dateutils._period();
try {
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(_sdateformat);
_dtdob = anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fixyearindate(_sbirthday));
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(_sdateformat);
_dttoday = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(_sdateformat);
_period1 = _dateutils._periodbetween(getActivityBA(),_dtdob,_dttoday);
anywheresoftware.b4a.keywords.Common.LogImpl("320119563","Age = "+BA.NumberToString(_period1.Years)+" and "+BA.NumberToString(_period1.Months)+" months",0);
// For example, 3 years and 4 months gives 40.
if (true) return (int) (_period1.Years*12+_period1.Months);
 } 
       catch (Exception e11) {
			ba.setLastException(e11);Common.LogImpl("320119566",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
if (true) return (int) (-1);
 };
return 0;
}
public String  _getdateformat() throws Exception{
if (true) return _sdateformat;
return "";
}
/**
 * Checks for "/" first, then ".", and falls back to "-" even when no separator is present.
 */
public String  _getdateseparator(String _sinitialvalue) throws Exception{
if (_sinitialvalue.indexOf("/")!=-1) { 
if (true) return "/";};
if (_sinitialvalue.indexOf(".")!=-1) { 
if (true) return ".";};
if (true) return "-";
return "";
}
public boolean  _isvaliddate(String _sdate) throws Exception{
String _sdate2 = "";
int _ipos = 0;
int _ipos2 = 0;
_sdate2 = _sdate.replace(".","/").replace("-","/");
_ipos = 0;
_ipos2 = 0;
_ipos = _sdate2.indexOf("/");
 // Needs content before the first separator
if (_ipos<=0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
_ipos2 = _sdate2.lastIndexOf("/");
if (_ipos2==-1 || _ipos==_ipos2 || _ipos2==_sdate2.length()-1) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
try {
_sdate2 = _fixyearindate(_sdate2);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(_sdateformat);
// The date is checked only by whether DateParse accepts it in the pattern order; the parsed value
// is discarded.
anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_sdate2);
if (true) return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e15) {
			ba.setLastException(e15);Common.LogImpl("319988501",anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage(),0);
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender and returns SubNotFound for every name, so this method itself runs no sub.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
