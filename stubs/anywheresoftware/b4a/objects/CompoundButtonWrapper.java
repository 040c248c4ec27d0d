// Stand-in for the B4A runtime's CompoundButtonWrapper and its RadioButtonWrapper (RadioButton).
package anywheresoftware.b4a.objects;

import android.widget.CompoundButton;
import android.widget.RadioButton;

public class CompoundButtonWrapper<T extends CompoundButton> extends TextViewWrapper<T> {
    public static class RadioButtonWrapper extends CompoundButtonWrapper<RadioButton> {
    }
}
