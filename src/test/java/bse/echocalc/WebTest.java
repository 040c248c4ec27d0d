/*
 * Robolectric tests of the web pages: the Help row, the Guides contents and section pages, and the
 * Info and Flow tabs, all served under the asset-loader prefix in PAGES. The shadow web view loads
 * nothing by itself. shown() therefore asks the app's web view client for the last loaded URL, and
 * follow() asks the client whether a link stays in the view. The tests then check the text that is
 * served or written to the web folder, and which activity a link starts. big() and info() read the
 * two viewers from the page, so the app must have been started first.
 */
package bse.echocalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The BSE rows, the guides and the Info pages, read through the asset loader from the pages the start-up
// check downloaded from the guide-pages stand-in.
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /**
     * Base of every local page URL; the client answers for it through the asset loader.
     */
    static final String PAGES = "https://appassets.androidplatform.net/public/";

    @After
    public void stop() {
        App.stop();
    }

    static WebView big() {
        return (WebView) App.page._web._wvinfobig.getObject();
    }

    static WebView info() {
        return (WebView) App.page._web._wvinfo.getObject();
    }

    // The page the web view shows, as its client serves it.
    static String shown(WebView wv) throws Exception {
        // Asks the client to serve the URL, as a real web view would, and fails with the URL as
        // message unless the status is 200; the body is read as UTF-8.
        String url = shadowOf(wv).getLastLoadedUrl();
        var response = shadowOf(wv).getWebViewClient().shouldInterceptRequest(wv, App.request(url));
        assertEquals(url, 200, response.getStatusCode());
        return new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
    }

    // A tapped link: true when it stays in the view.
    static boolean follow(WebView wv, String url) {
        // shouldOverrideUrlLoading returns false when the view loads the link itself, hence the
        // negation.
        return !shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, App.request(url));
    }

    @Test
    public void helpRowShowsHelpWithKeyboardHint() throws Exception {
        // The first start downloads the pages.
        App.begin();
        // The first start is expected to have downloaded the pages by the time the drawer opens.
        App.drawer();
        App.tapUp("Chambers");
        App.tapUp("Left atrium");
        // A calculator row leaves the big viewer hidden.
        assertFalse(big().isShown());
        App.drawer();
        App.tapUp("BSE");
        App.tapUp("Help");
        assertEquals("EchoCalc", App.title());
        assertTrue(big().isShown());
        assertEquals(PAGES + "Guide.html", shadowOf(big()).getLastLoadedUrl());
        String page = shown(big());
        assertTrue(page, page.contains("tap the background panel or press the back soft-key.</p><p>Some reference data is gender"));
    }

    @Test
    public void otherBseRowOpensItsLinkInTheBrowser() throws Exception {
        App.begin();
        App.drawer();
        App.tapUp("BSE website");
        // The row hands its link to the browser, while the title, the open drawer and the big
        // viewer's page stay as they were.
        assertEquals("https://www.bsecho.org/", App.browsed());
        assertEquals("EchoCalc", App.title());
        assertTrue(App.page._drawer._getleftopen());
        assertEquals(PAGES + "Guide.html", shadowOf(big()).getLastLoadedUrl());
    }

    @Test
    public void guideShowsContentsThenSectionWithTheBackArrow() throws Exception {
        App.begin();
        App.drawer();
        // Runs the page-load callbacks before opening Guides, as guide() in NavigationTest does.
        shadowOf(big()).performSuccessfulPageLoadClientCallbacks();
        App.tapUp("Guides");
        App.find("Click to download");
        App.tapUp("Transthoracic dataset");
        assertEquals("Transthoracic dataset", App.title());
        assertEquals(PAGES + "Guide.html", shadowOf(big()).getLastLoadedUrl());
        String contents = shown(big());
        assertTrue(contents, contents.contains("<a href=\"Guide~1.html\">Parasternal long axis</a>"));
        assertTrue(contents, contents.contains("<a href=\"Guide~3.html\">LA volume (ml/m&sup2;)</a>"));
        assertFalse(contents, contents.contains("E/e"));
        // The section page is read from the web folder on disk, since the view only loaded the
        // contents page.
        String section = new String(Files.readAllBytes(new File(extras._defaultwebfolder(App.page.ba), "Guide~2.html").toPath()));
        assertTrue(section, section.contains("<h3>Apical four chamber</h3>"));
        assertTrue(section, section.contains("href=\"Material.css\""));
        assertTrue(section, section.contains(">Go Back</button>"));
        assertTrue(App.page._btopbuttonishamburger);
        // The link to a section stays in the view, and the top-left icon turns into the back arrow.
        shadowOf(big()).pushEntryToHistory(PAGES + "Guide.html");
        assertTrue(follow(big(), PAGES + "Guide~2.html"));
        // No activity is started for a local page link.
        assertNull(App.started());
        shadowOf(big()).pushEntryToHistory(PAGES + "Guide~2.html");
        shadowOf(big()).getWebViewClient().onPageFinished(big(), PAGES + "Guide~2.html");
        App.settle();
        assertFalse(App.page._btopbuttonishamburger);
    }

    @Test
    public void infoTabShowsTheTitlesPageOrTheNonePage() throws Exception {
        App.begin();
        App.drawer();
        App.tapUp("Valves");
        App.tapUp("Aortic stenosis");
        App.tapUp("Info");
        assertEquals(PAGES + "Aortic_stenosis.html", shadowOf(info()).getLastLoadedUrl());
        assertTrue(shown(info()).contains("<h3>Aortic stenosis</h3>"));
        View panel = (View) App.page._pnlwebinfo.getObject();
        assertTrue(panel.isShown());
        assertTrue(panel.getBackground() instanceof BitmapDrawable);
        // A page link stays in the view, an outside link opens the browser.
        assertTrue(follow(info(), PAGES + "Aortic_stenosis_low_flow.html"));
        assertNull(App.started());
        assertFalse(follow(info(), "https://www.example.org/aortic-stenosis"));
        // An outside link starts an activity whose data is that URL.
        assertEquals("https://www.example.org/aortic-stenosis", App.started().getDataString());
        // The Flow tab shows the title's flow chart, here the "none" page as no chart was downloaded.
        App.tapUp("Flow");
        assertEquals(PAGES + "Flow_None.html", shadowOf(info()).getLastLoadedUrl());
        assertTrue(panel.isShown());
        App.drawer();
        App.tapUp("Chambers");
        App.tapUp("LV mass");
        App.tapUp("Info");
        assertEquals(PAGES + "Guide_None.html", shadowOf(info()).getLastLoadedUrl());
        // With no guide for this title, the page served matches the file on disk byte for byte.
        assertEquals(new String(Files.readAllBytes(new File(extras._defaultwebfolder(App.page.ba), "Guide_None.html").toPath())), shown(info()));
    }
}
