// Stand-in for the B4A runtime's EditTextWrapper (EditText): wraps an android.widget.EditText.
package anywheresoftware.b4a.objects;

import android.widget.EditText;

public class EditTextWrapper extends TextViewWrapper<EditText> {
}
