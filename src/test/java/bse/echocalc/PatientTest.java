/*
 * Robolectric tests of the Patient tab on a 360 by 640 dp device: date of birth and age, weight
 * and height in metric or imperial units, BMI and BSA, the gender button, Clear and donations.
 * open() starts the app and moves to a bottom tab of an "LV size & function" page, then returns
 * the page's patientmanager. The tests then type into its fields and read its labels and methods
 * directly. The gender and BSA values are also checked where the Data tab and the prosthetic valve
 * panel use them. over() replaces existing text without the field ever going empty, for cases
 * where an empty field would set off its own handling.
 */
package bse.echocalc;

import static bse.echocalc.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

// The Patient tab. A UK device, so dates are typed day first.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB-w360dp-h640dp")
public class PatientTest {
    @After
    public void stop() {
        App.stop();
    }

    // Starts the app, opens "LV size & function" from the drawer's Chambers tab, then the given bottom tab.
    static patientmanager open(String tab) throws Exception {
        // Starts the app and opens the page; App.stop() in the @After shuts it down again.
        App.begin();
        App.open("Chambers", "LV size & function");
        App.tapTab(App.page._abmmain, tab);
        return App.page._patient;
    }

    // Selects the field's text and types over it.
    static void over(B4XViewWrapper edit, String text) throws InterruptedException {
        EditText e = (EditText) edit.getObject();
        // Replaces the whole text with only its first character, so the field goes straight from
        // the old value to the new one without passing through empty.
        e.getText().replace(0, e.length(), text.substring(0, 1));
        // Lets the change listeners run before the remaining characters are typed.
        shadowOf(Looper.getMainLooper()).idle();
        App.type(edit, text.substring(1));
    }

    @Test
    public void patientTabShowsThePanelWithTheDateHint() throws Exception {
        patientmanager p = open("Patient");
        assertTrue(App.page._pnlpatient.getVisible());
        assertFalse(App.page._pnldata.getVisible());
        assertEquals("(dd/mm/yyyy)", text(p._lbldob_format_hint));
        for (String s : new String[]{"Clear", "Donate", "BMI", "BSA", "Haycock"}) App.find(s);
        assertFalse(p._btnupdateapp.getVisible());
    }

    @Test
    public void dateOfBirthAddsSeparatorsAndFillsTheAge() throws Exception {
        patientmanager p = open("Patient");
        // One extra day makes sure 30 years and 5 whole months have passed on any run date, so the
        // expected age does not depend on when the test runs.
        LocalDate born = LocalDate.now().minusYears(30).minusMonths(5).minusDays(1);
        // Only digits are typed; the separators in the check below are added by the app.
        App.type(p._edtdob, born.format(DateTimeFormatter.ofPattern("ddMMyyyy")));
        assertEquals(born.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), text(p._edtdob));
        assertEquals("30", text(p._edtage));
        assertEquals("5", text(p._edtagemonths));
        assertEquals("30 yrs 5 mths", p._detailedage());
        // Years from 100 to 1899 make the date invalid: the age fields go blank again.
        over(p._edtdob, "01011850");
        assertEquals("01/01/1850", text(p._edtdob));
        assertEquals("", text(p._edtage));
        assertEquals("", text(p._edtagemonths));
        assertFalse(p._ageisvalid());
        // 29 February of a leap year is a date; 31 February is none.
        over(p._edtdob, "29022004");
        // A non-empty age shows that the leap day was accepted.
        assertFalse(text(p._edtage).isEmpty());
        over(p._edtdob, "31021970");
        assertEquals("", text(p._edtage));
    }

    @Test
    public void typingAnAgeClearsTheDateOfBirth() throws Exception {
        patientmanager p = open("Patient");
        App.type(p._edtdob, "01011990");
        assertFalse(text(p._edtage).isEmpty());
        over(p._edtage, "42");
        over(p._edtagemonths, "6");
        assertEquals("", text(p._edtdob));
        assertFalse(p._dobisvalid());
        assertEquals("42 yrs 6 mths", p._detailedage());
        // 6 months count as half a year: 42 + 6/12 = 42.5.
        assertEquals(42.5, p._accurateage(), 1e-9);
    }

    @Test
    public void weightAndHeightInEitherUnitGiveBmiAndBsa() throws Exception {
        patientmanager p = open("Patient");
        App.type(p._edtweight, "100");
        App.type(p._edtheight, "160");
        // 100 kg / (1.60 m)² = 39.06, shown to one decimal as "39.1".
        assertEquals("39.1", text(p._lblbmi));
        assertEquals("2.02", text(p._lblbsa)); // DuBois
        assertEquals("2.16", text(p._lblbsa_haycock)); // Haycock
        // The fields hold the unrounded values behind the two-decimal labels.
        assertEquals(2.0154, p._bsa, 1e-4);
        assertEquals(2.1592, p._bsa_haycock, 1e-4);
        assertTrue(p._bsaisvalid());
        // 10 st 7 lb = 66.68 kg, written back rounded; BMI from the exact weight.
        App.type(p._edtweightstone, "10");
        App.type(p._edtweightlb, "7");
        assertEquals("67", text(p._edtweight));
        // 147 lb is about 66.68 kg, and 66.68 / 1.6² = 26.05, giving "26.0"; the rounded 67 would
        // give 26.2 instead.
        assertEquals("26.0", text(p._lblbmi));
        // 5 ft 10 in = 177.8 cm.
        App.type(p._edtheightfeet, "5");
        App.type(p._edtheightinch, "10");
        assertEquals("178", text(p._edtheight));
        assertEquals("21.2", text(p._lblbmi));
        assertEquals("1.84", text(p._lblbsa));
        assertEquals("1.82", text(p._lblbsa_haycock));
        // Metric entry clears the imperial fields of the same measure.
        over(p._edtweight, "80");
        assertEquals("", text(p._edtweightstone) + text(p._edtweightlb));
        over(p._edtheight, "170");
        assertEquals("", text(p._edtheightfeet) + text(p._edtheightinch));
        // 80 / 1.7² = 27.68, giving "27.7".
        assertEquals("27.7", text(p._lblbmi));
        // The prosthetic valve panel indexes the EOA (1.0 cm²) by the BSA (1.92 m²).
        App.open("Valves", "Prosthetic aortic valves");
        gradingsmanager g = App.page._gradings;
        // The labels hold blank-line-separated blocks, and index 1 is the second block, here the
        // EOAi row.
        assertEquals("Est EOAi", text(g._lblgrades).split("\n\n")[1]);
        assertEquals("0.52", text(g._lblscores).split("\n\n")[1]);
        // The five rows end above the links, and the lists below them show their rows.
        for (B4XViewWrapper c : new B4XViewWrapper[]{g._lblgrades, g._lblscores, g._lblunits})
            assertTrue(c.getTop() + c.getHeight() + " > " + g._lblvalveguide.getTop(), c.getTop() + c.getHeight() <= g._lblvalveguide.getTop());
        B4XViewWrapper list = g._lvprostheticname._asview();
        assertTrue(g._lblvalveguide.getTop() + g._lblvalveguide.getHeight() <= list.getTop());
        // The list must be at least three rows tall.
        assertTrue(list.getHeight() >= 3 * g._lvprostheticname._getpanel(0).getHeight());
    }

    @Test
    public void heightUnder30cmOrWeightNotANumberBlanksTheResults() throws Exception {
        patientmanager p = open("Patient");
        App.type(p._edtweight, "100");
        App.type(p._edtheight, "160");
        App.type(p._edtheightfeet, "0");
        // 11 inches = 27.94 cm, which is under the 30 cm limit, so the height and all results go
        // blank.
        App.type(p._edtheightinch, "11"); // 27.94 cm
        assertEquals("", text(p._edtheight));
        assertEquals("", text(p._lblbmi) + text(p._lblbsa) + text(p._lblbsa_haycock));
        assertFalse(p._heightisvalid());
        App.type(p._edtweightstone, "x."); // the number field takes no letter
        // The letter is refused and only "." is kept, which is no number, so the weight field
        // stays blank.
        assertEquals(".", text(p._edtweightstone));
        assertEquals("", text(p._edtweight));
        assertFalse(p._weightisvalid());
    }

    @Test
    public void genderButtonTogglesAndTheDataPanelFollows() throws Exception {
        patientmanager p = open("Data");
        gradingsmanager g = App.page._gradings;
        App.tapRow(g._lvgradings, "LV diastolic diameter");
        // The range shown for the default gender.
        assertTrue(text(g._lblscores).startsWith("3.8 - 5.2"));
        App.tapTab(App.page._abmmain, "Patient");
        TextView button = (TextView) p._btngender.getObject();
        assertEquals("\uF221", button.getText().toString());
        // Default background: the same colour with alpha 64.
        assertEquals(android.graphics.Color.argb(64, 255, 155, 180), ((ColorDrawable) button.getBackground()).getColor());
        App.tap(button);
        assertEquals("\uF222", button.getText().toString());
        assertEquals(android.graphics.Color.argb(64, 30, 144, 255), ((ColorDrawable) button.getBackground()).getColor());
        // One tap switches the button's glyph and colour and makes the manager report "Male".
        assertEquals("Male", p._getmalefemale());
        App.tapTab(App.page._abmmain, "Data");
        // Going back to Data shows the other range for the same row.
        assertTrue(text(g._lblscores).startsWith("4.2 - 5.8"));
    }

    @Test
    public void clearEmptiesEveryFieldAndLabel() throws Exception {
        patientmanager p = open("Patient");
        App.type(p._edtdob, "01011990");
        App.type(p._edtweightstone, "10");
        App.type(p._edtheight, "170");
        assertFalse(text(p._lblbsa).isEmpty());
        App.tap(p._btnpatientclear.getObject());
        for (B4XViewWrapper e : new B4XViewWrapper[]{p._edtage, p._edtagemonths, p._edtdob, p._edtweight, p._edtheight,
                p._edtweightstone, p._edtweightlb, p._edtheightfeet, p._edtheightinch, p._lblbmi, p._lblbsa, p._lblbsa_haycock})
            assertEquals("", text(e));
        // The manager's value map is also emptied, not only the views.
        for (Object v : p._vm.getObject().values()) assertEquals("", v);
        // Focus goes back to the age field after clearing.
        assertTrue(((View) p._edtage.getObject()).isFocused());
    }

    @Test
    public void donationGoesToBillingWhichAnswersUnpaid() throws Exception {
        patientmanager p = open("Patient");
        App.tap(p._btndonate.getObject());
        App.find("\uF08A Donate £2");
        App.find("\uF21E Donate £10");
        App.tap(App.find("\uF004 Donate £5"));
        // Under Robolectric the billing flow fails to start, so the error toast shows and nothing
        // is recorded.
        assertEquals("Error starting billing process", ShadowToast.getTextOfLatestToast());
        assertEquals("0", String.valueOf(App.page._assets._getsetting("Donated", 0)));
        assertEquals("", text(p._lbldonate));
    }

    @Test
    public void restoringPurchasesAtStartFindsNone() throws Exception {
        App.start();
        // The purchase restore runs at start and logs a completed query.
        assertTrue(Common.logBuffer.toString().contains("Query completed: true"));
        assertEquals("0", String.valueOf(App.page._assets._getsetting("Donated", 0)));
    }

    @Test
    public void donationLineFollowsTheDonatedSetting() throws Exception {
        patientmanager p = open("Patient");
        assertFalse(p._imgdonate.getVisible());
        // The new setting only shows after the tab is left and entered again, hence the switch to
        // Data and back.
        App.page._assets._setsetting("Donated", 7);
        App.tapTab(App.page._abmmain, "Data");
        App.tapTab(App.page._abmmain, "Patient");
        assertEquals("I've donated £7 to the Example Society", text(p._lbldonate));
        assertTrue(p._imgdonate.getVisible());
        // A setting that is not a number counts as nothing donated.
        App.page._assets._setsetting("Donated", "two");
        App.tapTab(App.page._abmmain, "Data");
        App.tapTab(App.page._abmmain, "Patient");
        assertEquals("", text(p._lbldonate));
        assertFalse(p._imgdonate.getVisible());
    }
}
