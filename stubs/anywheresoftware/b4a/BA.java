// Stand-in for the B4A runtime's BA: the per-module "B4A activity" object. It dispatches events to subs (callSub
// first, then the "_<event>" method by reflection, with Sender set), hands events to waiting resumable subs, holds
// the process-wide last exception and the conversions that compiled B4A code calls.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public class BA {
    public static Context applicationContext;
    public static Activity activity;
    public static String packageName = "bse.echocalc";
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();
    private static volatile Exception lastException;

    public BA processBA;
    public Object eventTarget;
    public String className;
    public HashMap<String, Method> htSubs;

    /**
     * The parent argument is ignored in this stub, so processBA stays null; in B4A a BA built with
     * a parent shares that parent's process-wide state.
     */
    public BA(BA parent, Object eventTarget, HashMap<String, Method> htSubs, String className) {
        this.eventTarget = eventTarget;
        this.htSubs = htSubs;
        this.className = className;
    }

    public BA(Object eventTarget, String className) {
        this(null, eventTarget, null, className);
        loadHtSubs(eventTarget.getClass());
    }

    // The running activity, else the application: what views, toasts and dialogs are made with.
    public static Context context() { return activity != null ? activity : applicationContext; }

    // Keys are the lower-cased method names, leading underscore included ("_btninfo_click").
    public void loadHtSubs(Class<?> cls) {
        HashMap<String, Method> map = new HashMap<>();
        for (Method m : cls.getMethods())
            if (m.getName().startsWith("_")) map.put(m.getName().toLowerCase(Locale.ROOT), m);
        htSubs = map;
    }

    private Method findSub(String event) {
        String key = "_" + event.toLowerCase(Locale.ROOT);
        if (htSubs != null) return htSubs.get(key);
        if (eventTarget == null) return null;
        for (Method m : eventTarget.getClass().getMethods())
            if (m.getName().equalsIgnoreCase(key)) return m;
        return null;
    }

    public boolean subExists(String event) { return findSub(event) != null; }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, true, params);
    }

    /**
     * allowDuringPause is ignored in this stub, so events are raised even while the activity is
     * paused; B4A drops such events unless this flag is true.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrors, Object... params) {
        String ev = event.toLowerCase(Locale.ROOT);
        if (Common.resumeWaiter(ev, sender, params)) return null;
        try {
            if (eventTarget instanceof SubDelegator) {
                Object r = ((SubDelegator) eventTarget).callSub(ev, sender, params);
                if (r != SubDelegator.SubNotFound) return r;
            }
            Method m = findSub(ev);
            if (m == null) return null;
            Object previous = senderHolder.get();
            senderHolder.set(sender);
            try {
                return m.invoke(eventTarget, convertArgs(m.getParameterTypes(), params));
            } finally {
                senderHolder.set(previous);
            }
        } catch (Exception e) {
            Throwable t = e instanceof InvocationTargetException && e.getCause() != null ? e.getCause() : e;
            if (t instanceof Error) throw (Error) t;
            if (throwErrors) throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
            setLastException((Exception) t);
            Log.e("B4A", "Error in sub _" + ev + " of " + className, t);
            return null;
        }
    }

    public void raiseEventFromUI(Object sender, String event, Object... params) {
        runLater(() -> raiseEvent(sender, event, params));
    }

    public static void runLater(Runnable r) { runLater(r, 0); }

    public static void runLater(Runnable r, long ms) { new Handler(Looper.getMainLooper()).postDelayed(r, ms); }

    public void setLastException(Exception e) {
        if (e instanceof InvocationTargetException && e.getCause() instanceof Exception) e = (Exception) e.getCause();
        lastException = e;
    }

    public static Exception getLastException() { return lastException; }

    // Event arguments in the sub's parameter types: raw objects into wrappers, numbers between kinds.
    static Object[] convertArgs(Class<?>[] types, Object[] params) throws Exception {
        Object[] out = new Object[types.length];
        for (int i = 0; i < types.length; i++)
            out[i] = convert(params != null && i < params.length ? params[i] : null, types[i]);
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object convert(Object v, Class<?> t) throws Exception {
        if (t.isPrimitive()) {
            if (t == boolean.class) return v instanceof Boolean ? v : v != null && Boolean.parseBoolean(String.valueOf(v));
            if (t == char.class) return v == null ? '\0' : ObjectToChar(v);
            double d = v == null ? 0 : v instanceof Number ? ((Number) v).doubleValue() : ObjectToNumber(v);
            if (t == int.class) return v instanceof Number ? ((Number) v).intValue() : (int) d;
            if (t == long.class) return v instanceof Number ? ((Number) v).longValue() : (long) d;
            if (t == float.class) return (float) d;
            if (t == short.class) return (short) d;
            if (t == byte.class) return (byte) d;
            return d;
        }
        if (v == null || t.isInstance(v)) return v;
        if (ObjectWrapper.class.isAssignableFrom(t)) {
            Constructor<?> c = t.getDeclaredConstructor();
            c.setAccessible(true);
            ObjectWrapper w = (ObjectWrapper) c.newInstance();
            w.setObject(v instanceof ObjectWrapper ? ((ObjectWrapper) v).getObject() : v);
            return w;
        }
        if (v instanceof ObjectWrapper && t.isInstance(((ObjectWrapper) v).getObject())) return ((ObjectWrapper) v).getObject();
        if (t == String.class) return ObjectToString(v);
        if (t == Integer.class || t == Long.class || t == Double.class || t == Float.class)
            return convert(v, (Class<?>) t.getField("TYPE").get(null));
        return v;
    }

    /**
     * Always false in this stub; in B4A it returns true when the code runs in rapid-debug (shell)
     * mode.
     */
    public static boolean isShellModeRuntimeCheck(BA ba) { return false; }

    public static String NumberToString(int value) { return Integer.toString(value); }

    public static String NumberToString(long value) { return Long.toString(value); }

    public static String NumberToString(float value) { return NumberToString((double) value, Float.toString(value)); }

    public static String NumberToString(double value) { return NumberToString(value, Double.toString(value)); }

    // Whole values print without ".0"; others in the shortest form that reads back, never in exponent form.
    private static String NumberToString(double value, String shortest) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return shortest;
        if (value == Math.rint(value) && Math.abs(value) < 1e15) return Long.toString((long) value);
        return new BigDecimal(shortest).stripTrailingZeros().toPlainString();
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double) return NumberToString((double) (Double) o);
        if (o instanceof Float) return NumberToString((float) (Float) o);
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        if (o instanceof Character) return (Character) o;
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static char ObjectToChar(Object o) {
        if (o instanceof Character) return (Character) o;
        if (o instanceof Number) return (char) ((Number) o).intValue();
        return String.valueOf(o).charAt(0);
    }

    public static int switchObjectToInt(Object value, Object... cases) {
        for (int i = 0; i < cases.length; i++) {
            Object c = cases[i];
            if (value instanceof Number && c instanceof Number) {
                if (((Number) value).doubleValue() == ((Number) c).doubleValue()) return i;
            } else if (Objects.equals(value, c)) return i;
        }
        return -1;
    }

    public static boolean fastSubCompare(String sub, String name) { return sub.equalsIgnoreCase(name); }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) { return Enum.valueOf(cls, name); }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }
}
