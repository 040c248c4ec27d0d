/*
 * Applies uniform scaling to this layout's views by storing a 0.3 scale rate and then scaling
 * every map entry.
 */
package bse.echocalc.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_pnlleftmainitem {

public static void LS_general(BA ba, View v, LayoutValues lv, Map m, Map <String, LayoutBuilder.ViewWrapperAndAnchor> b4aBuildAllViews, int width, int height, float scale) throws Exception {
// The rate must be in place before scaleAll runs, because scaling reads it at call time.
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.scaleAll(b4aBuildAllViews);
}

}
