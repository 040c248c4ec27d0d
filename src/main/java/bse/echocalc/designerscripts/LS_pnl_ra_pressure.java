/*
 * Resizes each view built for this layout by setting a shared scale rate of 0.3 and scaling the
 * whole view map.
 */
package bse.echocalc.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_pnl_ra_pressure {

public static void LS_general(BA ba, View v, LayoutValues lv, Map m, Map <String, LayoutBuilder.ViewWrapperAndAnchor> b4aBuildAllViews, int width, int height, float scale) throws Exception {
// Setting the rate must come first, since scaleAll reads the rate stored at that moment.
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.scaleAll(b4aBuildAllViews);
}

}
