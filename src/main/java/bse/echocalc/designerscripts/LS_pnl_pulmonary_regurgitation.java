/*
 * Applies a layout's general script by scaling every view built for it with one shared scale rate
 * of 0.3.
 */
package bse.echocalc.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_pnl_pulmonary_regurgitation {

public static void LS_general(BA ba, View v, LayoutValues lv, Map m, Map <String, LayoutBuilder.ViewWrapperAndAnchor> b4aBuildAllViews, int width, int height, float scale) throws Exception {
// The rate is stored statically before scaling, so scaleAll works with 0.3 rather than a rate left
// by another layout.
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.scaleAll(b4aBuildAllViews);
}

}
