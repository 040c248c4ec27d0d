/*
 * Runs the left pane of a drawer: a four-tab chapter bar above a list of titles for the chosen
 * chapter, filled from SQL queries. Initialization loads the "left" layout into the drawer's left
 * panel and adds the tabs, and a tab change or SetCurrentChapter refills the list through
 * FillList, which clears it and re-adds one item per title row. A list click runs a resumable
 * state machine that decides whether the click changes the shown item, moves the listed chapter
 * into the current chapter, calls the main page's calc, gradings, web and bottom-button members
 * for that chapter, and closes the drawer when no branch says otherwise. ForceChapterPageChange
 * drives the same path from code by changing the tab and then simulating a click. _slistedchapter
 * tracks the chapter whose titles are listed, _scurrentchapter the chapter of the shown content,
 * and _bforceitemchange lets one click through even when its title is already shown.
 */
package bse.echocalc;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.util.HashMap;

public class drawermanager extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Switches chapter, selects its tab and clicks an item in that order inside a try block,
     * completing with true on success or false after logging the exception.
     */
    public static class ResumableSub_ForceChapterPageChange extends BA.ResumableSub {
        public ResumableSub_ForceChapterPageChange(bse.echocalc.drawermanager parent,int _inewchapter,int _inewposition,String _snewvalue) {
            this.parent = parent;
            this._inewchapter = _inewchapter;
            this._inewposition = _inewposition;
            this._snewvalue = _snewvalue;
        }
        bse.echocalc.drawermanager parent;
        int _inewchapter;
        int _inewposition;
        String _snewvalue;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{
        while (true) {
        try {
            switch (state) {
                case -1:
                    Common.ReturnFromResumableSub(this,null);
            return;
        case 0:
            this.state = 1;
        case 1:
            // try block: errors jump to state 5
            this.state = 6;
            // With catchState set to 5, any exception thrown while in state 3 is routed by the
            // outer catch to state 5 instead of escaping resume.
            this.catchState = 5;
            this.state = 3;
            break;
        case 3:
            this.state = 6;
            this.catchState = 5;
            // Tab change must come first: it sets _slistedchapter and refills the list, and the
            // click then copies _slistedchapter into _scurrentchapter and treats the position as
            // an index into the new chapter's list.
            parent._asbmleftpane_tabchanged(_inewchapter);
            parent._asbmleftpane._selecttab(_inewchapter);
            parent._lvleftmain_itemclick(_inewposition,_snewvalue);
            // The click handler returns to this code at its first Sleep(0), so when the click
            // changes the item, true is returned before the new content is loaded.
            Common.ReturnFromResumableSub(this,true);
            return;
        case 5:
            // catch block
            this.state = 6;
            this.catchState = 0;
            Common.LogImpl("36553607", BA.ObjectToString(Common.LastException(ba)), 0);
            Common.ReturnFromResumableSub(this,false);
            return;
        case 6:
            this.state = -1;
            this.catchState = 0;
            break;
        }
        } catch (Exception e) {
            // A catchState of 0 means the exception arose outside the try block, so it is rethrown
            // to the caller.
            if (catchState == 0) {
                throw e;
            }
            this.state = catchState;
            ba.setLastException(e);
        }
        }
        }
    }
/**
 * Shared by all instances; the first innerInitialize fills it and later instances reuse it.
 */
private static HashMap<String, Method> htSubs;
public Common __c = null;
public B4XViewWrapper _root = null;
public customlistview _lvleftmain = null;
public b4xdrawer _mdrawer = null;
public b4xmainpage _mp = null;
public B4XViewWrapper.XUI _xui = null;
public B4XViewWrapper _ivleftlogo = null;
public B4XViewWrapper _lblleftmainlistitem = null;
public asgradientspanel _pnldraweredge = null;
public ahsegmentedtab _asbmleftpane = null;
/**
 * Chapter of the content on screen; it only changes when a list click is processed, so it can
 * differ from the chapter whose list is showing.
 */
public String _scurrentchapter = "";
public String _slistedchapter = "";
/**
 * Ordered so that the position of a key matches its tab index; TabChanged reads keys by position
 * and SetCurrentChapter reads indexes by key.
 */
public b4xorderedmap _omschapter = null;
/**
 * When true, the next item click is processed even if its value equals the current title; the
 * click handler resets it to false once it proceeds.
 */
public boolean _bforceitemchange = false;
public dateutils _dateutils = null;
public main _main = null;
public extras _extras = null;
public starter _starter = null;
public b4xcollections _b4xcollections = null;
public b4xpages _b4xpages = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * Builds the BA only once per instance, then runs class_globals to create every field, through
 * reflection in shell mode and otherwise as a raised event.
 */
private void innerInitialize(BA ba) throws Exception {
    if (this.ba == null) {
        this.ba = new BA(ba, this, htSubs, "bse.echocalc.drawermanager");
        if (htSubs == null) {
            this.ba.loadHtSubs(getClass());
            htSubs = this.ba.htSubs;
        }
    }
    if (BA.isShellModeRuntimeCheck(this.ba)) {
        getClass().getMethod("_class_globals", drawermanager.class).invoke(this, new Object[]{null});
    } else {
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }
}
public String  _addlistitem(String _stitle) throws Exception{
// The row is list width by 44 dip and its stored value is the title, so item clicks receive the
// title string as their value.
_lvleftmain._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _createlmlistitem(_stitle,_lvleftmain._asview().getWidth(),__c.DipToCurrent((int) (44))).getObject()),_stitle);
return "";
}
public String  _asbmleftpane_tabchanged(int _ipos) throws Exception{
String _sval = "";
_sval = "";
// Reads the key at that index of the ordered map, e.g. index 2 gives "Valves".
_sval = BA.ObjectToString(_omschapter._getkeys().Get(_ipos));
__c.LogImpl("36356996","ASBMLeftPane_TabChanged "+_sval+" ("+BA.NumberToString(_ipos)+")",0);
// Reselecting the chapter already listed leaves the list as it is; only a different chapter
// triggers a refill.
if (_slistedchapter.equals(_sval)==__c.False) { 
_slistedchapter = _sval;
_filllist(_sval);
 };
return "";
}
@Override
public Object callSub(String _sub,Object _sender,Object[] _args) throws Exception{
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
public String  _class_globals() throws Exception{
_root = new B4XViewWrapper();
_lvleftmain = new customlistview();
_mdrawer = new b4xdrawer();
_mp = new b4xmainpage();
_xui = new B4XViewWrapper.XUI();
_ivleftlogo = new B4XViewWrapper();
_lblleftmainlistitem = new B4XViewWrapper();
_pnldraweredge = new asgradientspanel();
_asbmleftpane = new ahsegmentedtab();
_scurrentchapter = "";
_slistedchapter = "";
// chapter name -> tab index
_omschapter = b4xcollections._createorderedmap2(ba,__c.ArrayToList(new Object[]{(Object)("BSE"),(Object)("Chambers"),(Object)("Valves"),(Object)("Guides")}),__c.ArrayToList(new Object[]{(Object)(0),(Object)(1),(Object)(2),(Object)(3)}));
_bforceitemchange = false;
return "";
}
public String  _clearlist() throws Exception{
_lvleftmain._clear();
return "";
}
/**
 * Builds one transparent list row from the "pnlleftmainitem" layout and returns it as a panel.
 */
public PanelWrapper  _createlmlistitem(String _stext,int _twidth,int _theight) throws Exception{
B4XViewWrapper _p = null;
_p = new B4XViewWrapper();
_p = _xui.CreatePanel(ba,"");
_p.setColor(__c.Colors.Transparent);
_p.SetColorAndBorder(__c.Colors.Transparent,__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (0)));
// Size is set before LoadLayout so the layout is built at the row's width and height.
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_twidth,_theight);
_p.LoadLayout("pnlleftmainitem",ba);
// Text is set after LoadLayout so it lands on the label loaded for this row.
_lblleftmainlistitem.setText(BA.ObjectToCharSequence(_stext));
_lblleftmainlistitem.setTextSize((float) (20));
return (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(_p.getObject()));
}
public String  _filllist(String _schapter) throws Exception{
SQL.ResultSetWrapper _rs = null;
String _ssql = "";
_rs = new SQL.ResultSetWrapper();
_clearlist();
__c.LogImpl("36881284","Chapter = "+_schapter,0);
// Chambers, Valves and Z Scores (cases 0 to 2) share one query filtered by chapter name; Guides is
// case 3 and BSE case 4.
switch (BA.switchObjectToInt(_schapter,"Chambers","Valves","Z Scores","Guides","BSE")) {
case 0: 
case 1: 
case 2: {
_ssql = "SELECT DISTINCT "+"Title "+"FROM Chapters WHERE Chapter = '"+_schapter+"' ORDER BY ord";
_rs = _extras._getresultsetfromsql(ba,_ssql);
 break; }
case 3: {
// Downloaded guides are queried when both checks pass; otherwise the same query runs through the
// main SQL helper.
if (_mp._assets._guidesdownloaded()==__c.True && _mp._echoguides.IsInitialized()) { 
_ssql = "SELECT DISTINCT "+"Title "+"FROM Chapters WHERE Chapter = 'Guides' ORDER BY ord";
_rs = _extras._getresultsetfromguides(ba,_ssql);
 }else {
_ssql = "SELECT DISTINCT "+"Title "+"FROM Chapters WHERE Chapter = 'Guides' ORDER BY ord";
_rs = _extras._getresultsetfromsql(ba,_ssql);
 };
 break; }
case 4: {
// BSE titles come from their own table in rowid order rather than from Chapters.
_ssql = "SELECT DISTINCT "+"Title"+" FROM BSE ORDER BY rowid";
_rs = _extras._getresultsetfromsql(ba,_ssql);
 break; }
}
;
// Every returned title except "HOCM" becomes one list row, in the order of the query.
while (_rs.NextRow()) {
// "HOCM" is not listed
if (_rs.GetString("Title").equals("HOCM")) { 
 }else {
_addlistitem(_rs.GetString("Title"));
 };
 }
;
_rs.Close();
__c.LogImpl("36881311","End Fill List of "+_schapter,0);
return "";
}
/**
 * Starts the resumable sub at once and hands back its wrapper, so a caller can wait for the true
 * or false result.
 */
public Common.ResumableSubWrapper  _forcechapterpagechange(int _inewchapter,int _inewposition,String _snewvalue) throws Exception{
ResumableSub_ForceChapterPageChange rsub = new ResumableSub_ForceChapterPageChange(this,_inewchapter,_inewposition,_snewvalue);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public String  _getcurrentchapter() throws Exception{
return _scurrentchapter;
}
public String  _initialize(BA ba,b4xdrawer _d) throws Exception{
innerInitialize(ba);
_bforceitemchange = __c.False;
_mdrawer = _d;
// The main page must be reachable here, since every click branch calls into _mp.
_mp = _b4xpages._mainpage(this.ba);
_root = _mdrawer._getleftpanel();
// Loading the layout fills the view fields, such as the tab bar, list and logo, so it has to
// happen before the tabs are added below.
_root.LoadLayout("left",this.ba);
// Tabs are added as BSE, Chambers, Valves, Guides, matching indexes 0 to 3 in _omschapter;
// reordering either one breaks the tab-to-chapter lookups. Each tab gets a "_w" icon and a plain
// icon, both shrunk.
_asbmleftpane._addtab2("BSE",_asbmleftpane._shrinkbitmap((B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap) __c.LoadBitmap(__c.File.getDirAssets(),"bse_logo_w.png").getObject())),_asbmleftpane._shrinkbitmap((B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap) __c.LoadBitmap(__c.File.getDirAssets(),"bse_logo.png").getObject())));
_asbmleftpane._addtab2("Chambers",_asbmleftpane._shrinkbitmap((B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap) __c.LoadBitmap(__c.File.getDirAssets(),"measure_heart_w.png").getObject())),_asbmleftpane._shrinkbitmap((B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap) __c.LoadBitmap(__c.File.getDirAssets(),"measure_heart.png").getObject())));
_asbmleftpane._addtab2("Valves",_asbmleftpane._shrinkbitmap((B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap) __c.LoadBitmap(__c.File.getDirAssets(),"valve_sign_w.png").getObject())),_asbmleftpane._shrinkbitmap((B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap) __c.LoadBitmap(__c.File.getDirAssets(),"valve_sign.png").getObject())));
_asbmleftpane._addtab2("Guides",_asbmleftpane._shrinkbitmap((B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap) __c.LoadBitmap(__c.File.getDirAssets(),"book_w.png").getObject())),_asbmleftpane._shrinkbitmap((B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap) __c.LoadBitmap(__c.File.getDirAssets(),"book.png").getObject())));
_pnldraweredge._refreshview();
// keep the logo's 1784 x 468 aspect ratio
_ivleftlogo.setHeight((int) (_ivleftlogo.getWidth()*468/(double)1784));
return "";
}
/**
 * Starts the click state machine and returns when it first sleeps, so the caller never waits for
 * the content to load.
 */
public void  _lvleftmain_itemclick(int _position,Object _value) throws Exception{
ResumableSub_lvLeftMain_ItemClick rsub = new ResumableSub_lvLeftMain_ItemClick(this,_position,_value);
rsub.resume(ba, null);
}
/**
 * Holds the click's locals as fields so they survive across Sleep calls; each case sets the next
 * state before it acts.
 */
public static class ResumableSub_lvLeftMain_ItemClick extends BA.ResumableSub {
public ResumableSub_lvLeftMain_ItemClick(bse.echocalc.drawermanager parent,int _position,Object _value) {
this.parent = parent;
this._position = _position;
this._value = _value;
}
bse.echocalc.drawermanager parent;
int _position;
Object _value;
String _shtml = "";
String _soldchapter = "";
boolean _bclosedrawer = false;
String _soldtitle = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
        return;
        case 0:
            this.state = 1;
            _shtml = "";
            Common.LogImpl("36619138","Current Chapter = "+parent._slistedchapter,0);
            Common.LogImpl("36619139","Current Title = "+parent._mp._getcurrenttitle(),0);
            Common.LogImpl("36619140","lvAll_ItemClick Value = "+BA.ObjectToString(_value),0);
            _soldchapter = "";
            _bclosedrawer = false;
            _soldtitle = "";
// The drawer closes by default; the download, Help, first-run and external-link branches clear
// this flag to keep it open.
_bclosedrawer = Common.True;
            break;
        case 1:
            this.state = 4;
            // A forced change skips the same-title check entirely.
            if (Common.Not(parent._bforceitemchange)) { 
this.state = 3;
}break;

case 3:
            this.state = 4;
            // no change when the current item is tapped again, except for "Settings"
parent._bforceitemchange = !((_value.equals(parent._mp._getcurrenttitle())) && (!(_value.equals("Settings")) || !(parent._mp._getcurrenttitle().equals("Settings"))));
            break;

case 4:
            this.state = 87;
            // With no change, the click only logs and closes the drawer.
            if (parent._bforceitemchange) { 
this.state = 6;
}else {
this.state = 86;
}break;

case 6:
            this.state = 7;
// Returns control to the caller and carries on in state 94 on a later pass of the message loop.
Common.Sleep(ba,this,(int) (0));
this.state = 94;
return;
case 94:
this.state = 7;
// Cleared first so the next click again applies the same-title check.
parent._bforceitemchange = Common.False;
parent._mp._assets._echopages.Clear();
// Old title and chapter are kept so the external-link branch can restore them when the app's own
// page does not change.
_soldtitle = parent._mp._getcurrenttitle();
_soldchapter = parent._scurrentchapter;
// The click came from the list being shown, so its chapter becomes the current one.
parent._scurrentchapter = parent._slistedchapter;
parent._mp._info._setcrashlyticskey("Position",BA.NumberToString(_position));
break;

case 7:
            this.state = 12;
            // The title is left unchanged when the list holds exactly one item.
            if (parent._lvleftmain._getsize()!=1) { 
this.state = 9;
}break;

case 9:
            this.state = 12;
parent._mp._setcurrenttitle(BA.ObjectToString(_value));
            break;

case 12:
            this.state = 13;
            break;

case 13:
            this.state = 86;
            // Same chapter indexes as FillList; a chapter matching none of the names does nothing
            // more than log and close the drawer.
            switch (BA.switchObjectToInt(parent._scurrentchapter,"Chambers","Valves","Z Scores","Guides","BSE")) {
            case 0:
                this.state = 15;
                break;
            case 1:
                this.state = 35;
                break;
            case 2:
                this.state = 43;
                break;
            case 3:
                this.state = 51;
                break;
            case 4:
                this.state = 65;
                break;
        }
break;

case 15:
            this.state = 16;
break;

case 16:
            this.state = 21;
            // The "Clearing" setting defaults to true; when true, patient data is cleared before
            // the new item loads.
            if (parent._mp._assets._getsetting("Clearing",Common.True).equals(true)) { 
this.state = 18;
}break;

case 18:
            this.state = 21;
parent._mp._patient._btnpatientclear_click();
            break;

case 21:
            this.state = 22;
parent._mp._calc._load(_position,_value);
parent._mp._web._showbackpanelasbigwebpage(Common.False);
break;

case 22:
            this.state = 27;
            // Position 7 in this chapter skips the gradings load and gets "Info" bottom buttons
            // instead of "Data".
            if (_position!=7) { 
this.state = 24;
}break;

case 24:
            this.state = 27;
parent._mp._gradings._load(_position,_value);
            break;

case 27:
            this.state = 28;
break;

case 28:
            this.state = 33;
            if (_position!=7) { 
this.state = 30;
}else {
this.state = 32;
}break;

case 30:
            this.state = 33;
parent._mp._loadbottombuttons("Data");
            break;

case 32:
            this.state = 33;
parent._mp._loadbottombuttons("Info");
            break;

case 33:
            this.state = 86;
parent._mdrawer._setleftopen(Common.False);
            break;

case 35:
            this.state = 36;
break;

case 36:
            this.state = 41;
            if (parent._mp._assets._getsetting("Clearing",Common.True).equals(true)) { 
this.state = 38;
}break;

case 38:
            this.state = 41;
parent._mp._patient._btnpatientclear_click();
            break;

case 41:
            this.state = 86;
parent._mp._calc._load(_position,_value);
parent._mp._web._showbackpanelasbigwebpage(Common.False);
parent._mp._gradings._load(_position,_value);
parent._mp._loadbottombuttons("Data");
parent._mdrawer._setleftopen(Common.False);
            break;

case 43:
            this.state = 44;
break;

case 44:
            this.state = 49;
            if (parent._mp._assets._getsetting("Clearing",Common.True).equals(true)) { 
this.state = 46;
}break;

case 46:
            this.state = 49;
parent._mp._patient._btnpatientclear_click();
            break;

case 49:
            this.state = 86;
// Z Scores items load gradings with "Patient" buttons and no calc load.
parent._mp._web._showbackpanelasbigwebpage(Common.False);
parent._mp._gradings._load(_position,_value);
parent._mp._loadbottombuttons("Patient");
parent._mdrawer._setleftopen(Common.False);
            break;

case 51:
            this.state = 52;
break;

case 52:
            this.state = 63;
            // The two fixed strings are placeholder rows in the Guides list; any other value is
            // taken as a guide title.
            switch (BA.switchObjectToInt(_value,"Click to download","Downloading webpages...")) {
            case 0:
                this.state = 54;
                break;
            case 1:
                this.state = 56;
                break;
            default:
                this.state = 58;
                break;
        }
break;

case 54:
            this.state = 63;
// Starts a webpage update check and opens the downloads page, keeping the drawer open.
parent._mp._drawermgr._clearlist();
parent._mp._assets._checkforwebpageupdates(Common.True,Common.True,Common.True);
parent._mp._showdownloadspage();
_bclosedrawer = Common.False;
            break;

case 56:
            this.state = 63;
// Tapping the in-progress row only keeps the drawer open.
_bclosedrawer = Common.False;
            break;

case 58:
            this.state = 59;
parent._mp._web._showbackpanelasbigwebpage(Common.True);
break;

case 59:
            this.state = 62;
            // Guide content is shown only when the guides are downloaded and loaded; otherwise
            // just the big back panel is shown.
            if (parent._mp._assets._guidesdownloaded()==Common.True && parent._mp._echoguides.IsInitialized()) { 
this.state = 61;
}break;

case 61:
            this.state = 62;
parent._mp._web._showguide(parent._mp._web._createguidecontenthtml(BA.ObjectToString(_value)));
            break;

case 62:
            this.state = 63;
            break;

case 63:
            this.state = 86;
break;

case 65:
            this.state = 66;
break;

case 66:
            this.state = 85;
            // In the BSE chapter, "Settings" and "Help" open local pages and any other title opens
            // externally.
            switch (BA.switchObjectToInt(_value,"Settings","Help")) {
            case 0:
                this.state = 68;
                break;
            case 1:
                this.state = 70;
                break;
            default:
                this.state = 84;
                break;
        }
break;

case 68:
            this.state = 85;
parent._mp._web._showbackpanelasbigwebpage(Common.True);
parent._mp._web._showguide(parent._mp._web._createbsehtml("Help"));
parent._mp._assets._showprefdialog();
            break;

case 70:
            this.state = 71;
parent._mp._web._showbackpanelasbigwebpage(Common.True);
_shtml = parent._mp._web._createbsehtml("Help");
// Inserts a paragraph before the matched sentence; if the help HTML lacks that sentence, replace
// leaves it unchanged.
_shtml = _shtml.replace("Some reference data is gender","To hide the keyboard in Android, which covers these tabs, tap the background panel or press the back soft-key.</p><p>Some reference data is gender");
parent._mp._web._showguide(_shtml);
break;

case 71:
            this.state = 82;
            // Trace: not first run keeps the drawer open; on first run it stays open only when the
            // disclaimer matches the current version, so it closes only on a first run with an
            // out-of-date disclaimer.
            if (parent._mp._bfirstrunofapp==Common.True) { 
this.state = 73;
}else {
this.state = 81;
}break;

case 73:
            this.state = 74;
break;

case 74:
            this.state = 79;
            if (parent._mp._assets._disclaimerequalscurrentversion()) { 
this.state = 76;
}break;

case 76:
            this.state = 79;
_bclosedrawer = Common.False;
            break;

case 79:
            this.state = 82;
            break;

case 81:
            this.state = 82;
_bclosedrawer = Common.False;
            break;

case 82:
            this.state = 85;
            break;

case 84:
            this.state = 85;
_bclosedrawer = Common.False;
// An external page leaves the app's page unchanged, so the saved title and chapter are restored.
parent._mp._setcurrenttitle(_soldtitle);
parent._scurrentchapter = _soldchapter;
parent._extras._openexternalwebpage(ba,parent._mp._web._createbsehtml(BA.ObjectToString(_value)));
            break;

case 85:
            this.state = 86;
            break;

case 86:
            this.state = 87;
            break;

case 87:
            this.state = 88;
__c_log:
Common.LogImpl("36619241","lvAll_ItemClick End Close Drawer = "+BA.ObjectToString(_bclosedrawer),0);
            break;

case 88:
            this.state = 93;
            // Single close point for every path that left the flag true, including the no-change
            // path.
            if (_bclosedrawer) { 
this.state = 90;
;}break;

case 90:
            this.state = 93;
parent._mdrawer._setleftopen(Common.False);
            break;

case 93:
            this.state = -1;
// Yields once more before finishing; state 95 then sets -1 and the next loop pass returns.
Common.Sleep(ba,this,(int) (0));
this.state = 95;
return;
case 95:
this.state = -1;
break;

            }
        }
    }
}
/**
 * Looks up the tab index for the name, e.g. "Valves" gives 2, selects that tab and refills the
 * list every time, unlike TabChanged, which skips an unchanged chapter.
 */
public String  _setcurrentchapter(String _schapter) throws Exception{
int _icat = 0;
_icat = (int)(BA.ObjectToNumber(_omschapter._get((Object)(_schapter))));
__c.LogImpl("36422532","SetCurrentChapter "+_schapter+" ("+BA.NumberToString(_icat)+")",0);
_asbmleftpane._selecttab(_icat);
_slistedchapter = _schapter;
_mp._info._setcrashlyticskey("Chapter",_schapter);
_filllist(_slistedchapter);
return "";
}
}
