// Stand-in for the B4A runtime's Common: the B4A keywords (constants, math, logging, conversions, Sleep / Wait For /
// resumable-sub returns, bitmaps, toasts, activities) as static members. Resumptions are posted to the main looper.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class Common {
    public static final boolean True = true, False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
    public static final anywheresoftware.b4a.keywords.DateTime DateTime = new anywheresoftware.b4a.keywords.DateTime();
    public static final Colors Colors = new Colors();
    public static final B4AApplication Application = new B4AApplication();
    public static final TypefaceWrapper Typeface = new TypefaceWrapper();
    // When set (by the starter service), every logged line is also appended here.
    public static StringBuilder logBuffer;

    public static void LogImpl(String id, String message, int color) {
        Log.i("B4A", message);
        StringBuilder b = logBuffer;
        if (b != null) synchronized (b) { b.append(message).append('\n'); }
    }

    public static boolean Not(boolean b) { return !b; }

    public static char Chr(int code) { return (char) code; }

    private static final Pattern NUMBER = Pattern.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

    public static boolean IsNumber(String s) { return s != null && NUMBER.matcher(s.trim()).matches(); }

    public static long Round(double d) { return Math.round(d); }

    public static double Power(double base, double exponent) { return Math.pow(base, exponent); }

    public static double Logarithm(double x, double base) { return Math.log(x) / Math.log(base); }

    public static double Sqrt(double d) { return Math.sqrt(d); }

    public static double Abs(double d) { return Math.abs(d); }

    public static String NumberFormat2(double n, int minInt, int maxFrac, int minFrac, boolean grouping) {
        NumberFormat f = NumberFormat.getInstance();
        f.setMinimumIntegerDigits(minInt);
        f.setMaximumFractionDigits(maxFrac);
        f.setMinimumFractionDigits(minFrac);
        f.setGroupingUsed(grouping);
        return f.format(n);
    }

    /**
     * Only "xml", "time" and "date" are handled here. The B4A runtime also formats "datetime" and
     * number formats such as "1.2" (minimum integers and maximum fractions); in this stub those
     * fall through to plain ObjectToString. The "time" case here also uses a fixed HH:mm:ss
     * pattern, where B4A uses DateTime.TimeFormat.
     */
    public static String SmartStringFormatter(String format, Object value) {
        switch (format.toLowerCase(Locale.ROOT)) {
            case "xml":
                return BA.ObjectToString(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                        .replace("\"", "&quot;").replace("'", "&#39;");
            case "time":
                return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date((long) BA.ObjectToNumber(value)));
            case "date":
                return new SimpleDateFormat(anywheresoftware.b4a.keywords.DateTime.getDateFormat(), Locale.getDefault())
                        .format(new Date((long) BA.ObjectToNumber(value)));
            default:
                return BA.ObjectToString(value);
        }
    }

    public static List ArrayToList(Object[] items) {
        List l = new List();
        l.Initialize();
        for (Object o : items) l.Add(o);
        return l;
    }

    // ---- screen units
    // The display of the running activity (else the application's): also LayoutBuilder's autoscale.
    static DisplayMetrics metrics() {
        Context c = BA.context();
        return (c != null ? c.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    public static int DipToCurrent(int dip) { return (int) (dip * metrics().density); }

    // The activity's content area, or the display while it is not laid out yet.
    private static int[] activitySize() {
        if (BA.activity != null) {
            View v = BA.activity.findViewById(android.R.id.content);
            if (v != null && v.getWidth() > 0) return new int[]{v.getWidth(), v.getHeight()};
        }
        DisplayMetrics dm = metrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int PerXToCurrent(float percent, BA ba) { return (int) (percent / 100f * activitySize()[0]); }

    public static int PerYToCurrent(float percent, BA ba) { return (int) (percent / 100f * activitySize()[1]); }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        DisplayMetrics dm = metrics();
        LayoutValues lv = new LayoutValues();
        lv.Width = dm.widthPixels;
        lv.Height = dm.heightPixels;
        lv.Scale = dm.density;
        return lv;
    }

    // ---- UI helpers
    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.Initialize(dir, fileName);
        return b;
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.context(), message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Only an Intent, or a wrapper of one, is accepted here. The B4A runtime also starts an
     * activity given as its module or as its name in a string; this stub throws
     * IllegalArgumentException for those.
     */
    public static void StartActivity(BA ba, Object intent) {
        Object o = intent instanceof ObjectWrapper ? ((ObjectWrapper<?>) intent).getObject() : intent;
        if (!(o instanceof Intent)) throw new IllegalArgumentException("StartActivity needs an Intent, got " + o);
        Intent i = (Intent) o;
        Context c = BA.context();
        if (!(c instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);
    }

    // ---- exceptions and senders
    public static B4AException LastException(BA ba) {
        B4AException w = new B4AException();
        w.setObject(BA.getLastException());
        return w;
    }

    public static Object Sender(BA ba) { return BA.senderHolder.get(); }

    public static class B4AException extends AbsObjectWrapper<Exception> {
        public String getMessage() {
            Exception e = getObject();
            return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
        }
    }

    // ---- resumable subs
    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    private static final class Waiter {
        final String event; final BA ba; final BA.ResumableSub rs; final Object filter;

        Waiter(String event, BA ba, BA.ResumableSub rs, Object filter) {
            this.event = event; this.ba = ba; this.rs = rs; this.filter = filter;
        }
    }

    private static final ArrayList<Waiter> waiters = new ArrayList<>();

    private static Object unwrap(Object o) { return o instanceof ObjectWrapper ? ((ObjectWrapper<?>) o).getObject() : o; }

    // Resumes after ms from the main looper, never synchronously; Sleep(0) runs after what is already queued.
    public static void Sleep(BA ba, BA.ResumableSub rs, int ms) { resumeLater(ba, rs, null, ms); }

    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
        synchronized (waiters) { waiters.add(new Waiter(event.toLowerCase(Locale.ROOT), ba, rs, senderFilter)); }
    }

    // Called by BA for every raised event: a matching waiter (exact sender first, then one without a filter) is
    // removed and resumed with the event's parameters; returns whether the event was consumed.
    public static boolean resumeWaiter(String event, Object sender, Object[] params) {
        Waiter found = null;
        synchronized (waiters) {
            Object s = unwrap(sender);
            for (Waiter w : waiters)
                if (w.event.equals(event) && w.filter != null && (w.filter == sender || (s != null && unwrap(w.filter) == s))) {
                    found = w;
                    break;
                }
            if (found == null)
                for (Waiter w : waiters)
                    if (w.event.equals(event) && w.filter == null) { found = w; break; }
            if (found == null) return false;
            waiters.remove(found);
        }
        resumeLater(found.ba, found.rs, params == null ? new Object[0] : params, 0);
        return true;
    }

    // The "complete" event of a resumable sub, delivered later to whoever waits on its wrapper (or nobody).
    public static void ReturnFromResumableSub(BA.ResumableSub rs, Object value) {
        BA.runLater(() -> resumeWaiter("complete", rs, new Object[]{value}));
    }

    private static void resumeLater(BA ba, BA.ResumableSub rs, Object[] result, long ms) {
        BA.runLater(() -> {
            try {
                rs.resume(ba, result);
            } catch (Exception e) {
                if (ba != null) ba.setLastException(e);
                Log.e("B4A", "Error in resumable sub " + rs.getClass().getName(), e);
            }
        }, ms);
    }
}
