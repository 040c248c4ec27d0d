// Stand-in for the B4A runtime's Typeface keyword: the default typeface, styled copies, and B4A's built-in Material
// Icons font, loaded from the asset "b4x_materialicons.ttf".
package anywheresoftware.b4a.keywords.constants;

import android.content.Context;
import android.graphics.Typeface;

import anywheresoftware.b4a.BA;

public class TypefaceWrapper {
    public static final Typeface DEFAULT = Typeface.DEFAULT;
    private static Context loadedFrom;
    private static Typeface materialIcons;

    public static synchronized Typeface getMATERIALICONS() {
        Context c = BA.applicationContext != null ? BA.applicationContext : BA.activity;
        if (materialIcons == null || c != loadedFrom) {
            materialIcons = Typeface.createFromAsset(c.getAssets(), "b4x_materialicons.ttf");
            loadedFrom = c;
        }
        return materialIcons;
    }

    public static Typeface CreateNew(Typeface typeface, int style) { return Typeface.create(typeface, style); }
}
