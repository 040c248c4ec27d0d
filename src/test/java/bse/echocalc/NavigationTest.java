/*
 * Robolectric tests drive the main activity, through the shared App helpers, with the top-left
 * action-bar button, the back key, touch drags, the soft keyboard, a window resize and
 * pause/resume cycles. The helpers read App.activity and App.page, so a test must start the app
 * (App.begin or App.start) before calling them, and stop() shuts it down after each test. The
 * shadow web view loads no real pages and keeps no history of its own. guide() and link()
 * therefore push history entries and fire page callbacks by hand, in the order a real load would,
 * before checking the top-left icon.
 */
package bse.echocalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageButton;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowViewRootImpl;

// The top-left button, the back key, the keyboard, and resize / resume.
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * Taken from WebTest so that page URLs carry the same asset-loader prefix that the web view
     * client serves.
     */
    static final String PAGES = WebTest.PAGES;

    @After
    public void stop() {
        // Runs after every test, so whatever app a test started is stopped before the next test
        // begins.
        App.stop();
    }

    // The top-left button in the action bar.
    static ImageButton topLeft() {
        // Relies on the action bar's button being the first ImageButton that App.first finds under
        // the decor view.
        return App.first(App.activity.getWindow().getDecorView(), ImageButton.class);
    }

    static void home() throws Exception {
        // Shows the hamburger, this toggles the drawer; shows the back arrow, it goes back one
        // page, as the tests below check.
        App.tap(topLeft());
    }

    static void back() throws Exception {
        // Only ACTION_DOWN is sent, with no ACTION_UP, so the activity must act on key down;
        // settle lets the posted work run before the caller asserts.
        App.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        App.settle();
    }

    static boolean drawerOpen() {
        // Reads the drawer's left-open state straight from the page rather than from the views.
        return App.page._drawer._getleftopen();
    }

    static Object topLeftIcon() {
        // Compared with the page's _bdhamburger and _bdback objects to tell which icon is shown.
        return topLeft().getDrawable();
    }

    // A guide's contents page (Guides, "Transthoracic dataset").
    static void guide() throws Exception {
        App.begin();
        App.drawer();
        // Runs the big viewer's page-load callbacks before the Guides tab is opened, in the same
        // order as WebTest.
        shadowOf(WebTest.big()).performSuccessfulPageLoadClientCallbacks();
        App.tapUp("Guides");
        App.tapUp("Transthoracic dataset");
        // Puts the contents page into the shadow's history as the entry that link() and back()
        // later return to.
        shadowOf(WebTest.big()).pushEntryToHistory(PAGES + "Guide.html");
    }

    // A link on the page is tapped: it stays in the view, which loads the page; the back arrow shows.
    static void link(String page) throws Exception {
        WebView big = WebTest.big();
        // follow returns true only when the client does not override the load, so the link opens
        // inside the view.
        assertTrue(WebTest.follow(big, PAGES + page));
        shadowOf(big).pushEntryToHistory(PAGES + page);
        // Called after the history push, so the client sees the linked page as the latest entry
        // when it finishes loading.
        shadowOf(big).getWebViewClient().onPageFinished(big, PAGES + page);
        App.settle();
        assertEquals(App.page._bdback.getObject(), topLeftIcon());
    }

    @Test
    public void hamburgerTogglesTheDrawerUnlessDownloading() throws Exception {
        App.begin();
        assertFalse(drawerOpen());
        assertEquals(App.page._bdhamburger.getObject(), topLeftIcon());
        home();
        assertTrue(drawerOpen());
        home();
        assertFalse(drawerOpen());
        // While the download panel shows, the drawer stays as it is.
        home();
        App.tapUp("Guides");
        App.clickable("Click to download").performClick();
        View panel = (View) App.page._web._pnldownloading.getObject();
        // Polls the main looper in 10 ms steps, at most 100 times (about one second of simulated
        // clock), and stops as soon as the download panel is shown.
        for (int i = 0; i < 100 && !panel.isShown(); i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // Records the drawer state just before the click, so the check below does not depend on
        // what the download tap did to it.
        boolean open = drawerOpen();
        topLeft().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal message must be on screen, which shows the click was handled and turned
        // away.
        App.find("Please wait till download finished");
        assertEquals(open, drawerOpen());
        // Lets the pending download work run before stop().
        App.settle();
    }

    // A finger drags across the middle of the page, from x to x (dip): down, moves, up.
    static void drag(float from, float to) throws Exception {
        // Eleven events (i = 0 to 10): a down, nine moves and an up, 10 ms apart. x goes in equal
        // steps from `from` to `to` in dip, scaled by density. For example, drag(5, 200) at
        // density 2 runs from 10 px to 400 px in 39 px steps, at half the root's height.
        View root = (View) App.page._root.getObject();
        int[] at = new int[2];
        root.getLocationInWindow(at);
        // at[1] is the root's top in window coordinates, so y is the root's vertical middle.
        float dip = root.getResources().getDisplayMetrics().density, y = at[1] + root.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            App.activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, (from + (to - from) * i / 10) * dip, y, 0));
        }
        App.settle();
    }

    @Test
    public void swipeFromTheEdgeOpensTheDrawerAndSwipeLeftClosesIt() throws Exception {
        App.begin();
        // Starts 100 dip in from the left edge, which is too far in to open the drawer.
        drag(100, 250);
        assertFalse(drawerOpen());
        // Starting 5 dip from the edge opens it.
        drag(5, 200);
        assertTrue(drawerOpen());
        // A rightward drag on the open drawer leaves it open.
        drag(200, 250);
        assertTrue(drawerOpen());
        drag(250, 50);
        assertFalse(drawerOpen());
        drag(5, 200);
        // A leftward drag of only 30 dip, starting at 350 dip, is enough to close the open drawer.
        drag(350, 320);
        assertFalse(drawerOpen());
    }

    @Test
    public void backArrowAndBackKeyGoBackAPage() throws Exception {
        guide();
        link("Guide~1.html");
        home();
        // The back arrow returns to the contents page and turns back into the hamburger without
        // opening the drawer.
        assertEquals(PAGES + "Guide.html", WebTest.big().getUrl());
        assertEquals(App.page._bdhamburger.getObject(), topLeftIcon());
        assertFalse(drawerOpen());
        link("Guide~2.html");
        back();
        assertEquals(PAGES + "Guide.html", WebTest.big().getUrl());
        // The back key used the web history, so the activity does not finish.
        assertFalse(App.activity.isFinishing());
        assertFalse(drawerOpen());
        // Back on the contents page, the hamburger toggles the drawer again.
        assertEquals(App.page._bdhamburger.getObject(), topLeftIcon());
        home();
        assertTrue(drawerOpen());
    }

    @Test
    public void backKeyClosesOneLayerAPressThenTheApp() throws Exception {
        App.start(null);
        back(); // the disclaimer's OK: privacy is not agreed yet, so its panel follows
        assertEquals("Privacy", MenuTest.infoTitle());
        back(); // the privacy panel's OK is its Yes
        assertFalse(MenuTest.infoShown());
        // Answering the privacy panel with back stored the agreement as true.
        assertEquals(true, MenuTest.setting("Privacy Agreed"));
        App.open("Valves", "Aortic stenosis");
        App.tap("More information");
        assertTrue(App.page._info._dialogopen);
        // Each press removes one layer: first the info dialog, then the drawer, and only then is
        // the activity finishing.
        back();
        assertFalse(App.page._info._dialogopen);
        home();
        assertTrue(drawerOpen());
        back();
        assertFalse(drawerOpen());
        assertFalse(App.activity.isFinishing());
        back();
        assertTrue(App.activity.isFinishing());
    }

    @Test
    public void tappingTheBackgroundHidesTheKeyboard() throws Exception {
        App.begin(null);
        App.open("Chambers", "Left atrium");
        App.tapTab(App.page._abmmain, "Patient");
        View age = (View) App.page._patient._edtage.getObject();
        InputMethodManager imm = (InputMethodManager) App.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        age.requestFocus();
        // The shadow records this request, so the keyboard counts as visible without a real IME.
        imm.showSoftInput(age, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // A tap on the background panel alone must hide it again.
        App.tap(App.page._pnlbackground.getObject());
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    // The keyboard covers the bottom of the screen: the window's visible part (under Robolectric the
    // display's size) ends above it, while the window keeps its height.
    static void keyboard(int px) throws Exception {
        View content = App.activity.findViewById(android.R.id.content);
        // Sets the display height to the full window height minus px; under Robolectric the
        // display size stands for the visible part of the window.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(content.getRootView().getHeight() - px);
        // Forces a new layout, so the page measures against the smaller visible height.
        content.requestLayout();
        App.settle();
    }

    @Test
    public void keyboardHeightMovesTheSettingsDialogUp() throws Exception {
        App.begin(null);
        MenuTest.menu(4);
        // The CANCEL button's parent is the settings dialog's frame, which is what moves.
        View frame = (View) App.find("CANCEL").getParent();
        int top = frame.getTop(), root = App.activity.getWindow().getDecorView().getHeight();
        // 150 dip in pixels; for example, 300 at density 2.
        int px = (int) (150 * App.activity.getResources().getDisplayMetrics().density);
        keyboard(px);
        // The window keeps its full height, and only the visible part shrinks.
        assertEquals(root, App.activity.getWindow().getDecorView().getHeight());
        assertTrue(frame.getTop() < top);
        int[] at = new int[2];
        frame.getLocationInWindow(at);
        // The frame's bottom in window coordinates lands exactly at root - px.
        assertEquals(root - px, at[1] + frame.getHeight()); // just above the keyboard
        keyboard(0);
        // Restoring the full height puts the frame back at its first top.
        assertEquals(top, frame.getTop());
    }

    // The window takes a new size (main is locked to portrait, so this is a window resized, not a turned phone).
    static void rotate(String orientation) throws Exception {
        // The "+" adds the orientation to the current qualifiers instead of replacing them.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        ((ShadowViewRootImpl) Shadow.extract(App.activity.getWindow().getDecorView().getParent())).callDispatchResized();
        App.settle();
        View root = (View) App.page._root.getObject();
        assertEquals(orientation.equals("land"), root.getWidth() > root.getHeight());
        // The page's stored screen size must follow the root's new size.
        assertEquals(List.of(root.getWidth(), root.getHeight()), List.of(App.page._screenx, App.page._screeny));
        View center = (View) App.page._drawer._getcenterpanel().getObject(), left = (View) App.page._drawer._getleftpanel().getObject();
        assertEquals(List.of(root.getWidth(), root.getHeight()), List.of(center.getWidth(), center.getHeight()));
        assertEquals(root.getHeight(), left.getHeight());
        // The left panel sits at x = 0 when open and fully off-screen to the left (minus its
        // width) when closed.
        assertEquals(drawerOpen() ? 0 : -left.getWidth(), left.getLeft());
    }

    @Test
    public void resizeAndResumeKeepTheDrawerAndTheTopLeftIcon() throws Exception {
        guide();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                App.activity.getPackageManager().getActivityInfo(App.activity.getComponentName(), 0).screenOrientation);
        link("Guide~1.html");
        rotate("land");
        assertEquals(App.page._bdback.getObject(), topLeftIcon());
        // A full stop and restart must keep the back arrow that belongs to the page being shown.
        App.controller.pause().stop().restart().start().resume();
        App.settle();
        assertEquals(App.page._bdback.getObject(), topLeftIcon());
        // back() leaves the section page, so the following tap acts as the hamburger and opens the
        // drawer.
        back();
        home();
        assertTrue(drawerOpen());
        rotate("port");
        assertTrue(drawerOpen());
        App.controller.pause().resume();
        App.settle();
        // After the resize and resume, the contents page still shows the hamburger.
        assertEquals(App.page._bdhamburger.getObject(), topLeftIcon());
    }
}
