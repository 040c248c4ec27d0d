/*
 * Runs the main page of an Android app built on the B4A runtime. It builds a side drawer, a
 * segmented bottom tab bar, a popup menu and several content panels, and switches among them in
 * response to tab, menu, back-key and action-bar events. Setup happens in two steps: _initialize
 * copies asset files and creates the managers, then _b4xpage_created loads the layout and
 * initializes most helpers, and _dofirstload finishes the first show. Shared flags such as
 * _btopbuttonishamburger, _bforcetabchange and _scurrentbottombutton tie the tab, back and menu
 * handlers together. Longer flows, including tab changes, the close request and in-app donation
 * purchases, run as resumable state machines that pause at Sleep or WaitFor and continue from a
 * stored state when resumed.
 */
package bse.echocalc;

import android.graphics.Bitmap;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.BillingClientWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Implements SubDelegator so the runtime can call B4XPage_Created directly through callSub. Other
 * handlers are reached through the BA event mechanism.
 */
public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Method table shared by every instance. The first innerInitialize call fills it, and later BA
     * objects reuse it.
     */
    private static HashMap<String, Method> htSubs;

    //B4Xpage things
    public Common __c = null;
    public B4XViewWrapper _root = null;
    public B4XViewWrapper.XUI _xui = null;
    public bctoast _toast = null;
    public BitmapDrawable _bdhamburger = null;
    public BitmapDrawable _bdback = null;

    //Android Things
    public BillingClientWrapper _billing = null;
    /**
     * Key passed to VerifyPurchase in the purchase handler. A purchase that fails the check with
     * this key is logged as invalid and never counted.
     */
    public String _billing_key = "";

    //Page Stuff
    public b4xdrawer _drawer = null;
    public B4XViewWrapper _pnlpatient = null;
    public B4XViewWrapper _pnlbottommain = null;
    public B4XViewWrapper _pnlwebinfo = null;
    public B4XViewWrapper _pnldata = null;
    public B4XViewWrapper _pnlcalc = null;
    public B4XViewWrapper _pnlbigwebviewer = null;
    public B4XViewWrapper _lblfontawesome = null;
    public B4XViewWrapper _lblmaterialfonts = null;
    public aspopupmenu _popupmenu = null;
    /**
     * Page size in pixels. It is first read from the drawer's center panel on creation and then
     * refreshed from the native parent on each resize.
     */
    public int _screenx = 0;
    public int _screeny = 0;
    public drawermanager _drawermgr = null;
    /**
     * Initialized in _initialize, before the page is created, so _b4xpage_created can read
     * settings and the disclaimer version from it.
     */
    public assetsmanager _assets = null;
    public patientmanager _patient = null;
    public gradingsmanager _gradings = null;
    public infomanager _info = null;
    public webpagemanager _web = null;
    public calcmanager _calc = null;
    public SQL _echocalcsql = null;
    public SQL _echoguides = null;
    /**
     * Linen bitmap loaded in _initialize from the web folder. It tiles the main background, the
     * big web viewer panel and the drawer's left panel.
     */
    public CanvasWrapper.BitmapWrapper _bmlinen = null;
    public B4XViewWrapper.B4XBitmapWrapper _hamburgericon = null;
    public B4XViewWrapper.B4XBitmapWrapper _backicon = null;
    /**
     * Text of the bottom tab now shown. The tab handler compares new tab text against it to skip
     * reselection, and the Value pairs menu action acts only when it equals 'Calc'.
     */
    public String _scurrentbottombutton = "";
    public preferencesdialog _prefdialog = null;
    public String _mcurrenttitle = "";
    public B4XViewWrapper _pnlbackground = null;
    public ahsegmentedtab _abmmain = null;
    /**
     * Set true in _initialize and cleared by _dofirstload, so the first-load work in
     * _b4xpage_created runs once per page instance.
     */
    public boolean _bfirstload = false;
    /**
     * Set by _setcurrentbottombutton so the next tab change reruns its panel switch, even for the
     * tab already shown. The tab handler clears it after one use.
     */
    public boolean _bforcetabchange = false;
    public boolean _bfirstrunofapp = false;
    /**
     * Records which icon sits in the action bar's home slot: true means the drawer icon, false
     * means the back arrow. Resume and appear reapply the icon from it, and the top button and the
     * close request branch on it.
     */
    public boolean _btopbuttonishamburger = false;
    public dateutils _dateutils = null;
    public main _main = null;
    public extras _extras = null;
    public starter _starter = null;
    public b4xcollections _b4xcollections = null;
    public b4xpages _b4xpages = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * Creates the BA context only on the first call, and loads the method table only if no earlier
     * instance did. It then runs class_globals, by reflection in shell mode and as a raised event
     * otherwise, which gives every field a fresh object before _initialize uses them.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "bse.echocalc.b4xmainpage");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", b4xmainpage.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Puts a new, not yet initialized wrapper or a default value in every field. The Initialize
     * calls in _initialize and _b4xpage_created later set up these same objects.
     */
    public String _class_globals() throws Exception {
        _root = new B4XViewWrapper();
        _xui = new B4XViewWrapper.XUI();
        _toast = new bctoast();
        _bdhamburger = new BitmapDrawable();
        _bdback = new BitmapDrawable();
        _billing = new BillingClientWrapper();
        _billing_key = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
        _drawer = new b4xdrawer();
        _pnlpatient = new B4XViewWrapper();
        _pnlbottommain = new B4XViewWrapper();
        _pnlwebinfo = new B4XViewWrapper();
        _pnldata = new B4XViewWrapper();
        _pnlcalc = new B4XViewWrapper();
        _pnlbigwebviewer = new B4XViewWrapper();
        _lblfontawesome = new B4XViewWrapper();
        _lblmaterialfonts = new B4XViewWrapper();
        _popupmenu = new aspopupmenu();
        _screenx = 0;
        _screeny = 0;
        _drawermgr = new drawermanager();
        _assets = new assetsmanager();
        _patient = new patientmanager();
        _gradings = new gradingsmanager();
        _info = new infomanager();
        _web = new webpagemanager();
        _calc = new calcmanager();
        _echocalcsql = new SQL();
        _echoguides = new SQL();
        _bmlinen = new CanvasWrapper.BitmapWrapper();
        _hamburgericon = new B4XViewWrapper.B4XBitmapWrapper();
        _backicon = new B4XViewWrapper.B4XBitmapWrapper();
        _scurrentbottombutton = "";
        _prefdialog = new preferencesdialog();
        _mcurrenttitle = "";
        _pnlbackground = new B4XViewWrapper();
        _abmmain = new ahsegmentedtab();
        _bfirstload = false;
        _bforcetabchange = false;
        _bfirstrunofapp = false;
        _btopbuttonishamburger = false;
        return "";
    }

    /**
     * Runs the tab change as a resumable sub. This call returns when the sub first pauses at Sleep
     * or finishes, and the rest continues on a later resume.
     */
    public void _abmmain_tabchanged(int _index) throws Exception {
        ResumableSub_ABMMain_TabChanged rsub = new ResumableSub_ABMMain_TabChanged(this, _index);
        rsub.resume(ba, null);
    }

    /**
     * State machine for a tab change. It picks the log wording, skips the change when the tab text
     * matches the current one, sets the top-left icon, records the new tab and shows the matching
     * panel. After a zero Sleep it focuses that panel and refreshes its manager. Example: with
     * 'Data' current and no force, selecting 'Calc' runs states 0, 1, 5, 6, 8, 9, 11, 14, 15 and
     * 19, pauses, then state 29 focuses the Calc panel and calls _calc._update.
     */
    public static class ResumableSub_ABMMain_TabChanged extends BA.ResumableSub {
        public ResumableSub_ABMMain_TabChanged(b4xmainpage parent, int _index) {
            this.parent = parent;
            this._index = _index;
        }
        b4xmainpage parent;
        int _index;
        String _sbuttontext = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        _sbuttontext = "";
                        // Reads the label of the newly selected tab. The rest of the machine works
                        // on this text, not on the index.
                        _sbuttontext = parent._abmmain._gettabtext(_index);
                        break;
                    case 1:
                        if (parent._bforcetabchange) {
                            this.state = 3;
                        } else {
                            this.state = 5;
                        }
                        break;
                    case 3:
                        this.state = 6;
                        parent.__c.LogImpl("32293764", "ABMMain_TabChanged = " + BA.NumberToString(_index) + " force change ("
                                + parent._scurrentbottombutton + " -> " + _sbuttontext + ")", 0);
                        // Clearing the stored tab makes the comparison in state 6 see a change, so
                        // a forced selection of the tab already shown still redraws its panel.
                        // Resetting the flag limits the force to this one change.
                        parent._scurrentbottombutton = "";
                        parent._bforcetabchange = parent.__c.False;
                        break;
                    case 5:
                        this.state = 6;
                        parent.__c.LogImpl("32293768", "ABMMain_TabChanged = " + BA.NumberToString(_index) + " ("
                                + parent._scurrentbottombutton + " -> " + _sbuttontext + ")", 0);
                        break;
                    case 6:
                        this.state = 27;
                        // nothing to do when the same tab is selected again
                        if (!parent._scurrentbottombutton.equals(_sbuttontext)) {
                            this.state = 8;
                        }
                        break;
                    case 8:
                        this.state = 9;
                        break;
                    case 9:
                        this.state = 14;
                        // Every tab except Flow switches the top-left icon to the drawer icon.
                        // Flow leaves the icon as it is, so a back arrow stays in place there.
                        if (!_sbuttontext.equals("Flow")) {
                            this.state = 11;
                        }
                        break;
                    case 11:
                        this.state = 14;
                        parent._settopleftmenutohamburger();
                        break;
                    case 14:
                        this.state = 15;
                        // The new tab is recorded before the panel switch. Text not in the list
                        // below still becomes current, but no panel changes, because that case
                        // stays at state 26 and ends.
                        parent._scurrentbottombutton = _sbuttontext;
                        parent._info._setcrashlyticskey("Button", _sbuttontext);
                        break;
                    case 15:
                        this.state = 26;
                        // Maps the tab text to a panel. Each branch brings its panel to the front,
                        // hides the other three and shows its own. Flow and Info share the web
                        // info panel, and Flow loads a page named from the current title: title
                        // 'HOCM' gives 'Flow_HOCM_1'.
                        switch (BA.switchObjectToInt(_sbuttontext, "Data", "Calc", "Flow", "Info", "Patient")) {
                            case 0:
                                this.state = 17;
                                break;
                            case 1:
                                this.state = 19;
                                break;
                            case 2:
                                this.state = 21;
                                break;
                            case 3:
                                this.state = 23;
                                break;
                            case 4:
                                this.state = 25;
                                break;
                        }
                        break;
                    case 17:
                        this.state = 26;
                        parent._pnldata.BringToFront();
                        parent._pnlcalc.setVisible(parent.__c.False);
                        parent._pnlwebinfo.setVisible(parent.__c.False);
                        parent._pnlpatient.setVisible(parent.__c.False);
                        parent._pnldata.setVisible(parent.__c.True);
                        // A zero Sleep yields to the message loop, so the visibility change is
                        // applied before the focus and data refresh in state 28 run.
                        parent.__c.Sleep(ba, this, 0);
                        this.state = 28;
                        return;
                    case 19:
                        this.state = 26;
                        parent._pnlcalc.BringToFront();
                        parent._pnldata.setVisible(parent.__c.False);
                        parent._pnlwebinfo.setVisible(parent.__c.False);
                        parent._pnlpatient.setVisible(parent.__c.False);
                        parent._pnlcalc.setVisible(parent.__c.True);
                        parent.__c.Sleep(ba, this, 0);
                        this.state = 29;
                        return;
                    case 21:
                        this.state = 26;
                        parent._web._show("Flow_" + parent._getcurrenttitle() + "_1");
                        parent._pnlwebinfo.BringToFront();
                        parent._pnldata.setVisible(parent.__c.False);
                        parent._pnlcalc.setVisible(parent.__c.False);
                        parent._pnlpatient.setVisible(parent.__c.False);
                        parent._pnlwebinfo.setVisible(parent.__c.True);
                        parent.__c.Sleep(ba, this, 0);
                        this.state = 30;
                        return;
                    case 23:
                        this.state = 26;
                        parent._web._show(parent._getcurrenttitle());
                        parent._pnlwebinfo.BringToFront();
                        parent._pnldata.setVisible(parent.__c.False);
                        parent._pnlcalc.setVisible(parent.__c.False);
                        parent._pnlpatient.setVisible(parent.__c.False);
                        parent._pnlwebinfo.setVisible(parent.__c.True);
                        parent.__c.Sleep(ba, this, 0);
                        this.state = 31;
                        return;
                    case 25:
                        this.state = 26;
                        parent._pnlpatient.BringToFront();
                        parent._pnldata.setVisible(parent.__c.False);
                        parent._pnlcalc.setVisible(parent.__c.False);
                        parent._pnlwebinfo.setVisible(parent.__c.False);
                        parent._pnlpatient.setVisible(parent.__c.True);
                        parent.__c.Sleep(ba, this, 0);
                        this.state = 32;
                        return;
                    case 26:
                        this.state = 27;
                        break;
                    case 27:
                        this.state = -1;
                        break;
                    case 28:
                        this.state = 26;
                        parent._pnldata.RequestFocus();
                        // Refreshes the gradings content only after its panel is visible.
                        parent._gradings._update();
                        break;
                    case 29:
                        this.state = 26;
                        parent._pnlcalc.RequestFocus();
                        parent._calc._update();
                        break;
                    case 30:
                        this.state = 26;
                        parent._pnlwebinfo.RequestFocus();
                        break;
                    case 31:
                        this.state = 26;
                        parent._pnlwebinfo.RequestFocus();
                        break;
                    case 32:
                        this.state = 26;
                        parent._pnlpatient.RequestFocus();
                        // The Patient panel refresh calls the donation status update, the same
                        // call the purchase handler makes after a confirmed donation.
                        parent._patient._updatedonationstatus();
                        break;
                }
            }
        }
    }

    /**
     * Reapplies the home icon from _btopbuttonishamburger, so the icon shown matches the stored
     * mode when the activity resumes.
     */
    public String _b4xpage_activity_resume() throws Exception {
        __c.LogImpl("31703938", "B4XPage_Activity_Resume", 0);
        if (_btopbuttonishamburger) {
            _settopleftmenutohamburger();
        } else {
            _settopleftmenutoback();
        }
        return "";
    }

    public String _b4xpage_appear() throws Exception {
        // Enables the home-as-up slot in the action bar. The indicator that setHomeAsUpIndicator
        // sets is only displayed while this slot is on.
        b4xpages._getmanager(ba)._actionbar.RunMethod("setDisplayHomeAsUpEnabled", new Object[]{(Object) (__c.True)});
        __c.LogImpl("31769479", "B4XPage_Appear", 0);
        if (_btopbuttonishamburger) {
            _settopleftmenutohamburger();
        } else {
            _settopleftmenutoback();
        }
        return "";
    }

    /**
     * Starts the close-request state machine and hands its wrapper back to the pages manager,
     * which waits for the boolean the machine returns.
     */
    public Common.ResumableSubWrapper _b4xpage_closerequest() throws Exception {
        ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    // Returning False keeps the page open; each open layer is closed first.
    public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
        public ResumableSub_B4XPage_CloseRequest(b4xmainpage parent) {
            this.parent = parent;
        }
        b4xmainpage parent;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        parent.__c.LogImpl("32031618", "B4XPage_CloseRequest", 0);
                        break;
                    case 1:
                        this.state = 4;
                        // A press on the action bar home button also arrives here while
                        // main._actionbarhomeclicked is set. It is handled as the top button and
                        // the page stays open.
                        if (main._actionbarhomeclicked) {
                            this.state = 3;
                        }
                        break;
                    case 3:
                        this.state = 4;
                        parent._topbuttonpressed();
                        Common.ReturnFromResumableSub(this, parent.__c.False);
                        return;
                    case 4:
                        // In drawer-icon mode, each back press closes one layer, in this order: an
                        // open drawer, an open info dialog, then a visible info panel. Only when
                        // none is open does the machine reach state 22 and return True, letting
                        // the page close. In back-arrow mode it always steps the web view back one
                        // page and keeps the page open.
                        if (parent._btopbuttonishamburger) {
                            this.state = 6;
                        } else {
                            this.state = 21;
                        }
                        break;
                    case 6:
                        this.state = 7;
                        break;
                    case 7:
                        if (parent._drawer._getleftopen()) {
                            this.state = 9;
                        } else {
                            this.state = 11;
                        }
                        break;
                    case 9:
                        this.state = 19;
                        parent._drawer._setleftopen(parent.__c.False);
                        Common.ReturnFromResumableSub(this, parent.__c.False);
                        return;
                    case 11:
                        this.state = 12;
                        break;
                    case 12:
                        this.state = 15;
                        if (parent._info._dialogopen) {
                            this.state = 14;
                        }
                        break;
                    case 14:
                        this.state = 15;
                        parent._info._dialog._close(-1);
                        Common.ReturnFromResumableSub(this, parent.__c.False);
                        return;
                    case 15:
                        this.state = 18;
                        if (parent._info._pnlinfo.getVisible()) {
                            this.state = 17;
                        }
                        break;
                    case 17:
                        this.state = 18;
                        // Closes the info panel through its OK handler, as a tap on OK would.
                        parent._info._btninfook_click();
                        Common.ReturnFromResumableSub(this, parent.__c.False);
                        return;
                    case 18:
                        this.state = 19;
                        break;
                    case 19:
                        this.state = 22;
                        break;
                    case 21:
                        this.state = 22;
                        parent._web._gobackapage();
                        Common.ReturnFromResumableSub(this, parent.__c.False);
                        return;
                    case 22:
                        this.state = -1;
                        Common.ReturnFromResumableSub(this, parent.__c.True);
                        return;
                }
            }
        }
    }

    /**
     * Builds the page once its root view exists. The drawer is initialized on the root before
     * layout '1' is loaded into its center panel, so the layout's views live inside the drawer.
     * After that, the page connects billing, restores earlier purchases, adds the action-bar menu
     * item and initializes the managers.
     */
    public String _b4xpage_created(B4XViewWrapper _root1) throws Exception {
        __c.LogImpl("3983041", "B4XPage_Created", 0);
        _root = _root1;
        // Left drawer width is 300 dip, converted to pixels for this screen.
        _drawer._initialize(ba, this, "Drawer", _root, __c.DipToCurrent(((int) (300))));
        _drawer._getcenterpanel().LoadLayout("1", ba);
        _drawer._setgestureenabled(__c.True);
        extras._settiledbackground(ba, (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) _pnlbackground.getObject()), _bmlinen);
        _drawer._extrawidth = __c.DipToCurrent(((int) (30)));
        _toast._initialize(ba, _root1);
        // Both indicator drawables are font glyphs rendered as white bitmaps at size 28.
        // _settopleftmenutohamburger and _settopleftmenutoback swap between them.
        _bdhamburger.Initialize((Bitmap) (extras._fonttobitmap(ba, BA.ObjectToString(__c.Chr((int) (0xe5d2))), __c.True, (float) (28), __c.Colors.White).getObject()));
        _bdback.Initialize((Bitmap) (extras._fonttobitmap(ba, BA.ObjectToString(__c.Chr((int) (0xe5c4))), __c.True, (float) (28), __c.Colors.White).getObject()));
        // The event prefix 'billing' routes the client's events to the _billing_ subs of this
        // class and to WaitFor calls named with that prefix.
        _billing.Initialize(ba, "billing");
        // The restore runs until its connection WaitFor and then returns, so the rest of creation
        // goes on while billing connects.
        _restorepurchases();
        _drawermgr._initialize(ba, _drawer);
        // The menu item text is a CharSequence in the material icons typeface at size 24. AddToBar
        // places it in the action bar, and the 'Right Menu' tag lets _b4xpage_menuclick tell it
        // apart from the home button.
        b4xpagesmanager._b4amenuitem _b = b4xpages._addmenuitem(ba, this, (Object) (new CSBuilder().Initialize().Typeface(__c.Typeface.getMATERIALICONS()).Size((int) (24)).Append(BA.ObjectToCharSequence(__c.Chr((int) (0xe5d4)))).PopAll().getObject()));
        _b.AddToBar = __c.True;
        _b.Tag = (Object) ("Right Menu");
        // Initial size comes from the center panel. _b4xpage_resize later overwrites it with the
        // native parent's size.
        _screenx = _drawer._getcenterpanel().getWidth();
        _screeny = _drawer._getcenterpanel().getHeight();
        _prefdialog._initialize(ba, _root, "Settings", __c.DipToCurrent(((int) (300))), __c.DipToCurrent(((int) (400))));
        // The settings dialog's fields come from the settings.json asset, and the dialog is 300 by
        // 400 dip.
        _prefdialog._loadfromjson(__c.File.ReadString(__c.File.getDirAssets(), "settings.json"));
        extras._settiledbackground(ba, (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) _pnlbigwebviewer.getObject()), _bmlinen);
        _info._initialize(ba);
        extras._transferdirassets(ba);
        _patient._initialize(ba);
        _gradings._initialize(ba);
        _web._initialize(ba);
        _calc._initialize(ba);
        // Records the chosen society as a key on the info manager, 'BSE' when no setting is
        // stored.
        _info._setcrashlyticskey("Society", _societyabbrev());
        __c.LogImpl("3983101", "Current Chapter = " + _drawermgr._getcurrentchapter(), 0);
        __c.LogImpl("3983102", "Current Title = " + _getcurrenttitle(), 0);
        // First-load work runs only while _bfirstload is still true. _dofirstload clears the flag,
        // so a second creation call on the same instance skips this work.
        if (_bfirstload) {
            _dofirstload();
        }
        // The drawer opens at start only when the stored disclaimer version equals the current
        // one; otherwise it stays shut.
        if (_assets._disclaimerequalscurrentversion()) {
            _drawer._setleftopen(__c.True);
        }
        return "";
    }

    public String _b4xpage_disappear() throws Exception {
        __c.LogImpl("31835009", "B4XPage_Disappear", 0);
        return "";
    }

    /**
     * Both the action-bar menu item and the home button arrive here by tag. If the popup is open,
     * it is closed and nothing else happens. While the info panel is shown, clicks are ignored.
     * Otherwise the 'Right Menu' tag opens the popup, but only when the drawer is closed, and any
     * other tag counts as a top-button press.
     */
    public String _b4xpage_menuclick(String _tag) throws Exception {
        __c.LogImpl("32097153", "B4XPage_MenuClick " + _tag, 0);
        if (_info._dialogopen) {
            _info._dialog._close(-1);
        }
        if (_popupmenu._getisopen()) {
            _popupmenu._closemenu();
        } else if (_info._pnlinfo.getVisible() == __c.False) {
            if (_tag.endsWith("Right Menu")) {
                if (__c.Not(_drawer._getleftopen())) {
                    _popupmenu._openmenu(_lblfontawesome, (float) (900));
                }
            } else {
                _topbuttonpressed();
            }
        }
        return "";
    }

    public String _b4xpage_resize(int _width1, int _height1) throws Exception {
        __c.LogImpl("32162689", "B4XPage_Resize", 0);
        _drawer._resize(_width1, _height1);
        _screenx = b4xpages._getnativeparent(ba, this).getWidth();
        _screeny = b4xpages._getnativeparent(ba, this).getHeight();
        return "";
    }

    /**
     * Handles purchases that the billing client reports after a flow; on a failed result the list
     * is ignored. Each product id starting with 'bse.echocalc.donate' goes to _handleadspurchase,
     * and other ids are only logged. Example: ids 'bse.echocalc.donate5' and 'other' give one
     * handler call and one log line.
     */
    public String _billing_purchasesupdated(BillingClientWrapper.BillingResultWrapper _result, List _purchases) throws Exception {
        BillingClientWrapper.PurchaseWrapper _p = null;
        if (_result.getIsSuccess()) {
            _p = new BillingClientWrapper.PurchaseWrapper();
            int count = _purchases.getSize();
            for (int i = 0; i < count; i++) {
                _p = (BillingClientWrapper.PurchaseWrapper) AbsObjectWrapper.ConvertToWrapper(new BillingClientWrapper.PurchaseWrapper(), (Purchase) _purchases.Get(i));
                if (_p.getSku().startsWith("bse.echocalc.donate")) {
                    _handleadspurchase(_p);
                } else {
                    __c.LogImpl("31245192", "Unexpected product: " + _p.getSku(), 0);
                }
            }
        }
        return "";
    }

    /**
     * No work here. PurchaseDonation and RestorePurchases receive this event's result through
     * WaitFor.
     */
    public void _billing_connected(BillingClientWrapper.BillingResultWrapper _result) throws Exception {
    }

    /**
     * No work here. RestorePurchases receives the purchase list through its WaitFor on this event.
     */
    public void _billing_purchasesquerycompleted(BillingClientWrapper.BillingResultWrapper _result, List _purchases) throws Exception {
    }

    /**
     * No work here. PurchaseDonation receives the details list through its WaitFor on this event.
     */
    public void _billing_skuquerycompleted(BillingClientWrapper.BillingResultWrapper _result, List _skudetails) throws Exception {
    }

    /**
     * No work here. HandleAdsPurchase receives the consume result through its WaitFor on this
     * event.
     */
    public void _billing_consumecompleted(BillingClientWrapper.BillingResultWrapper _result) throws Exception {
    }

    /**
     * No work here. ShowDownloadsPage receives the success flag through its WaitFor on 'complete'.
     */
    public void _complete(boolean _success) throws Exception {
    }

    /**
     * Builds the popup on the drawer's center panel with the event prefix 'popupMenu', so item
     * clicks reach _popupmenu_itemclicked. It is called only from _dofirstload, so the menu exists
     * once the first load has run.
     */
    public String _createpopupmenu() throws Exception {
        _popupmenu._initialize(ba, _drawer._getcenterpanel(), this, "popupMenu");
        // The item label background is black at alpha 152 of 255, so content shows through. The
        // item background further down is opaque, with RGB 88, 128, 173.
        _popupmenu._getitemlabelproperties().BackgroundColor = _xui.Color_ARGB((int) (152), (int) (0), (int) (0), (int) (0));
        _popupmenu._setactivityhasactionbar(__c.True);
        _popupmenu._setcloseafteritemclick(__c.True);
        _popupmenu._setdividerenabled(__c.True);
        _popupmenu._setdividerheight(__c.DipToCurrent((int) (2)));
        _popupmenu._setmenucornerradius(__c.DipToCurrent((int) (10)));
        _popupmenu._getitemlabelproperties().TextAlignment_Horizontal = "LEFT";
        _popupmenu._setdividercolor(__c.Colors.LightGray);
        _popupmenu._getitemlabelproperties().LeftRightPadding = (float) (1);
        _popupmenu._getitemlabelproperties().ItemBackgroundColor = _xui.Color_ARGB((int) (255), (int) (88), (int) (128), (int) (173));
        _popupmenu._getitemlabelproperties().TextColor = __c.Colors.White;
        _popupmenu._getitemlabelproperties().xFont = _xui.CreateFontAwesome((float) (20));
        // Each item's text is a font-awesome glyph followed by a label. The second argument is the
        // tag that _popupmenu_itemclicked switches on.
        _popupmenu._addmenuitem(" " + BA.ObjectToString(__c.Chr((int) (0xf06a))) + " Disclaimer", "Disclaimer");
        _popupmenu._addmenuitem(" " + BA.ObjectToString(__c.Chr((int) (0xf21b))) + " Privacy policy", "Privacy");
        _popupmenu._addmenuitem(" " + BA.ObjectToString(__c.Chr((int) (0xf059))) + " About EchoCalc", "About");
        _popupmenu._addmenuitem(" " + BA.ObjectToString(__c.Chr((int) (0xf0ed))) + " Update guidelines", "Update");
        _popupmenu._addmenuitem(" " + BA.ObjectToString(__c.Chr((int) (0xf1de))) + " Settings", "Settings");
        _popupmenu._addmenuitem(" " + BA.ObjectToString(__c.Chr((int) (0xf188))) + " Email a bug", "Email");
        _popupmenu._addmenuitem(" " + BA.ObjectToString(__c.Chr((int) (0xf155))) + " Delete donation Hx", "Delete donation");
        return "";
    }

    /**
     * Completes the first display: builds the popup, clears _bfirstload, sets chapter 'BSE' with
     * the force flag on the drawer manager, and tiles the drawer's left panel with the linen
     * bitmap.
     */
    public String _dofirstload() throws Exception {
        __c.LogImpl("32228225", "DoFirstLoad", 0);
        _createpopupmenu();
        _bfirstload = __c.False;
        _drawermgr._setcurrentchapter("BSE");
        _drawermgr._bforceitemchange = __c.True;
        extras._settiledbackground(ba, (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) _drawer._getleftpanel().getObject()), _bmlinen);
        // Acts as a click on the first entry of the left drawer list, with the text 'Help'.
        _drawermgr._lvleftmain_itemclick((int) (0), "Help");
        _info._showdisclaimerifneeded();
        // no toast, no progress, background call
        _assets._checkwebpagesuptodate(__c.False, __c.False, __c.True);
        return "";
    }

    public String _getcurrentbottombutton() throws Exception {
        return _scurrentbottombutton;
    }

    /**
     * Returns the title as stored by _setcurrenttitle. 'Help' is returned here even though the
     * page title shows 'EchoCalc'.
     */
    public String _getcurrenttitle() throws Exception {
        return _mcurrenttitle;
    }

    public void _handleadspurchase(BillingClientWrapper.PurchaseWrapper _p) throws Exception {
        ResumableSub_HandleAdsPurchase rsub = new ResumableSub_HandleAdsPurchase(this, _p);
        rsub.resume(ba, null);
    }

    /**
     * Confirms one donation purchase. It stops unless the purchase is in the PURCHASED state, its
     * id has the donation prefix and VerifyPurchase accepts it with _billing_key. The number after
     * the prefix is the amount. When it is numeric, the purchase is consumed, and once the consume
     * event arrives the amount is added to the stored 'Donated' total. Example: id
     * 'bse.echocalc.donate5' with 'Donated' at 3 stores 8.
     */
    public static class ResumableSub_HandleAdsPurchase extends BA.ResumableSub {
        public ResumableSub_HandleAdsPurchase(b4xmainpage parent, BillingClientWrapper.PurchaseWrapper _p) {
            this.parent = parent;
            this._p = _p;
        }
        b4xmainpage parent;
        BillingClientWrapper.PurchaseWrapper _p;
        double _ddonated = 0;
        String _svalue = "";
        BillingClientWrapper.BillingResultWrapper _result = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        _ddonated = 0;
                        _svalue = "";
                        break;
                    case 1:
                        this.state = 6;
                        // Pending and other non-purchased states end the sub here, without
                        // consuming or recording anything.
                        if (_p.getPurchaseState() != _p.PURCHASED) {
                            this.state = 3;
                        }
                        break;
                    case 3:
                        this.state = 6;
                        return;
                    case 6:
                        this.state = 7;
                        break;
                    case 7:
                        this.state = 10;
                        if (_p.getSku().startsWith("bse.echocalc.donate") == parent.__c.False || parent._billing.VerifyPurchase(_p, parent._billing_key) == parent.__c.False) {
                            this.state = 9;
                        }
                        break;
                    case 9:
                        this.state = 10;
                        parent.__c.LogImpl("31310727", "Invalid purchase", 0);
                        return;
                    case 10:
                        this.state = 11;
                        // the donated amount follows the 19 character "bse.echocalc.donate" prefix
                        _svalue = _p.getSku().substring((int) (19));
                        break;
                    case 11:
                        // A suffix that is not a number, such as '_x' from
                        // 'bse.echocalc.donate_x', is only logged, and that purchase is not
                        // consumed.
                        if (parent.__c.IsNumber(_svalue)) {
                            this.state = 13;
                        } else {
                            this.state = 15;
                        }
                        break;
                    case 13:
                        this.state = 16;
                        // Consuming lets the same product be bought again. The sub pauses here
                        // until billing_consumecompleted delivers its result to state 17.
                        parent.__c.WaitFor("billing_consumecompleted", ba, this, parent._billing.Consume(ba, _p.getPurchaseToken(), ""));
                        this.state = 17;
                        return;
                    case 17:
                        this.state = 16;
                        _result = (BillingClientWrapper.BillingResultWrapper) result[0];
                        parent.__c.LogImpl("31310739", "Consumed: " + BA.ObjectToString(_result.getIsSuccess()), 0);
                        // Reads the running total, 0 when the setting is absent, and adds the
                        // parsed amount to it.
                        _ddonated = BA.ObjectToNumber(parent._assets._getsetting("Donated", (Object) (0)));
                        _ddonated = _ddonated + (double) (Double.parseDouble(_svalue));
                        parent._assets._setsetting("Donated", (Object) (_ddonated));
                        parent.__c.LogImpl("31310743", "Donation confirmed", 0);
                        parent._patient._updatedonationstatus();
                        break;
                    case 15:
                        this.state = 16;
                        parent.__c.LogImpl("31310746", "Error with purchase: " + _p.getSku(), 0);
                        break;
                    case 16:
                        this.state = -1;
                        break;
                }
            }
        }
    }

    public String _hide_keyboard() throws Exception {
        Phone _p = new Phone();
        // Hides the soft keyboard for the activity that holds the root view.
        _p.HideKeyboard((ActivityWrapper) AbsObjectWrapper.ConvertToWrapper(new ActivityWrapper(), (BALayout) _root.getObject()));
        return "";
    }

    public String _hidedownloadspage() throws Exception {
        // Reverses the success branch of _showdownloadspage by showing the big web view and hiding
        // the downloading panel. _stilldownloading reads that panel's visibility, so this call
        // ends the download lock.
        _web._wvinfobig.setVisible(__c.True);
        _web._pnldownloading.setVisible(__c.False);
        return "";
    }

    public String _ime_heightchanged(int _newheight, int _oldheight) throws Exception {
        // Forwards the keyboard height only once the settings dialog is initialized in
        // _b4xpage_created; earlier events are dropped.
        if (_prefdialog.IsInitialized()) {
            _prefdialog._keyboardheightchanged(_newheight);
        }
        return "";
    }

    /**
     * Runs before the page is created. innerInitialize must come first, because it creates the
     * field objects used below. Flags start in first-load, drawer-icon mode. The database asset is
     * copied to the default folder on every start, while the linen image and the 'None' pages are
     * copied only when their existence checks fail.
     */
    public String _initialize(BA ba) throws Exception {
        innerInitialize(ba);
        __c.LogImpl("3655361", "B4XMainPage Initialise", 0);
        _bfirstload = __c.True;
        _bfirstrunofapp = __c.True;
        _bforcetabchange = __c.False;
        _btopbuttonishamburger = __c.True;
        __c.File.Copy(__c.File.getDirAssets(), "echocalc.db", _xui.getDefaultFolder(), "EchoCalc.db");
        if (__c.File.Exists(extras._defaultwebfolder(ba), "low_contrast_linen.png") == __c.False) {
            __c.File.Copy(__c.File.getDirAssets(), "low_contrast_linen.png", extras._defaultwebfolder(ba), "low_contrast_linen.png");
        }
        // Whether Flow_None.html already exists in the web folder decides _bfirstrunofapp: if it
        // is missing, this counts as the first run.
        if (__c.File.Exists(extras._defaultwebfolder(ba), "Flow_None.html") == __c.False) {
            __c.File.Copy(__c.File.getDirAssets(), "flow_none.html", _xui.getDefaultFolder(), "Flow_None.html");
            _bfirstrunofapp = __c.True;
        } else {
            _bfirstrunofapp = __c.False;
        }
        if (__c.File.Exists(__c.File.getDirInternal(), "Guide_None.html") == __c.False) {
            __c.File.Copy(__c.File.getDirAssets(), "guide_none.html", extras._defaultwebfolder(ba), "Guide_None.html");
        }
        // The linen bitmap is loaded after the copy above, which supplies the file when it was
        // absent from the web folder.
        _bmlinen.Initialize(extras._defaultwebfolder(ba), "low_contrast_linen.png");
        _assets._initialize(ba);
        return "";
    }

    /**
     * Rebuilds the tab bar for the current title. Repainting is held off while the old tabs are
     * removed and the title-specific ones added. The Patient tab is then always added last, and
     * the requested tab is selected with a forced change.
     */
    public String _loadbottombuttons(String _stoscurrentbottombutton) throws Exception {
        __c.LogImpl("31572865", "LoadBottomButtons = " + _stoscurrentbottombutton, 0);
        _abmmain._dontrepaint = __c.True;
        _abmmain._removetabs();
        // Tab sets by title. The first eight titles get Data, Calc, Flow and Info. 'Qp / Qs' and
        // 'HOCM' get Calc and Info. Right atrium, Tricuspid stenosis, Pulmonary stenosis and ABPAC
        // get Data and Info. Any other title gets Data, Calc (left out in the 'Z Scores' chapter)
        // and Info. Because _addbottomtab skips Calc, 'HOCM' ends up with only Info and Patient.
        switch (BA.switchObjectToInt(_getcurrenttitle(), "Aortic dimensions", "LV diastolic function", "Aortic stenosis", "Aortic regurgitation", "Mitral regurgitation", "Prosthetic aortic valves", "Prosthetic mitral valves", "Tricuspid regurgitation", "Qp / Qs", "HOCM", "Right atrium", "Tricuspid stenosis", "Pulmonary stenosis", "ABPAC", "Qp / Qs")) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7: {
                _addbottomtab("Data", "file-search-outline");
                _addbottomtab("Calc", "calculator_small");
                _addbottomtab("Flow", "data-flow-chart-icon");
                _addbottomtab("Info", "open-book");
                break;
            }
            case 8:
            case 9: {
                _addbottomtab("Calc", "calculator_small");
                _addbottomtab("Info", "open-book");
                break;
            }
            case 10:
            case 11:
            case 12:
            case 13:
            case 14: {
                _addbottomtab("Data", "file-search-outline");
                _addbottomtab("Info", "open-book");
                break;
            }
            default: {
                _addbottomtab("Data", "file-search-outline");
                if ((_drawermgr._getcurrentchapter()).equals("Z Scores") == false) {
                    _addbottomtab("Calc", "calculator_small");
                }
                _addbottomtab("Info", "open-book");
                break;
            }
        }
        _abmmain._dontrepaint = __c.False;
        _addbottomtab("Patient", "airline-seat-flat-angled");
        // Selecting through _setcurrentbottombutton sets the force flag, so the tab handler
        // redraws the panel even when the requested text matches the previous tab.
        _setcurrentbottombutton(_stoscurrentbottombutton);
        return "";
    }

    public String _addbottomtab(String _text, String _bitmapname) throws Exception {
        // The Calc tab is not added to the tab bar
        if (_text.equals("Calc") == false) {
            // Loads two asset bitmaps per tab, '<name>_w.png' and '<name>.png', shrinks both and
            // passes the '_w' one first. For 'Data' these are file-search-outline_w.png and
            // file-search-outline.png.
            _abmmain._addtab2(_text, _abmmain._shrinkbitmap((B4XViewWrapper.B4XBitmapWrapper) (AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap) (__c.LoadBitmap(__c.File.getDirAssets(), _bitmapname + "_w.png").getObject())))), _abmmain._shrinkbitmap((B4XViewWrapper.B4XBitmapWrapper) (AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap) (__c.LoadBitmap(__c.File.getDirAssets(), _bitmapname + ".png").getObject())))));
        }
        return "";
    }

    public void _purchasedonation(String _sproductid) throws Exception {
        ResumableSub_PurchaseDonation rsub = new ResumableSub_PurchaseDonation(this, _sproductid);
        rsub.resume(ba, null);
    }

    /**
     * Starts a purchase for one product id. It connects if needed, queries the product's in-app
     * details, then launches the billing flow with the first result. A successful launch returns
     * quietly, and the outcome arrives later through _billing_purchasesupdated. Every failure
     * (connection, query, empty detail list or launch) falls through the chain of states to 18 and
     * shows the same error toast.
     */
    public static class ResumableSub_PurchaseDonation extends BA.ResumableSub {
        public ResumableSub_PurchaseDonation(b4xmainpage parent, String _sproductid) {
            this.parent = parent;
            this._sproductid = _sproductid;
        }
        b4xmainpage parent;
        String _sproductid;
        BillingClientWrapper.BillingResultWrapper _result = null;
        Object _sf = null;
        List _skudetails = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        parent.__c.WaitFor("billing_connected", ba, this, parent._billing.ConnectIfNeeded(ba));
                        this.state = 19;
                        return;
                    case 19:
                        this.state = 1;
                        _result = (BillingClientWrapper.BillingResultWrapper) result[0];
                        break;
                    case 1:
                        this.state = 18;
                        if (_result.getIsSuccess()) {
                            this.state = 3;
                        }
                        break;
                    case 3:
                        this.state = 4;
                        _sf = parent._billing.QuerySkuDetails(ba, "inapp", parent.__c.ArrayToList(new Object[]{(Object) (_sproductid)}));
                        parent.__c.WaitFor("billing_skuquerycompleted", ba, this, _sf);
                        this.state = 20;
                        return;
                    case 20:
                        this.state = 4;
                        _result = (BillingClientWrapper.BillingResultWrapper) result[0];
                        _skudetails = (List) result[1];
                        break;
                    case 4:
                        this.state = 17;
                        if (_result.getIsSuccess()) {
                            this.state = 6;
                        }
                        break;
                    case 6:
                        this.state = 7;
                        break;
                    case 7:
                        this.state = 16;
                        // An empty details list skips the launch and leads through states 16 and
                        // 17 to the error toast.
                        if (_skudetails.getSize() >= 1) {
                            this.state = 9;
                        }
                        break;
                    case 9:
                        this.state = 10;
                        _result = parent._billing.LaunchBillingFlow(ba, (BillingClientWrapper.SkuDetailsWrapper) (AbsObjectWrapper.ConvertToWrapper(new BillingClientWrapper.SkuDetailsWrapper(), (ProductDetails) (_skudetails.Get((int) (0))))));
                        break;
                    case 10:
                        this.state = 15;
                        if (_result.getIsSuccess()) {
                            this.state = 12;
                        }
                        break;
                    case 12:
                        this.state = 15;
                        return;
                    case 15:
                        this.state = 16;
                        break;
                    case 16:
                        this.state = 17;
                        break;
                    case 17:
                        this.state = 18;
                        break;
                    case 18:
                        this.state = -1;
                        parent.__c.ToastMessageShow(BA.ObjectToCharSequence("Error starting billing process"), parent.__c.True);
                        break;
                }
            }
        }
    }

    public void _popupmenu_itemclicked(int _index, Object _tag) throws Exception {
        ResumableSub_popupMenu_ItemClicked rsub = new ResumableSub_popupMenu_ItemClicked(this, _index, _tag);
        rsub.resume(ba, null);
    }

    /**
     * Handles a popup item by its tag. The menu is closed and given 500 ms before the action runs.
     * Update, Settings and Download are refused through _stilldownloading while the downloading
     * panel is visible, and Value pairs acts only on the Calc tab. A tag not in the list goes
     * straight to state 47, which only logs the visibility of the downloading panel and the big
     * web view.
     */
    public static class ResumableSub_popupMenu_ItemClicked extends BA.ResumableSub {
        public ResumableSub_popupMenu_ItemClicked(b4xmainpage parent, int _index, Object _tag) {
            this.parent = parent;
            this._index = _index;
            this._tag = _tag;
        }
        b4xmainpage parent;
        int _index;
        Object _tag;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        parent.__c.LogImpl("32752513", "Menuitem: " + BA.ObjectToString(_tag) + " clicked", 0);
                        break;
                    case 1:
                        this.state = 4;
                        if (parent._popupmenu._getisopen()) {
                            this.state = 3;
                        }
                        break;
                    case 3:
                        this.state = 4;
                        parent._popupmenu._closemenu();
                        // give time to close
                        parent.__c.Sleep(ba, this, (int) (500));
                        this.state = 48;
                        return;
                    case 48:
                        this.state = 4;
                        break;
                    case 4:
                        this.state = 47;
                        switch (BA.switchObjectToInt(_tag, "Disclaimer", "Privacy", "About", "Update", "Settings", "Download", "Email", "Value pairs", "Delete donation")) {
                            case 0:
                                this.state = 6;
                                break;
                            case 1:
                                this.state = 8;
                                break;
                            case 2:
                                this.state = 10;
                                break;
                            case 3:
                                this.state = 12;
                                break;
                            case 4:
                                this.state = 20;
                                break;
                            case 5:
                                this.state = 28;
                                break;
                            case 6:
                                this.state = 36;
                                break;
                            case 7:
                                this.state = 38;
                                break;
                            case 8:
                                this.state = 46;
                                break;
                        }
                        break;
                    case 6:
                        this.state = 47;
                        parent._info._display("Disclaimer");
                        break;
                    case 8:
                        this.state = 47;
                        parent._info._display("Privacy");
                        break;
                    case 10:
                        this.state = 47;
                        parent._info._display("Copyright Information");
                        break;
                    case 12:
                        this.state = 13;
                        break;
                    case 13:
                        this.state = 18;
                        if (parent.__c.Not(parent._stilldownloading())) {
                            this.state = 15;
                        }
                        break;
                    case 15:
                        this.state = 18;
                        // Update and Download call the same update check and differ only in the
                        // second argument, which is False here and True for Download.
                        parent._assets._checkforwebpageupdates(parent.__c.True, parent.__c.False, parent.__c.True);
                        break;
                    case 18:
                        this.state = 47;
                        break;
                    case 20:
                        this.state = 21;
                        break;
                    case 21:
                        this.state = 26;
                        if (parent.__c.Not(parent._stilldownloading())) {
                            this.state = 23;
                        }
                        break;
                    case 23:
                        this.state = 26;
                        // Settings opens as a forced page change to the 'Settings' entry, with
                        // chapter and item indexes 0.
                        parent._drawermgr._forcechapterpagechange((int) (0), (int) (0), "Settings");
                        break;
                    case 26:
                        this.state = 47;
                        break;
                    case 28:
                        this.state = 29;
                        break;
                    case 29:
                        this.state = 34;
                        if (parent.__c.Not(parent._stilldownloading())) {
                            this.state = 31;
                        }
                        break;
                    case 31:
                        this.state = 34;
                        parent._assets._checkforwebpageupdates(parent.__c.True, parent.__c.True, parent.__c.True);
                        break;
                    case 34:
                        this.state = 47;
                        break;
                    case 36:
                        this.state = 47;
                        // The debug email includes the free disk space reported by the assets
                        // manager.
                        extras._senddebugemail(ba, parent._assets._getfreediskspace());
                        break;
                    case 38:
                        this.state = 39;
                        break;
                    case 39:
                        this.state = 44;
                        if (parent._scurrentbottombutton.equals("Calc")) {
                            this.state = 41;
                        }
                        break;
                    case 41:
                        this.state = 44;
                        parent._calc._checkvaluepairs();
                        break;
                    case 44:
                        this.state = 47;
                        break;
                    case 46:
                        this.state = 47;
                        parent._info._deletedonationdata();
                        break;
                    case 47:
                        this.state = -1;
                        parent.__c.LogImpl("32752540", "Web.pnlDownloading.Visible = " + BA.ObjectToString(parent._web._pnldownloading.getVisible()), 0);
                        parent.__c.LogImpl("32752541", "Web.wvInfoBig.Visible = " + BA.ObjectToString(parent._web._wvinfobig.getVisible()), 0);
                        break;
                }
            }
        }
    }

    public String _setcurrentbottombutton(String _stoscurrentbottombutton) throws Exception {
        __c.LogImpl("32359297", "SetCurrentBottomButton = " + _stoscurrentbottombutton, 0);
        // this forces the tab change even when the same tab is selected
        _bforcetabchange = __c.True;
        // The text is stored before the tab is selected, so if the selection raises the tab change
        // event, its log shows the old and new values as equal. The force flag then makes the
        // handler clear the stored text and switch panels anyway.
        _scurrentbottombutton = _stoscurrentbottombutton;
        _abmmain._selecttabfromtext(_stoscurrentbottombutton);
        return "";
    }

    public String _setcurrenttitle(String _s) throws Exception {
        // Keeps the raw title for _getcurrenttitle and for the tab and web lookups, but the page
        // title shows 'EchoCalc' in place of 'Help'.
        _mcurrenttitle = _s;
        if (_s.equals("Help")) {
            b4xpages._settitle(ba, this, (Object) ("EchoCalc"));
        } else {
            b4xpages._settitle(ba, this, (Object) (_s));
        }
        _info._setcrashlyticskey("Title", _s);
        return "";
    }

    public String _settopleftmenutoback() throws Exception {
        // Puts the back arrow in the home slot and records back mode. Later top-button presses and
        // back keys then step back through web history.
        b4xpages._getmanager(ba)._actionbar.RunMethod("setHomeAsUpIndicator", new Object[]{(Object) (_bdback.getObject())});
        _btopbuttonishamburger = __c.False;
        return "";
    }

    public String _settopleftmenutohamburger() throws Exception {
        // Puts the drawer icon in the home slot and records drawer mode, in which the top button
        // toggles the drawer.
        b4xpages._getmanager(ba)._actionbar.RunMethod("setHomeAsUpIndicator", new Object[]{(Object) (_bdhamburger.getObject())});
        _btopbuttonishamburger = __c.True;
        return "";
    }

    public void _showdownloadspage() throws Exception {
        ResumableSub_ShowDownloadsPage rsub = new ResumableSub_ShowDownloadsPage(this);
        rsub.resume(ba, null);
    }

    /**
     * Switches to the Help page through a forced page change and waits for its 'complete' event.
     * Only when that event reports success are the big web view hidden and the downloading panel
     * shown, which makes _stilldownloading return true until _hidedownloadspage runs.
     */
    public static class ResumableSub_ShowDownloadsPage extends BA.ResumableSub {
        public ResumableSub_ShowDownloadsPage(b4xmainpage parent) {
            this.parent = parent;
        }
        b4xmainpage parent;
        boolean _success = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        parent.__c.WaitFor("complete", ba, this, parent._drawermgr._forcechapterpagechange((int) (0), (int) (0), "Help"));
                        this.state = 5;
                        return;
                    case 5:
                        this.state = 1;
                        _success = (Boolean) result[0];
                        break;
                    case 1:
                        this.state = 4;
                        if (_success) {
                            this.state = 3;
                        }
                        break;
                    case 3:
                        this.state = 4;
                        parent._web._wvinfobig.setVisible(parent.__c.False);
                        parent._web._pnldownloading.setVisible(parent.__c.True);
                        break;
                    case 4:
                        this.state = -1;
                        break;
                }
            }
        }
    }

    public String _societyabbrev() throws Exception {
        // Returns the stored society abbreviation, or 'BSE' when no 'Society' setting exists.
        return BA.ObjectToString(_assets._getsetting("Society", (Object) ("BSE")));
    }

    public boolean _societyisbse() throws Exception {
        // True only when the stored value, or the 'BSE' default, equals 'BSE'. The check calls
        // equals on the returned object, so a value of another type never matches.
        return _assets._getsetting("Society", (Object) ("BSE")).equals("BSE");
    }

    public void _restorepurchases() throws Exception {
        ResumableSub_RestorePurchases rsub = new ResumableSub_RestorePurchases(this);
        rsub.resume(ba, null);
    }

    /**
     * Restores owned donations at startup. It connects, queries in-app purchases, then hands each
     * purchase with the donation prefix to _handleadspurchase. A failed connection or query ends
     * the sub with no message. Each handler call runs until it pauses at its consume wait or ends,
     * and only then does this loop move on to the next purchase.
     */
    public static class ResumableSub_RestorePurchases extends BA.ResumableSub {
        public ResumableSub_RestorePurchases(b4xmainpage parent) {
            this.parent = parent;
        }
        b4xmainpage parent;
        BillingClientWrapper.BillingResultWrapper _result = null;
        List _purchases = null;
        BillingClientWrapper.PurchaseWrapper _p = null;
        BA.IterableList purchaseList;
        int purchaseIndex;
        int purchaseCount;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        parent.__c.WaitFor("billing_connected", ba, this, parent._billing.ConnectIfNeeded(ba));
                        this.state = 19;
                        return;
                    case 19:
                        this.state = 1;
                        _result = (BillingClientWrapper.BillingResultWrapper) result[0];
                        break;
                    case 1:
                        this.state = 18;
                        if (_result.getIsSuccess()) {
                            this.state = 3;
                        }
                        break;
                    case 3:
                        this.state = 4;
                        parent.__c.WaitFor("billing_purchasesquerycompleted", ba, this, parent._billing.QueryPurchases(ba, "inapp"));
                        this.state = 20;
                        return;
                    case 20:
                        this.state = 4;
                        _result = (BillingClientWrapper.BillingResultWrapper) result[0];
                        _purchases = (List) result[1];
                        parent.__c.LogImpl("31114116", "Query completed: " + BA.ObjectToString(_result.getIsSuccess()), 0);
                        break;
                    case 4:
                        this.state = 17;
                        if (_result.getIsSuccess()) {
                            this.state = 6;
                        }
                        break;
                    case 6:
                        this.state = 7;
                        break;
                    case 7:
                        _p = new BillingClientWrapper.PurchaseWrapper();
                        // States 21 and 22 form the loop: 21 tests the index and loads the
                        // purchase, and 22 advances the index. With 2 purchases the test passes
                        // for indexes 0 and 1, and state 16 follows at index 2.
                        purchaseList = _purchases;
                        purchaseIndex = 0;
                        purchaseCount = purchaseList.getSize();
                        this.state = 21;
                        break;
                    case 21:
                        this.state = 16;
                        if (purchaseIndex < purchaseCount) {
                            this.state = 9;
                            _p = (BillingClientWrapper.PurchaseWrapper) AbsObjectWrapper.ConvertToWrapper(new BillingClientWrapper.PurchaseWrapper(), (Purchase) (purchaseList.Get(purchaseIndex)));
                        }
                        break;
                    case 22:
                        this.state = 21;
                        purchaseIndex++;
                        break;
                    case 9:
                        this.state = 10;
                        break;
                    case 10:
                        this.state = 15;
                        // Products without the prefix are skipped silently here, unlike in
                        // _billing_purchasesupdated, which logs them.
                        if (_p.getSku().startsWith("bse.echocalc.donate")) {
                            this.state = 12;
                        }
                        break;
                    case 12:
                        this.state = 15;
                        parent._handleadspurchase(_p);
                        break;
                    case 15:
                        this.state = 22;
                        break;
                    case 16:
                        this.state = 17;
                        break;
                    case 17:
                        this.state = 18;
                        break;
                    case 18:
                        this.state = -1;
                        break;
                }
            }
        }
    }

    public boolean _stilldownloading() throws Exception {
        // Acts as a lock for drawer, update and settings actions. While the downloading panel is
        // visible, it shows a wait toast and returns true, and the callers skip their action.
        if (_web._pnldownloading.getVisible()) {
            _toast._show("Please wait till download finished");
            return __c.True;
        }
        return __c.False;
    }

    /**
     * Handles the home button. Any open dialog and popup are closed and the keyboard is hidden
     * first. While the info panel is visible nothing more happens. Otherwise, drawer mode toggles
     * the drawer unless a download is running, and back mode steps the web view back one page and
     * logs how many echo pages are stored.
     */
    public String _topbuttonpressed() throws Exception {
        __c.LogImpl("31966081", "TopButtonPressed", 0);
        if (_info._dialogopen) {
            _info._dialog._close(-1);
        }
        if (_popupmenu._getisopen()) {
            _popupmenu._closemenu();
        }
        _hide_keyboard();
        if (_info._pnlinfo.getVisible() == __c.False) {
            if (_btopbuttonishamburger) {
                if (_stilldownloading() == __c.False) {
                    _drawer._setleftopen(__c.Not(_drawer._getleftopen()));
                }
            } else {
                _web._gobackapage();
                __c.LogImpl("31966097", "Echopages Size = " + BA.NumberToString(_assets._echopages.getSize()), 0);
            }
        }
        return "";
    }

    public String _pnlback_click() throws Exception {
        // Taps on the background panel dismiss the soft keyboard.
        _hide_keyboard();
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
            return _b4xpage_created((B4XViewWrapper) args[0]);
        }
        return BA.SubDelegator.SubNotFound;
    }
}
