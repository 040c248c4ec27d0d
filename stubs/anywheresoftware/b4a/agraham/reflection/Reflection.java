// Stand-in for Andrew Graham's Reflection library: calls no-argument methods and reads fields of Target, and reads
// static fields of a class by name, through the JavaObject stand-in's reflection.
package anywheresoftware.b4a.agraham.reflection;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.object.JavaObject;

public class Reflection {
    public Object Target;

    public Object GetContext(BA ba) { return BA.context(); }

    private JavaObject target() { return AbsObjectWrapper.ConvertToWrapper(new JavaObject(), Target); }

    public Object RunMethod(String name) throws Exception { return target().RunMethod(name, null); }

    public Object GetField(String name) throws Exception { return target().GetField(name); }

    public Object GetStaticField(String className, String name) throws Exception {
        return new JavaObject().InitializeStatic(className).GetField(name);
    }
}
