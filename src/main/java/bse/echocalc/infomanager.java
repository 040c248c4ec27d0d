/*
 * Runs the app's modal information panel, the user's Firebase Crashlytics consent and a few
 * WebView dialogs. Initialize must run first: it builds the BA context, resets the class globals,
 * attaches pnlInfo to the main page's drawer centre panel and prepares the dialog. Display fills
 * pnlInfo from an asset text file. The two button handlers read the panel's title to chain the
 * Disclaimer page into the Privacy page, and they store the consent that SetCrashlyticsIfOK passes
 * to Crashlytics. The ResumableSub classes run the asynchronous routines as state machines that
 * suspend on Wait For or Sleep and resume with the awaited result.
 */
package bse.echocalc;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Each instance keeps its own BA, created on its first initialisation, while htSubs is shared by
 * every instance, so the reflected method table is built once per class.
 */
public class infomanager extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Null until the first innerInitialize loads it from this class; after that it is handed to
     * every later BA.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA only when this instance has none, so a second call keeps the existing
     * context. The class-globals step below runs on every call, though, and replaces every view
     * wrapper and helper object with a fresh one.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "bse.echocalc.infomanager");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals routine is called by reflection with a null argument;
        // otherwise it is raised as the "class_globals" event through the BA. Both paths end in
        // _class_globals.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", infomanager.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _lblinfo_title = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _svinfo = null;
    public bse.echocalc.ascheckbox _cbxdontshow = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _btninfook = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _btninfono = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lblinfo_data = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnlinfo = null;
    /**
     * Set to the main page by Initialize. _class_globals first assigns a new, separate
     * b4xmainpage, so calls through mp made before Initialize completes reach that instance rather
     * than B4XPages.MainPage.
     */
    public bse.echocalc.b4xmainpage _mp = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
    /**
     * Dialog shown by ShowHTMLInformation; Initialize parents it to the drawer's centre panel and
     * titles it before first use.
     */
    public bse.echocalc.b4xdialog _dialog = null;
    public anywheresoftware.b4a.objects.WebViewWrapper _wvdetailedinfo = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _lblinfoquery = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _pnlinfoback = null;
    /**
     * True only while ShowHTMLInformation is suspended waiting for its dialog; it is cleared when
     * the dialog returns a result.
     */
    public boolean _dialogopen = false;
    public anywheresoftware.b4a.objects.StringUtils _strutils = null;
    /**
     * Initialised in Initialize and then used to prepare wvDetailedInfo before ShowHTMLInformation
     * opens its page by URL.
     */
    public com.georgieapps.gassetloader.Gassetloader _gal = null;
    public b4a.example.dateutils _dateutils = null;
    public bse.echocalc.main _main = null;
    public bse.echocalc.extras _extras = null;
    public bse.echocalc.starter _starter = null;
    public bse.echocalc.b4xcollections _b4xcollections = null;
    public bse.echocalc.b4xpages _b4xpages = null;
    public bse.echocalc.httputils2service _httputils2service = null;
    public bse.echocalc.xuiviewsutils _xuiviewsutils = null;

/**
 * Stores false under "Privacy Agreed" before calling SetCrashlyticsIfOK, so the setting it reads
 * switches Crashlytics collection off. The panel is then hidden and sent behind the other views.
 */
public String  _btninfono_click() throws Exception{
 //BA.debugLine="Sub btnInfoNo_Click";
 //BA.debugLine="mp.Assets.SetSetting(\"Privacy Agreed\",False)";
_mp._assets._setsetting("Privacy Agreed",(Object)(__c.False));
 //BA.debugLine="SetCrashlyticsIfOK";
_setcrashlyticsifok();
 //BA.debugLine="pnlInfo.Visible = False";
_pnlinfo.setVisible(__c.False);
 //BA.debugLine="pnlInfo.SendToBack";
_pnlinfo.SendToBack();
 //BA.debugLine="End Sub";
return "";
}
/**
 * Acts on whatever pnlInfo currently shows, identified only by the title text Display wrote. A
 * Disclaimer can hand over to the Privacy page without closing the panel; every other title closes
 * it.
 */
public String  _btninfook_click() throws Exception{
String _stitle = "";
// Starts true and is cleared only when the Disclaimer case opens the Privacy page, so that page
// stays visible after this handler returns.
boolean _bclosepnl = false;
 //BA.debugLine="Sub btnInfoOK_Click";
 //BA.debugLine="Dim sTitle As String";
_stitle = "";
 //BA.debugLine="Dim bClosePnl As Boolean";
_bclosepnl = false;
 //BA.debugLine="bClosePnl = True";
_bclosepnl = __c.True;
 //BA.debugLine="sTitle = lblInfo_Title.Text";
_stitle = _lblinfo_title.getText();
 //BA.debugLine="Select sTitle";
switch (BA.switchObjectToInt(_stitle,"Disclaimer","Privacy")) {
// With "Don't Show Again" ticked, the current app version from extras is stored under "Show
// Disclaimer". The Privacy page follows only while the stored agreement still equals false, so a
// user who already agreed goes straight to closing.
case 0: {
 //BA.debugLine="If cbxDontShow.Checked Then";
if (_cbxdontshow._getchecked()) { 
 //BA.debugLine="mp.Assets.SetSetting(\"Show Disclaimer\",extras.AppVersion)";
_mp._assets._setsetting("Show Disclaimer",(Object)(_extras._appversion(ba)));
 };
 //BA.debugLine="If mp.Assets.GetSetting(\"Privacy Agreed\",False).Equals(False) Then";
if (_mp._assets._getsetting("Privacy Agreed",(Object)(__c.False)).equals((Object)(__c.False))) { 
 //BA.debugLine="Display(\"Privacy\")";
_display("Privacy");
 //BA.debugLine="bClosePnl = False";
_bclosepnl = __c.False;
 };
 break; }
// Agreeing stores true first, so the following SetCrashlyticsIfOK enables collection.
case 1: {
 //BA.debugLine="mp.Assets.SetSetting(\"Privacy Agreed\",True)";
_mp._assets._setsetting("Privacy Agreed",(Object)(__c.True));
 //BA.debugLine="SetCrashlyticsIfOK";
_setcrashlyticsifok();
 break; }
}
;
 //BA.debugLine="If bClosePnl Then";
if (_bclosepnl) { 
 //BA.debugLine="pnlInfo.Visible = False";
_pnlinfo.setVisible(__c.False);
 //BA.debugLine="pnlInfo.SendToBack";
_pnlinfo.SendToBack();
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * The resumable sub runs synchronously up to its first Wait For, so this returns while the
 * download is still pending.
 */
public void  _check_appstore_version() throws Exception{
ResumableSub_Check_AppStore_Version rsub = new ResumableSub_Check_AppStore_Version(this);
rsub.resume(ba, null);
}
/**
 * Downloads the published version text, then passes the version to
 * mp.Patient.DisplayIfAppNeedsUpdating. The fields below keep the sub's locals alive across
 * suspensions.
 */
public static class ResumableSub_Check_AppStore_Version extends BA.ResumableSub {
public ResumableSub_Check_AppStore_Version(bse.echocalc.infomanager parent) {
this.parent = parent;
}
bse.echocalc.infomanager parent;
String _spage = "";
int _idot = 0;
String _sversion = "";
/**
 * Result of the awaited DownloadAndSave, delivered as the first element of resume's arguments.
 */
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each pass runs one state. "if (true) break" leaves the switch so the loop enters the next
    // state, return suspends the sub until Wait For calls resume again, and state -1 ends it.
    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
// sVersion starts at "0", so a failed download or a missing file still reaches
// DisplayIfAppNeedsUpdating, with "0".
_spage = "";
_idot = 0;
 //BA.debugLine="Dim sVersion As String = \"0\"";
_sversion = "0";
 //BA.debugLine="Try";
if (true) break;

case 1:
//try
this.state = 14;
// From here until state 13 or 14 clears it, any exception is routed to state 13 by the catch
// below. This includes exceptions raised after resuming from the download.
this.catchState = 13;
this.state = 3;
if (true) break;

case 3:
//C
this.state = 4;
this.catchState = 13;
 //BA.debugLine="Wait For (mp.Assets.DownloadAndSave(\"https://www.appsite.example/downloads/Android_Version.txt\", \"Android_Version.txt\")) Complete (bSuccess As Boolean)";
parent.__c.WaitFor("complete", ba, this, (Object)(parent._mp._assets._downloadandsave("https://www.appsite.example/downloads/Android_Version.txt","Android_Version.txt")));
// Returning here suspends the sub; when the download's Complete event arrives, resume re-enters at
// state 15 with the flag in result.
this.state = 15;
return;
case 15:
//C
this.state = 4;
_success = (Boolean) result[0];
;
 //BA.debugLine="If bSuccess Then";
if (true) break;

case 4:
//if
this.state = 11;
// A false flag skips both file steps and jumps to state 11, which still calls
// DisplayIfAppNeedsUpdating with the default "0".
if (_success) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 7;
 //BA.debugLine="If File.Exists(xui.DefaultFolder, \"Android_Version.txt\") Then";
if (true) break;

case 7:
//if
this.state = 10;
// The file is read from xui.DefaultFolder and its text is passed on as-is, with no trimming or
// parsing.
if (parent.__c.File.Exists(parent._xui.getDefaultFolder(),"Android_Version.txt")) { 
this.state = 9;
}if (true) break;

case 9:
//C
this.state = 10;
 //BA.debugLine="sVersion = File.ReadString(xui.DefaultFolder, \"Android_Version.txt\")";
_sversion = parent.__c.File.ReadString(parent._xui.getDefaultFolder(),"Android_Version.txt");
 //BA.debugLine="Log(\"Latest Android version = \" & sVersion)";
parent.__c.LogImpl("316056330","Latest Android version = "+_sversion,0);
 if (true) break;

case 10:
//C
this.state = 11;
 if (true) break;

// Reached after either outcome of the download, but not after an exception, because the catch path
// goes from state 13 straight to state 14.
case 11:
//C
this.state = 14;
;
 //BA.debugLine="mp.Patient.DisplayIfAppNeedsUpdating(sVersion)";
parent._mp._patient._displayifappneedsupdating(_sversion);
 if (true) break;

// Catch target: logs LastException, which the outer handler recorded, and clears catchState so a
// further exception propagates instead of looping back here.
case 13:
//C
this.state = 14;
this.catchState = 0;
 //BA.debugLine="Log(LastException)";
parent.__c.LogImpl("316056335",BA.ObjectToString(parent.__c.LastException(ba)),0);
 if (true) break;

case 14:
//C
this.state = -1;
this.catchState = 0;
;
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
        catch (Exception e) {
            // With no try region active, the exception leaves resume. Otherwise execution
            // continues at the catch state, with the exception recorded for LastException.
            if (catchState == 0)
                throw e;
            else {
                state = catchState;
                ba.setLastException(e);
            }
        }
    }
}
}
/**
 * Runs from innerInitialize on every initialisation and replaces each field with a new, unlaid-out
 * wrapper. The views become usable only after Initialize loads the layout again.
 */
public String  _class_globals() throws Exception{
 //BA.debugLine="Sub Class_Globals";
 //BA.debugLine="Private lblInfo_Title, svInfo As B4XView";
_lblinfo_title = new anywheresoftware.b4a.objects.B4XViewWrapper();
_svinfo = new anywheresoftware.b4a.objects.B4XViewWrapper();
 //BA.debugLine="Private cbxDontShow As ASCheckBox";
_cbxdontshow = new bse.echocalc.ascheckbox();
 //BA.debugLine="Private btnInfoOK, btnInfoNo As B4XView";
_btninfook = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btninfono = new anywheresoftware.b4a.objects.B4XViewWrapper();
 //BA.debugLine="Private lblInfo_Data As Label";
_lblinfo_data = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="Public pnlInfo As Panel";
_pnlinfo = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="Public mp As B4XMainPage";
_mp = new bse.echocalc.b4xmainpage();
 //BA.debugLine="Public xui As XUI";
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
 //BA.debugLine="Dim dialog As B4XDialog";
_dialog = new bse.echocalc.b4xdialog();
 //BA.debugLine="Private wvDetailedInfo As WebView";
_wvdetailedinfo = new anywheresoftware.b4a.objects.WebViewWrapper();
 //BA.debugLine="Private lblInfoQuery, pnlInfoBack As B4XView";
_lblinfoquery = new anywheresoftware.b4a.objects.B4XViewWrapper();
_pnlinfoback = new anywheresoftware.b4a.objects.B4XViewWrapper();
 //BA.debugLine="Private dialogOpen As Boolean = False";
_dialogopen = __c.False;
 //BA.debugLine="Private strUtils As StringUtils";
_strutils = new anywheresoftware.b4a.objects.StringUtils();
 //BA.debugLine="Private gal As Gassetloader";
_gal = new com.georgieapps.gassetloader.Gassetloader();
 //BA.debugLine="End Sub";
return "";
}
/**
 * Returns once the dialog is shown; the deletion itself runs later, when the user answers.
 */
public void  _deletedonationdata() throws Exception{
ResumableSub_DeleteDonationData rsub = new ResumableSub_DeleteDonationData(this);
rsub.resume(ba, null);
}
/**
 * Shows a fixed HTML warning in a 250 by 200 dip panel and, on a positive answer, resets the
 * "Donated" setting to 0 and shows a toast. There is no try region here, so any exception leaves
 * resume directly.
 */
public static class ResumableSub_DeleteDonationData extends BA.ResumableSub {
public ResumableSub_DeleteDonationData(bse.echocalc.infomanager parent) {
this.parent = parent;
}
bse.echocalc.infomanager parent;
String _swarning = "";
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 //BA.debugLine="Dim sWarning As String = $\"<html><head>...\"$";
_swarning = "<html><head>\n\t\t<meta content=\"text/html; charset=ISO-8859-1\" http-equiv=\"content-type\"><title>\n\t\tDelete donation data</title>\n\t\t<link title=\"Example Org\" rel=\"stylesheet\" href=\"BSE.css\" Type=\"text/css\">\n\t\t</head>\n\t\t<body>\n    <h3>Delete donation data</h3>\n    <p>This option is provided to comply with our privacy policy. The Example Org does not store donation data externally - the donation data is only held on your phone.</p>\n\t\t<p>Do you want to reset this data?</p>\n  \t</body>\n\t\t</html>";
 //BA.debugLine="Dim p As B4XView";
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
 //BA.debugLine="p = xui.CreatePanel(\"\")";
_p = parent._xui.CreatePanel(ba,"");
 //BA.debugLine="p.SetLayoutAnimated(0, 0, 0, 250dip, 200dip)";
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),parent.__c.DipToCurrent((int) (250)),parent.__c.DipToCurrent((int) (200)));
 //BA.debugLine="p.LoadLayout(\"pnl_detailedinfo\")";
_p.LoadLayout("pnl_detailedinfo",ba);
 //BA.debugLine="dialog.Title = \"Delete?\"";
parent._dialog._title = "Delete?";
 //BA.debugLine="If File.Exists(extras.DefaultWebFolder, \"DetailedInfo.html\") Then File.Delete(extras.DefaultWebFolder, \"DetailedInfo.html\")";
if (true) break;

case 1:
//if
this.state = 6;
// The page is written under a fixed name in extras.DefaultWebFolder, the same file
// ShowHTMLInformation uses, so any earlier copy is removed first.
if (parent.__c.File.Exists(parent._extras._defaultwebfolder(ba),"DetailedInfo.html")) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 6;
parent.__c.File.Delete(parent._extras._defaultwebfolder(ba),"DetailedInfo.html");
 if (true) break;

case 6:
//C
this.state = 7;
// The HTML passes through mp.Web.ReplaceHeaderToFixScale before it is saved, and the saved text is
// read back and loaded into wvDetailedInfo with LoadHtml.
;
 //BA.debugLine="File.WriteString(extras.DefaultWebFolder, \"DetailedInfo.html\", mp.Web.ReplaceHeaderToFixScale(sWarning))";
parent.__c.File.WriteString(parent._extras._defaultwebfolder(ba),"DetailedInfo.html",parent._mp._web._replaceheadertofixscale(_swarning));
 //BA.debugLine="wvDetailedInfo.LoadHtml(File.ReadString(extras.DefaultWebFolder, \"DetailedInfo.html\"))";
parent._wvdetailedinfo.LoadHtml(parent.__c.File.ReadString(parent._extras._defaultwebfolder(ba),"DetailedInfo.html"));
 //BA.debugLine="Wait For (mp.Info.dialog.ShowCustom(p, \"OK\", \"Cancel\", \"\")) Complete (Result As Int)";
parent.__c.WaitFor("complete", ba, this, (Object)(parent._mp._info._dialog._showcustom(_p,"OK","Cancel","")));
// The dialog awaited here is the one reached through mp.Info, not this instance's own field. The
// sub stays suspended until that dialog reports a Complete result.
this.state = 11;
return;
case 11:
//C
this.state = 7;
// Only the positive response changes any data; any other result leaves the donation setting
// unchanged.
_result = (Integer) result[0];
;
 //BA.debugLine="If Result = xui.DialogResponse_Positive Then";
if (true) break;

case 7:
//if
this.state = 10;
// -1 is the positive dialog response
if (_result==-1) { 
this.state = 9;
}if (true) break;

case 9:
//C
this.state = 10;
 //BA.debugLine="mp.Assets.SetSetting(\"Donated\",0)";
parent._mp._assets._setsetting("Donated",(Object)(0));
 //BA.debugLine="mp.Toast.Show(\"Donation data deleted\")";
parent._mp._toast._show("Donation data deleted");
 if (true) break;

case 10:
//C
this.state = -1;
;
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
        
    } 
}
/**
 * Sizes and fills pnlInfo for the given title. The body comes from the asset named by the
 * lower-cased title plus ".txt", so "Disclaimer" reads disclaimer.txt. A missing asset makes
 * File.ReadString throw before the panel is shown.
 */
public String  _display(String _stitle) throws Exception{
// First holds svInfo's bottom edge, so the scroll view can move under the title while that edge
// stays put. With Top 100 and Height 400 the bottom is 500, and a title 60 high gives Top 60 and
// Height 440. It is later reused for the measured text height.
int _iheightinscrollview = 0;
String _sdata = "";
 //BA.debugLine="Sub Display(sTitle As String)";
 //BA.debugLine="Dim iHeightInScrollView As Int";
_iheightinscrollview = 0;
 //BA.debugLine="iHeightInScrollView = svInfo.Top + svInfo.Height";
_iheightinscrollview = (int) (_svinfo.getTop()+_svinfo.getHeight());
 //BA.debugLine="svInfo.Top = lblInfo_Title.Height";
_svinfo.setTop((int) (_lblinfo_title.getHeight()));
 //BA.debugLine="svInfo.Height = iHeightInScrollView - svInfo.Top";
_svinfo.setHeight((int) (_iheightinscrollview-_svinfo.getTop()));
 //BA.debugLine="lblInfo_Title.Text = sTitle";
_lblinfo_title.setText(BA.ObjectToCharSequence(_stitle));
 //BA.debugLine="Dim sData As String = File.ReadString(File.DirAsse...";
_sdata = __c.File.ReadString(__c.File.getDirAssets(),_stitle.toLowerCase()+".txt");
 //BA.debugLine="btnInfoOK.TextColor = Colors.White";
_btninfook.setTextColor(__c.Colors.White);
 //BA.debugLine="btnInfoNo.TextColor = Colors.White";
_btninfono.setTextColor(__c.Colors.White);
 //BA.debugLine="If sTitle = \"Copyright Information\" Then";
if ((_stitle).equals("Copyright Information")) { 
 //BA.debugLine="sData = sData.Replace(\"v3\", \"v\" & Application.Vers...";
_sdata = _sdata.replace("v3","v"+__c.Application.getVersionName()+" Release No "+BA.NumberToString(__c.Application.getVersionCode()));
 //BA.debugLine="sData = sData.Replace(\"-23\", \"-\" & DateTime.GetYea...";
_sdata = _sdata.replace("-23","-"+BA.NumberToString(__c.DateTime.GetYear(__c.DateTime.getNow())).substring((int) (2)));
 };
 //BA.debugLine="btnInfoOK.SetColorAndBorder(Colors.Transparent, An...";
_btninfook.SetColorAndBorder(__c.Colors.Transparent,__c.DipToCurrent((int) (1)),__c.Colors.LightGray,(int) (3));
 //BA.debugLine="btnInfoNo.SetColorAndBorder(Colors.Transparent, An...";
_btninfono.SetColorAndBorder(__c.Colors.Transparent,__c.DipToCurrent((int) (1)),__c.Colors.LightGray,(int) (3));
 //BA.debugLine="lblInfo_Data.Text = sData";
_lblinfo_data.setText(BA.ObjectToCharSequence(_sdata));
 //BA.debugLine="lblInfo_Data.Width = svInfo.ScrollViewInnerPanel.Width * 0.98";
_lblinfo_data.setWidth((int) (_svinfo.getScrollViewInnerPanel().getWidth()*0.98));
 //BA.debugLine="pnlInfo.BringToFront";
_pnlinfo.BringToFront();
 //BA.debugLine="pnlInfo.Visible = True";
_pnlinfo.setVisible(__c.True);
 //BA.debugLine="iHeightInScrollView = strUtils.MeasureMultilineTex...";
_iheightinscrollview = (int) (_strutils.MeasureMultilineTextHeight((android.widget.TextView)(_lblinfo_data.getObject()),BA.ObjectToCharSequence(_lblinfo_data.getText())));
 //BA.debugLine="svInfo.ScrollViewInnerPanel.Height = iHeightInScro...";
_svinfo.getScrollViewInnerPanel().setHeight((int) (_iheightinscrollview+_lblinfo_data.getTop()*2));
 //BA.debugLine="Select sTitle";
switch (BA.switchObjectToInt(_stitle,"Disclaimer","Privacy")) {
// Disclaimer: red backing, and the checkbox starts ticked when the stored disclaimer already
// matches the current version. OK is right-aligned to the scroll view's edge: Left 20, Width 300
// and a button 80 wide give 20 + 300 − 80 = 240.
case 0: {
 //BA.debugLine="pnlInfoBack.Color = extras.iosColordkRed";
_pnlinfoback.setColor(_extras._ioscolordkred);
 //BA.debugLine="btnInfoOK.Left = svInfo.Left + svInfo.Width - btn...";
_btninfook.setLeft((int) (_svinfo.getLeft()+_svinfo.getWidth()-_btninfook.getWidth()));
 //BA.debugLine="cbxDontShow.mBase.Visible = True";
_cbxdontshow._mbase.setVisible(__c.True);
 //BA.debugLine="cbxDontShow.Checked = mp.Assets.DisclaimerEqualsC...";
_cbxdontshow._setchecked(_mp._assets._disclaimerequalscurrentversion());
 //BA.debugLine="lblInfoQuery.Text = \"Don't Show Again\"";
_lblinfoquery.setText(BA.ObjectToCharSequence("Don't Show Again"));
 //BA.debugLine="btnInfoOK.Text = \"OK\"";
_btninfook.setText(BA.ObjectToCharSequence("OK"));
 //BA.debugLine="btnInfoNo.Visible = False";
_btninfono.setVisible(__c.False);
 break; }
// Privacy: blue backing, no checkbox, and both Yes and No shown. btnInfoOK keeps whatever Left an
// earlier call set, because this case does not move it.
case 1: {
 //BA.debugLine="pnlInfoBack.Color = extras.iosColordkBlue";
_pnlinfoback.setColor(_extras._ioscolordkblue);
 //BA.debugLine="cbxDontShow.mBase.Visible = False";
_cbxdontshow._mbase.setVisible(__c.False);
 //BA.debugLine="lblInfoQuery.Text = \"Agree?\"";
_lblinfoquery.setText(BA.ObjectToCharSequence("Agree?"));
 //BA.debugLine="btnInfoOK.Text = \"Yes\"";
_btninfook.setText(BA.ObjectToCharSequence("Yes"));
 //BA.debugLine="btnInfoNo.Visible = True";
_btninfono.setVisible(__c.True);
 break; }
// Any other title gets a single centred OK. With Left 20, Width 300 and a button 80 wide, 20 + 150
// − 40 gives 130.
default: {
 //BA.debugLine="pnlInfoBack.Color = extras.iosColordkBlue";
_pnlinfoback.setColor(_extras._ioscolordkblue);
 //BA.debugLine="cbxDontShow.mBase.Visible = False";
_cbxdontshow._mbase.setVisible(__c.False);
 //BA.debugLine="lblInfoQuery.Text = \"\"";
_lblinfoquery.setText(BA.ObjectToCharSequence(""));
 //BA.debugLine="btnInfoOK.Text = \"OK\"";
_btninfook.setText(BA.ObjectToCharSequence("OK"));
 //BA.debugLine="btnInfoNo.Visible = False";
_btninfono.setVisible(__c.False);
 //BA.debugLine="btnInfoOK.Left = (svInfo.Left + svInfo.Width / 2...";
_btninfook.setLeft((int) ((_svinfo.getLeft()+_svinfo.getWidth()/(double)2)-_btninfook.getWidth()/(double)2));
 //BA.debugLine="End Select";
}
}
;
 //BA.debugLine="End Sub";
return "";
}
/**
 * Looks up FirebaseCrashlytics by reflection on every call and wraps the instance returned by its
 * static getInstance.
 */
public anywheresoftware.b4j.object.JavaObject  _getcrashlytics() throws Exception{
anywheresoftware.b4j.object.JavaObject _juus = null;
anywheresoftware.b4j.object.JavaObject _crashlytics = null;
 //BA.debugLine="Sub GetCrashlytics As JavaObject";
 //BA.debugLine="Dim jUUS As JavaObject";
_juus = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLine="Dim crashlytics As JavaObject = jUUS.InitializeStatic(\"com.google.firebase.crashlytics.FirebaseCrashlytics\").RunMethod(\"getInstance\", Null)";
_crashlytics = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _juus.InitializeStatic("com.google.firebase.crashlytics.FirebaseCrashlytics").RunMethod("getInstance",(Object[])(__c.Null)));
 //BA.debugLine="Return crashlytics";
return _crashlytics;
}
/**
 * Must run before any other member. It takes the main page from B4XPages and adds pnlInfo, hidden,
 * to the drawer's centre panel at 10%x, 20%y, 80%x wide and 60%y high, then loads pnl_info into
 * it. lblInfo_Data is created in code and placed in svInfo's inner panel, whose width is first
 * made equal to svInfo's. That way the label's later 98% width is measured against the visible
 * scroll view.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
// Has to come first because it recreates every field; anything set before it would be replaced by
// the class-globals reset.
innerInitialize(_ba);
 //BA.debugLine="Public Sub Initialize";
 //BA.debugLine="Log(\"Info Initialise\")";
__c.LogImpl("315335425","Info Initialise",0);
 //BA.debugLine="pnlInfo.Initialize(\"\")";
_pnlinfo.Initialize(ba,"");
 //BA.debugLine="mp = B4XPages.MainPage";
_mp = _b4xpages._mainpage(ba);
 //BA.debugLine="mp.drawer.CenterPanel.AddView(pnlInfo, 10%x, 20%y...";
_mp._drawer._getcenterpanel().AddView((android.view.View)(_pnlinfo.getObject()),__c.PerXToCurrent((float) (10),ba),__c.PerYToCurrent((float) (20),ba),__c.PerXToCurrent((float) (80),ba),__c.PerYToCurrent((float) (60),ba));
 //BA.debugLine="pnlInfo.Visible = False";
_pnlinfo.setVisible(__c.False);
 //BA.debugLine="pnlInfo.LoadLayout(\"pnl_info\")";
_pnlinfo.LoadLayout("pnl_info",ba);
 //BA.debugLine="pnlInfo.SendToBack";
_pnlinfo.SendToBack();
 //BA.debugLine="lblInfo_Data.Initialize(\"\")";
_lblinfo_data.Initialize(ba,"");
 //BA.debugLine="lblInfo_Data.TextColor = Colors.Black";
_lblinfo_data.setTextColor(__c.Colors.Black);
 //BA.debugLine="gal.Initialize(\"gal\")";
_gal.Initialize(ba,"gal");
 //BA.debugLine="lblInfo_Data.SingleLine = False";
_lblinfo_data.setSingleLine(__c.False);
 //BA.debugLine="Log(\"svInfo.Width = \" & svInfo.Width)";
__c.LogImpl("315335441","svInfo.Width = "+BA.NumberToString(_svinfo.getWidth()),0);
 //BA.debugLine="Log(\"svInfo.ScrollViewInnerPanel.Width = \" & svInf...";
__c.LogImpl("315335442","svInfo.ScrollViewInnerPanel.Width = "+BA.NumberToString(_svinfo.getScrollViewInnerPanel().getWidth()),0);
 //BA.debugLine="svInfo.ScrollViewInnerPanel.Width = svInfo.Width";
_svinfo.getScrollViewInnerPanel().setWidth(_svinfo.getWidth());
 //BA.debugLine="svInfo.ScrollViewInnerPanel.AddView(lblInfo_Data, ...";
_svinfo.getScrollViewInnerPanel().AddView((android.view.View)(_lblinfo_data.getObject()),__c.PerXToCurrent((float) (1),ba),__c.PerYToCurrent((float) (1.5),ba),__c.PerXToCurrent((float) (98),ba),__c.PerYToCurrent((float) (97),ba));
 //BA.debugLine="lblInfo_Data.Width = svInfo.ScrollViewInnerPanel.Width * 0.98";
_lblinfo_data.setWidth((int) (_svinfo.getScrollViewInnerPanel().getWidth()*0.98));
 //BA.debugLine="dialog.Initialize(mp.drawer.CenterPanel)";
_dialog._initialize(ba,_mp._drawer._getcenterpanel());
 //BA.debugLine="dialog.Title = \"EchoCalc\"";
_dialog._title = "EchoCalc";
 //BA.debugLine="dialogOpen = False";
_dialogopen = __c.False;
 //BA.debugLine="End Sub";
return "";
}
/**
 * Passes the stored "Privacy Agreed" value, false when unset, straight to
 * setCrashlyticsCollectionEnabled. Both button handlers therefore only need to update the setting
 * before calling this.
 */
public String  _setcrashlyticsifok() throws Exception{
 //BA.debugLine="Sub SetCrashlyticsIfOK";
 //BA.debugLine="GetCrashlytics.RunMethod(\"setCrashlyticsCollection...";
_getcrashlytics().RunMethod("setCrashlyticsCollectionEnabled",new Object[]{(Object)(_mp._assets._getsetting("Privacy Agreed",(Object)(__c.False)))});
 //BA.debugLine="End Sub";
return "";
}
/**
 * Attaches a string key and value to the Crashlytics instance via setCustomKey, fetching that
 * instance afresh through GetCrashlytics.
 */
public String  _setcrashlyticskey(String _key,String _value) throws Exception{
 //BA.debugLine="Sub SetCrashlyticsKey(key As String, value As Stri...";
 //BA.debugLine="GetCrashlytics.RunMethod(\"setCustomKey\", Array As ...";
_getcrashlytics().RunMethod("setCustomKey",new Object[]{(Object)(_key),(Object)(_value)});
 //BA.debugLine="End Sub";
return "";
}
/**
 * Returns at the Sleep(0) inside; the check itself finishes on a later pass of the message loop.
 */
public void  _showdisclaimerifneeded() throws Exception{
ResumableSub_ShowDisclaimerIfNeeded rsub = new ResumableSub_ShowDisclaimerIfNeeded(this);
rsub.resume(ba, null);
}
/**
 * After one Sleep(0) yield, either shows the Disclaimer page, whose buttons later decide
 * Crashlytics, or applies the stored consent and keeps pnlInfo hidden. The second path runs when
 * the stored disclaimer matches the current version, and it does not show the Privacy page even if
 * consent was never given.
 */
public static class ResumableSub_ShowDisclaimerIfNeeded extends BA.ResumableSub {
public ResumableSub_ShowDisclaimerIfNeeded(bse.echocalc.infomanager parent) {
this.parent = parent;
}
bse.echocalc.infomanager parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 //BA.debugLine="Sleep(0)";
parent.__c.Sleep(ba,this,(int) (0));
this.state = 7;
return;
case 7:
//C
this.state = 1;
;
 //BA.debugLine="If Not(mp.Assets.DisclaimerEqualsCurrentVersion) Then";
if (true) break;

case 1:
//if
this.state = 6;
if (parent.__c.Not(parent._mp._assets._disclaimerequalscurrentversion())) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
//C
this.state = 6;
 //BA.debugLine="Display(\"Disclaimer\")";
parent._display("Disclaimer");
 if (true) break;

case 5:
//C
this.state = 6;
 //BA.debugLine="SetCrashlyticsIfOK";
parent._setcrashlyticsifok();
 //BA.debugLine="pnlInfo.Visible = False";
parent._pnlinfo.setVisible(parent.__c.False);
 //BA.debugLine="pnlInfo.SendToBack";
parent._pnlinfo.SendToBack();
 if (true) break;

case 6:
//C
this.state = -1;
;
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
        
    } 
}
/**
 * Returns at the first Wait For, before the user closes the dialog, so callers cannot rely on the
 * dialog being finished.
 */
public void  _showhtmlinformation(String _slookup) throws Exception{
ResumableSub_ShowHTMLInformation rsub = new ResumableSub_ShowHTMLInformation(this,_slookup);
rsub.resume(ba, null);
}
/**
 * Resolves sLookup to HTML in one of three ways and shows it in a 300 by 400 dip dialog. An empty
 * key does nothing, and a result that extras.nz turns into an empty string is only logged.
 */
public static class ResumableSub_ShowHTMLInformation extends BA.ResumableSub {
public ResumableSub_ShowHTMLInformation(bse.echocalc.infomanager parent,String _slookup) {
this.parent = parent;
this._slookup = _slookup;
}
bse.echocalc.infomanager parent;
String _slookup;
/**
 * Held as Object; it is tested through extras.nz and converted with BA.ObjectToString only when
 * written to the file.
 */
Object _shtml = null;
int _idash = 0;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 //BA.debugLine="Dim sHTML As Object, iDash As Int";
_shtml = new Object();
_idash = (int) (0);
 //BA.debugLine="If sLookup <> \"\" Then";
if (true) break;

case 1:
//if
this.state = 39;
if ((_slookup).equals("") == false) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
 //BA.debugLine="If sLookup.StartsWith(\"<html>\") Then";
if (true) break;

case 4:
//if
this.state = 27;
// A key that already starts with "<html>" is treated as the page itself. In that case the log line
// shows mp.Gradings.sCurrentRow, with a newline before "(" removed, instead of the key.
if (_slookup.startsWith("<html>")) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
//C
this.state = 27;
 //BA.debugLine="Log(\"ShowHTMLInformation HTML in Tag \" & mp.Gradi...";
parent.__c.LogImpl("315925253","ShowHTMLInformation HTML in Tag "+parent._mp._gradings._scurrentrow.replace("\n"+"(","("),0);
 //BA.debugLine="sHTML = sLookup";
_shtml = (Object)(_slookup);
 if (true) break;

case 8:
//C
this.state = 9;
 //BA.debugLine="Log(\"ShowHTMLInformation \" & sLookup)";
parent.__c.LogImpl("315925256","ShowHTMLInformation "+_slookup,0);
 //BA.debugLine="If sLookup.EndsWith(\"/BSA\") Then sLookup = sLooku...";
if (true) break;

case 9:
//if
this.state = 14;
// A "/BSA" suffix is cut at the first "/BSA" in the key, so "LV Mass/BSA" becomes "LV Mass". Only
// one suffix is removed: "X/BSA/Height" fails this check, and the next one leaves "X/BSA".
if (_slookup.endsWith("/BSA")) { 
this.state = 11;
}if (true) break;

case 11:
//C
this.state = 14;
_slookup = _slookup.substring((int) (0),_slookup.indexOf("/BSA"));
 if (true) break;

case 14:
//C
this.state = 15;
;
 //BA.debugLine="If sLookup.EndsWith(\"/Height\") Then sLookup = sLoo...";
if (true) break;

case 15:
//if
this.state = 20;
if (_slookup.endsWith("/Height")) { 
this.state = 17;
}if (true) break;

case 17:
//C
this.state = 20;
_slookup = _slookup.substring((int) (0),_slookup.indexOf("/Height"));
 if (true) break;

case 20:
//C
this.state = 21;
;
 //BA.debugLine="iDash = sLookup.IndexOf(\" - \")";
_idash = _slookup.indexOf(" - ");
 //BA.debugLine="If iDash = -1 Then";
if (true) break;

case 21:
//if
this.state = 26;
// Without " - " the key is a topic in the Information table. With it, the text after the separator
// is a grading looked up in Gradings for the current title, only in rows whose column named by
// mp.SocietyAbbrev equals 1. Single quotes are doubled, so a key containing an apostrophe stays
// inside the SQL string literal.
if (_idash==-1) { 
this.state = 23;
}else {
this.state = 25;
}if (true) break;

case 23:
//C
this.state = 26;
 //BA.debugLine="sHTML = extras.GetStringFromExecSQL(\"SELECT Info...";
_shtml = (Object)(parent._extras._getstringfromexecsql(ba,"SELECT Info FROM Information WHERE Topic = '"+_slookup.replace("'","''")+"'"));
 if (true) break;

// The separator is three characters long: in "LV - Mild" it starts at index 2, so the substring
// from 5 leaves "Mild".
case 25:
//C
this.state = 26;
 //BA.debugLine="sLookup = sLookup.SubString(iDash + 3)";
_slookup = _slookup.substring((int) (_idash+3));
 //BA.debugLine="sHTML = extras.GetStringFromExecSQL(\"SELECT Info...";
_shtml = (Object)(parent._extras._getstringfromexecsql(ba,"SELECT Info FROM Gradings WHERE Title = '"+parent._mp._getcurrenttitle().replace("'","''")+"' AND Grading = '"+_slookup.replace("'","''")+"' AND "+parent._mp._societyabbrev()+" = 1"));
 if (true) break;

case 26:
//C
this.state = 27;
;
 //BA.debugLine="If extras.nz(sHTML) <> \"\" Then";
if (true) break;

case 27:
//if
this.state = 38;
// Found HTML is written to DetailedInfo.html in extras.DefaultWebFolder, replacing any earlier
// copy left by this sub or by DeleteDonationData.
if ((parent._extras._nz(ba,_shtml)).equals("") == false) { 
this.state = 29;
}else {
this.state = 37;
}if (true) break;

case 29:
//C
this.state = 30;
 //BA.debugLine="Log(\"ShowHTMLInformation \" & sLookup & \" found\")";
parent.__c.LogImpl("315925279","ShowHTMLInformation "+_slookup+" found",0);
 //BA.debugLine="Dim p As B4XView";
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
 //BA.debugLine="p = xui.CreatePanel(\"\")";
_p = parent._xui.CreatePanel(ba,"");
 //BA.debugLine="p.SetLayoutAnimated(0, 0, 0, 300dip, 400dip)";
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),parent.__c.DipToCurrent((int) (300)),parent.__c.DipToCurrent((int) (400)));
 //BA.debugLine="p.LoadLayout(\"pnl_detailedinfo\")";
_p.LoadLayout("pnl_detailedinfo",ba);
 //BA.debugLine="dialog.Title = \"Information\"";
parent._dialog._title = "Information";
 //BA.debugLine="If File.Exists(extras.DefaultWebFolder, \"Detailed...";
if (true) break;

case 30:
//if
this.state = 35;
if (parent.__c.File.Exists(parent._extras._defaultwebfolder(ba),"DetailedInfo.html")) { 
this.state = 32;
}if (true) break;

case 32:
//C
this.state = 35;
 //BA.debugLine="File.Delete(extras.DefaultWebFolder, \"DetailedInf...";
parent.__c.File.Delete(parent._extras._defaultwebfolder(ba),"DetailedInfo.html");
 if (true) break;

// The page goes through mp.Web.ReplaceHeaderToFixScale. wvDetailedInfo is then prepared by
// gal.enhanceWebView and opened by URL, rather than with LoadHtml as DeleteDonationData does.
case 35:
//C
this.state = 38;
 //BA.debugLine="File.WriteString(extras.DefaultWebFolder, \"Detail...";
parent.__c.File.WriteString(parent._extras._defaultwebfolder(ba),"DetailedInfo.html",parent._mp._web._replaceheadertofixscale(BA.ObjectToString(_shtml)));
 //BA.debugLine="gal.enhanceWebView(wvDetailedInfo)";
parent._gal.enhanceWebView((android.webkit.WebView)(parent._wvdetailedinfo.getObject()));
 //BA.debugLine="wvDetailedInfo.LoadUrl(\"https://appassets.android...";
parent._wvdetailedinfo.LoadUrl("https://appassets.androidplatform.net/public/DetailedInfo.html");
 //BA.debugLine="dialogOpen = True";
parent._dialogopen = parent.__c.True;
 //BA.debugLine="Wait For (dialog.ShowCustom(p, \"OK\", \"\", \"\")) Co...";
parent.__c.WaitFor("complete", ba, this, (Object)(parent._dialog._showcustom(_p,"OK","","")));
// dialogOpen is set just before suspending. Resuming from the dialog's Complete event re-enters at
// state 40, which clears it.
this.state = 40;
return;
case 40:
//C
this.state = 38;
// Result of the single-button dialog; it is read but does not change what follows.
_result = (Integer) result[0];
;
 //BA.debugLine="dialogOpen = False";
parent._dialogopen = parent.__c.False;
 if (true) break;

// Nothing is shown when no HTML is found; the key, already stripped of its suffix and prefix, goes
// to the log.
case 37:
//C
this.state = 38;
 //BA.debugLine="Log(\"ShowHTMLInformation \" & sLookup & \" not foun...";
parent.__c.LogImpl("315925299","ShowHTMLInformation "+_slookup+" not found",0);
 if (true) break;

case 38:
//C
this.state = 39;
;
 if (true) break;

case 39:
//C
this.state = -1;
;
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
        
    } 
}
/**
 * Converts the view's Tag with BA.ObjectToString and uses it as the lookup key. A tag holding a
 * whole "<html>" page therefore reaches ShowHTMLInformation as the page itself.
 */
public String  _showhtmlinformationfromlabel(anywheresoftware.b4a.objects.B4XViewWrapper _b) throws Exception{
String _slookup = "";
 //BA.debugLine="Public Sub ShowHTMLInformationFromLabel(b As B4XView)";
 //BA.debugLine="Dim sLookup As String = b.Tag";
_slookup = BA.ObjectToString(_b.getTag());
 //BA.debugLine="Log(\"ShowHTMLInformationFromLabel = \" & sLookup)";
__c.LogImpl("315990789","ShowHTMLInformationFromLabel = "+_slookup,0);
 //BA.debugLine="ShowHTMLInformation(sLookup)";
_showhtmlinformation(_slookup);
 //BA.debugLine="End Sub";
return "";
}

/**
 * Any link beginning with "http" in any letter case, https included, is opened outside the app,
 * and true tells the WebView not to load it itself. Other URLs return false and stay in the
 * WebView.
 */
public boolean  _wvdetailedinfo_overrideurl(String _url) throws Exception{
 //BA.debugLine="Sub wvDetailedInfo_OverrideUrl (Url As String) As ...";
 //BA.debugLine="Log(\"wvDetailedInfo_OverrideUrl URL: \" & Url)";
__c.LogImpl("315859713","wvDetailedInfo_OverrideUrl URL: "+_url,0);
 //BA.debugLine="If Url.ToUpperCase.StartsWith(\"HTTP\") Then";
if (_url.toUpperCase().startsWith("HTTP")) { 
 //BA.debugLine="extras.OpenExternalWebPage(Url)";
_extras._openexternalwebpage(ba,_url);
 //BA.debugLine="Return True";
if (true) return __c.True;
 };
 //BA.debugLine="End Sub";
return false;
}
/**
 * Records the sender for the current thread and reports every sub as not found here, leaving event
 * dispatch to the BA and its method table.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
// Target of the "complete" events awaited with Wait For
public void  _complete(boolean _success) throws Exception{
}
}
