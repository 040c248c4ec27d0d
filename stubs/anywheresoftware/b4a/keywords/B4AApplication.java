// Stand-in for the B4A runtime's Application keyword: the app's package name, version code and version name, read
// from the installed package.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class B4AApplication {
    private static Context ctx() { return BA.applicationContext != null ? BA.applicationContext : BA.activity; }

    private static PackageInfo info() {
        try {
            return ctx().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static String getPackageName() { return ctx().getPackageName(); }

    public static int getVersionCode() { return (int) info().getLongVersionCode(); }

    public static String getVersionName() { return info().versionName; }
}
