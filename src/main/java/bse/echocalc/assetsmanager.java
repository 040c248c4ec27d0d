/*
 * Keeps the app's settings in a key-value store, tracks a stack of visited guide pages, and checks
 * for and installs zipped web page packages listed in a downloaded text file.
 * CheckWebPagesUpToDate decides from the stored "Last Checked" day and the check frequency whether
 * a check is due. CheckForWebPageUpdates downloads the listing, compares its first-line version
 * with the saved listing, and may start UpdateWebPages, which fetches each package line through
 * DownloadPackageLine and DownloadAndSave and unzips it into the web folder. The asynchronous
 * methods are state machines: each resume runs states until a Wait For or Sleep, and continues
 * when the awaited "complete" or "jobdone" result arrives. Initialize must run first, and free
 * disk space is only what SetDiskSize last supplied.
 */
package bse.echocalc;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

import flm.b4a.archiver.ArchiverForB4A;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Fields below are shared by every method and by the resumable state machines through their parent
 * reference, so all state changes here are visible to downloads already in progress.
 */
public class assetsmanager extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the table of subs is loaded from the class by the first instance and reused by
     * every later one.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates this instance's BA only once, then runs class_globals to reset the fields, by
     * reflection in shell mode and by raising the event otherwise.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "bse.echocalc.assetsmanager");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", bse.echocalc.assetsmanager.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public keyvaluestore _kvs = null;
public b4xmainpage _mp = null;
/**
 * Set to 7 for "Weekly" or 28 for "Monthly"; any other stored frequency leaves the previous value,
 * which starts at 0.
 */
public int _idaysbetweenchecks = 0;
/**
 * Parsed from the first CSV item of the first line of downloads_new.txt; -1 if that line has no
 * comma.
 */
public int _inewwebversion = 0;
/**
 * Version from the first line of downloads_old.txt, or 0 when that file does not exist, so any
 * positive new version counts as newer.
 */
public int _ioldwebversion = 0;
/**
 * Last item of the listing's first line, used as a size in KB: it is multiplied by 1024 against
 * free bytes and divided by 1000 for the MB shown to the user.
 */
public int _iwebpagesize = 0;
/**
 * Stack of visited page names; the last entry is the current page.
 */
public List _echopages = null;
public WebViewWrapper _wvdetailedinfo = null;
/**
 * Free space in bytes as supplied by SetDiskSize; it is divided by 1,048,576 to log megabytes.
 */
public long _disksize = 0L;
public wildcardlisting _wcl = null;
public List _downloadsold = null;
public List _downloadsnew = null;
/**
 * Package number shown in progress, from 1 up to iMaxPackageNo.
 */
public int _ipackageno = 0;
public int _imaxpackageno = 0;
public dateutils _dateutils = null;
public main _main = null;
public extras _extras = null;
public starter _starter = null;
public b4xcollections _b4xcollections = null;
public b4xpages _b4xpages = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * Returns False without adding when the page is already on the stack, so the same page never
 * appears twice; the empty-list branch behaves the same as a failed IndexOf.
 */
public boolean  _addtoechopages(String _spage) throws Exception{
if (_echopages.getSize()==0) { 
_echopages.Add((Object)(_spage));
 }else {
if (_echopages.IndexOf((Object)(_spage))==-1) { 
_echopages.Add((Object)(_spage));
 }else {
return __c.False;
 }
 }
return __c.True;
}
/**
 * Starts the check and returns as soon as the state machine reaches its first wait, before the
 * download finishes.
 */
public void  _checkforwebpageupdates(final boolean _bfeedback,final boolean _bforce,final boolean _bdownload) throws Exception{
ResumableSub_CheckForWebPageUpdates rsub = new ResumableSub_CheckForWebPageUpdates(this,_bfeedback,_bforce,_bdownload);
rsub.resume(ba, null);
}
/**
 * States 0-44 form the check; a try region covers states 9-31 with errors routed to state 33.
 */
public static class ResumableSub_CheckForWebPageUpdates extends BA.ResumableSub {
public ResumableSub_CheckForWebPageUpdates(bse.echocalc.assetsmanager parent,boolean _bfeedback,boolean _bforce,boolean _bdownload) {
this.parent = parent;
this._bfeedback = _bfeedback;
this._bforce = _bforce;
this._bdownload = _bdownload;
}
bse.echocalc.assetsmanager parent;
boolean _bfeedback;
boolean _bforce;
boolean _bdownload;
String _sline = "";
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_sline = "";
parent.__c.LogImpl("37929860","CheckForWebPageUpdates",0);
// Today is stored as "Last Checked" before the download, so a failed download still postpones the
// next automatic check.
parent._setsetting("Last Checked",parent._extras._daynow(ba));
// Waits for the boolean from DownloadAndSave; the state machine resumes in state 44 with it in
// result[0].
parent.__c.WaitFor("complete", ba, this, parent._downloadandsave("https://www.guidepages.example/Guides/Downloads.txt","downloads_new.txt"));
this.state = 44;
return;
case 44:
this.state = 1;
_success = (Boolean) result[0];
break;

case 1:
this.state = 4;
// A failed download hides the downloads page, and state 4 then takes the "unable to check" branch.
if (parent.__c.Not(_success)) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
parent._mp._hidedownloadspage();
break;

case 4:
this.state = 43;
// Both the success flag and the file are required, since a file from an earlier run could remain
// after a failed download.
if (_success && parent.__c.File.Exists(parent._extras._defaultfolder(ba),"downloads_new.txt")) { 
this.state = 6;
}else {
this.state = 36;
}
break;

case 6:
this.state = 7;
break;

case 7:
// try block, errors go to state 33
this.state = 34;
this.catchState = 33;
this.state = 9;
break;

case 9:
this.state = 10;
this.catchState = 33;
break;

case 10:
this.state = 15;
if (parent.__c.File.Exists(parent._extras._defaultfolder(ba),"downloads_old.txt")) { 
this.state = 12;
}else {
this.state = 14;
}
break;

case 12:
this.state = 15;
parent._downloadsold = parent.__c.File.ReadList(parent._extras._defaultfolder(ba),"downloads_old.txt");
// The first CSV item of the header line is the version, e.g. "12,18500" gives 12.
parent._ioldwebversion = (int)(Double.parseDouble(parent._getfirstitemcsv(BA.ObjectToString(parent._downloadsold.Get((int) (0))))));
break;

case 14:
this.state = 15;
parent._ioldwebversion = (int) (0);
break;

case 15:
this.state = 16;
parent._downloadsnew = parent.__c.File.ReadList(parent._extras._defaultfolder(ba),"downloads_new.txt");
_sline = BA.ObjectToString(parent._downloadsnew.Get((int) (0)));
// With the header "12, 18500", the version becomes 12 and the page size 18500 (the last item is
// trimmed before parsing).
parent._inewwebversion = (int)(Double.parseDouble(parent._getfirstitemcsv(_sline)));
parent._iwebpagesize = (int)(Double.parseDouble(parent._getlastitemcsv(_sline)));
parent.__c.LogImpl("37929879","iNewWebVersion = "+BA.NumberToString(parent._inewwebversion),0);
parent.__c.LogImpl("37929880","iWebPageSize = "+BA.NumberToString(parent._iwebpagesize),0);
parent.__c.LogImpl("37929881","Downloads old size = "+BA.NumberToString(parent._downloadsold.getSize()),0);
parent.__c.LogImpl("37929882","Downloads new size = "+BA.NumberToString(parent._downloadsnew.getSize()),0);
break;

case 16:
this.state = 31;
// A forced check treats the pages as outdated even when the versions match.
if (_bforce || parent._ioldwebversion<parent._inewwebversion) { 
this.state = 18;
}else {
this.state = 24;
}
break;

case 18:
this.state = 19;
// The update button stays visible so the user can start the download later when bDownload is
// False.
parent._mp._patient._btnupdateweb.setVisible(parent.__c.True);
break;

case 19:
this.state = 22;
if (_bdownload) { 
this.state = 21;
}
break;

case 21:
this.state = 22;
parent._mp._showdownloadspage();
// UpdateWebPages is started without waiting, so this machine continues to state 34 while the
// downloads run.
parent._updatewebpages(_bforce);
break;

case 22:
this.state = 31;
break;

case 24:
this.state = 25;
parent._mp._patient._btnupdateweb.setVisible(parent.__c.False);
break;

case 25:
this.state = 30;
if (_bfeedback) { 
this.state = 27;
}else {
this.state = 29;
}
break;

case 27:
this.state = 30;
parent._mp._toast._show("Pages are already up to date");
break;

case 29:
this.state = 30;
parent.__c.LogImpl("37929895","Pages are already up To date",0);
break;

case 30:
this.state = 31;
break;

case 31:
this.state = 34;
break;

// Any exception while reading or parsing the listings lands here; catchState is reset to 0 so an
// exception from the handling itself propagates.
case 33:
this.state = 34;
this.catchState = 0;
parent.__c.LogImpl("37929899",BA.ObjectToString(parent.__c.LastException(ba)),0);
parent._mp._hidedownloadspage();
break;

// Reached after both the normal path and the error path, so the app store version is always
// checked once the listing is read.
case 34:
this.state = 43;
this.catchState = 0;
parent._mp._info._check_appstore_version();
break;

case 36:
this.state = 37;
break;

case 37:
this.state = 42;
if (_bfeedback) { 
this.state = 39;
}else {
this.state = 41;
}
break;

case 39:
this.state = 42;
parent._mp._toast._show("Unable to check web pages - try later");
break;

case 41:
this.state = 42;
parent.__c.LogImpl("37929907","Unable to check web pages - try later",0);
break;

case 42:
this.state = 43;
break;

case 43:
this.state = -1;
break;

            }
        } catch (Exception e) {
            // Outside a try region the exception propagates; inside one, the state machine jumps
            // to the catch state and keeps the exception for LastException.
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * With no web pages on disk (no Material.css), a check runs at once; otherwise only when enough
 * days have passed.
 */
public String  _checkwebpagesuptodate(boolean _bfeedback,boolean _bforce,boolean _bdownload) throws Exception{
__c.LogImpl("37536642","CheckWebPagesUpToDate",0);
if (__c.Not(_webpagespresent())) { 
_checkforwebpageupdates(_bfeedback,_bforce,_bdownload);
 }else {
switch (BA.switchObjectToInt(_getsetting("Frequency","Weekly"),"Weekly","Monthly")) {
case 0:
_idaysbetweenchecks = (int) (7);
 break;
case 1:
_idaysbetweenchecks = (int) (28);
 break;
}
// A missing "Last Checked" defaults to a year ago, which makes a check overdue.
__c.LogImpl("37536650","Last Checked = "+BA.ObjectToString(_getsetting("Last Checked",_extras._daynow(ba)-365)),0);
__c.LogImpl("37536651","Day now = "+BA.NumberToString(_extras._daynow(ba)),0);
// check again once the configured number of days has passed since the last check
if (BA.ObjectToNumber(_getsetting("Last Checked",_extras._daynow(ba)-365))<=_extras._daynow(ba)-_idaysbetweenchecks) { 
// Example: weekly, last checked on day 100; on day 107, 100 <= 107 - 7 runs the check, and on day
// 106, 100 <= 99 does not.
_checkforwebpageupdates(_bfeedback,_bforce,_bdownload);
 }
 }
return "";
}
/**
 * Run from innerInitialize to give every field a fresh object before Initialize fills them.
 */
public String  _class_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_kvs = new keyvaluestore();
_mp = new b4xmainpage();
_idaysbetweenchecks = 0;
_inewwebversion = 0;
_ioldwebversion = 0;
_iwebpagesize = 0;
_echopages = new List();
_wvdetailedinfo = new WebViewWrapper();
_disksize = 0L;
_wcl = new wildcardlisting();
_downloadsold = new List();
_downloadsnew = new List();
_ipackageno = 0;
_imaxpackageno = 0;
return "";
}
/**
 * Pops entries after the given page. For [A,B,C,D] and B, indx is 1, so pages are removed until
 * the size is 2, giving [A,B]; a page not in the list gives indx -1 and empties the stack.
 */
public String  _clearechopagesbackto(String _prevechopage) throws Exception{
int _indx = _echopages.IndexOf((Object)(_prevechopage));
while (_echopages.getSize()>(_indx+1)) {
_echopages.RemoveAt((int) (_echopages.getSize()-1));
 }
return "";
}
/**
 * Returns the top of the stack, or an empty string when no page has been visited.
 */
public String  _currentechopage() throws Exception{
if (_echopages.getSize()>0) { 
return BA.ObjectToString(_echopages.Get((int) (_echopages.getSize()-1)));
 }else {
return "";
 }
}
/**
 * Only starts the wildcard listing of graphic files; the files are deleted in wcl_ListFilesFinish
 * when the listing reports them.
 */
public String  _deleteoldgraphicfiles() throws Exception{
_wcl._clearlists();
_wcl._listfiles(_extras._defaultfolder(ba),__c.False,"*.gif,*.jpg,*.jpeg,Restrictive_*.jpg,Restrictive_*.webp",__c.False,__c.False);
return "";
}
/**
 * The stored value starts as the number 0, so this is False until "Show Disclaimer" is set to the
 * current version string.
 */
public boolean  _disclaimerequalscurrentversion() throws Exception{
__c.LogImpl("37274501","Disclaimer = "+BA.ObjectToString(_kvs._get("Show Disclaimer")),0);
__c.LogImpl("37274502","Version = "+_extras._appversion(ba),0);
if (_kvs._get("Show Disclaimer").equals((Object)(_extras._appversion(ba)))) { 
return __c.True;
 }else {
return __c.False;
 }
}
/**
 * Returns a wrapper so callers can Wait For "complete" and receive True only when the file was
 * written.
 */
public Common.ResumableSubWrapper  _downloadandsave(String _url,String _filename) throws Exception{
ResumableSub_DownloadAndSave rsub = new ResumableSub_DownloadAndSave(this,_url,_filename);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_DownloadAndSave extends BA.ResumableSub {
public ResumableSub_DownloadAndSave(bse.echocalc.assetsmanager parent,String _url,String _filename) {
this.parent = parent;
this._url = _url;
this._filename = _filename;
}
bse.echocalc.assetsmanager parent;
String _url;
String _filename;
httpjob _j = null;
File.OutputStreamWrapper _out = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_j = new httpjob();
parent.__c.LogImpl("37733250","DownloadAndSave "+_filename,0);
break;

case 1:
// try block, errors go to state 9
this.state = 10;
this.catchState = 9;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 9;
// The job reports back to this class; the empty string is the job's name.
_j._initialize(ba,"",parent);
_j._download(_url);
// Resumes in state 11 with the finished job as result[0].
parent.__c.WaitFor("jobdone", ba, this, _j);
this.state = 11;
return;
case 11:
this.state = 4;
_j = (httpjob) result[0];
break;

case 4:
this.state = 7;
if (_j._success) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
_out = new File.OutputStreamWrapper();
// Opens the file in the default folder without append, so an existing file of that name is
// overwritten.
_out = parent.__c.File.OpenOutput(parent._extras._defaultfolder(ba),_filename,parent.__c.False);
parent.__c.File.Copy2(_j._getinputstream().getObject(),_out.getObject());
_out.Close();
// Sleep(0) yields once to the message loop before the job is released and the result returned.
parent.__c.Sleep(ba,this,(int) (0));
this.state = 12;
return;
case 12:
this.state = 7;
break;

case 7:
this.state = 10;
_j._release();
// The job is released before returning; on an unsuccessful job nothing is written and False is
// returned.
parent.__c.ReturnFromResumableSub(this,_j._success);
return;

// An error while writing logs the exception, closes the stream if it was opened, and returns
// False.
case 9:
this.state = 10;
this.catchState = 0;
parent.__c.LogImpl("37733270",BA.ObjectToString(parent.__c.LastException(ba)),0);
if (_out != null && _out.IsInitialized()) { 
_out.Close();};
parent.__c.ReturnFromResumableSub(this,parent.__c.False);
return;

case 10:
this.state = -1;
this.catchState = 0;
break;

            }
        } catch (Exception e) {
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
public Common.ResumableSubWrapper  _downloadpackageline(int _iline) throws Exception{
ResumableSub_DownloadPackageLine rsub = new ResumableSub_DownloadPackageLine(this,_iline);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_DownloadPackageLine extends BA.ResumableSub {
public ResumableSub_DownloadPackageLine(bse.echocalc.assetsmanager parent,int _iline) {
this.parent = parent;
this._iline = _iline;
}
bse.echocalc.assetsmanager parent;
int _iline;
String _sfilename = "";
int _ifilesize = 0;
String _sline = "";
ArchiverForB4A _arc = null;
boolean _success = false;
String _noextracted = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_sfilename = "";
_ifilesize = 0;
_sline = "";
_arc = new ArchiverForB4A();
_success = false;
_success = parent.__c.False;
_sline = BA.ObjectToString(parent._downloadsnew.Get(_iline));
parent.__c.LogImpl("38060937","DownloadPackageLine "+_sline,0);
// For the line "guides3,5120", the file name is "guides3.zip" and the size 5120.
_sfilename = parent._getfirstitemcsv(_sline)+".zip";
_ifilesize = (int)(Double.parseDouble(parent._getlastitemcsv(_sline)));
// Free bytes divided by 1,048,576 and the size in KB divided by 1024 both give megabytes.
parent.__c.LogImpl("38060944","Space Free: "+parent._extras._onedecplace(ba,parent._getfreediskspace()/(double)1.048576e6)+" MB",0);
parent.__c.LogImpl("38060945","Space Needed: "+parent._extras._onedecplace(ba,_ifilesize/(double)1024)+" MB",0);
break;

case 1:
// require about 2.2 times the package size: the zip plus its extracted files
this.state = 22;
// The test uses the whole web page size, not this package's size: iWebPageSize 20000 needs
// 20000*1024*2.2 = 45,056,000 free bytes. Too little space shows the shortfall and returns False.
if (parent._getfreediskspace()<parent._iwebpagesize*1024*2.2) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 22;
// Shortfall in MB = size * 2.2 / 1024 minus free bytes / 1024 / 1024.
parent._mp._toast._show("Need more disk space: "+parent._extras._onedecplace(ba,parent._iwebpagesize*2.2/(double)1024-parent._getfreediskspace()/(double)1024/(double)1024)+" MB");
break;

case 5:
this.state = 6;
parent.__c.WaitFor("complete", ba, this, parent._downloadandsave("https://www.guidepages.example/Guides/"+_sfilename,_sfilename));
this.state = 23;
return;
case 23:
this.state = 6;
_success = (Boolean) result[0];
break;

case 6:
this.state = 21;
// Unzipping happens only when the download reported success and the zip exists; otherwise the
// current success value is returned.
if (_success && parent.__c.File.Exists(parent._extras._defaultfolder(ba),_sfilename)) { 
this.state = 8;
}
break;

case 8:
this.state = 9;
break;

case 9:
// try block, errors go to state 19
this.state = 20;
this.catchState = 19;
this.state = 11;
break;

case 11:
this.state = 12;
this.catchState = 19;
parent.__c.LogImpl("38060953","unzipping "+_sfilename+" to "+parent._extras._defaultwebfolder(ba),0);
// Extracts into the web folder; UnZip returns the number of extracted entries, which is only
// logged.
_noextracted = BA.NumberToString(_arc.UnZip(ba,parent._extras._defaultfolder(ba),_sfilename,parent._extras._defaultwebfolder(ba),""));
parent.__c.LogImpl("38060956","Extracted = "+_noextracted,0);
// A 100 ms pause separates extraction from deleting the zip.
parent.__c.Sleep(ba,this,(int) (100));
this.state = 24;
return;
case 24:
this.state = 12;
break;

case 12:
this.state = 17;
if (parent.__c.File.Exists(parent._extras._defaultfolder(ba),_sfilename)) { 
this.state = 14;
}
break;

case 14:
this.state = 17;
// The zip is removed after extraction to recover the space counted in the 2.2 factor.
parent.__c.File.Delete(parent._extras._defaultfolder(ba),_sfilename);
break;

case 17:
this.state = 20;
break;

// Unzip errors are only logged; success stays True from the download, so the caller continues with
// the next package.
case 19:
this.state = 20;
this.catchState = 0;
parent.__c.LogImpl("38060965",BA.ObjectToString(parent.__c.LastException(ba)),0);
break;

case 20:
this.state = 21;
this.catchState = 0;
break;

case 21:
this.state = 22;
break;

case 22:
this.state = -1;
parent.__c.ReturnFromResumableSub(this,_success);
return;

            }
        } catch (Exception e) {
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * True when the page is anywhere in the stack, not only on top.
 */
public boolean  _echopagescontains(String _sechopage) throws Exception{
if (_echopages.IndexOf((Object)(_sechopage))==-1) { 
return __c.False;
 }else {
return __c.True;
 }
}
/**
 * Text before the first comma, e.g. "12,18500" gives "12"; without a comma returns "-1", which
 * callers parse as -1.
 */
public String  _getfirstitemcsv(String _scsvitem) throws Exception{
if (_scsvitem.indexOf(",")==-1) { 
return "-1";}
return _scsvitem.substring((int) (0),_scsvitem.indexOf(","));
}
/**
 * Returns the last value passed to SetDiskSize, 0 until then.
 */
public long  _getfreediskspace() throws Exception{
return _disksize;
}
/**
 * Everything after the first comma, trimmed: "12, 18500" gives "18500", and "a,b,c" gives "b,c".
 */
public String  _getlastitemcsv(String _scsvitem) throws Exception{
if (_scsvitem.indexOf(",")==-1) { 
return "-1";}
return _scsvitem.substring((int) (_scsvitem.indexOf(",")+1)).trim();
}
/**
 * "Donated" always yields a number, with 0 for a missing or non-numeric value, and ignores the
 * default; other keys return the stored value or the default, with a log entry.
 */
public Object  _getsetting(String _setting,Object _default) throws Exception{
if (_setting.equals("Donated")) { 
if (_kvs._containskey(_setting)) { 
if (__c.IsNumber(BA.ObjectToString(_kvs._get(_setting)))) { 
return _kvs._get(_setting);
 }else {
return (Object)(0);
 }
 }else {
__c.LogImpl("37340059","GetSetting "+_setting+" not found",0);
return (Object)(0);
 }
 }else {
if (_kvs._containskey(_setting)) { 
return _kvs._get(_setting);
 }else {
__c.LogImpl("37340066","GetSetting "+_setting+" not found",0);
return _default;
 }
 }
}
/**
 * The guide database file in the default folder marks whether guides have been downloaded.
 */
public boolean  _guidesdownloaded() throws Exception{
return __c.File.Exists(_extras._defaultfolder(ba),"EchoGuides.db");
}
/**
 * innerInitialize must run first because everything below uses this.ba; the store is then opened
 * before defaults are written to it.
 */
public String  _initialize(anywheresoftware.b4a.BA ba) throws Exception{
innerInitialize(ba);
__c.LogImpl("37012353","Assets Initialise",0);
_mp = _b4xpages._mainpage(this.ba);
_xui.SetDataFolder("EchoCalc");
_kvs._initialize(this.ba,_extras._defaultfolder(this.ba),"kvs.dat");
_wcl._initialize(this.ba,this,"wcl");
_downloadsold.Initialize();
_downloadsnew.Initialize();
// default settings for keys not yet stored
if (__c.Not(_kvs._containskey("Frequency"))) { 
_kvs._put("Frequency","Weekly");
 }
// A stored "0" frequency is treated as unset and replaced with "Weekly".
if ("0".equals(BA.ObjectToString(_kvs._get("Frequency")))) { 
_kvs._put("Frequency","Weekly");
 }
if (__c.Not(_kvs._containskey("Last Checked"))) { 
_kvs._put("Last Checked",_extras._daynow(this.ba)-365);
 }
if (__c.Not(_kvs._containskey("Society"))) { 
_kvs._put("Society","BSE");
 }
if (__c.Not(_kvs._containskey("Clearing"))) { 
_kvs._put("Clearing",(Object)(__c.False));
 }
if (__c.Not(_kvs._containskey("DobutamineVialVolume"))) { 
_kvs._put("DobutamineVialVolume",(Object)(20));
 }
if (__c.Not(_kvs._containskey("DobutamineDose"))) { 
_kvs._put("DobutamineDose",(Object)(250));
 }
if (__c.Not(_kvs._containskey("DobutamineVolume"))) { 
_kvs._put("DobutamineVolume",(Object)(20));
 }
if (__c.Not(_kvs._containskey("TotalVolume"))) { 
_kvs._put("TotalVolume",(Object)(250));
 }
if (__c.Not(_kvs._containskey("Show Disclaimer"))) { 
_kvs._put("Show Disclaimer",(Object)(0));
 }
if (__c.Not(_kvs._containskey("Privacy Agreed"))) { 
_kvs._put("Privacy Agreed",(Object)(__c.False));
 }
if (__c.Not(_kvs._containskey("Current Version"))) { 
_kvs._put("Current Version",(Object)(_extras._appversion(this.ba)));
 }else {
// after an app update force a fresh check for web page updates
if (BA.ObjectToNumber(_mp._assets._getsetting("Current Version",(int) (0)))<Double.parseDouble(_extras._appversion(this.ba))) { 
_mp._assets._setsetting("Last Checked",_extras._daynow(this.ba)-365);
_mp._assets._setsetting("Current Version",(Object)(_extras._appversion(this.ba)));
 }
 }
if (__c.Not(_kvs._containskey("Donated"))) { 
_kvs._put("Donated",(Object)(0));
 }
if (__c.Not(_kvs._containskey("RWT"))) { 
_kvs._put("RWT","IVS");
 }
if (__c.Not(_kvs._containskey("RVms"))) { 
_kvs._put("RVms","12");
 }
// The guide database is opened only when its file exists, since it arrives with the web page
// packages.
_mp._echocalcsql.Initialize(_extras._defaultfolder(this.ba),"EchoCalc.db",__c.False);
if (_guidesdownloaded()) { 
_mp._echoguides.Initialize(_extras._defaultfolder(this.ba),"EchoGuides.db",__c.False);
__c.LogImpl("37012394","Initialise EchoGuides.db",0);
 }
_echopages.Initialize();
return "";
}
public String  _removelastechopage() throws Exception{
if (_echopages.getSize()>0) { 
_echopages.RemoveAt((int) (_echopages.getSize()-1));
 }
return "";
}
/**
 * Expects free space in bytes.
 */
public String  _setdisksize(long _lsize) throws Exception{
_disksize = _lsize;
return "";
}
/**
 * Every write is logged and stored at once in the key-value store.
 */
public String  _setsetting(String _setting,Object _value) throws Exception{
__c.LogImpl("37405569","SetSetting "+_setting+" = "+BA.ObjectToString(_value),0);
_kvs._put(_setting,_value);
return "";
}
/**
 * Edits a copy of four settings in a map and writes them back only when the dialog returns the
 * positive response; "Privacy" in the dialog maps to "Privacy Agreed" in the store.
 */
public void  _showprefdialog() throws Exception{
ResumableSub_ShowPrefDialog rsub = new ResumableSub_ShowPrefDialog(this);
rsub.resume(ba, null);
}
public static class ResumableSub_ShowPrefDialog extends BA.ResumableSub {
public ResumableSub_ShowPrefDialog(bse.echocalc.assetsmanager parent) {
this.parent = parent;
}
bse.echocalc.assetsmanager parent;
Map _settings = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_settings = new Map();
_settings.Initialize();
_settings.Put((Object)("Frequency"),parent._kvs._get("Frequency"));
_settings.Put((Object)("Society"),parent._kvs._get("Society"));
_settings.Put((Object)("Clearing"),parent._kvs._get("Clearing"));
_settings.Put((Object)("Privacy"),parent._kvs._get("Privacy Agreed"));
// The date format is taken from the patient page before the dialog is shown.
parent.__c.DateTime.setDateFormat(parent._mp._patient._getdateformat());
parent.__c.WaitFor("complete", ba, this, parent._mp._prefdialog._showdialog(_settings,"OK","CANCEL"));
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Integer) result[0];
break;

case 1:
this.state = 4;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
parent._kvs._put("Frequency",_settings.Get((Object)("Frequency")));
parent._kvs._put("Society",_settings.Get((Object)("Society")));
parent._kvs._put("Clearing",_settings.Get((Object)("Clearing")));
parent._kvs._put("Privacy Agreed",_settings.Get((Object)("Privacy")));
break;

case 4:
this.state = -1;
break;

            }
        }
    }
}
/**
 * Percentage of packages reached, e.g. package 3 of 12 gives 300/12 = 25.
 */
public String  _track() throws Exception{
_mp._web._circularprogressbar1._setvalue((float) ((_ipackageno*100)/(double)_imaxpackageno));
return "";
}
public void  _updatewebpages(boolean _bforce) throws Exception{
ResumableSub_UpdateWebPages rsub = new ResumableSub_UpdateWebPages(this,_bforce);
rsub.resume(ba, null);
}
public static class ResumableSub_UpdateWebPages extends BA.ResumableSub {
public ResumableSub_UpdateWebPages(bse.echocalc.assetsmanager parent,boolean _bforce) {
this.parent = parent;
this._bforce = _bforce;
}
bse.echocalc.assetsmanager parent;
boolean _bforce;
boolean _bdownload = false;
String _swarning = "";
int _i = 0;
B4XViewWrapper _p = null;
int _result = 0;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_bdownload = false;
_swarning = "";
_i = (int) (0);
parent.__c.LogImpl("37995399","UpdateWebPages",0);
_swarning = "<html><head>\n\t\t<meta content=\"text/html; charset=ISO-8859-1\" http-equiv=\"content-type\"><title>\n\t\tDownload webpages</title>\n\t\t<link title=\"BSE\" rel=\"stylesheet\" href=\"BSE.css\" Type=\"text/css\">\n\t\t</head>\n\t\t<body>\n    <h3>Download</h3>\n    <p>Do you want to download the webpages using mobile data?</p>\n  \t</body>\n\t\t</html>";
_bdownload = parent.__c.True;
break;

case 1:
this.state = 6;
// A missing or non-positive size is treated as 20000 KB for the warning and the space check.
if (parent._iwebpagesize<=0) { 
this.state = 3;
}
break;

case 3:
this.state = 6;
parent._iwebpagesize = (int) (20000);
break;

case 6:
this.state = 7;
// The replace is case-sensitive, so only "Download" in the title and heading gains the size, e.g.
// 18500 KB gives about 18.5 MB; the lowercase word in the paragraph is unchanged.
_swarning = _swarning.replace("Download","Download "+parent._extras._onedecplace(ba,parent._iwebpagesize/(double)1000)+" MB ?");
break;

case 7:
// without wifi ask before downloading over mobile data
this.state = 22;
if (parent.__c.Not(parent._extras._wifipresent(ba))) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
_p = new B4XViewWrapper();
_p = parent._xui.CreatePanel(ba,"");
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),parent.__c.DipToCurrent((int) (250)),parent.__c.DipToCurrent((int) (200)));
_p.LoadLayout("pnl_detailedinfo",ba);
parent._mp._info._dialog._title = "Warning";
break;

case 10:
this.state = 15;
// The warning is written to a fresh DetailedInfo.html in the web folder and read back into the web
// view before the dialog is shown.
if (parent.__c.File.Exists(parent._extras._defaultwebfolder(ba),"DetailedInfo.html")) { 
this.state = 12;
}
break;

case 12:
this.state = 15;
parent.__c.File.Delete(parent._extras._defaultwebfolder(ba),"DetailedInfo.html");
break;

case 15:
this.state = 16;
parent.__c.File.WriteString(parent._extras._defaultwebfolder(ba),"DetailedInfo.html",parent._mp._web._replaceheadertofixscale(_swarning));
parent._wvdetailedinfo.LoadHtml(parent.__c.File.ReadString(parent._extras._defaultwebfolder(ba),"DetailedInfo.html"));
parent.__c.WaitFor("complete", ba, this, parent._mp._info._dialog._showcustom(_p,"OK","Cancel",""));
this.state = 98;
return;
case 98:
this.state = 16;
_result = (Integer) result[0];
break;

case 16:
this.state = 21;
// -2: the negative (Cancel) button
if (_result==-2) { 
this.state = 18;
}
break;

case 18:
this.state = 21;
_bdownload = parent.__c.False;
break;

case 21:
this.state = 22;
break;

case 22:
this.state = 97;
if (_bdownload) { 
this.state = 24;
}
break;

case 24:
this.state = 25;
parent.__c.LogImpl("37995440","UpdateWebPages start time is "+parent.__c.SmartStringFormatter("time",(Object)(parent.__c.DateTime.getNow())),0);
_i = parent._downloadsold.getSize();
break;

case 25:
this.state = 30;
if (_i==0) { 
this.state = 27;
}
break;

case 27:
this.state = 30;
_i = (int) (2);
break;

case 30:
this.state = 31;
break;

case 31:
this.state = 36;
if (_bforce) { 
this.state = 33;
}
break;

case 33:
this.state = 36;
_i = (int) (2);
break;

case 36:
this.state = 37;
break;

case 37:
this.state = 42;
if (_i>=parent._downloadsnew.getSize()) { 
this.state = 39;
}
break;

case 39:
this.state = 42;
_i = (int) (2);
break;

case 42:
this.state = 43;
parent._imaxpackageno = (int) (parent._downloadsnew.getSize()-_i+1);
parent._ipackageno = (int) (1);
parent._track();
break;

case 43:
this.state = 48;
// The guide database is closed before packages that may replace it are extracted.
if (parent._mp._echoguides.IsInitialized()) { 
this.state = 45;
}
break;

case 45:
this.state = 48;
parent._mp._echoguides.Close();
break;

case 48:
// package line 1 is always downloaded first
this.state = 49;
parent._mp._web._lbldownloading.setText(BA.ObjectToCharSequence("Downloading package No 1/"+BA.NumberToString(parent._imaxpackageno)));
parent.__c.WaitFor("complete", ba, this, parent._downloadpackageline((int) (1)));
this.state = 99;
return;
case 99:
this.state = 49;
_success = (Boolean) result[0];
break;

case 49:
this.state = 70;
if (_success) { 
this.state = 51;
}else {
this.state = 69;
}
break;

case 51:
this.state = 52;
parent._ipackageno = (int) (2);
break;

case 52:
this.state = 55;
// The loop stops at the first failed package, and the remaining lines are skipped.
if (_success && _i<parent._downloadsnew.getSize()) { 
this.state = 54;
}
break;

case 54:
this.state = 52;
parent._track();
parent._mp._web._lbldownloading.setText(BA.ObjectToCharSequence("Downloading package No "+BA.NumberToString(parent._ipackageno)+"/"+BA.NumberToString(parent._imaxpackageno)));
parent.__c.WaitFor("complete", ba, this, parent._downloadpackageline(_i));
this.state = 100;
return;
case 100:
this.state = 52;
_success = (Boolean) result[0];
// The line index and package number advance after each wait, even for a failure that ends the
// loop.
_i++;
parent._ipackageno++;
break;

case 55:
this.state = 56;
parent._mp._web._circularprogressbar1._setvalue((float) (100));
break;

case 56:
this.state = 67;
// Only a complete run copies the new listing over the old one, so after a failure the next check
// still sees an older version and offers the update again.
if (_success) { 
this.state = 58;
}else {
this.state = 66;
}
break;

case 58:
this.state = 59;
break;

case 59:
this.state = 64;
if (parent.__c.File.Exists(parent._extras._defaultfolder(ba),"downloads_old.txt")) { 
this.state = 61;
}
break;

case 61:
this.state = 64;
parent.__c.File.Delete(parent._extras._defaultfolder(ba),"downloads_old.txt");
break;

case 64:
this.state = 67;
parent.__c.File.Copy(parent._extras._defaultfolder(ba),"downloads_new.txt",parent._extras._defaultfolder(ba),"downloads_old.txt");
parent._mp._patient._btnupdateweb.setVisible(parent.__c.False);
break;

case 66:
this.state = 67;
parent._mp._toast._show("Unable to fully update guidelines - try to free space and update later");
break;

case 67:
this.state = 70;
break;

case 69:
this.state = 70;
parent._mp._toast._show("Unable to fully update guidelines - try to free space and update later");
break;

case 70:
this.state = 71;
// Old graphic files are deleted whether or not the update succeeded.
parent._deleteoldgraphicfiles();
parent.__c.LogImpl("37995486","UpdateWebPages end time is "+parent.__c.SmartStringFormatter("time",(Object)(parent.__c.DateTime.getNow())),0);
break;

case 71:
// try block, errors go to state 95
this.state = 96;
this.catchState = 95;
this.state = 73;
break;

case 73:
this.state = 74;
this.catchState = 95;
break;

case 74:
// a downloaded guide index is moved to the default folder and reopened
this.state = 93;
// The guide database is only moved and reopened if a package placed one in the web folder.
if (parent.__c.File.Exists(parent._extras._defaultwebfolder(ba),"EchoGuides.db")) { 
this.state = 76;
}
break;

case 76:
this.state = 77;
parent.__c.LogImpl("37995495","Extras.DefaultFolder = "+parent._extras._defaultfolder(ba),0);
parent.__c.LogImpl("37995496","Extras.DefaultWebFolder = "+parent._extras._defaultwebfolder(ba),0);
break;

case 77:
this.state = 86;
// When the two folders are the same there is nothing to move, and the file is reopened where it
// is.
if (parent._extras._defaultfolder(ba).equals(parent._extras._defaultwebfolder(ba)) == false) { 
this.state = 79;
}
break;

case 79:
this.state = 80;
break;

case 80:
this.state = 85;
if (parent.__c.File.Exists(parent._extras._defaultfolder(ba),"EchoGuides.db")) { 
this.state = 82;
}
break;

case 82:
this.state = 85;
parent.__c.File.Delete(parent._extras._defaultfolder(ba),"EchoGuides.db");
break;

case 85:
this.state = 86;
parent.__c.File.Copy(parent._extras._defaultwebfolder(ba),"EchoGuides.db",parent._extras._defaultfolder(ba),"EchoGuides.db");
parent.__c.File.Delete(parent._extras._defaultwebfolder(ba),"EchoGuides.db");
break;

case 86:
this.state = 87;
// Reopens the database closed before the download and refreshes the guide list if the Guides
// chapter is shown.
parent._mp._echoguides.Initialize(parent._extras._defaultfolder(ba),"EchoGuides.db",parent.__c.False);
parent._mp._web._checkwebpagesforsub2();
break;

case 87:
this.state = 92;
if (parent._mp._drawermgr._getcurrentchapter().equals("Guides")) { 
this.state = 89;
}
break;

case 89:
this.state = 92;
parent._mp._drawermgr._filllist("Guides");
break;

case 92:
this.state = 93;
break;

case 93:
this.state = 96;
break;

case 95:
this.state = 96;
this.catchState = 0;
parent.__c.LogImpl("37995507",BA.ObjectToString(parent.__c.LastException(ba)),0);
break;

case 96:
this.state = 97;
this.catchState = 0;
break;

case 97:
// Reached on every path, including a cancelled warning dialog, so the downloads page is always
// hidden at the end.
this.state = -1;
parent._mp._hidedownloadspage();
break;

            }
        } catch (Exception e) {
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * Receives the graphic files found by DeleteOldGraphicFiles and deletes each one from the default
 * folder, from the end of the list to the start.
 */
public String  _wcl_listfilesfinish(List _files) throws Exception{
__c.LogImpl("38192001","wcl_ListFilesFinish("+BA.NumberToString(_files.getSize())+")",0);
for (int _i = _files.getSize()-1; _i >= 0; _i--) {
__c.File.Delete(_extras._defaultfolder(ba),BA.ObjectToString(_files.Get(_i)));
 }
return "";
}
/**
 * Material.css in the default folder marks that web pages have been installed.
 */
public boolean  _webpagespresent() throws Exception{
return __c.File.Exists(_extras._defaultfolder(ba),"Material.css");
}
// event targets for Wait For
public void  _complete(boolean _success) throws Exception{
}
public void  _jobdone(httpjob _j) throws Exception{
}

  /**
   * Records the sender and reports every sub as not found, so no event is handled here.
   */
  @Override
  public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
