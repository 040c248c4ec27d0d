// Stand-in for the B4A runtime's Intent object: a wrapper of android.content.Intent.
package anywheresoftware.b4a.objects;

import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    public void setFlags(int flags) { getObject().setFlags(flags); }
}
