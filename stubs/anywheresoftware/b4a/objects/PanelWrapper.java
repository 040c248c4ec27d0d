// Stand-in for the B4A runtime's PanelWrapper (Panel): wraps a ViewGroup; Initialize creates a BALayout.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
    public void Initialize(BA ba, String eventName) {
        setObject(new BALayout(BA.context()));
        wire(ba, getObject(), eventName);
    }
    public void LoadLayout(String layout, BA ba) throws Exception { LayoutBuilder.loadLayout(layout, ba, getObject()); }
    public int getSize() { return getObject().getChildCount(); }
    public Object Get(int index) { return getObject().getChildAt(index); }
}
