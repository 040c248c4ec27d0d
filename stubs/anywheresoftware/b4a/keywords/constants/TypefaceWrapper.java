// Stand-in for the B4A runtime's Typeface keyword: the default typeface, styled copies, and B4A's built-in Material
// Icons font (the same asset font that XUI loads).
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

import anywheresoftware.b4a.objects.B4XViewWrapper;

public class TypefaceWrapper {
    public static final Typeface DEFAULT = Typeface.DEFAULT;

    public static Typeface getMATERIALICONS() { return B4XViewWrapper.XUI.materialIcons(); }

    public static Typeface CreateNew(Typeface typeface, int style) { return Typeface.create(typeface, style); }
}
