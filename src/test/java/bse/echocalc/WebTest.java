package bse.echocalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

// The BSE rows, the guides and the Info pages, read through the asset loader from the pages the start-up
// check downloaded from the guide-pages stand-in.
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    static final String PAGES = "https://appassets.androidplatform.net/public/";

    @After
    public void stop() {
        App.stop();
    }

    // Starts the app (the first start downloads the pages), answers the disclaimer and opens the drawer.
    static void startWithDrawer() throws Exception {
        App.start();
        App.tap("OK");
        App.tap("Yes");
        openDrawer();
    }

    static void openDrawer() throws Exception {
        if (!App.page._drawer._getleftopen()) App.activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        App.settle();
    }

    // The row, tab or button that shows the text (the clickable view around its label).
    static View clickable(String text) {
        View v = App.find(text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    static void tapUp(String text) throws Exception {
        App.tap(clickable(text));
    }

    static WebView big() {
        return (WebView) App.page._web._wvinfobig.getObject();
    }

    static WebView info() {
        return (WebView) App.page._web._wvinfo.getObject();
    }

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

    // The page the web view shows, as its client serves it.
    static String shown(WebView wv) throws Exception {
        String url = shadowOf(wv).getLastLoadedUrl();
        var response = shadowOf(wv).getWebViewClient().shouldInterceptRequest(wv, request(url));
        assertEquals(url, 200, response.getStatusCode());
        return new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
    }

    // A tapped link: true when it stays in the view.
    static boolean follow(WebView wv, String url) {
        return !shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, request(url));
    }

    static Intent started() {
        return shadowOf(App.activity).getNextStartedActivity();
    }

    @Test
    public void helpRowShowsHelpWithKeyboardHint() throws Exception {
        startWithDrawer();
        tapUp("Chambers");
        tapUp("Left atrium");
        assertFalse(big().isShown());
        openDrawer();
        tapUp("BSE");
        tapUp("Help");
        assertEquals("EchoCalc", App.title());
        assertTrue(big().isShown());
        assertEquals(PAGES + "Guide.html", shadowOf(big()).getLastLoadedUrl());
        String page = shown(big());
        assertTrue(page, page.contains("tap the background panel or press the back soft-key.</p><p>Some reference data is gender"));
    }

    @Test
    public void otherBseRowOpensItsLinkInTheBrowser() throws Exception {
        startWithDrawer();
        tapUp("BSE website");
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.bsecho.org/", browser.getDataString());
        assertEquals("EchoCalc", App.title());
        assertTrue(App.page._drawer._getleftopen());
        assertEquals(PAGES + "Guide.html", shadowOf(big()).getLastLoadedUrl());
    }

    @Test
    public void guideShowsContentsThenSectionAndBackArrowReturns() throws Exception {
        startWithDrawer();
        shadowOf(big()).performSuccessfulPageLoadClientCallbacks();
        tapUp("Guides");
        App.find("Click to download");
        tapUp("Transthoracic dataset");
        assertEquals("Transthoracic dataset", App.title());
        assertEquals(PAGES + "Guide.html", shadowOf(big()).getLastLoadedUrl());
        String contents = shown(big());
        assertTrue(contents, contents.contains("<a href=\"Guide~1.html\">Parasternal long axis</a>"));
        assertTrue(contents, contents.contains("<a href=\"Guide~3.html\">LA volume (ml/m&sup2;)</a>"));
        assertFalse(contents, contents.contains("E/e"));
        String section = new String(Files.readAllBytes(new File(extras._defaultwebfolder(App.page.ba), "Guide~2.html").toPath()));
        assertTrue(section, section.contains("<h3>Apical four chamber</h3>"));
        assertTrue(section, section.contains("href=\"Material.css\""));
        assertTrue(section, section.contains(">Go Back</button>"));
        assertTrue(App.page._btopbuttonishamburger);
        // The link to a section stays in the view (J27), and the top-left icon turns into the back arrow.
        shadowOf(big()).pushEntryToHistory(PAGES + "Guide.html");
        assertTrue(follow(big(), PAGES + "Guide~2.html"));
        assertNull(started());
        shadowOf(big()).pushEntryToHistory(PAGES + "Guide~2.html");
        shadowOf(big()).getWebViewClient().onPageFinished(big(), PAGES + "Guide~2.html");
        App.settle();
        assertFalse(App.page._btopbuttonishamburger);
        // J28: the back arrow goes back a page, and the hamburger returns on the contents page.
        App.activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        App.settle();
        assertEquals(PAGES + "Guide.html", big().getUrl());
        assertTrue(App.page._btopbuttonishamburger);
        assertFalse(App.page._drawer._getleftopen());
    }

    @Test
    public void infoTabShowsTheTitlesPageOrTheNonePage() throws Exception {
        startWithDrawer();
        tapUp("Valves");
        tapUp("Aortic stenosis");
        tapUp("Info");
        assertEquals(PAGES + "Aortic_stenosis.html", shadowOf(info()).getLastLoadedUrl());
        assertTrue(shown(info()).contains("<h3>Aortic stenosis</h3>"));
        View panel = (View) App.page._pnlwebinfo.getObject();
        assertTrue(panel.isShown());
        assertTrue(panel.getBackground() instanceof BitmapDrawable);
        // J27: a page link stays in the view, an outside link opens the browser.
        assertTrue(follow(info(), PAGES + "Aortic_stenosis_low_flow.html"));
        assertNull(started());
        assertFalse(follow(info(), "https://www.example.org/aortic-stenosis"));
        assertEquals("https://www.example.org/aortic-stenosis", started().getDataString());
        openDrawer();
        tapUp("Chambers");
        tapUp("LV mass");
        tapUp("Info");
        assertEquals(PAGES + "Guide_None.html", shadowOf(info()).getLastLoadedUrl());
        assertEquals(new String(Files.readAllBytes(new File(extras._defaultwebfolder(App.page.ba), "Guide_None.html").toPath())), shown(info()));
    }
}
