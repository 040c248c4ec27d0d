// Stand-in for the B4XPages library's B4XPagesManager class: hosts the main page in the Activity. It makes the
// root panel (a BALayout inside the Activity's BALayout content view), wraps the ActionBar, creates b4xmainpage,
// raises B4XPage_Created / Resize / Appear / Disappear / MenuClick on it, builds the options menu from the menu
// items and runs the page's close request.
package bse.echocalc;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.graphics.Insets;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowInsets;
import android.view.WindowMetrics;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class b4xpagesmanager extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

    public static class _b4amenuitem {
        public boolean IsInitialized = true;
        public Object Title;
        public Object Tag;
        public boolean AddToBar;
    }

    // No caller reads its fields (extras._getpageinfofromview only returns it).
    public static class _b4xpageinfo {
        public boolean IsInitialized = true;
    }

    public JavaObject _actionbar = null;
    B4XViewWrapper rootWrapper;
    private BALayout root;
    private b4xmainpage page;
    private _b4xpageinfo info;
    private ArrayList<_b4amenuitem> menuItems = new ArrayList<>();
    private int lastWidth = -1, lastHeight = -1;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "bse.echocalc.b4xpagesmanager");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        _actionbar = new JavaObject();
        menuItems = new ArrayList<>();
        return "";
    }

    public String _initialize(BA activityBA) throws Exception {
        innerInitialize(activityBA);
        Activity act = BA.activity;
        _actionbar = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), act.getActionBar());
        BALayout content = new BALayout(act);
        act.setContentView(content);
        root = new BALayout(act);
        int[] size = estimateContentSize(act);
        content.addView(root, new BALayout.LayoutParams(0, 0, size[0], size[1]));
        rootWrapper = xuiviewsutils.wrap(root);
        b4xpages.manager = this;
        page = new b4xmainpage();
        b4xpages.mainPage = page;
        info = new _b4xpageinfo();
        page._initialize(activityBA);
        page._b4xpage_created(rootWrapper);
        // The real content size is known after the first layout pass: the root follows it and the page
        // gets B4XPage_Resize then and on every later change.
        content.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (r - l > 0 && b - t > 0 && (r - l != lastWidth || b - t != lastHeight)) {
                lastWidth = r - l;
                lastHeight = b - t;
                final int w = lastWidth, h = lastHeight;
                BA.runLater(() -> {
                    xuiviewsutils.setBounds(root, 0, 0, w, h);
                    call(() -> page._b4xpage_resize(w, h));
                });
            }
        });
        // Appear when the Activity resumes (including the first time), Disappear when it pauses.
        act.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) { BA.runLater(() -> call(page::_b4xpage_appear)); }
            public void onActivityPaused(Activity a) { call(page::_b4xpage_disappear); }
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        return "";
    }

    private interface PageCall { Object call() throws Exception; }

    private static Object call(PageCall c) {
        try {
            return c.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // The window less its system bars and the action bar: the content size before the first layout.
    private static int[] estimateContentSize(Activity act) {
        WindowMetrics wm = act.getWindowManager().getCurrentWindowMetrics();
        Insets in = wm.getWindowInsets().getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
        int w = wm.getBounds().width() - in.left - in.right, h = wm.getBounds().height() - in.top - in.bottom;
        TypedValue tv = new TypedValue();
        if (act.getActionBar() != null && act.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            h -= TypedValue.complexToDimensionPixelSize(tv.data, act.getResources().getDisplayMetrics());
        return new int[]{w, h};
    }

    _b4amenuitem addMenuItem(Object title) {
        _b4amenuitem mi = new _b4amenuitem();
        mi.Title = title;
        menuItems.add(mi);
        // AddToBar and Tag are set by the caller after this returns, so the menu is rebuilt later.
        BA.runLater(() -> { if (BA.activity != null) BA.activity.invalidateOptionsMenu(); });
        return mi;
    }

    void setTitle(Object title) {
        CharSequence t = BA.ObjectToCharSequence(title);
        Activity act = BA.activity;
        if (act == null) return;
        act.setTitle(t);
        ActionBar bar = act.getActionBar();
        if (bar != null) bar.setTitle(t);
    }

    public boolean _oncreateoptionsmenu(Menu menu) {
        for (int i = 0; i < menuItems.size(); i++) {
            _b4amenuitem mi = menuItems.get(i);
            MenuItem item = menu.add(Menu.NONE, i + 1, i, BA.ObjectToCharSequence(mi.Title));
            item.setShowAsAction(mi.AddToBar ? MenuItem.SHOW_AS_ACTION_ALWAYS : MenuItem.SHOW_AS_ACTION_NEVER);
        }
        return true;
    }

    public boolean _onoptionsitemselected(MenuItem item) {
        int i = item.getItemId() - 1;
        if (i < 0 || i >= menuItems.size()) return false;
        _b4amenuitem mi = menuItems.get(i);
        call(() -> page._b4xpage_menuclick(BA.ObjectToString(mi.Tag != null ? mi.Tag : mi.Title)));
        return true;
    }

    // Back key or home button: a Boolean True from the page's CloseRequest finishes the Activity.
    public void _handlecloserequest() {
        Common.ResumableSubWrapper rs = (Common.ResumableSubWrapper) call(page::_b4xpage_closerequest);
        Common.WaitFor("complete", ba, new BA.ResumableSub() {
            @Override
            public void resume(BA b, Object[] result) {
                if (result != null && result.length > 0 && Boolean.TRUE.equals(result[0]) && BA.activity != null)
                    BA.activity.finish();
            }
        }, rs);
    }

    public _b4xpageinfo _getpageinfofromroot(B4XViewWrapper v) {
        return v != null && v.getObject() == root ? info : null;
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
