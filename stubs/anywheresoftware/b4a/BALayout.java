// Stand-in for the B4A runtime's BALayout: the absolute layout behind every B4A panel. Each child sits at its
// LayoutParams (left, top, width, height in px); a width/height of -1 (MATCH_PARENT) takes the panel's size,
// -2 (WRAP_CONTENT) the child's own measure.
package anywheresoftware.b4a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class BALayout extends ViewGroup {
    public BALayout(Context context) {
        super(context);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int left, top;

        public LayoutParams(int left, int top, int width, int height) {
            super(width, height);
            this.left = left;
            this.top = top;
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams ? p : new LayoutParams(0, 0, p.width, p.height);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    // EXACTLY: the given size; otherwise this panel's own params size, else the given bound / the children's extent.
    private int ownSize(int spec, int paramSize, boolean horizontal) {
        int mode = MeasureSpec.getMode(spec), size = MeasureSpec.getSize(spec);
        if (mode == MeasureSpec.EXACTLY) return size;
        if (paramSize >= 0) return mode == MeasureSpec.AT_MOST ? Math.min(size, paramSize) : paramSize;
        if (mode == MeasureSpec.AT_MOST) return size;
        int extent = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE || !(c.getLayoutParams() instanceof LayoutParams)) continue;
            LayoutParams lp = (LayoutParams) c.getLayoutParams();
            int s = horizontal ? lp.width : lp.height;
            if (s >= 0) extent = Math.max(extent, (horizontal ? lp.left : lp.top) + s);
        }
        return extent;
    }

    private static int childSpec(int paramSize, int parentSize) {
        if (paramSize >= 0) return MeasureSpec.makeMeasureSpec(paramSize, MeasureSpec.EXACTLY);
        if (paramSize == ViewGroup.LayoutParams.MATCH_PARENT) return MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.EXACTLY);
        return MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.AT_MOST);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams own = getLayoutParams();
        int w = ownSize(widthMeasureSpec, own == null ? -1 : own.width, true);
        int h = ownSize(heightMeasureSpec, own == null ? -1 : own.height, false);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            ViewGroup.LayoutParams lp = c.getLayoutParams();
            c.measure(childSpec(lp.width, w), childSpec(lp.height, h));
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) c.getLayoutParams();
            c.layout(lp.left, lp.top, lp.left + c.getMeasuredWidth(), lp.top + c.getMeasuredHeight());
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
