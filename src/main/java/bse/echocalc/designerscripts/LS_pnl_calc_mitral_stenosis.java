/*
 * Sets the shared LayoutBuilder scale rate to 0.3 and scales each view in the map, with no further
 * placement.
 */
package bse.echocalc.designerscripts;

public class LS_pnl_calc_mitral_stenosis {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues originalSize, java.util.Map designerProperties,
           java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views,
		   int width, int height, float autoscale) throws Exception{
double ScaleRate=0.3d;
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(ScaleRate);
// This comes after setScaleRate, so that 0.3 is the rate applied.
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
}
}
