/*
 * Runs the first start once and checks the title, that the help page is written to the web folder
 * and loaded into the big viewer, the disclaimer, and the main tab bar shown with the drawer
 * closed. After OK and Yes, the action bar's home item opens the drawer with its four tabs and the
 * Help row.
 */
package bse.echocalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void stop() {
        App.stop();
    }

    @Test
    public void firstStartShowsHelpDisclaimerAndDrawer() throws Exception {
        App.start();
        b4xmainpage page = App.page;
        assertEquals("EchoCalc", App.title());
        // Help from the BSE table, written as Guide.html and loaded in the big viewer.
        assertTrue(shadowOf(page._web._wvinfobig.getObject()).getLastLoadedUrl().endsWith("/Guide.html"));
        // The page must exist as a file in the app's default web folder, not only as a loaded URL.
        assertTrue(new java.io.File(extras._defaultwebfolder(page.ba), "Guide.html").exists());
        App.find("Disclaimer");
        App.find("Don't Show Again");
        assertTrue(((View) page._abmmain._mbase.getObject()).isShown());
        assertFalse(page._drawer._getleftopen());
        // The top button leaves the drawer alone while the disclaimer and privacy panels are up.
        App.tap("OK");
        App.tap("Yes");
        // The home item is sent straight to onOptionsItemSelected, as the action bar's button
        // would send it.
        App.activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        App.settle();
        assertTrue(page._drawer._getleftopen());
        for (String tab : new String[]{"BSE", "Chambers", "Valves", "Guides"}) App.find(tab);
        App.find("Help");
    }
}
