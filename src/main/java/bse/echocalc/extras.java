/*
 * Static helpers shared by the app's screens: they parse and format numbers, colour labels by
 * threshold, build bitmaps and drawables, walk view trees, run one-off SQL queries and gather
 * device details for a debug report. _process_globals fills _xui and the colour fields, and it
 * must run before any method that reads them, such as _colourlabel2, _setlabelawesome or
 * _iconifypatienttab. Helpers that use the databases, the patient or the page manager reach the
 * main page through mostCurrent's _b4xpages reference. _senddebugemail chains
 * _getmetricwidthheight, _takescreenshot and the starter's file provider into a single email
 * intent. Each method takes a BA context first, and most return an empty string.
 */
package bse.echocalc;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.LayoutValues;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.objects.drawable.StateListDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

public class extras {
/**
 * Single instance whose module reference fields (_b4xpages, _starter) are how the static methods
 * reach the main page, the page manager and the starter's logs and file provider.
 */
private static extras mostCurrent = new extras();
/**
 * Shared cross-platform UI helper set by _process_globals and used to build colours and fonts;
 * _fonttobitmap replaces it with a fresh instance each time it runs.
 */
public static B4XViewWrapper.XUI _xui = null;
/**
 * Opaque palette colours, all zero until _process_globals runs; _setlabelawesome uses the same
 * red, green and yellow RGB values inline.
 */
public static int _ioscolordkred = 0;
public static int _ioscolordkorange = 0;
public static int _ioscolordkyellow = 0;
public static int _ioscolordkgreen = 0;
public static int _ioscolordklightblue = 0;
public static int _ioscolordkblue = 0;
public static int _ioscolordkviolet = 0;
public static int _ioscolordkpurple = 0;
public static int _ioscolordkpink = 0;
/**
 * Translucent severity colours (alpha 96) used by _colourlabel2, from invalid through severe to
 * normal; they also stay zero until _process_globals runs.
 */
public static int _colourinvalid = 0;
public static int _coloursevere = 0;
public static int _colourmoderate = 0;
public static int _colourmild = 0;
public static int _colournormal = 0;
public static int _colourbse = 0;
public Common __c = null;
public dateutils _dateutils = null;
public main _main = null;
public starter _starter = null;
public b4xcollections _b4xcollections = null;
public b4xpages _b4xpages = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
public static String  _appversion(BA _ba) throws Exception{
// Returns the integer version code as text, not the version name that _getpackageversion returns.
return BA.NumberToString(B4AApplication.getVersionCode());
}
public static BitmapDrawable  _bitmaptobitmapdrawable(BA _ba,CanvasWrapper.BitmapWrapper _bmp) throws Exception{
BitmapDrawable _bd = null;
_bd = new BitmapDrawable();
// Wraps the bitmap behind the given wrapper without copying its pixels, so later drawing on that
// bitmap shows in the drawable too.
_bd.Initialize((android.graphics.Bitmap)(_bmp.getObject()));
return _bd;
}
/**
 * Tints the label by where its numeric text falls against four thresholds and always returns "".
 * Text that _isno rejects gets colour 0, which is fully transparent. The direction of the scale
 * comes from comparing setgood with setmild.
 */
public static String  _colourlabel2(BA _ba,B4XViewWrapper _lbl,double _setgood,double _setmild,double _setmoderate,double _setsevere) throws Exception{
double _val = 0;
int _colour = 0;
_val = 0;
_colour = 0;
if (_isno(_ba,_lbl.getText())) { 
_colour = _colournormal;
// Safe to parse here because _isno has already accepted the text as a number.
_val = (double)(Double.parseDouble(_lbl.getText()));
// Thresholds ascend when setgood <= setmild, otherwise they descend
if (_setgood<=_setmild) { 
// Ascending case, e.g. good=1, mild=2, moderate=3, severe=4: a value of 0.5 is invalid, 1 to 2
// stays normal, 2.5 is mild, 3.5 is moderate and 5 is severe. Each bound is exclusive, so a value
// equal to a threshold falls into the lower band.
if (_val<_setgood) { 
_colour = _colourinvalid;
 }else if(_val>_setmild) { 
if (_val>_setmoderate) { 
if (_val>_setsevere) { 
_colour = _coloursevere;
 }else {
_colour = _colourmoderate;
 };
 }else {
_colour = _colourmild;
 };
 };
 }else {
// Descending case mirrors the ascending one, e.g. good=10, mild=8, moderate=6, severe=4: 11 is
// invalid, 8 to 10 stays normal, 7 is mild, 5 is moderate and 3 is severe.
if (_val>_setgood) { 
_colour = _colourinvalid;
 }else if(_val<_setmild) { 
if (_val<_setmoderate) { 
if (_val<_setsevere) { 
_colour = _coloursevere;
 }else {
_colour = _colourmoderate;
 };
 }else {
_colour = _colourmild;
 };
 };
 };
 }else {
_colour = (int) (0);
 };
_lbl.setColor(_colour);
return "";
}
public static double  _combinenumbers(BA _ba,double _num1,double _num2) throws Exception{
// Rounds each number to hundredths as a whole count before adding, so float noise in the inputs
// cannot carry into the sum: 1.234 + 2.345 becomes 123 + 235 = 358, which returns 3.58.
return (Common.Round(_num1*100)+Common.Round(_num2*100))/(double)100;
}
public static long  _daynow(BA _ba) throws Exception{
// Divides milliseconds since the epoch by 86,400,000 and truncates, giving whole days since the
// epoch rather than local calendar days.
return (long) (DateTime.getNow()/(double)(1000*60*60*24));
}
public static String  _defaultfolder(BA _ba) throws Exception{
// The trailing slash lets callers join a file name straight onto the result.
return _xui.getDefaultFolder()+"/";
}
public static String  _defaultwebfolder(BA _ba) throws Exception{
// Built the same way as _defaultfolder, so web assets and other files share one directory.
return _xui.getDefaultFolder()+"/";
}
/**
 * Builds a bitmap the size of the view by tiling the linen texture across it, then sets that
 * bitmap as the view's background. The view must already have a non-zero width and height, or the
 * mutable bitmap cannot be created.
 */
public static String  _drawbg(BA _ba,ConcreteViewWrapper _v) throws Exception{
CanvasWrapper.BitmapWrapper _bg = null;
CanvasWrapper.BitmapWrapper _b = null;
CanvasWrapper _cvs = null;
CanvasWrapper.RectWrapper _r1 = null;
CanvasWrapper.RectWrapper _r2 = null;
int _x = 0;
int _y = 0;
_bg = new CanvasWrapper.BitmapWrapper();
_bg.Initialize(_defaultwebfolder(_ba),"low_contrast_linen.png");
_b = new CanvasWrapper.BitmapWrapper();
_b.InitializeMutable(_v.getWidth(),_v.getHeight());
_cvs = new CanvasWrapper();
_cvs.Initialize2((android.graphics.Bitmap)(_b.getObject()));
_r1 = new CanvasWrapper.RectWrapper();
_r2 = new CanvasWrapper.RectWrapper();
// r1 stays fixed as the whole source texture. r2 is moved for each tile and keeps the texture's
// size, so no tile is scaled.
_r1.Initialize((int) (0),(int) (0),_bg.getWidth(),_bg.getHeight());
_r2.Initialize((int) (0),(int) (0),_bg.getWidth(),_bg.getHeight());
// Tile the background bitmap across the whole view
for (_x = (int) (0) ; _x < _v.getWidth(); _x = _x + _bg.getWidth()) {
_r2.setLeft(_x);
_r2.setRight((int) (_r2.getLeft()+_bg.getWidth()));
for (_y = (int) (0) ; _y < _v.getHeight(); _y = _y + _bg.getHeight()) {
_r2.setTop(_y);
_r2.setBottom((int) (_r2.getTop()+_bg.getHeight()));
_cvs.DrawBitmap((android.graphics.Bitmap)(_bg.getObject()),_r1.getObject(),_r2.getObject());
 }
 }
_v.SetBackgroundImageNew((android.graphics.Bitmap)(_b.getObject()));
return "";
}
/**
 * Draws one Material Icons glyph (isicon true) or FontAwesome glyph, centred on a 32-dip square,
 * and returns it as a bitmap. The panel exists only to back the canvas and is never added to a
 * layout.
 */
public static B4XViewWrapper.B4XBitmapWrapper  _fonttobitmap(BA _ba,String _t,boolean _isicon,float _size,int _clr) throws Exception{
B4XViewWrapper _p = null;
B4XCanvas _cvs = null;
B4XViewWrapper.B4XFont _fnt = null;
B4XViewWrapper.B4XBitmapWrapper _b = null;
B4XCanvas.B4XRect _r = null;
float _txtheight = 0f;
double _baseline = 0;
_xui = new B4XViewWrapper.XUI();
_p = new B4XViewWrapper();
// processBA is used when present so the panel is created with the process-level context rather
// than a class-level one.
_p = _xui.CreatePanel(_ba.processBA == null ? _ba : _ba.processBA,"");
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),Common.DipToCurrent((int) (32)),Common.DipToCurrent((int) (32)));
_cvs = new B4XCanvas();
_cvs.Initialize(_p);
_fnt = new B4XViewWrapper.B4XFont();
if (_isicon) { 
_fnt = _xui.CreateMaterialIcons(_size);}
else {
_fnt = _xui.CreateFontAwesome(_size);};
_r = _cvs.MeasureText(_t,_fnt);
_txtheight = (float) (_r.getHeight());
// MeasureText's top is the offset from the baseline to the glyph top and is usually negative.
// Subtracting it puts the glyph's vertical centre on the panel centre, e.g. centre 16, height 20
// and top -15 give a baseline of 16 - 10 + 15 = 21.
_baseline = _cvs.getTargetRect().getCenterY()-_txtheight/(double)2-_r.getTop();
_cvs.DrawText(_ba.processBA != null ? _ba.processBA : _ba,_t,_cvs.getTargetRect().getCenterX(),(int) (_baseline),_fnt,_clr,BA.getEnumFromString(Paint.Align.class,"CENTER"));
_b = new B4XViewWrapper.B4XBitmapWrapper();
_b = _cvs.CreateBitmap();
// Release frees the canvas only after CreateBitmap has copied its contents into _b.
_cvs.Release();
return _b;
}
public static String  _forcenumnulltozero(BA _ba,String _str) throws Exception{
String _result = "";
_result = "";
// Anything empty or not numeric becomes "0", e.g. "abc" gives "0" and "12.5" is returned
// unchanged.
if ((_str).equals("") || Common.Not(Common.IsNumber(_str))) { 
_result = BA.NumberToString(0);
 }else {
_result = _str;
 };
return _result;
}
public static String  _fudgenumbers(BA _ba,String _str) throws Exception{
String _result = "";
_result = "";
// Only a lone "-" is turned into "0". Every "+" is then stripped from the result, so "+3" becomes
// "3" and "+-" becomes "-".
if ((_str).equals("-")) { 
_result = BA.NumberToString(0);
 }else {
_result = _str;
 };
_result = _result.replace("+","");
return _result;
}
public static GradientDrawable  _getgraddraw(BA _ba,String _orientation,int _colour1,int _colour2) throws Exception{
GradientDrawable _gd = null;
int[] _colours = null;
_gd = new GradientDrawable();
_colours = new int[(int) (2)];
_colours[(int) (0)] = _colour1;
_colours[(int) (1)] = _colour2;
// The orientation text must be a GradientDrawable.Orientation constant name, such as "TOP_BOTTOM",
// because it is looked up as an enum by name.
_gd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,_orientation),_colours);
return _gd;
}
public static String  _getmetricwidthheight(BA _ba) throws Exception{
Reflection _ref = null;
_ref = new Reflection();
// Reads the display metrics through reflection, going context, then resources, then display
// metrics. The result has the form "1080x2340", and _senddebugemail splits it at the "x".
_ref.Target = _ref.GetContext(_ba.processBA != null ? _ba.processBA : _ba);
_ref.Target = _ref.RunMethod("getResources");
_ref.Target = _ref.RunMethod("getDisplayMetrics");
return BA.ObjectToString(_ref.GetField("widthPixels"))+"x"+BA.ObjectToString(_ref.GetField("heightPixels"));
}
public static String  _getpackagename(BA _ba) throws Exception{
Reflection _refclass = null;
_refclass = new Reflection();
// Reads the package name from the static field on BA through reflection, so no context is needed.
return BA.ObjectToString(_refclass.GetStaticField("anywheresoftware.b4a.BA","packageName"));
}
public static String  _getpackageversion(BA _ba) throws Exception{
PackageManagerWrapper _pm = null;
_pm = new PackageManagerWrapper();
// Gives the version name string from the package manager, unlike _appversion, which gives the
// numeric code.
return _pm.GetVersionName(_getpackagename(_ba));
}
/**
 * Climbs from the view through its parents and returns the page info of the first ancestor that
 * the page manager knows as a page root. It returns null once it passes an uninitialized parent,
 * which happens above the top of the view tree, without finding a page.
 */
public static b4xpagesmanager._b4xpageinfo  _getpageinfofromview(BA _ba,B4XViewWrapper _v) throws Exception{
b4xpagesmanager._b4xpageinfo _b4xpi = null;
// Walk up the view hierarchy until a page root is found
while (_v.IsInitialized() && _b4xpi == null) {
_b4xpi = mostCurrent._b4xpages._getmanager(_ba)._getpageinfofromroot(_v);
// The parent is taken after every check, so the loop ends either with a match or when the parent
// wrapper is no longer initialized.
_v = _v.getParent();
 }
return _b4xpi;
}
public static SQL.ResultSetWrapper  _getresultsetfromguides(BA _ba,String _strsql) throws Exception{
SQL.ResultSetWrapper _data = null;
_data = new SQL.ResultSetWrapper();
// Queries the guides database held by the main page. The caller owns the returned cursor and must
// close it.
_data = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._b4xpages._mainpage(_ba)._echoguides.ExecQuery(_strsql));
return _data;
}
public static SQL.ResultSetWrapper  _getresultsetfromsql(BA _ba,String _strsql) throws Exception{
SQL.ResultSetWrapper _data = null;
_data = new SQL.ResultSetWrapper();
// Same as _getresultsetfromguides but against the calculator's own database; again the caller must
// close the cursor.
_data = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._b4xpages._mainpage(_ba)._echocalcsql.ExecQuery(_strsql));
return _data;
}
public static String  _getstringfromexecguides(BA _ba,String _strsql) throws Exception{
SQL.ResultSetWrapper _data = null;
String _result = "";
_data = new SQL.ResultSetWrapper();
_result = "";
_data = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._b4xpages._mainpage(_ba)._echoguides.ExecQuery(_strsql));
// Only the first column of the first row is read. A query that returns no rows yields "", and the
// cursor is closed before returning.
if (_data.NextRow()) { 
_result = _data.GetString2((int) (0));};
_data.Close();
return _result;
}
public static String  _getstringfromexecsql(BA _ba,String _strsql) throws Exception{
SQL.ResultSetWrapper _data = null;
String _result = "";
_data = new SQL.ResultSetWrapper();
_result = "";
_data = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._b4xpages._mainpage(_ba)._echocalcsql.ExecQuery(_strsql));
// Same single-value rule as _getstringfromexecguides, applied to the calculator database.
if (_data.NextRow()) { 
_result = _data.GetString2((int) (0));};
_data.Close();
return _result;
}
public static String  _getvaluefrommanifest(BA _ba,String _varname) throws Exception{
JavaObject _act = null;
JavaObject _pm = null;
JavaObject _ai = null;
JavaObject _md = null;
_act = new JavaObject();
_act.InitializeContext(_ba.processBA != null ? _ba.processBA : _ba);
_pm = new JavaObject();
_ai = new JavaObject();
_pm = new JavaObject();
_pm = _act.RunMethodJO("getPackageManager",(Object[])(Common.Null));
_ai = new JavaObject();
// GET_META_DATA is needed, or the returned application info has no metaData bundle to read.
_ai = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _pm.RunMethod("getApplicationInfo",new Object[]{(Object)(B4AApplication.getPackageName()),(Object)(android.content.pm.PackageManager.GET_META_DATA)}));
_md = new JavaObject();
_md = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _ai.GetField("metaData"));
// Looks up the named string in the application-level meta-data entries of the manifest.
return BA.ObjectToString(_md.RunMethod("getString",new Object[]{(Object)(_varname)}));
}
public static String  _iconifypatienttab(BA _ba,LabelWrapper _lbl,String _s) throws Exception{
CSBuilder _cs = null;
int _pos = 0;
_cs = new CSBuilder();
_cs.Initialize();
// indexOf finds only the first "patient", and the match is case-sensitive, so "Patient" leaves the
// text as plain white.
_pos = _s.indexOf("patient");
if (_pos>=0) { 
// Replace the word "patient" with a material icon
_lbl.setTextColor(_xui.Color_ARGB((int) (255),(int) (255),(int) (127),(int) (127)));
_cs.Append(BA.ObjectToCharSequence(_s.substring((int) (0),_pos)));
// The inner PopAll closes the typeface and colour spans right after the glyph, so the text after
// it goes back to the label's own font and colour.
_cs.Typeface(TypefaceWrapper.getMATERIALICONS()).Color(Colors.White).Append(BA.ObjectToCharSequence(Common.Chr((int) (0xe631)))).PopAll();
// Skips past the replaced word, e.g. "patient 2" has pos 0 and gives an empty prefix, the glyph,
// then " 2".
_pos = (int) (_pos+"patient".length());
_cs.Append(BA.ObjectToCharSequence(_s.substring(_pos)));
_cs.PopAll();
_lbl.setText(BA.ObjectToCharSequence(_cs.getObject()));
 }else {
_lbl.setTextColor(Colors.White);
_lbl.setText(BA.ObjectToCharSequence(_s));
 };
return "";
}
public static boolean  _isno(BA _ba,String _str) throws Exception{
// These partial entries, as a user might type them, are rejected before IsNumber is asked, so a
// half-typed field counts as "not a number".
if ((_str).equals("") || (_str).equals(".") || (_str).equals("-")) { 
return Common.False;
 }else {
return Common.IsNumber(_str);
 }
}
public static boolean  _isnullornumber(BA _ba,String _str) throws Exception{
// Empty, ".", "," and null all map to "0" first, so they count as numeric here.
return Common.IsNumber(_nulltozero(_ba,_str));
}
public static String  _listviews(BA _ba,B4XViewWrapper _view) throws Exception{
B4XViewWrapper _vv = null;
BA.IterableList _views;
int _index;
int _count;
// Debug aid that logs the tag and visibility of each descendant view whose tag is neither empty
// nor "<null>".
Common.LogImpl("33997697","ListViews",0);
_vv = new B4XViewWrapper();
_views = _view.GetAllViewsRecursive();
_index = 0;
_count = _views.getSize();
while (_index < _count) {
// The recursive list is read by index, so nested children are included without any extra recursion
// here.
_vv = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _views.Get(_index));
_index = _index + 1;
if ((_vv.getTag()).equals("") == false && (_vv.getTag()).equals("<null>") == false) { 
Common.LogImpl("33997699",BA.ObjectToString(_vv.getTag())+" visible = "+BA.ObjectToString(_vv.getVisible()),0);
 };
 }
return "";
}
/**
 * Logs every column of the cursor's current row, so the caller must have called NextRow first.
 */
public static String  _logresultsetdata(BA _ba,SQL.ResultSetWrapper _data) throws Exception{
int _i = 0;
_i = 0;
{
final int step = 1;
// The limit is the column count minus one, so a cursor with zero columns logs nothing.
final int limit = (int) (_data.getColumnCount()-1);
for (_i = (int) (0) ; (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step)) ) {
Common.LogImpl("34063237",_data.GetColumnName(_i)+" = "+_data.GetString2(_i),0);
 }
};
return "";
}
public static String  _nodecplace(BA _ba,double _x) throws Exception{
// Rounds to a whole number and prints it without grouping separators, e.g. 12.7 gives "13" and
// 12345.4 gives "12345".
return Common.NumberFormat2(Common.Round(_x),(int) (1),(int) (0),(int) (0),Common.False);
}
public static String  _nulltozero(BA _ba,String _str) throws Exception{
// Null is checked first because calling equals on a null string would throw.
if (_str== null) { 
return "0";
 };
// A lone "." or "," (a decimal separator typed with no digits) counts as zero, as does the empty
// string.
if ((_str).equals("") || (_str).equals(".") || (_str).equals(",")) { 
return "0";
 }else {
return _str;
 }
}
/**
 * Turns null into "" so that results from database or map lookups can be concatenated without
 * producing the text of a null.
 */
public static String  _nz(BA _ba,Object _var) throws Exception{
if (_var== null) { 
return "";}
else {
return BA.ObjectToString(_var);}
}
public static String  _nzstrfield(BA _ba,SQL.ResultSetWrapper _data,String _field) throws Exception{
String _temp = "";
// Reads the named column from the cursor's current row, giving "" for SQL NULL instead of null.
_temp = _data.GetString(_field);
if (_temp== null) { 
return "";}
else {
return BA.ObjectToString(_temp);}
}
public static String  _onedecplace(BA _ba,double _x) throws Exception{
// Rounds to tenths and always shows one decimal place, e.g. 3.14159 gives "3.1" and 2 gives "2.0".
return Common.NumberFormat2(Common.Round(_x*10)/(double)10,(int) (1),(int) (1),(int) (1),Common.False);
}
public static String  _openexternalwebpage(BA _ba,String _weburl) throws Exception{
Phone.PhoneIntents _pi = null;
_pi = new Phone.PhoneIntents();
// Hands the URL to whichever browser the system picks for the view intent.
Common.StartActivity(_ba.processBA != null ? _ba.processBA : _ba,(Object)(_pi.OpenBrowser(_weburl)));
return "";
}
/**
 * Fills _xui and every colour field. Until it runs they hold null and 0, and colouring falls back
 * to transparent.
 */
public static String  _process_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_ioscolordkred = _xui.Color_RGB((int) (255),(int) (69),(int) (58));
_ioscolordkorange = _xui.Color_RGB((int) (255),(int) (149),(int) (10));
_ioscolordkyellow = _xui.Color_RGB((int) (255),(int) (214),(int) (10));
_ioscolordkgreen = _xui.Color_RGB((int) (50),(int) (215),(int) (75));
_ioscolordklightblue = _xui.Color_RGB((int) (100),(int) (210),(int) (255));
_ioscolordkblue = _xui.Color_RGB((int) (10),(int) (132),(int) (255));
_ioscolordkviolet = _xui.Color_RGB((int) (94),(int) (92),(int) (230));
_ioscolordkpurple = _xui.Color_RGB((int) (191),(int) (90),(int) (242));
_ioscolordkpink = _xui.Color_RGB((int) (255),(int) (55),(int) (95));
// Severity colours share alpha 96, so the label's own background shows through the tint.
_colourinvalid = _xui.Color_ARGB((int) (96),(int) (0),(int) (0),(int) (255));
_coloursevere = _xui.Color_ARGB((int) (96),(int) (255),(int) (0),(int) (0));
_colourmoderate = _xui.Color_ARGB((int) (96),(int) (255),(int) (102),(int) (0));
_colourmild = _xui.Color_ARGB((int) (96),(int) (255),(int) (255),(int) (0));
_colournormal = _xui.Color_ARGB((int) (96),(int) (0),(int) (255),(int) (0));
// The only fully opaque colour in the severity group.
_colourbse = _xui.Color_ARGB((int) (255),(int) (42),(int) (172),(int) (108));
return "";
}
public static String  _replacelast(BA _ba,String _txt,String _strsrch,String _repstr) throws Exception{
String _retstr = "";
int _posn = 0;
_posn = 0;
_retstr = "";
// Uses lastIndexOf, so only the final match is replaced, e.g. "1.2.3" with "." and "-" gives
// "1.2-3".
_posn = _txt.lastIndexOf(_strsrch);
// A missing match (-1) returns the text unchanged, and so does a match found only at index 0.
if (_posn<=0) { 
return _txt;};
_retstr = _txt.substring((int) (0),_posn)+_repstr+_txt.substring((int) (_posn+_strsrch.length()));
return _retstr;
}
/**
 * Builds a support email with device details, the starter's log text, the last exception's message
 * and a screenshot, then opens an email app with it.
 */
public static String  _senddebugemail(BA _ba,long _originaltime) throws Exception{
Phone.Email _te = null;
CanvasWrapper.BitmapWrapper _b = null;
Phone _p = null;
double _dw = 0;
double _dh = 0;
File.OutputStreamWrapper _out = null;
IntentWrapper _in = null;
LayoutValues _lv = null;
String _wh = "";
_b = new CanvasWrapper.BitmapWrapper();
_te = new Phone.Email();
_p = new Phone();
_lv = new LayoutValues();
_lv = Common.GetDeviceLayoutValues(_ba);
_wh = _getmetricwidthheight(_ba);
_dw = 0;
_dh = 0;
// Splits the "WxH" text at the "x" into width and height numbers.
_dw = (double)(Double.parseDouble(_wh.substring((int) (0),_wh.indexOf("x"))));
_dh = (double)(Double.parseDouble(_wh.substring((int) (_wh.indexOf("x")+1))));
_te.To.Add((Object)("debug@app.example"));
_te.Subject = "Debug Android "+_getpackagename(_ba)+" v"+_getpackageversion(_ba);
_te.Body = "Write what happened here..."+Common.CRLF+Common.CRLF+Common.CRLF+"Version ="+" "+BA.NumberToString(B4AApplication.getVersionCode())+Common.CRLF;
_te.Body = _te.Body+"Name ="+" "+B4AApplication.getVersionName()+Common.CRLF;
_te.Body = _te.Body+"Leave these phone/screen detail in please"+Common.CRLF;
_te.Body = _te.Body+"Manufacturer ="+" "+_p.getManufacturer()+Common.CRLF;
_te.Body = _te.Body+"Phone ="+" "+_p.getModel()+Common.CRLF;
// Combines the approximate screen size with the layout width, height and scale.
_te.Body = _te.Body+"Screen ="+" "+BA.NumberToString(Common.GetDeviceLayoutValues(_ba).getApproximateScreenSize())+", "+BA.NumberToString(_lv.Width)+"x"+BA.NumberToString(_lv.Height)+", Scale ="+" "+BA.NumberToString(_lv.Scale)+Common.CRLF;
_te.Body = _te.Body+"Metrics ="+" "+_wh+Common.CRLF;
// PerXToCurrent(100) and PerYToCurrent(100) give the full size of the activity's area in pixels.
_te.Body = _te.Body+"Activity ="+" "+BA.NumberToString(Common.PerXToCurrent((float) (100),_ba))+"x"+BA.NumberToString(Common.PerYToCurrent((float) (100),_ba))+Common.CRLF;
_te.Body = _te.Body+BA.ObjectToString(mostCurrent._starter._logs)+Common.CRLF;
_te.Body = _te.Body+"-----------------------"+Common.CRLF;
if (Common.LastException(_ba).IsInitialized()) { 
_te.Body = _te.Body+"LastError ="+" "+Common.LastException(_ba).getMessage()+Common.CRLF;};
// Attach a screenshot of the current screen
_b = _takescreenshot(_ba);
_out = new File.OutputStreamWrapper();
// The screenshot is written first to the app's default folder and replaces any earlier Debug.png.
_out = File.OpenOutput(_defaultfolder(_ba),"Debug.png",Common.False);
_b.WriteToStream((java.io.OutputStream)(_out.getObject()),(int) (100),BA.getEnumFromString(android.graphics.Bitmap.CompressFormat.class,"PNG"));
_out.Close();
if (File.Exists(_defaultfolder(_ba),"Debug.png")) { 
// Copies the image into the provider's shared folder so that a content URI can be handed to the
// email app.
File.Copy(_defaultfolder(_ba),"Debug.png",mostCurrent._starter._provider._sharedfolder,"Debug.png");
_te.Attachments.Add((Object)(mostCurrent._starter._provider._getfileuri("Debug.png")));
 }
_in = new IntentWrapper();
_in = (IntentWrapper) AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), _te.GetIntent());
// setFlags replaces the intent's flags with this one, which lets the email app read the attached
// URI.
_in.setFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
Common.StartActivity(_ba.processBA != null ? _ba.processBA : _ba,(Object)(_in.getObject()));
return "";
}
public static String  _setcstext(BA _ba,LabelWrapper _lbl,CSBuilder _cs) throws Exception{
_lbl.setText(BA.ObjectToCharSequence(_cs.getObject()));
return "";
}
/**
 * Shows the given FontAwesome text and colours three particular glyphs red, green and yellow; any
 * other text is drawn white.
 */
public static String  _setlabelawesome(BA _ba,B4XViewWrapper _lbl,String _s) throws Exception{
_lbl.setText(BA.ObjectToCharSequence(_s));
// switchObjectToInt returns the index of the first candidate equal to _s, or -1 for no match,
// which falls to the default case.
switch (BA.switchObjectToInt(_s,BA.ObjectToString(Common.Chr((int) (0xf055))),BA.ObjectToString(Common.Chr((int) (0xf056))),BA.ObjectToString(Common.Chr((int) (0xf059))))) {
case 0: 
_lbl.setTextColor(_xui.Color_RGB((int) (255),(int) (69),(int) (58)));
 break;
case 1: 
_lbl.setTextColor(_xui.Color_RGB((int) (50),(int) (215),(int) (75)));
 break;
case 2: 
_lbl.setTextColor(_xui.Color_RGB((int) (255),(int) (214),(int) (10)));
 break;
default: 
_lbl.setTextColor(Colors.White);
 break;
}
return "";
}
/**
 * Builds a state-list drawable for the radio button's indicator from three size-by-size bitmaps
 * (normal, checked and disabled) and installs it through reflection. _size must be positive for
 * the mutable bitmaps, and margin plus stroke must stay well below half of _size.
 */
public static String  _setrbdrawable(BA _ba,CompoundButtonWrapper.RadioButtonWrapper _rb,int _rgb,int _px,int _colourfilledbutton,String _text,int _colourtext,int _size,int _margin) throws Exception{
StateListDrawable _newdrawable = null;
CanvasWrapper.BitmapWrapper _bmpnormal = null;
CanvasWrapper.BitmapWrapper _bmpchecked = null;
CanvasWrapper.BitmapWrapper _bmpdisabled = null;
CanvasWrapper _c = null;
CanvasWrapper.RectWrapper _rect = null;
BitmapDrawable _blndrawn = null;
BitmapDrawable _blndrawc = null;
BitmapDrawable _blndrawd = null;
CanvasWrapper _cc = null;
CanvasWrapper _cd = null;
int _fsize = 0;
JavaObject _jo = null;
_newdrawable = new StateListDrawable();
_newdrawable.Initialize();
_bmpnormal = new CanvasWrapper.BitmapWrapper();
_bmpchecked = new CanvasWrapper.BitmapWrapper();
_bmpdisabled = new CanvasWrapper.BitmapWrapper();
_bmpnormal.InitializeMutable(_size,_size);
_bmpchecked.InitializeMutable(_size,_size);
_bmpdisabled.InitializeMutable(_size,_size);
_c = new CanvasWrapper();
_c.Initialize2((android.graphics.Bitmap)(_bmpnormal.getObject()));
_rect = new CanvasWrapper.RectWrapper();
_rect.Initialize(_margin,_margin,(int) (_size-_margin),(int) (_size-_margin));
// Radius is half of the inset square, e.g. size 40 and margin 4 give a rect from 4 to 36 and a
// radius of 16.
int _radius = _rect.getCenterX()-_rect.getLeft();
_c.DrawCircle((float) (_rect.getCenterX()),(float) (_rect.getCenterY()),(float) (_radius),_rgb,Common.False,(float) (_px));
_blndrawn = new BitmapDrawable();
_blndrawc = new BitmapDrawable();
_blndrawd = new BitmapDrawable();
_blndrawn.Initialize((android.graphics.Bitmap)(_bmpnormal.getObject()));
_cc = new CanvasWrapper();
_cc.Initialize2((android.graphics.Bitmap)(_bmpchecked.getObject()));
// Any text other than "Fill" draws that text inside an outlined circle when checked. "Fill"
// instead draws a solid disc in the fill colour inside the outline.
if ((_text).equals("Fill") == false) { 
_cc.DrawCircle((float) (_rect.getCenterX()),(float) (_rect.getCenterY()),(float) (_radius),_rgb,Common.False,(float) (_px));
// Grow the font size until the text no longer fits inside the circle
_fsize = (int) (6);
// The font grows from 6 while the measured height stays below size - 2*px - 2*margin, e.g. 40 - 4
// - 8 = 28. The loop stops at the first size that reaches the limit, so fsize - 1 is the last size
// that fit.
while (_c.MeasureStringHeight(_text,TypefaceWrapper.DEFAULT,(float) (_fsize))<_size-_px*2-_margin*2) {
_fsize = (int) (_fsize+1);
 }
// The baseline is (size + text height) / 2, which centres the text's height on the circle's
// centre.
_cc.DrawText(_ba,_text,(float) (_size/(double)2),(float) ((_size+_c.MeasureStringHeight(_text,TypefaceWrapper.DEFAULT,(float) (_fsize-1)))/(double)2),TypefaceWrapper.DEFAULT,(float) (_fsize-1),_colourfilledbutton,BA.getEnumFromString(Paint.Align.class,"CENTER"));
 }else {
// The fill circle uses radius - px so the outline stroke drawn after it stays crisp on top.
_cc.DrawCircle((float) (_rect.getCenterX()),(float) (_rect.getCenterY()),(float) (_radius-_px),_colourfilledbutton,Common.True,(float) (_px));
_cc.DrawCircle((float) (_rect.getCenterX()),(float) (_rect.getCenterY()),(float) (_radius),_rgb,Common.False,(float) (_px));
 };
_blndrawc.Initialize((android.graphics.Bitmap)(_bmpchecked.getObject()));
_cd = new CanvasWrapper();
_cd.Initialize2((android.graphics.Bitmap)(_bmpdisabled.getObject()));
// In the disabled state the disc is filled with the text colour.
_cd.DrawCircle((float) (_rect.getCenterX()),(float) (_rect.getCenterY()),(float) (_radius-_px),_colourtext,Common.True,(float) (_px));
_cd.DrawCircle((float) (_rect.getCenterX()),(float) (_rect.getCenterY()),(float) (_radius),_rgb,Common.False,(float) (_px));
_blndrawd.Initialize((android.graphics.Bitmap)(_bmpdisabled.getObject()));
// States: disabled, checked, enabled
_newdrawable.AddState(-android.R.attr.state_enabled,(android.graphics.drawable.Drawable)(_blndrawd.getObject()));
_newdrawable.AddState(android.R.attr.state_checked,(android.graphics.drawable.Drawable)(_blndrawc.getObject()));
_newdrawable.AddState(android.R.attr.state_enabled,(android.graphics.drawable.Drawable)(_blndrawn.getObject()));
_newdrawable.AddCatchAllState((android.graphics.drawable.Drawable)(_blndrawn.getObject()));
_jo = new JavaObject();
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _rb.getObject());
// The button drawable is set through reflection on the underlying view object.
_jo.RunMethod("setButtonDrawable",new Object[]{_newdrawable.getObject()});
return "";
}
public static String  _settextorcsbuildertolabel(BA _ba,B4XViewWrapper _lbl,Object _object) throws Exception{
_lbl.setText(BA.ObjectToCharSequence(_object));
return "";
}
/**
 * The bitmap passed in is not read; the tiled linen from _drawbg is always applied.
 */
public static String  _settiledbackground(BA _ba,ConcreteViewWrapper _v,CanvasWrapper.BitmapWrapper _bg) throws Exception{
_drawbg(_ba,_v);
return "";
}
/**
 * Recurses through the panel's children. A ViewGroup is checked before TextView, so nested panels
 * are walked, and every TextView subclass, buttons and edit fields included, gets style 1 (bold)
 * or 0 (normal) while keeping its current typeface family.
 */
public static String  _settypebold(BA _ba,PanelWrapper _p,boolean _bold) throws Exception{
ConcreteViewWrapper _c = null;
LabelWrapper _lbl = null;
_c = new ConcreteViewWrapper();
_lbl = new LabelWrapper();
{
final int step = 1;
final int limit = (int) (_p.getSize()-1);
for (int _i = (int) (0) ; (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step)) ) {
_c = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View)(_p.Get(_i)));
if (_c.getObjectOrNull() instanceof ViewGroup) { 
_settypebold(_ba,(PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(_c.getObject())),_bold);}
else if(_c.getObjectOrNull() instanceof TextView) { 
_lbl = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(_c.getObject()));
_lbl.setTypeface(TypefaceWrapper.CreateNew(_lbl.getTypeface(),(_bold==Common.True) ? (int) (1) : (int) (0)));
 };
 }
};
return "";
}
public static String  _settypetextsize(BA _ba,PanelWrapper _p,int _sz) throws Exception{
ConcreteViewWrapper _c = null;
LabelWrapper _lbl = null;
_c = new ConcreteViewWrapper();
_lbl = new LabelWrapper();
{
final int step = 1;
final int limit = (int) (_p.getSize()-1);
// Same walk as _settypebold. Each TextView found gets the same size, in the units setTextSize
// uses, replacing whatever size it had.
for (int _i = (int) (0) ; (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step)) ) {
_c = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View)(_p.Get(_i)));
if (_c.getObjectOrNull() instanceof ViewGroup) { 
_settypetextsize(_ba,(PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(_c.getObject())),_sz);}
else if(_c.getObjectOrNull() instanceof TextView) { 
_lbl = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(_c.getObject()));
_lbl.setTextSize((float) (_sz));
 };
 }
};
return "";
}
/**
 * Styles the segmented tab control, adds one tab per string in _s coloured by the matching entry
 * of _c, and registers the control in _mydict. _c must have at least as many entries as _s.
 */
public static String  _setup_multipickpanel(BA _ba,Map _mydict,assegmentedtab _mp,String[] _s,int[] _c) throws Exception{
String _tg = "";
_mp._setcornerradiusbackground((float) (_mp._getbase().getHeight()/(double)2));
// Each corner radius is set twice, and the fixed 10-dip value set second is the one that stays.
_mp._setcornerradiusbackground(Common.DipToCurrent((int) (10)));
_mp._setcornerradiusselectionpanel((float) (_mp._getselectionpanel().getHeight()/(double)2));
_mp._setcornerradiusselectionpanel(Common.DipToCurrent((int) (10)));
_mp._getitemtextproperties().TextFont = _xui.CreateDefaultFont((float) (25));
{
final int step = 1;
final int limit = (int) (_s.length-1);
for (int _i = (int) (0) ; (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step)) ) {
_mp._getitemtextproperties().TextColor = _c[_i];
// Each tab gets the text colour current when it is added, so TextColor is set before each _addtab
// call. A null bitmap gives a text-only tab.
_mp._addtab(_s[_i],(B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap)(Common.Null)));
 }
};
_tg = BA.ObjectToString(_mp._tag);
Common.LogImpl("35111823","Setup_MultiPickPanel "+_tg,0);
// The dictionary key is the tag without its first three characters, e.g. a tag of "mp_Sex" gives
// the key "Sex". A tag shorter than three characters makes substring throw.
_mydict.Put((Object)(_tg.substring((int) (3))),(Object)(_mp));
return "";
}
public static CanvasWrapper.BitmapWrapper  _takescreenshot(BA _ba) throws Exception{
JavaObject _ctxt = null;
JavaObject _v = null;
CanvasWrapper.BitmapWrapper _b1 = null;
JavaObject _jo = null;
_ctxt = new JavaObject();
_ctxt.InitializeContext(_ba.processBA != null ? _ba.processBA : _ba);
_v = new JavaObject();
_v = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _ctxt.RunMethodJO("getWindow",(Object[])(Common.Null)).RunMethod("getDecorView",(Object[])(Common.Null)));
_jo = new JavaObject();
// The decor view's first child holds the window content, so the capture covers the activity's own
// views.
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _v.RunMethod("getChildAt",new Object[]{(Object)(0)}));
_jo.RunMethod("setDrawingCacheEnabled",new Object[]{(Object)(Common.True)});
_jo.RunMethod("buildDrawingCache",(Object[])(Common.Null));
_b1 = new CanvasWrapper.BitmapWrapper();
_b1 = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(_jo.RunMethod("getDrawingCache",new Object[]{(Object)(Common.True)})));
// Copy the bitmap before the drawing cache is released
_b1.Initialize3((android.graphics.Bitmap)(_b1.getObject()));
_jo.RunMethod("setDrawingCacheEnabled",new Object[]{(Object)(Common.False)});
return _b1;
}
public static String  _threedecplace(BA _ba,double _x) throws Exception{
// Rounds to thousandths and always shows three decimals, e.g. 2.5 gives "2.500" and 3.14159 gives
// "3.142".
return Common.NumberFormat2(Common.Round(_x*1000)/(double)1000,(int) (1),(int) (3),(int) (3),Common.False);
}
/**
 * Copies web assets into the default web folder. Any failure is stored as the last exception and
 * logged rather than thrown, so copies after the failing file are skipped.
 */
public static String  _transferdirassets(BA _ba) throws Exception{
List _li = null;
int _i = 0;
String _filename = "";
try {
_li = new List();
_li = File.ListFiles(File.getDirAssets());
// The stylesheet is copied under an upper-case name, unlike the loop's files, which keep their own
// names.
File.Copy(File.getDirAssets(),"bse.css",_defaultwebfolder(_ba),"BSE.css");
{
final int step = 1;
final int limit = (int) (_li.getSize()-1);
for (_i = (int) (0) ; (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step)) ) {
_filename = BA.ObjectToString(_li.Get(_i));
// Copy only lower-case image and text assets
if (_filename.endsWith(".png") || _filename.endsWith(".svg") || _filename.endsWith(".txt")) { 
// A name is copied only when it equals its lower-case form, so "Logo.png" is skipped and
// "logo.png" is copied.
if (_filename.compareTo(_filename.toLowerCase())==0) { 
File.Copy(File.getDirAssets(),_filename,_defaultwebfolder(_ba),_filename);
 };
 };
 }
};
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
Common.LogImpl("33014674",BA.ObjectToString(Common.LastException(_ba)),0);
 };
return "";
}
public static String  _twodecplace(BA _ba,double _x) throws Exception{
// Rounds to hundredths and always shows two decimals, e.g. 3.14159 gives "3.14" and 2 gives
// "2.00".
return Common.NumberFormat2(Common.Round(_x*100)/(double)100,(int) (1),(int) (2),(int) (2),Common.False);
}
/**
 * Picks the rounding step from the size of the value: hundreds above 1000, tens above 100,
 * otherwise fives. E.g. 1234 gives "1200", 456 gives "460", 37 gives "35" and 38 gives "40".
 */
public static String  _twosigfig(BA _ba,double _x) throws Exception{
long _r = 0L;
if (_x>1000) { 
_r = (long) (Common.Round(_x/(double)100)*100);}
else if(_x>100) { 
_r = (long) (Common.Round(_x/(double)10)*10);}
else {
_r = (long) (Common.Round(_x/(double)5)*5);};
return Common.NumberFormat2((double) (_r),(int) (1),(int) (0),(int) (0),Common.False);
}
/**
 * Does nothing while the label is hidden. Highlighting shows one glyph in white and leaves the tag
 * unchanged; otherwise the glyph, tag and colour follow the sex of the main page's patient.
 */
public static String  _updatepatienticon(BA _ba,B4XViewWrapper _lbl,boolean _highlight) throws Exception{
if (_lbl.getVisible()) { 
if (_highlight) { 
_lbl.setText(BA.ObjectToCharSequence(Common.Chr((int) (0xf224))));
_lbl.setTextColor(Colors.White);
 }else {
if (mostCurrent._b4xpages._mainpage(_ba)._patient._male) { 
_lbl.setText(BA.ObjectToCharSequence(Common.Chr((int) (0xf222))));
// The tag records which sex glyph is showing, so other code can read it without decoding the
// glyph.
_lbl.setTag((Object)("Male"));
_lbl.setTextColor(_xui.Color_ARGB((int) (255),(int) (30),(int) (144),(int) (255)));
 }else {
_lbl.setText(BA.ObjectToCharSequence(Common.Chr((int) (0xf221))));
_lbl.setTag((Object)("Female"));
_lbl.setTextColor(_xui.Color_ARGB((int) (255),(int) (255),(int) (155),(int) (180)));
 };
 };
 };
return "";
}
public static boolean  _wifipresent(BA _ba) throws Exception{
Phone _aa = null;
_aa = new Phone();
// The system setting is compared with "1"; any other value, including a missing setting, is
// reported as no Wi-Fi.
if (_aa.GetSettings("wifi_on").equals(BA.NumberToString(1))) { 
return Common.True;}
else {
return Common.False;}
}
/**
 * Accepts the button and two colours but changes nothing.
 */
public static String  _setbuttontextcolor(BA _ba,ButtonWrapper _but,int _primary_colour,int _secondary_Colour) throws Exception{
return "";
}
public static String  _sizetofit(BA _ba,LabelWrapper _theLabel) throws Exception{
anywheresoftware.b4a.objects.StringUtils _su = null;
_su = new anywheresoftware.b4a.objects.StringUtils();
// Sets the height to the measured height of the wrapped text plus 4 dip, measured at the label's
// current width, so that width must already be set.
_theLabel.setHeight((int) (_su.MeasureMultilineTextHeight((TextView)(_theLabel.getObject()),BA.ObjectToCharSequence(_theLabel.getText()))+Common.DipToCurrent((int) (4))));
return "";
}
/**
 * This code module has no wrapped object, so asking for one always throws.
 */
public static Object getObject() {
		  throw new RuntimeException("Code module does not support this method.");}
}
