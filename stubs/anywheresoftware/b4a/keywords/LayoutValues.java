// Stand-in for the B4A runtime's LayoutValues: a screen (or designer variant) size in px and its scale (density).
package anywheresoftware.b4a.keywords;

public class LayoutValues {
    public int Width, Height;
    public float Scale = 1;

    /** Diagonal in inches (160 px per inch at scale 1). */
    public double getApproximateScreenSize() {
        return Math.sqrt((double) Width * Width + (double) Height * Height) / (160 * Scale);
    }
}
