// Stand-in for the B4XPages library's B4XPages code module: static access to the one page manager and the
// main page (both registered by b4xpagesmanager._initialize), menu items, the title and the native parent.
package bse.echocalc;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xpages {
    static b4xpagesmanager manager;
    static b4xmainpage mainPage;

    // Registered before the page's _initialize runs, so the page's helpers can reach it from there.
    public static b4xmainpage _mainpage(BA ba) {
        return mainPage;
    }

    public static b4xpagesmanager _getmanager(BA ba) {
        return manager;
    }

    public static b4xpagesmanager._b4amenuitem _addmenuitem(BA ba, Object page, Object title) {
        return manager.addMenuItem(title);
    }

    public static String _settitle(BA ba, Object page, Object title) {
        manager.setTitle(title);
        return "";
    }

    // The page's host: the root panel, which always has the size of the activity's content area.
    public static B4XViewWrapper _getnativeparent(BA ba, Object page) {
        return manager.rootWrapper;
    }
}
