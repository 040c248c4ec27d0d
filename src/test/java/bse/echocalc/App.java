package bse.echocalc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import guidepages.GuidePagesServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

// Drives the app as a user does: starts main as the host does, with the guide-pages stand-in on loopback,
// lets posted work and downloads finish, finds views by their text, taps and types.
final class App {
    static GuidePagesServer server;
    static ActivityController<main> controller;
    static main activity;
    static b4xmainpage page;

    static main start() throws Exception {
        return start(new File("stubs/guidepages/content"));
    }

    // Starts the app as a new process would; content == null leaves the server stopped.
    static main start(File content) throws Exception {
        stop();
        server = new GuidePagesServer(content == null ? new File("stubs/guidepages/content") : content);
        server.start(0);
        System.setProperty(httputils2service.HOST_BASE_PROPERTY, server.baseUrl());
        if (content == null) server.stop();
        // The device is on Wi-Fi, so downloads start without asking about mobile data.
        android.provider.Settings.Global.putInt(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(), "wifi_on", 1);
        if (Boolean.getBoolean("echocalc.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        main.processBA = null;
        starter.processBA = null;
        controller = Robolectric.buildActivity(main.class).setup();
        activity = controller.get();
        page = b4xpages._mainpage(activity.activityBA);
        settle();
        return activity;
    }

    static void stop() {
        if (server != null) server.stop();
        server = null;
    }

    // Runs posted work, and work posted for the next second, until the main looper is quiet and no
    // download is running.
    static void settle() throws InterruptedException {
        int quiet = 0;
        for (int i = 0; i < 1000 && quiet < 3; i++) {
            // A blinking cursor would keep the looper busy for ever.
            for (TextView t : textViews()) t.setCursorVisible(false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
            boolean busy = (next != 0 && next - android.os.SystemClock.uptimeMillis() < 1000)
                    || Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t.getName().equals("httputils2service") && t.getState() == Thread.State.RUNNABLE);
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(10);
        }
    }

    static void wait(int ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    static List<TextView> textViews() {
        List<TextView> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    static List<String> texts() {
        List<String> out = new ArrayList<>();
        for (TextView t : textViews()) if (t.getText().length() > 0) out.add(t.getText().toString());
        return out;
    }

    static TextView find(String text) {
        for (TextView t : textViews()) if (t.getText().toString().equals(text)) return t;
        throw new AssertionError("no view shows \"" + text + "\" in " + texts());
    }

    static void tap(Object view) throws InterruptedException {
        ((View) view).performClick();
        settle();
    }

    static void tap(String text) throws InterruptedException {
        tap(find(text));
    }

    // Types key by key, letting the app answer each key as it would between key presses.
    static void type(Object edit, String text) throws InterruptedException {
        EditText e = (EditText) (edit instanceof anywheresoftware.b4a.ObjectWrapper ? ((anywheresoftware.b4a.ObjectWrapper<?>) edit).getObject() : edit);
        for (char c : text.toCharArray()) {
            e.append(String.valueOf(c));
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
    }

    static String title() {
        return String.valueOf(activity.getActionBar().getTitle());
    }
}
