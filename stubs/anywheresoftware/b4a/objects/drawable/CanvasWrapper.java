// Stand-in for the B4A runtime's Canvas: drawing on a mutable bitmap through android.graphics.Canvas, with the
// Bitmap and Rect wrappers. Text sizes are B4A text sizes (scaled by the display density).
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * B4A's Canvas.Initialize(Target As View) is absent here, so Initialize2 is the only way to give
 * this stub a canvas to draw on.
 */
public class CanvasWrapper {
    private Canvas canvas;

    private static float density() {
        return BA.applicationContext.getResources().getDisplayMetrics().density;
    }

    public void Initialize2(Bitmap bmp) {
        if (!bmp.isMutable()) throw new IllegalArgumentException("Canvas needs a mutable bitmap");
        canvas = new Canvas(bmp);
    }

    public void DrawBitmap(Bitmap bmp, Rect src, Rect dst) { canvas.drawBitmap(bmp, src, dst, new Paint(Paint.FILTER_BITMAP_FLAG)); }

    public void DrawCircle(float x, float y, float radius, int color, boolean filled, float strokeWidth) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
        canvas.drawCircle(x, y, radius, p);
    }

    private static Paint textPaint(Typeface tf, float size) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTypeface(tf);
        p.setTextSize(size * density());
        return p;
    }

    public void DrawText(BA ba, String text, float x, float y, Typeface tf, float size, int color, Paint.Align align) {
        Paint p = textPaint(tf, size);
        p.setColor(color);
        p.setTextAlign(align);
        canvas.drawText(text, x, y, p);
    }

    public float MeasureStringHeight(String text, Typeface tf, float size) {
        Rect r = new Rect();
        textPaint(tf, size).getTextBounds(text, 0, text.length(), r);
        return r.height();
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        public void Initialize(String dir, String fileName) throws IOException {
            try (InputStream in = File.OpenInput(dir, fileName).getObject()) {
                Bitmap b = BitmapFactory.decodeStream(in);
                if (b == null) throw new IOException("Not a bitmap: " + fileName);
                setObject(b);
            }
        }

        public void InitializeMutable(int width, int height) { setObject(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)); }

        public void Initialize3(Bitmap bmp) { setObject(bmp.copy(bmp.getConfig() != null ? bmp.getConfig() : Bitmap.Config.ARGB_8888, true)); }

        public void WriteToStream(OutputStream out, int quality, Bitmap.CompressFormat format) throws IOException {
            if (!getObject().compress(format, quality, out)) throw new IOException("Bitmap not written");
            out.flush();
        }

        public int getWidth() { return getObject().getWidth(); }

        public int getHeight() { return getObject().getHeight(); }
    }

    /**
     * B4A's Rect also has Right, Bottom, Width and Height getters, which this stub lacks; right
     * and bottom can only be set here.
     */
    public static class RectWrapper extends AbsObjectWrapper<Rect> {
        public void Initialize(int left, int top, int right, int bottom) { setObject(new Rect(left, top, right, bottom)); }

        public int getLeft() { return getObject().left; }

        public int getTop() { return getObject().top; }

        public int getCenterX() { return getObject().centerX(); }

        public int getCenterY() { return getObject().centerY(); }

        public void setLeft(int v) { getObject().left = v; }

        public void setTop(int v) { getObject().top = v; }

        public void setRight(int v) { getObject().right = v; }

        public void setBottom(int v) { getObject().bottom = v; }
    }
}
