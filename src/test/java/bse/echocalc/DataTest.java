/*
 * Robolectric tests that start the app with the bundled guide content and accept the opening
 * dialogs. They open Data-tab titles from the drawer and check what the gradings manager shows:
 * row lists, the grade, score and unit columns, society logos and tick, the patient-sex icon,
 * prosthetic valve lists and favourites, help alerts and the ⓘ pop-up. Column text is compared as
 * entries joined by blank lines. Yellow emphasis is read from ForegroundColorSpans. The ⓘ dialog
 * is checked through its title and loaded page, then closed. Each test starts a fresh app, and the
 * @After method stops the content server that start left running.
 */
package bse.echocalc;

import static bse.echocalc.App.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.ObjectWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// The Data tab's panels (dimensions, valve gradings, prosthetic valves, fixed panels) and the ⓘ pop-ups.
@RunWith(RobolectricTestRunner.class)
public class DataTest {
    /**
     * Separator between the entries of a column label: grades, scores and units each put a blank
     * line between entries.
     */
    static final String GAP = "\n\n";

    @After
    public void stop() {
        // Stops the guide-content server so the next test's start creates its own.
        App.stop();
    }

    static TextView tv(ObjectWrapper<?> w) {
        return (TextView) w.getObject();
    }

    // The parts of a label's text drawn in yellow, trimmed and joined by "|".
    static String yellow(ObjectWrapper<?> w) {
        // The label's text as drawn; it is a Spanned only when parts are coloured.
        CharSequence cs = tv(w).getText();
        List<String> out = new ArrayList<>();
        // Plain text has no spans, so it yields "". Only spans whose colour is exactly
        // Color.YELLOW count, in the order getSpans returns them.
        if (cs instanceof Spanned) for (ForegroundColorSpan s : ((Spanned) cs).getSpans(0, cs.length(), ForegroundColorSpan.class))
            if (s.getForegroundColor() == Color.YELLOW)
                out.add(cs.subSequence(((Spanned) cs).getSpanStart(s), ((Spanned) cs).getSpanEnd(s)).toString().trim());
        // For example, yellow spans over "≥ 40 " and "≥ 60" give "≥ 40|≥ 60" after trimming.
        return String.join("|", out);
    }

    static String lines(String... s) {
        // lines("a", "b") is "a\n\nb". Nothing follows the last entry, so it matches only columns
        // with no trailing separator.
        return String.join(GAP, s);
    }

    // The ⓘ dialog: its title, the page it loaded, then OK.
    static String information() throws Exception {
        // Fails unless the pop-up is open before OK is tapped; it must be closed afterwards.
        assertTrue(App.page._info._dialogopen);
        App.find("Information");
        // The web view must have loaded DetailedInfo.html from the page's public folder.
        assertTrue(shadowOf((android.webkit.WebView) App.page._info._wvdetailedinfo.getObject()).getLastLoadedUrl()
                .endsWith("/public/DetailedInfo.html"));
        // Read back from the web folder, so callers check the HTML written for the chosen topic,
        // not just that some page loaded.
        String html = anywheresoftware.b4a.objects.streams.File.ReadString(extras._defaultwebfolder(App.page.ba), "DetailedInfo.html");
        App.tap("OK");
        assertFalse(App.page._info._dialogopen);
        return html;
    }

    @Test
    public void dimensionsShowRangesTickAndLogos() throws Exception {
        // begin accepts the disclaimer and the privacy question so that the drawer can be used.
        begin();
        open("Chambers", "LV size & function");
        gradingsmanager g = App.page._gradings;
        // BSE lists the rows whose BSE column is not 0 ("LV systolic volume/BSA" has 0).
        assertEquals(asList("2D: Ejection fraction", "LV diastolic diameter", "LV diastolic diameter/BSA",
                "LV diastolic volume/BSA", "IVS diastolic thickness"), rows(g._lvgradings));
        // The first listed row is shown on opening.
        assertEquals("2D: Ejection fraction", text(g._lblgradings_title));
        assertEquals(lines("Normal", "Borderline", "Abnormal", "Severe"), text(g._lblgrades));
        assertEquals(lines("≥ 55", "50 - 54", "36 - 49", "≤ 35"), text(g._lblscores));
        assertEquals(lines("%", "%", "%", "%"), text(g._lblunits));
        assertEquals("\uE5CA", text(g._lblapprovedtick)); // preferred measure: tick beside the BSE logo
        // The tick sits level with the logo of the society whose measure is preferred.
        assertEquals(g._imgbse.getTop(), g._lblapprovedtick.getTop());
        // Visibility of the logos in the order bse, ase, eacvi.
        assertEquals(asList(true, false, false), asList(g._imgbse.getVisible(), g._imgase.getVisible(), g._imgeacvi.getVisible()));
        assertEquals("\uF224", text(g._lblgradingspatienticon)); // same limits for both sexes

        // One row tap updates the title, the scores, the tick, the info text, the logos and the
        // patient icon together.
        tapRow(g._lvgradings, "LV diastolic diameter");
        assertEquals(lines("3.8 - 5.2", "5.3 - 5.6", "5.7 - 6.1", "≥ 6.2"), text(g._lblscores)); // female
        assertEquals("\uE14C", text(g._lblapprovedtick));
        assertEquals("BSE prefer LV diastolic volume/BSA", text(g._lblgradings_info));
        assertEquals(asList(true, true, true), asList(g._imgbse.getVisible(), g._imgase.getVisible(), g._imgeacvi.getVisible()));
        assertEquals("\uF221", text(g._lblgradingspatienticon));

        tapRow(g._lvgradings, "LV diastolic volume/BSA");
        // This row adds a fifth grade with its own score, so all three columns have five entries.
        assertEquals(lines("Normal", "Mild", "Moderate", "Severe", "Mean+2SD+5%"), text(g._lblgrades));
        assertEquals(lines("29 - 61", "62 - 70", "71 - 80", "≥ 81", "> 64"), text(g._lblscores));
        assertEquals(lines("ml/m²", "ml/m²", "ml/m²", "ml/m²", "ml/m²"), text(g._lblunits));
        // _lbltext is for rows graded by text; numeric rows leave it hidden.
        assertFalse(tv(g._lbltext).isShown());
    }

    @Test
    public void patientIconSwitchesSex() throws Exception {
        begin();
        gradingsmanager g = App.page._gradings;
        open("Chambers", "LV size & function");
        tapRow(g._lvgradings, "LV diastolic diameter");
        // The patient icon is clickable itself. Tapping it switches the patient to male, redraws
        // the scores and sets the Patient tab's gender button tag.
        App.tap(g._lblgradingspatienticon.getObject());
        assertEquals(lines("4.2 - 5.8", "5.9 - 6.3", "6.4 - 6.8", "≥ 6.9"), text(g._lblscores));
        assertEquals("\uF222", text(g._lblgradingspatienticon));
        assertEquals("Male", App.page._patient._btngender.getTag());
        // On a row with the same limits for both sexes the icon does nothing.
        tapRow(g._lvgradings, "2D: Ejection fraction");
        App.tap(g._lblgradingspatienticon.getObject());
        // The sex is still male from the earlier tap, so the icon did not switch it back.
        assertTrue(App.page._patient._male);
    }

    @Test
    public void eachDimensionTableHasItsRenderer() throws Exception {
        begin();
        gradingsmanager g = App.page._gradings;
        open("Chambers", "RV size & function");
        assertEquals("Normal", text(g._lblgrades));
        assertEquals("≥ 1.7", text(g._lblscores));
        assertEquals(75, g._lblgrades.getHeight());
        open("Chambers", "Aortic dimensions");
        // This renderer joins a range with an en dash and no spaces, unlike the " - " of the LV
        // rows.
        assertEquals("2.4–3.6", text(g._lblscores));
        tapRow(g._lvgradings, "Sinus of Valsalva/BSA");
        assertEquals("cm/m²", text(g._lblunits));
        open("Chambers", "LV diastolic function");
        assertEquals(lines("Age 18–40", "Age 41–65", "Age > 65"), text(g._lblgrades));
        assertEquals(lines("0.8–2.5", "0.7–2.0", "0.6–1.4"), text(g._lblscores));
        tapRow(g._lvgradings, "IVRT");
        // Switching rows in the same table can change the number of age bands: three above, four
        // here.
        assertEquals(lines("Age 16–20", "Age 21–40", "Age 41–60", "Age > 60"), text(g._lblgrades));
        assertEquals(lines("50 ± 9", "67 ± 8", "74 ± 7", "87 ± 7"), text(g._lblscores));
        open("Chambers", "Angina");
        // The title carries the age band the scores belong to.
        assertEquals("Probability of sig CAD aged 30–39", text(g._lblgradings_title));
        assertEquals(lines("5", "3", "1", "3"), text(g._lblscores));
        assertEquals(lines("%", "%", "%", "%"), text(g._lblunits));
        open("Chambers", "Left atrium");
        tapRow(g._lvgradings, "Area");
        assertEquals("Normal", text(g._lblgrades)); // BSE names this row's grade "Normal" only
        assertEquals("≤ 20", text(g._lblscores));
        assertEquals("cm²", text(g._lblunits));
        open("Chambers", "LV mass");
        tapRow(g._lvgradings, "Relative wall thickness");
        assertEquals("0.22 - 0.42", text(g._lblscores));
        // A unitless row leaves the units label empty rather than padded.
        assertEquals("", text(g._lblunits));
    }

    @Test
    public void societySettingPicksRowsGradeNamesAndLogos() throws Exception {
        begin();
        // Changed before the title is opened, so the rows and logos are chosen under the new
        // society.
        App.page._assets._setsetting("Society", "ASE");
        gradingsmanager g = App.page._gradings;
        open("Chambers", "LV size & function");
        // A row hidden under the default society appears once its own column is non-zero.
        assertTrue(rows(g._lvgradings).contains("LV systolic volume/BSA"));
        assertEquals(lines("Normal", "Mild", "Moderate", "Severe"), text(g._lblgrades));
        assertEquals(lines("54 - 74", "41 - 53", "30 - 40", "≤ 29"), text(g._lblscores));
        assertEquals(g._imgase.getTop(), g._lblapprovedtick.getTop());
        assertEquals(asList(false, true, true), asList(g._imgbse.getVisible(), g._imgase.getVisible(), g._imgeacvi.getVisible()));
        open("Valves", "Aortic stenosis");
        assertEquals("Velocity ratio", rows(g._lvgradings).get(4));
        // Four grade entries with the last one empty; lines gives
        // "Mild\n\nModerate\n\nSevere\n\n".
        assertEquals(lines("Mild", "Moderate", "Severe", ""), text(g._lblgrades)); // no "Very severe" row
    }

    @Test
    public void valveGradingsShowYellowPartsUnitsAndVerySevere() throws Exception {
        begin();
        gradingsmanager g = App.page._gradings;
        // Valve tables use the renderer with yellow emphasis and an extra "Very severe" grade.
        open("Valves", "Aortic stenosis");
        // "Velocity ratio" has BSE = 0.
        assertEquals(asList("Peak velocity", "Mean gradient", "Valve area", "Valve area (indexed)"), rows(g._lvgradings));
        assertEquals("Peak velocity", text(g._lblgradings_title));
        assertEquals("Yellow = better assessment of severity", text(g._lblgradings_info));
        assertEquals(lines("Mild", "Moderate", "Severe", "Very severe", ""), text(g._lblgrades));
        // The score entries are separated by "\n  \n", a line holding two spaces, not by GAP, and
        // end with GAP.
        assertEquals("2.6–2.9\n  \n3.0–3.9\n  \n≥ 4.0\n  \n≥ 5.0" + GAP, text(g._lblscores));
        assertEquals(lines("m/s", "m/s", "m/s", "m/s", ""), text(g._lblunits));
        // The first row's scores carry no emphasis.
        assertEquals("", yellow(g._lblscores));
        tapRow(g._lvgradings, "Mean gradient");
        assertEquals("≥ 40|≥ 60", yellow(g._lblscores));
        assertEquals("mmHg|mmHg", yellow(g._lblunits));
        // Grades, scores and units of the same entries are coloured together.
        assertEquals("Severe|Very severe", yellow(g._lblgrades));
        tapRow(g._lvgradings, "Valve area");
        assertTrue(text(g._lblscores).contains("\n<1.0\n")); // the "<" before "@" is kept
        // The emphasised parts are the value before "@" and the severe cut-off.
        assertEquals("1.0|≤ 0.6", yellow(g._lblscores));
        tapRow(g._lvgradings, "Valve area (indexed)");
        assertEquals(asList(true, true, false), asList(g._imgbse.getVisible(), g._imgase.getVisible(), g._imgeacvi.getVisible()));

        open("Valves", "Aortic regurgitation");
        tapRow(g._lvgradings, "Flow reversal (descending aorta)");
        // A row graded by text fills _lbltext and leaves the numeric columns empty.
        assertEquals("Brief early diastolic reversal\n  \nIntermediate\n  \nHolodiastolic reversal with end-diastolic velocity > 20 cm/s\n  \n",
                text(g._lbltext));
        assertEquals("Holodiastolic reversal", yellow(g._lbltext));
        assertEquals("", text(g._lblscores) + text(g._lblunits));
        open("Valves", "Mitral stenosis");
        tapRow(g._lvgradings, "Pressure half-time"); // empty Mild and Moderate show nothing
        // trim removes the blank entries left by the empty Mild and Moderate grades.
        assertEquals("Severe", text(g._lblgrades).trim());
        assertEquals("ms", text(g._lblunits).trim());
    }

    @Test
    public void prostheticValvesShowSizesAndValues() throws Exception {
        begin();
        gradingsmanager g = App.page._gradings;
        open("Valves", "Prosthetic aortic valves");
        // Two lists: valve names, and the sizes for the selected name.
        assertEquals(asList("Bileaflet mechanical", "Stented pericardial", "Stentless porcine"), rows(g._lvprostheticname));
        assertEquals(asList("19", "21", "23"), rows(g._lvprostheticsize));
        assertEquals("Bileaflet mechanical", text(g._lblprosthetic_title));
        // The first name and its first size are selected on opening.
        assertEquals("Size 19 mm", text(g._lblprosthetictype));
        assertEquals(lines("EOA", "DVI", "Peak Gradient", "Mean Gradient"), text(g._lblgrades));
        assertEquals(lines("1.0 ± 0.2", "0.4", "35.0 ± 11.0", "19.0 ± 6.0"), text(g._lblscores));
        // A unitless value keeps a single space, so the units stay on the same line as their
        // values.
        assertEquals(lines("cm²", " ", "mmHg", "mmHg"), text(g._lblunits));
        // Each column is as high as its text.
        for (TextView t : asList(tv(g._lblgrades), tv(g._lblscores), tv(g._lblunits)))
            assertTrue(t.getLineCount() * t.getLineHeight() <= t.getHeight());
        assertTrue(g._lblvalveguide.getVisible());
        assertFalse(g._cbxfavouriteprosthetic._getchecked());
        assertEquals("1", App.page._patient._pv_eoa); // the cursor gives REAL 1.0 as "1"
        // Choosing a size redraws the values for the same valve.
        tapRow(g._lvprostheticsize, "23");
        assertEquals("Size 23 mm", text(g._lblprosthetictype));
        assertEquals(lines("1.6 ± 0.4", "0.5", "23.0 ± 7.0", "12.0 ± 4.0"), text(g._lblscores));
        tapRow(g._lvprostheticname, "Stentless porcine"); // no EOA, no guide
        assertEquals("Mean Gradient", text(g._lblgrades));
        assertEquals("8.0 ± 3.0", text(g._lblscores));
        assertFalse(g._lblvalveguide.getVisible());

        open("Valves", "Prosthetic mitral valves");
        assertEquals(lines("EOA", "PHT", "Mean Gradient"), text(g._lblgrades));
        assertEquals(lines("2.4 ± 0.5", "75.0 ± 15.0", "4.0 ± 1.5"), text(g._lblscores));
        assertEquals(lines("cm²", "ms", "mmHg"), text(g._lblunits));
    }

    @Test
    public void favouriteBoxReordersAndPersists() throws Exception {
        begin();
        gradingsmanager g = App.page._gradings;
        open("Valves", "Prosthetic aortic valves");
        tapRow(g._lvprostheticname, "Stented pericardial");
        // The check box is tapped through its base view. The favourite moves to the top and is
        // drawn in the society colour.
        App.tap(g._cbxfavouriteprosthetic._mbase.getObject());
        assertEquals(asList("Stented pericardial", "Bileaflet mechanical", "Stentless porcine"), rows(g._lvprostheticname));
        assertEquals(extras._colourbse, first((View) g._lvprostheticname._getpanel(0).getObject(), TextView.class).getCurrentTextColor());
        assertEquals(Color.WHITE, first((View) g._lvprostheticname._getpanel(1).getObject(), TextView.class).getCurrentTextColor());
        assertEquals("Stented pericardial", text(g._lblprosthetic_title));
        // The favourite is saved both to FavouriteValves.txt and to the table's Favourite column.
        File list = new File(extras._defaultfolder(App.page.ba), "FavouriteValves.txt");
        assertEquals(asList("Stented pericardial"), java.nio.file.Files.readAllLines(list.toPath()));
        assertEquals("1", extras._getstringfromexecsql(App.page.ba,
                "SELECT Favourite FROM [Prosthetic aortic valves] WHERE Valve = 'Stented pericardial'"));
        // Reopened, the favourite is still first and ticked.
        open("Valves", "Aortic stenosis");
        open("Valves", "Prosthetic aortic valves");
        assertEquals("Stented pericardial", rows(g._lvprostheticname).get(0));
        assertTrue(g._cbxfavouriteprosthetic._getchecked());
        // Unticking restores the table order and leaves the favourites file empty.
        App.tap(g._cbxfavouriteprosthetic._mbase.getObject());
        assertEquals(asList("Bileaflet mechanical", "Stented pericardial", "Stentless porcine"), rows(g._lvprostheticname));
        assertEquals(0, java.nio.file.Files.readAllLines(list.toPath()).size());
    }

    @Test
    public void prostheticLinksOpenInformationOrBrowser() throws Exception {
        begin();
        gradingsmanager g = App.page._gradings;
        open("Valves", "Prosthetic aortic valves");
        App.tap(g._lblvalveguide.getObject());
        // This valve's guide names an information topic, so the pop-up opens.
        assertTrue(information().contains("Bileaflet mechanical valves"));
        App.tap(g._lblprostheticpubmed.getObject());
        assertEquals("https://pubmed.ncbi.nlm.nih.gov/?term=bileaflet+mechanical+aortic+valve+haemodynamics", browsed());
        App.tap(g._lblprostheticreference.getObject());
        // The reference link opens the address stored in the label's tag.
        assertEquals(g._lblprostheticreference.getTag(), browsed());
        tapRow(g._lvprostheticname, "Stented pericardial");
        App.tap(g._lblvalveguide.getObject()); // a URL guide opens the browser
        assertEquals("https://www.bsecho.org/", browsed());
        // For a guide that is an address, the browser opens and no pop-up is shown.
        assertFalse(App.page._info._dialogopen);
    }

    @Test
    public void informationLabelsShowHtmlFromInformationOrGradings() throws Exception {
        begin();
        gradingsmanager g = App.page._gradings;
        open("Valves", "Aortic stenosis");
        // "More information" resolves its topic from the row's Info value in three ways, shown by
        // the next taps.
        App.tap("More information"); // Info "AS_Peak velocity" is an Information topic
        assertTrue(information().contains("Aortic peak velocity"));
        tapRow(g._lvgradings, "Valve area"); // Info holding the page itself
        App.tap("More information");
        assertTrue(information().contains("continuity equation"));
        tapRow(g._lvgradings, "Valve area (indexed)"); // "title - grading": that row's Gradings.Info
        App.tap("More information");
        assertTrue(information().contains("continuity equation"));
        tapRow(g._lvgradings, "Mean gradient"); // empty Info: nothing to show
        // The tag holds "title - row" even when nothing can be shown.
        assertEquals("Aortic stenosis - Mean gradient", g._lbldetailedinformation.getTag());
        App.tap("More information");
        assertFalse(App.page._info._dialogopen);
        // Neither the pop-up nor an alert appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        open("Chambers", "LV size & function");
        tapRow(g._lvgradings, "LV diastolic volume/BSA"); // "/BSA" is cut from the topic
        App.tap("More information");
        // The topic is found after "/BSA" is cut from the row name.
        assertTrue(information().contains("mean + 2 SD + 5%"));
        // An http link inside the pop-up opens the browser.
        App.tap("More information");
        android.webkit.WebView wv = (android.webkit.WebView) App.page._info._wvdetailedinfo.getObject();
        // true means the web view does not load the link itself; the link goes to the browser
        // instead.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, request("https://www.bsecho.org/")));
        assertEquals("https://www.bsecho.org/", browsed());
        // Closes the pop-up opened just before the link test.
        App.tap("OK");
    }

    @Test
    public void fixedPanelsShowTablesHelpAndInformation() throws Exception {
        begin();
        open("Chambers", "Right atrium");
        // The table is a label whose text is the whole panel; tapping it opens a Help alert.
        App.tap(App.find("Right atrial pressure from the IVC\n\nIVC ≤ 2.1 cm, collapses > 50% on sniff:\n    3 mmHg (0–5)\n"
                + "IVC > 2.1 cm, collapses < 50% on sniff:\n    15 mmHg (10–20)\nAny other combination:\n    8 mmHg (5–10)"));
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Help", shadowOf(help).getTitle().toString());
        assertTrue(shadowOf(help).getMessage().toString().startsWith("Measure the IVC diameter"));
        // Dismissed so that the later pop-up checks start with no alert showing.
        help.dismiss();
        App.tap("More information");
        assertTrue(information().contains("<h3>Right atrial pressure</h3>"));
        open("Valves", "Pulmonary regurgitation");
        // This panel is only checked to be present, with its exact text.
        App.find("Pulmonary regurgitation: signs of severe PR\n\nColour jet width > 50% of the RVOT\n"
                + "Dense CW signal with steep deceleration\nPressure half-time < 100 ms\nPR index < 0.77\nDiastolic flow reversal in the branch PAs");
        App.tap("More information");
        assertTrue(information().contains("<h3>Pulmonary regurgitation</h3>"));
        open("Valves", "Tricuspid stenosis");
        App.tap("More information");
        assertTrue(information().contains("<h3>Tricuspid stenosis</h3>"));
    }

    @Test
    public void dataTabRedrawsForThePatient() throws Exception {
        begin();
        gradingsmanager g = App.page._gradings;
        open("Chambers", "Aortic dimensions");
        assertEquals("2.4–3.6", text(g._lblscores));
        // Switching to the Patient tab hides the Data panel.
        tapTab(App.page._abmmain, "Patient");
        assertTrue(App.page._pnlpatient.getVisible());
        // Tapping the gender button switches the patient to male.
        App.tap(App.page._patient._btngender.getObject());
        tapTab(App.page._abmmain, "Data");
        assertTrue(App.page._pnldata.getVisible());
        // On return the Data tab is redrawn with the male range for the same row.
        assertEquals("2.8–4.0", text(g._lblscores));
        assertEquals("\uF222", text(g._lblgradingspatienticon));
    }
}
