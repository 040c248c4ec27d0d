/*
 * Shows HTML pages from the app's asset folder in two web views, a normal one and a big one, and
 * builds guide pages from a guides table, writing each section to the default web folder.
 * Page-finished handlers and GoBackAPage keep the main page's echo-page list and _scurrenturl in
 * step, and OnFirstPage decides whether the top-left menu shows a hamburger or a back arrow.
 * _ssortorder is shared state: CreateGuideHTMLFromLink sets it and CreateGuideFileFromHTML reads
 * it to name the file. Initialize must run first, because it fetches the main page and loads the
 * layouts that create both web views.
 */
package bse.echocalc;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class webpagemanager extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the table of callable subs is loaded once and reused by every instance of this
     * class.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA context is created only once per instance; later calls skip straight to
        // re-running the class globals.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "bse.echocalc.webpagemanager");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is invoked by reflection; otherwise it is raised as an event
        // through BA.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", bse.echocalc.webpagemanager.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public bse.echocalc.b4xmainpage _mp = null;
/**
 * Sort order of the guide section being written; empty means the contents page, which is written
 * as "Guide.html".
 */
public String _ssortorder = "";
/**
 * URL of the page last reported as finished, or the page reached by going back; OnFirstPage reads
 * it.
 */
public String _scurrenturl = "";
public anywheresoftware.b4a.objects.B4XViewWrapper _lbldownloading = null;
public bse.echocalc.circularprogressbar _circularprogressbar1 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _pnldownloading = null;
public anywheresoftware.b4a.objects.WebViewWrapper _wvinfo = null;
public anywheresoftware.b4a.objects.WebViewWrapper _wvinfobig = null;
public com.georgieapps.gassetloader.Gassetloader _galinfo = null;
public com.georgieapps.gassetloader.Gassetloader _galinfobig = null;
public b4a.example.dateutils _dateutils = null;
public bse.echocalc.main _main = null;
public bse.echocalc.extras _extras = null;
public bse.echocalc.starter _starter = null;
public bse.echocalc.b4xcollections _b4xcollections = null;
public bse.echocalc.b4xpages _b4xpages = null;
public bse.echocalc.httputils2service _httputils2service = null;
public bse.echocalc.xuiviewsutils _xuiviewsutils = null;
public String  _addmaterialheader(String _shtml) throws Exception{
int _istartpoint = 0;
_istartpoint = _shtml.indexOf("Material.css");
// Only pages with no reference to Material.css get the stylesheet link, and String.replace adds it
// before every "<link title=" tag, not just the first.
if (_istartpoint<0) { 
return _shtml.replace("<link title=",("<link rel=\"stylesheet\" type=\"text/css\" href=\"Material.css\" />"+"\n"+"\t\t\t\t   <link title=")+"");
 };
return _shtml;
}
public String  _appendgobackbutton(String _shtml) throws Exception{
// A page that already mentions goBack is returned unchanged, so running this twice adds only one
// button.
if (_shtml.indexOf("goBack")<0) { 
return _shtml.replace("</body>",("<div>&nbsp;</div>"+"\n"+"\t<div align=\"left\">"+"\n"+"\t<button onclick=\"goBack()\"; class=\"pure-material-button-contained\">Go Back</button>"+"\n"+"\t<script>"+"\n"+"\tfunction goBack() {window.history.back();}"+"\n"+"\t</script>"+"\n"+"\t</div>"+"\n"+"\t</body>")+"");
 };
return _shtml;
}
/**
 * Scans every row of the Guides table and logs the title and subtitle of each whose HTML holds a
 * superscript-two character.
 */
public String  _checkwebpagesforsub2() throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = _extras._getresultsetfromguides(ba,"SELECT * FROM Guides");
while (_rs.NextRow()) {
if (_rs.GetString("HTML").contains("\u00b2")) {
anywheresoftware.b4a.keywords.Common.LogImpl("314876680","Superscript2: "+_rs.GetString("Title")+" - "+_rs.GetString("SubTitle"),0);
 };
 }
;
_rs.Close();
return "";
}
public String  _class_globals() throws Exception{
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_mp = new bse.echocalc.b4xmainpage();
_ssortorder = "";
_scurrenturl = "";
_lbldownloading = new anywheresoftware.b4a.objects.B4XViewWrapper();
_circularprogressbar1 = new bse.echocalc.circularprogressbar();
_pnldownloading = new anywheresoftware.b4a.objects.B4XViewWrapper();
_wvinfo = new anywheresoftware.b4a.objects.WebViewWrapper();
_wvinfobig = new anywheresoftware.b4a.objects.WebViewWrapper();
_galinfo = new com.georgieapps.gassetloader.Gassetloader();
_galinfobig = new com.georgieapps.gassetloader.Gassetloader();
return "";
}
public String  _converttitletowebpage(String _sin) throws Exception{
// For example, "Heart & Lungs/2" becomes "Heart_n_Lungsn2": spaces turn into underscores, and "&"
// and "/" turn into "n".
return _sin.replace(" ","_").replace("&","n").replace("/","n");
}
public String  _createbsehtml(String _sbseinfo) throws Exception{
_ssortorder = "";
anywheresoftware.b4a.keywords.Common.LogImpl("315138819","CreateBSEHTML "+_sbseinfo,0);
// Single quotes in the title are doubled so they stay inside the SQL string literal; the empty
// sort order makes a later file write use "Guide.html".
return _extras._getstringfromexecsql(ba,"SELECT HTML FROM BSE WHERE Title ='"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_sbseinfo.replace("'","''"))+"'");
}
public String  _createguidecontenthtml(String _sguideinfo) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
String _sout = "";
String _shead = "";
String _slink = "";
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
anywheresoftware.b4a.keywords.Common.LogImpl("314811141","CreateGuideContentHTML "+_sguideinfo,0);
_ssortorder = "";
// Rows come back in SortOrder order, so the contents list matches section order.
_rs = _extras._getresultsetfromguides(ba,("SELECT SubTitle, SortOrder, HTML FROM Guides WHERE Title ='"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_sguideinfo.replace("'","''"))+"' ORDER BY SortOrder"+""));
_sout = ("\n"+"\t<html><head>"+"\n"+"\t<meta content=\"text/html; charset=ISO-8859-1\" http-equiv=\"content-type\"><title>BSE Mini Guide</title>"+"\n"+"\t<link title=\"MiniGuides\" rel=\"stylesheet\" href=\"BSE.css\" Type=\"text/css\">"+"\n"+"\t</head>"+"\n"+"\t<body>"+"\n"+"\t<h3 class=\"w3-padding-small\">Content</h3><p></p>"+"\n"+"\t<ul class=\"w3-ul w3-padding-small\">"+"\n"+"\t")+"";
while (_rs.NextRow()) {
_shead = _rs.GetString("SubTitle");
// For SortOrder 3 the link is the quoted text "Guide~3.html", quotes included, which
// CreateGuideHTMLFromLink parses back into the sort order.
_slink = ("\"Guide~"+BA.NumberToString(_rs.GetInt("SortOrder"))+".html\"");
_sout = (""+_sout+("<li><a href="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_slink)+">"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("xml",(Object)(_shead))+"</a></li>")+"");
// write a separate page for each guide section
_createguidefilefromhtml(_createguidehtmlfromlink(_slink));
 }
;
_rs.Close();
_sout = _sout.replace("m2","m&sup2;");
// An &#39; entity directly after "e" or "a" becomes a prime mark.
_sout = _sout.replace("e&#39;","e&prime;");
_sout = _sout.replace("a&#39;","a&prime;");
anywheresoftware.b4a.keywords.Common.LogImpl("314811167",_sout,0);
// Reset after the loop, so that if the contents HTML is passed to CreateGuideFileFromHTML it is
// written as "Guide.html" rather than under the last section's number.
_ssortorder = "";
// Relative image sources are made to point at the default web folder.
_sout = _sout.replace("src=\"","src=\""+_extras._defaultwebfolder(ba));
return _sout+"</ul></body></html>";
}
public String  _createguidefilefromhtml(String _shtml) throws Exception{
String _sfilename = "";
_sfilename = "";
// The file name depends on _ssortorder, so the caller must set it first; CreateGuideHTMLFromLink
// does this.
if (_ssortorder.equals("")) { 
_sfilename = ("Guide.html");
 }else {
_sfilename = ("Guide~"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_ssortorder))+".html");
 };
anywheresoftware.b4a.keywords.Common.LogImpl("314286861","CreateGuideFileFromHTML "+_sfilename,0);
// A file whose name is already in the echo-page list is not rewritten; otherwise any old copy is
// deleted and the new HTML written. The file name is returned either way.
if (anywheresoftware.b4a.keywords.Common.Not(_mp._assets._echopagescontains(_sfilename))) { 
anywheresoftware.b4a.keywords.Common.LogImpl("314286863","CreateGuideFileFromHTML not in EchoPages",0);
if (anywheresoftware.b4a.keywords.Common.File.Exists(_extras._defaultwebfolder(ba),_sfilename)) { 
anywheresoftware.b4a.keywords.Common.File.Delete(_extras._defaultwebfolder(ba),_sfilename);
 };
anywheresoftware.b4a.keywords.Common.File.WriteString(_extras._defaultwebfolder(ba),_sfilename,_replaceheadertofixscale(_shtml));
 };
return _sfilename;
}
public String  _createguidehtmlfromlink(String _slinkid) throws Exception{
String _sguidetitle = "";
int _istartpointer = 0;
// The section is looked up by the main page's current title, not by anything in the link.
_sguidetitle = _mp._getcurrenttitle();
anywheresoftware.b4a.keywords.Common.LogImpl("315073287","CreateGuideHTMLFromLink "+_slinkid+" - "+_sguidetitle,0);
// the sort order sits between "~" and ".html" in the link
_istartpointer = (int) (_slinkid.indexOf("~")+1);
_ssortorder = _slinkid.substring(_istartpointer);
// Tracing "\"Guide~3.html\"": the text after "~" is "3.html\"", and cutting at the first "."
// leaves "3".
_ssortorder = _ssortorder.substring((int) (0),_ssortorder.indexOf("."));
return _appendgobackbutton(_addmaterialheader(_extras._getstringfromexecguides(ba,"SELECT HTML FROM Guides WHERE Title ='"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_sguidetitle.replace("'","''"))+"' AND SortOrder = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_ssortorder)+"")));
}
/**
 * Clears the panel, loads the named layout into it, sets the tiled linen background and stores the
 * layout name in the panel's tag.
 */
public String  _drawnewlayout(anywheresoftware.b4a.objects.B4XViewWrapper _pnl,String _slayoutfilename) throws Exception{
_pnl.RemoveAllViews();
_pnl.LoadLayout(_slayoutfilename,ba);
_extras._settiledbackground(ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_pnl.getObject())),_mp._bmlinen);
_pnl.setTag((Object)(_slayoutfilename));
return "";
}
public boolean  _galinfo_overrideurl(String _url) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("314680065","gal_OverrideUrl "+_url,0);
// pages outside the app's assets open externally
if (anywheresoftware.b4a.keywords.Common.Not(_url.toLowerCase().contains("appassets"))) { 
_extras._openexternalwebpage(ba,_url);
return anywheresoftware.b4a.keywords.Common.True;
 }else {
return anywheresoftware.b4a.keywords.Common.False;
 }
}
public String  _galinfo_pagefinished(String _url) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("314548993","galInfo_PageFinished loading: "+_url,0);
// A URL already in the echo-page list trims the list back to it; a new URL is added, and the menu
// icon is then set from OnFirstPage.
if (_mp._assets._echopagescontains(_url)) { 
_mp._assets._clearechopagesbackto(_url);
 }else {
_mp._assets._addtoechopages(_url);
 };
_scurrenturl = _url;
if (_onfirstpage()) { 
_mp._settopleftmenutohamburger();
 }else {
_mp._settopleftmenutoback();
 };
return "";
}
public boolean  _galinfobig_overrideurl(String _url) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("314745601","galBig_OverrideUrl "+_url,0);
// pages outside the app's assets open externally
if (anywheresoftware.b4a.keywords.Common.Not(_url.toLowerCase().contains("appassets"))) { 
_extras._openexternalwebpage(ba,_url);
return anywheresoftware.b4a.keywords.Common.True;
 }else {
return anywheresoftware.b4a.keywords.Common.False;
 }
}
public String  _galinfobig_pagefinished(String _url) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("314614529","galInfoBig_PageFinished loading: "+_url,0);
if (_mp._assets._echopagescontains(_url)) { 
_mp._assets._clearechopagesbackto(_url);
 }else {
_mp._assets._addtoechopages(_url);
 };
_scurrenturl = _url;
// Pages whose URL contains "DetailedInfo" leave the top-left menu as it is.
if (anywheresoftware.b4a.keywords.Common.Not(_url.contains("DetailedInfo"))) { 
if (_onfirstpage()) { 
_mp._settopleftmenutohamburger();
 }else {
_mp._settopleftmenutoback();
 };
 };
return "";
}
public String  _gobackapage() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("314352385","Echopages Size = "+BA.NumberToString(_mp._assets._echopages.getSize()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("314352386","GoBackAPage, Original page = "+_scurrenturl,0);
// The big viewer takes priority when it is visible; only one view is sent back.
if (_wvinfobig.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
_wvinfobig.Back();
 }else {
_wvinfo.Back();
 };
_mp._assets._removelastechopage();
// The current URL is read from the echo-page list after its last entry is removed, not from the
// web view.
_scurrenturl = _mp._assets._currentechopage();
anywheresoftware.b4a.keywords.Common.LogImpl("314352402","GoBackAPage, New page = "+_scurrenturl,0);
// Only switches to the hamburger; if the page is not the first, the menu is left unchanged.
if (_onfirstpage()) { 
_mp._settopleftmenutohamburger();
 };
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// The main page must exist before the layouts load, because they go into its panels.
_mp = (bse.echocalc.b4xmainpage)(_b4xpages._mainpage(ba));
_drawnewlayout(_mp._pnlwebinfo,"pnl_WebViewer");
_drawnewlayout(_mp._pnlbigwebviewer,"pnl_BigWebViewer");
// The big viewer starts in front and visible.
_showbackpanelasbigwebpage(anywheresoftware.b4a.keywords.Common.True);
_pnldownloading.setVisible(anywheresoftware.b4a.keywords.Common.False);
_galinfo.Initialize(ba,"galInfo");
_galinfo.enhanceWebView((android.webkit.WebView)(_wvinfo.getObject()));
_galinfobig.Initialize(ba,"galInfoBig");
_galinfobig.enhanceWebView((android.webkit.WebView)(_wvinfobig.getObject()));
_circularprogressbar1._setvalue((float) (0));
_extras._settiledbackground(ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_pnldownloading.getObject())),_mp._bmlinen);
_scurrenturl = "";
return "";
}
public boolean  _onfirstpage() throws Exception{
String _sfirstpage = "";
// Outside the Guides chapter, the Info tab always counts as a first page, whatever the URL.
if ((_mp._drawermgr._getcurrentchapter().equals("Guides")==anywheresoftware.b4a.keywords.Common.False) && (_mp._getcurrentbottombutton().equals("Info"))) { 
return anywheresoftware.b4a.keywords.Common.True;
 };
if (_scurrenturl.endsWith("Guide.html") || _scurrenturl.endsWith("None.html")) { 
return anywheresoftware.b4a.keywords.Common.True;
 }else if(_scurrenturl.indexOf("Flow")>0) { 
// a flow starts at its "<title>_1.html" page
_sfirstpage = _converttitletowebpage(_mp._getcurrenttitle())+"_1.html";
anywheresoftware.b4a.keywords.Common.LogImpl("314483466","sFirstPage = "+_sfirstpage,0);
return _scurrenturl.endsWith(_sfirstpage);
 }else {
return anywheresoftware.b4a.keywords.Common.False;
 }
}
public String  _show(String _otitle) throws Exception{
String _spath = "";
String _sfinalpathtodisplay = "";
// In the "Z Scores" chapter the passed title is ignored and "Z_Scores" is used.
_otitle = _converttitletowebpage(_mp._drawermgr._getcurrentchapter().equals("Z Scores")?"Z_Scores":_otitle);
if (anywheresoftware.b4a.keywords.Common.File.Exists(_extras._defaultwebfolder(ba),(Object)(_otitle)+".html")) {
anywheresoftware.b4a.keywords.Common.LogImpl("314221318","WebPage.Show "+_otitle+"exists",0);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("314221320","WebPage.Show "+_otitle+"doesn't exist",0);
 };
_spath = _otitle+".html";
// fall back to a placeholder page when no page exists for the title
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_extras._defaultwebfolder(ba),(Object)(_otitle)+".html"))) { 
if (_otitle.startsWith("Flow_")) { 
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_extras._defaultwebfolder(ba),"Flow_None.html"))) { 
anywheresoftware.b4a.keywords.Common.LogImpl("314221326","Flow_None.html not present",0);
 };
_spath = "Flow_None.html";
_sfinalpathtodisplay = _spath;
 }else {
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_extras._defaultwebfolder(ba),"Guide_None.html"))) { 
anywheresoftware.b4a.keywords.Common.LogImpl("314221329","Guide_None.html not present",0);
 };
_spath = "Guide_None.html";
_sfinalpathtodisplay = _spath;
 };
 }else {
_sfinalpathtodisplay = _spath;
 };
// The view is hidden while the URL is set, then made transparent and shown again, and its panel is
// brought to the front.
_wvinfo.setVisible(anywheresoftware.b4a.keywords.Common.False);
_wvinfo.LoadUrl("https://appassets.androidplatform.net/public/"+_sfinalpathtodisplay);
_wvinfo.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_wvinfo.setVisible(anywheresoftware.b4a.keywords.Common.True);
_mp._pnlwebinfo.setVisible(anywheresoftware.b4a.keywords.Common.True);
_mp._pnlwebinfo.BringToFront();
return "";
}
public String  _showbackpanelasbigwebpage(boolean _bshowbig) throws Exception{
// True brings the big viewer's panel to the front and shows it; false sends it back and hides it.
if (_bshowbig==anywheresoftware.b4a.keywords.Common.True) { 
_mp._pnlbigwebviewer.BringToFront();
 }else {
_mp._pnlbigwebviewer.SendToBack();
 };
_mp._pnlbigwebviewer.setVisible(_bshowbig);
_wvinfobig.setVisible(_bshowbig);
return "";
}
public String  _showguide(String _sguidetoshow) throws Exception{
_wvinfobig.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Text starting with "http" in any case is loaded as a URL; anything else is taken as HTML,
// written to a file, and that file is loaded from the asset host.
if (_sguidetoshow.toUpperCase().startsWith("HTTP")) { 
_wvinfobig.LoadUrl(_sguidetoshow);
 }else {
_wvinfobig.LoadUrl("https://appassets.androidplatform.net/public/"+_createguidefilefromhtml(_sguidetoshow));
 };
_wvinfobig.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
// hook for adjusting the page header; returns the HTML unchanged
public String  _replaceheadertofixscale(String _shtml) throws Exception{
return _shtml;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Only "SHOW" can be called by name; any other sub name returns SubNotFound.
if (BA.fastSubCompare(sub, "SHOW"))
	return _show((String) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
