/*
 * Starts the process and its activity. The first create in a process builds processBA, runs the
 * process globals and makes sure the starter has run. Every create builds a new activity BA and
 * page manager, then records the data folder's free space on the main page's assets. A global
 * layout listener turns changes in the height hidden below the visible frame into keyboard-height
 * events for the main page. Resume, the menu, the home button and the back key are forwarded to
 * the manager or the main page. Page handlers called through run have their exceptions logged
 * instead of thrown.
 */
package bse.echocalc;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

// The start activity, as B4XPages' Main: it runs the process globals, starts the starter service,
// hosts the B4XPages manager and hands the activity's events on to the main page.
public class main extends Activity {
    /**
     * Set only while the home button's close request runs; the finally clears it even if the
     * request throws.
     */
    public static boolean _actionbarhomeclicked = false;
    public static main mostCurrent;
    public static BA processBA;
    public BA activityBA;
    private b4xpagesmanager _manager;
    private int _imeheight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        BA.applicationContext = getApplicationContext();
        BA.activity = this;
        try {
            // processBA outlives a recreated activity, so process globals and the starter run once
            // per process, not once per create.
            if (processBA == null) {
                processBA = new BA(this, "bse.echocalc.main");
                extras._process_globals();
                starter._ensurestarted(this);
            }
            activityBA = new BA(this, "bse.echocalc.main");
            activityBA.processBA = processBA;
            _manager = new b4xpagesmanager();
            _manager._initialize(activityBA);
            // Nothing else measures the data folder, and package downloads check this figure.
            b4xpages._mainpage(activityBA)._assets._setdisksize(
                    new java.io.File(Common.File.getDirInternal()).getFreeSpace());
        } catch (Exception e) {
            // Wrapped unchecked because onCreate cannot throw checked exceptions; a failed start
            // ends the create.
            throw new RuntimeException(e);
        }
        final View content = findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // The keyboard takes the part of the window below the visible frame.
            Rect r = new Rect();
            content.getWindowVisibleDisplayFrame(r);
            // For a root height of 2000 px and a visible frame bottom of 1200, this gives 800.
            // With no keyboard, the bottom equals the root height, giving 0.
            int height = content.getRootView().getHeight() - r.bottom;
            // Only changes are reported, with both the new and the previous height. The first
            // comparison is against 0.
            if (height != _imeheight) {
                int old = _imeheight;
                _imeheight = height;
                run(() -> b4xpages._mainpage(activityBA)._ime_heightchanged(height, old));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        run(() -> b4xpages._mainpage(activityBA)._b4xpage_activity_resume());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return _manager._oncreateoptionsmenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The page tells the home button from the back key by this flag.
            _actionbarhomeclicked = true;
            try {
                _manager._handlecloserequest();
            } finally {
                _actionbarhomeclicked = false;
            }
            return true;
        }
        return _manager._onoptionsitemselected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            _manager._handlecloserequest();
            // Back is always consumed, so the platform's default back handling never runs; closing
            // is left to the manager.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private interface Sub { void run() throws Exception; }

    /**
     * Exceptions are stored as processBA's last exception and logged, so a failing page handler
     * does not end the activity callback.
     */
    private void run(Sub sub) {
        try {
            sub.run();
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("1", BA.ObjectToString(Common.LastException(processBA)), 0);
        }
    }
}
