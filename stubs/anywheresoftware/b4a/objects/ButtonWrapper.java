// Stand-in for the B4A runtime's ButtonWrapper (Button): wraps an android.widget.Button.
package anywheresoftware.b4a.objects;

import android.widget.Button;

public class ButtonWrapper extends TextViewWrapper<Button> {
}
