// Stand-in for the B4X JavaObject library: calls methods and reads fields of any object (or, after InitializeStatic,
// static members of a class) by name through java.lang.reflect. Boxed arguments match primitive parameters.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.ObjectWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * B4A's JavaObject also has InitializeNewInstance, SetField and CreateEvent, which this stub
 * lacks, so it can only call methods and read fields of an existing object or class.
 */
public class JavaObject extends AbsObjectWrapper<Object> {
    public void InitializeContext(BA ba) { setObject(BA.context()); }

    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(Class.forName(className));
        return this;
    }

    public Object RunMethod(String name, Object[] args) throws Exception {
        Object target = getObject();
        if (args == null) args = new Object[0];
        Method m = null;
        boolean isStatic = target instanceof Class;
        if (isStatic) m = find((Class<?>) target, name, args, true);
        if (m == null) {
            isStatic = false;
            m = find(target.getClass(), name, args, false);
        }
        if (m == null) throw new NoSuchMethodException(describe(target) + "." + name + " with " + args.length + " argument(s)");
        Class<?>[] types = m.getParameterTypes();
        Object[] call = new Object[args.length];
        for (int i = 0; i < args.length; i++) call[i] = adapt(args[i], types[i]);
        try {
            m.setAccessible(true);
            return m.invoke(isStatic ? null : target, call);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(name, args));
        return jo;
    }

    public Object GetField(String name) throws Exception {
        Object target = getObject();
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(Modifier.isStatic(f.getModifiers()) ? null : target);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(describe(target) + "." + name);
    }

    private static String describe(Object target) {
        return target instanceof Class ? ((Class<?>) target).getName() : target.getClass().getName();
    }

    // Exact matches (boxed to primitive) first; then numbers of other kinds and wrapped objects.
    private static Method find(Class<?> cls, String name, Object[] args, boolean statics) {
        java.util.ArrayList<Method> all = new java.util.ArrayList<>();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) all.addAll(java.util.Arrays.asList(c.getDeclaredMethods()));
        all.addAll(java.util.Arrays.asList(cls.getMethods()));
        for (int pass = 0; pass < 2; pass++)
            for (Method m : all) {
                if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
                if (statics != Modifier.isStatic(m.getModifiers())) continue;
                Class<?>[] t = m.getParameterTypes();
                boolean ok = true;
                for (int i = 0; i < t.length && ok; i++) ok = fits(args[i], t[i], pass == 1);
                if (ok) return m;
            }
        return null;
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == int.class) return Integer.class;
        if (t == boolean.class) return Boolean.class;
        if (t == long.class) return Long.class;
        if (t == double.class) return Double.class;
        if (t == float.class) return Float.class;
        if (t == char.class) return Character.class;
        if (t == short.class) return Short.class;
        return Byte.class;
    }

    private static boolean fits(Object a, Class<?> t, boolean loose) {
        if (a == null) return !t.isPrimitive();
        if (box(t).isInstance(a)) return true;
        if (!loose) return false;
        if (a instanceof Number && Number.class.isAssignableFrom(box(t))) return true;
        return a instanceof ObjectWrapper && fits(((ObjectWrapper<?>) a).getObject(), t, false);
    }

    private static Object adapt(Object a, Class<?> t) {
        if (a == null || box(t).isInstance(a)) return a;
        if (a instanceof ObjectWrapper) return ((ObjectWrapper<?>) a).getObject();
        Number n = (Number) a;
        Class<?> b = box(t);
        if (b == Integer.class) return n.intValue();
        if (b == Long.class) return n.longValue();
        if (b == Double.class) return n.doubleValue();
        if (b == Float.class) return n.floatValue();
        if (b == Short.class) return n.shortValue();
        return n.byteValue();
    }
}
