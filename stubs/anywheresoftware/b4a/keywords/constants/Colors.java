// Stand-in for the B4A runtime's Colors keyword: ARGB colour constants.
package anywheresoftware.b4a.keywords.constants;

public class Colors {
    public static final int Black = 0xFF000000, White = 0xFFFFFFFF, LightGray = 0xFFCCCCCC, Red = 0xFFFF0000,
            Yellow = 0xFFFFFF00, Transparent = 0;
}
