/*
 * Scales all views at rate 0.3, then makes pnldownloading2 square and centres circularprogressbar1
 * and imgbse_logo inside it, each squared from its own width.
 */
package bse.echocalc.designerscripts;

public class LS_pnl_bigwebviewer {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues originalSize, java.util.Map designerProperties,
           java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views,
		   int width, int height, float autoscale) throws Exception{
double ScaleRate=0.3d;
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(ScaleRate);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
// Squaring the panel first makes the later getHeight calls return its side, e.g. width 300 gives a
// centre at 150.
views.get("pnldownloading2").vw.setHeight((int)((views.get("pnldownloading2").vw.getWidth())));
// the child's half size is taken with integer division
views.get("circularprogressbar1").vw.setLeft((int)((views.get("pnldownloading2").vw.getWidth())/Double.parseDouble("2") - (views.get("circularprogressbar1").vw.getWidth())/2));
// The height is set before setTop, so the top uses the squared height: width 101 gives a half of
// 50 and a top of 150 - 50 = 100.
views.get("circularprogressbar1").vw.setHeight((int)((views.get("circularprogressbar1").vw.getWidth())));
views.get("circularprogressbar1").vw.setTop((int)((views.get("pnldownloading2").vw.getHeight())/Double.parseDouble("2") - (views.get("circularprogressbar1").vw.getHeight())/2));
// Same centring as the progress bar, using the width before squaring.
views.get("imgbse_logo").vw.setLeft((int)((views.get("pnldownloading2").vw.getWidth())/Double.parseDouble("2") - (views.get("imgbse_logo").vw.getWidth())/2));
views.get("imgbse_logo").vw.setHeight((int)((views.get("imgbse_logo").vw.getWidth())));
// The cast truncates the sum of the floating panel half and the integer child half.
views.get("imgbse_logo").vw.setTop((int)((views.get("pnldownloading2").vw.getHeight())/Double.parseDouble("2") - (views.get("imgbse_logo").vw.getHeight())/2));
}
}
