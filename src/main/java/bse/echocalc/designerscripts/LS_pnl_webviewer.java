/*
 * Runs this layout's general script, which fixes the scale rate at 0.3 and then rescales all views
 * in the map.
 */
package bse.echocalc.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_pnl_webviewer {

public static void LS_general(BA ba, View v, LayoutValues lv, Map m, Map <String, LayoutBuilder.ViewWrapperAndAnchor> b4aBuildAllViews, int width, int height, float scale) throws Exception {
// Order matters here: the rate set on this line is what the following scaleAll call applies.
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.scaleAll(b4aBuildAllViews);
}

}
