/*
 * Sets LayoutBuilder's scale rate to 0.3 and then scales every view in the map with it.
 */
package bse.echocalc.designerscripts;

public class LS_1 {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues originalSize, java.util.Map designerProperties,
           java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views,
		   int width, int height, float autoscale) throws Exception{
// The rate is stored before scaleAll runs, so the scaling uses 0.3.
double ScaleRate=0.3d;
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(ScaleRate);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
}
}
