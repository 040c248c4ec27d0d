package bse.echocalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.ObjectWrapper;
import b4a.example3.customlistview;
import guidepages.GuidePagesServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

// Drives the app as a user does: starts main as the host does, with the guide-pages stand-in on loopback,
// lets posted work and downloads finish, finds views by their text, taps and types.
final class App {
    static final File CONTENT = new File("stubs/guidepages/content");
    static GuidePagesServer server;
    static ActivityController<main> controller;
    static main activity;
    static b4xmainpage page;

    static main start() throws Exception {
        return start(CONTENT);
    }

    // Starts the app as a new process would; content == null leaves the server stopped.
    static main start(File content) throws Exception {
        stop();
        server = new GuidePagesServer(content == null ? CONTENT : content);
        server.start();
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

    // Starts the app and answers the disclaimer (OK) and the privacy question (Yes).
    static void begin() throws Exception {
        begin(CONTENT);
    }

    static void begin(File content) throws Exception {
        start(content);
        tap("OK");
        tap("Yes");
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

    static String text(ObjectWrapper<?> w) {
        return ((TextView) w.getObject()).getText().toString();
    }

    // The first view of a type at or under v, e.g. in the action bar or a list row.
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = first(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    // The row, tab or button that shows the text (the clickable view around its label).
    static View clickable(String text) {
        View v = find(text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    static void tapUp(String text) throws Exception {
        tap(clickable(text));
    }

    // Opens the drawer with the top-left button unless it is open.
    static void drawer() throws Exception {
        if (!page._drawer._getleftopen()) activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle();
        assertTrue(page._drawer._getleftopen());
    }

    static List<View> cells(ahsegmentedtab tabs) {
        List<View> out = new ArrayList<>();
        ViewGroup base = (ViewGroup) tabs._mbase.getObject();
        for (int i = 0; i < base.getChildCount(); i++) out.add(base.getChildAt(i));
        return out;
    }

    static List<String> tabs(ahsegmentedtab tabs) {
        List<String> out = new ArrayList<>();
        for (View c : cells(tabs)) out.add(((TextView) ((ViewGroup) c).getChildAt(1)).getText().toString());
        return out;
    }

    static void tapTab(ahsegmentedtab tabs, String text) throws Exception {
        tap(cells(tabs).get(tabs(tabs).indexOf(text)));
    }

    static List<String> rows(customlistview clv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < clv._getsize(); i++)
            out.add(first((View) clv._getpanel(i).getObject(), TextView.class).getText().toString().replace("\n", ""));
        return out;
    }

    static void tapRow(customlistview clv, String text) throws Exception {
        tap(clv._getpanel(rows(clv).indexOf(text)).getObject());
    }

    // A title from the drawer: its chapter tab, then its row.
    static void open(String chapter, String title) throws Exception {
        drawer();
        tapTab(page._drawermgr._asbmleftpane, chapter);
        tapRow(page._drawermgr._lvleftmain, title);
    }

    // A tapped link, as the web view hands it to its client.
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    static Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    // The address the browser was asked to show.
    static String browsed() {
        Intent i = started();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getDataString();
    }
}
