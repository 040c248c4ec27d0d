// Stand-in for the B4A runtime's ActivityWrapper (Activity): here it only wraps the page's root BALayout
// (b4xmainpage hands it to Phone.HideKeyboard).
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends ViewWrapper<BALayout> {
}
