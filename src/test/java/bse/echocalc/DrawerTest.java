/*
 * Checks the drawer's left pane: each chapter tab fills the list with its rows, and opening a
 * Chambers or Valves row sets the title, the bottom tabs and the data panel. CHAMBERS and VALVES
 * hold rows in display order. rowsLoadTheirPanelByPosition indexes them in parallel with arrays of
 * expected panel tags, so a row inserted in one list needs an entry at the same index in the
 * matching array. App.stop after each test resets the app.
 */
package bse.echocalc;

import static bse.echocalc.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The drawer's chapter tabs and what a Chambers or Valves row opens.
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * Compared as whole lists, so an extra, missing or reordered row fails the test. A "Hocm" row
     * in particular must not appear.
     */
    static final List<String> CHAMBERS = Arrays.asList("LV size & function", "LV diastolic function", "LV mass",
            "Aortic dimensions", "Left atrium", "RV size & function", "Right atrium", "Qp / Qs", "Angina");
    static final List<String> VALVES = Arrays.asList("Aortic stenosis", "Aortic regurgitation", "Mitral stenosis",
            "Mitral regurgitation", "Pulmonary regurgitation", "Pulmonary stenosis", "Tricuspid regurgitation",
            "Tricuspid stenosis", "Prosthetic aortic valves", "Prosthetic mitral valves");

    @After
    public void stop() {
        App.stop();
    }

    @Test
    public void chapterTabsFillTheListWithoutHocm() throws Exception {
        begin(null); // nothing downloaded: Guides come from EchoCalc.db
        drawer();
        tapTab(App.page._drawermgr._asbmleftpane, "Chambers");
        assertEquals(CHAMBERS, rows(App.page._drawermgr._lvleftmain));
        tapTab(App.page._drawermgr._asbmleftpane, "Valves");
        assertEquals(VALVES, rows(App.page._drawermgr._lvleftmain));
        tapTab(App.page._drawermgr._asbmleftpane, "Guides");
        // With nothing downloaded, Guides offers the download prompt and the progress row instead
        // of pages.
        assertEquals(Arrays.asList("Click to download", "Downloading webpages..."), rows(App.page._drawermgr._lvleftmain));
        tapTab(App.page._drawermgr._asbmleftpane, "BSE");
        assertEquals(Arrays.asList("Help", "Settings", "BSE website", "Rate EchoCalc"), rows(App.page._drawermgr._lvleftmain));
        // Only opening an item changes the current chapter.
        assertEquals("BSE", App.page._drawermgr._getcurrentchapter());
    }

    @Test
    public void chambersRowOpensDataOrInfo() throws Exception {
        begin();
        open("Chambers", "LV mass");
        assertEquals("LV mass", App.title());
        assertEquals(Arrays.asList("Data", "Info", "Patient"), tabs(App.page._abmmain));
        assertTrue(App.page._pnldata.getVisible());
        // Opening a row also closes the drawer.
        assertFalse(App.page._drawer._getleftopen());
        assertEquals("LV mass/BSA", text(App.page._gradings._lblgradings_title));
        // Qp / Qs (row 7) has no data panel: Info and Patient only, Info shown.
        open("Chambers", "Qp / Qs");
        assertEquals("Qp / Qs", App.title());
        assertEquals(Arrays.asList("Info", "Patient"), tabs(App.page._abmmain));
        assertTrue(App.page._pnlwebinfo.getVisible());
        assertFalse(App.page._pnldata.getVisible());
    }

    @Test
    public void rowsLoadTheirPanelByPosition() throws Exception {
        begin();
        // One expected tag per CHAMBERS row. null marks Qp / Qs at index 7, the row without a data
        // panel.
        String[] chambers = {"pnl_Gradings", "pnl_Gradings", "pnl_Gradings", "pnl_Gradings", "pnl_Gradings",
                "pnl_Gradings", "pnl_RA_Pressure", null, "pnl_Gradings"};
        for (int i = 0; i < chambers.length; i++) {
            // The tag is reset before each open, so a row that loads no panel leaves "none". For
            // Qp / Qs this proves nothing was loaded, and the visibility check must then be false.
            App.page._pnldata.setTag("none");
            open("Chambers", CHAMBERS.get(i));
            assertEquals(CHAMBERS.get(i), chambers[i] == null ? "none" : chambers[i], App.page._pnldata.getTag());
            assertEquals(chambers[i] != null, App.page._pnldata.getVisible());
        }
        String[] valves = {"pnl_Gradings", "pnl_Gradings", "pnl_Gradings", "pnl_Gradings", "pnl_pulmonary_regurgitation",
                "pnl_Gradings", "pnl_Gradings", "pnl_tricuspid_stenosis", "pnl_Prosthetic", "pnl_Prosthetic"};
        for (int i = 0; i < valves.length; i++) {
            open("Valves", VALVES.get(i));
            assertEquals(VALVES.get(i), valves[i], App.page._pnldata.getTag());
            // The stenoses, regurgitations and prosthetic valves have a flow chart; Calc is not a tab.
            assertEquals(Arrays.asList(0, 1, 3, 6, 8, 9).contains(i) ? Arrays.asList("Data", "Flow", "Info", "Patient")
                    : Arrays.asList("Data", "Info", "Patient"), tabs(App.page._abmmain));
            // Every valve row, unlike Qp / Qs, shows a data panel.
            assertTrue(App.page._pnldata.getVisible());
        }
    }
}
