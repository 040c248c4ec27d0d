/*
 * Checks the information panel (disclaimer, privacy and about), the top-right popup menu and what
 * each item does, and the Crashlytics custom keys the app sets. menu(i) opens the popup through
 * rightMenu and taps ITEMS[i], so item numbers in the tests follow ITEMS' order. Stored settings
 * are read straight from the key-value store, and consent is checked against Crashlytics'
 * collection flag. Some tests set that flag before a start to see the stored choice applied again.
 * App.stop after each test resets the app.
 */
package bse.echocalc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ActionMenuView;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The disclaimer and privacy panels, the top-right popup menu and what its items do, and the crash keys.
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Each label is a space, an icon-font character, a space and the text. menu and popupItems
     * match these strings exactly, so each must equal the app's label character for character.
     * Indices run 0 for Disclaimer to 6 for Delete donation Hx.
     */
    static final String[] ITEMS = {" \uf06a Disclaimer", " \uf21b Privacy policy", " \uf059 About EchoCalc",
            " \uf0ed Update guidelines", " \uf1de Settings", " \uf188 Email a bug", " \uf155 Delete donation Hx"};

    @After
    public void stop() {
        App.stop();
    }

    static FirebaseCrashlytics crash() {
        return FirebaseCrashlytics.getInstance();
    }

    static Object setting(String key) throws Exception {
        // Returns the value as stored, whose type differs by key. That is why the asserts compare
        // against false, "1" or 5.
        return App.page._assets._kvs._get(key);
    }

    static boolean infoShown() {
        return App.page._info._pnlinfo.getVisible();
    }

    static String infoTitle() {
        return App.page._info._lblinfo_title.getText();
    }

    // The panel's text starts at the top of its label, and all of it lies in the scroll view's panel.
    static void textReadable() {
        TextView t = (TextView) App.page._info._lblinfo_data.getObject();
        // end is where the laid-out text stops, measured from the label's top: the full top
        // padding plus the layout height.
        int end = t.getTotalPaddingTop() + t.getLayout().getHeight();
        // Equal paddings mean gravity adds no space above the text, so it starts at the top.
        assertEquals(t.getPaddingTop(), t.getTotalPaddingTop());
        // The text must end inside the label, and the label's top plus end must fall within the
        // parent's height.
        assertTrue(end + " in " + t.getHeight(), end <= t.getHeight() && t.getTop() + end <= ((View) t.getParent()).getHeight());
    }

    // The top-right bar item, tapped in the action bar.
    static void rightMenu() throws Exception {
        // Takes the first ActionMenuView under the decor view; its first child is the top-right
        // item.
        App.tap(App.first(App.activity.getWindow().getDecorView(), ActionMenuView.class).getChildAt(0));
    }

    // Opens the popup and taps one of its items; the item acts half a second later.
    static void menu(int item) throws Exception {
        rightMenu();
        App.tap(ITEMS[item]);
    }

    static List<String> popupItems() {
        List<String> out = new ArrayList<>();
        // Keeps only on-screen texts that are popup labels, in screen order; the list is empty
        // while the popup is closed.
        for (String t : App.texts()) if (List.of(ITEMS).contains(t)) out.add(t);
        return out;
    }

    @Test
    public void disclaimerAsksPrivacyUntilAgreedAndStaysAwayOnceTicked() throws Exception {
        // Collection is switched on first, so the later false shows that "No" turned it off.
        crash().setCrashlyticsCollectionEnabled(true);
        App.start();
        assertEquals("Disclaimer", infoTitle());
        App.find("Don't Show Again");
        App.tap("OK");
        // "Privacy Agreed" is unset, so the privacy panel follows in the same panel.
        assertTrue(infoShown());
        assertEquals("Privacy", infoTitle());
        App.find("Agree?");
        App.tap("No");
        assertFalse(infoShown());
        assertEquals(false, setting("Privacy Agreed"));
        assertFalse(crash().isCrashlyticsCollectionEnabled());
        // String.valueOf allows any stored type; "0" means the box was not ticked.
        assertEquals("0", String.valueOf(setting("Show Disclaimer")));

        // Next start: not ticked, so the disclaimer is back and the drawer stays shut.
        App.start();
        assertEquals("Disclaimer", infoTitle());
        assertFalse(App.page._drawer._getleftopen());
        // The checkbox is tapped through its underlying view.
        App.tap(App.page._info._cbxdontshow._mbase.getObject());
        App.tap("OK");
        assertEquals("1", setting("Show Disclaimer"));
        assertEquals("Privacy", infoTitle());
        App.tap("Yes");
        assertFalse(infoShown());
        assertEquals(true, setting("Privacy Agreed"));
        assertTrue(crash().isCrashlyticsCollectionEnabled());

        // Next start: the disclaimer is current, the drawer opens and the stored consent is applied.
        crash().setCrashlyticsCollectionEnabled(false);
        App.start();
        assertFalse(infoShown());
        assertTrue(App.page._drawer._getleftopen());
        assertTrue(crash().isCrashlyticsCollectionEnabled());
    }

    @Test
    public void crashKeysFollowSocietyChapterTitleButtonAndPosition() throws Exception {
        App.begin(null);
        assertEquals("Help", crash().getCustomKeys().get("Title"));
        App.open("Valves", "Aortic regurgitation");
        Map<String, String> keys = crash().getCustomKeys();
        assertEquals("BSE", keys.get("Society"));
        assertEquals("BSE", keys.get("Chapter")); // the chapter listed at the first load
        assertEquals("Aortic regurgitation", keys.get("Title"));
        // "1" is Aortic regurgitation's index in VALVES, counting from 0.
        assertEquals("1", keys.get("Position"));
        assertEquals("Data", keys.get("Button"));
        App.tapTab(App.page._abmmain, "Patient");
        assertEquals("Patient", crash().getCustomKeys().get("Button"));
    }

    @Test
    public void rightMenuOpensAndClosesThePopupWhenNothingCoversIt() throws Exception {
        App.start();
        // Not over the disclaimer panel.
        rightMenu();
        // The popup stays shut while the disclaimer panel is up.
        assertFalse(App.page._popupmenu._getisopen());
        App.tap("OK");
        App.tap("Yes");
        rightMenu();
        assertTrue(App.page._popupmenu._getisopen());
        assertEquals(List.of(ITEMS), popupItems());
        // A second tap on the same item closes the open popup.
        rightMenu();
        assertFalse(App.page._popupmenu._getisopen());
        assertEquals(List.of(), popupItems());
        // Not over the open drawer.
        NavigationTest.home();
        assertTrue(App.page._drawer._getleftopen());
        rightMenu();
        assertFalse(App.page._popupmenu._getisopen());
    }

    @Test
    public void disclaimerPrivacyAndAboutItemsShowTheirTexts() throws Exception {
        App.begin(null);
        menu(0);
        assertEquals("Disclaimer", infoTitle());
        textReadable();
        assertTrue(((View) App.page._info._cbxdontshow._mbase.getObject()).isShown());
        App.tap("OK"); // privacy already agreed: the panel just closes
        assertFalse(infoShown());

        menu(1);
        assertEquals("Privacy", infoTitle());
        assertTrue(App.page._info._lblinfo_data.getText().startsWith("EchoCalc keeps the patient details"));
        textReadable();
        App.tap("No");
        assertEquals(false, setting("Privacy Agreed"));
        assertFalse(crash().isCrashlyticsCollectionEnabled());
        menu(1);
        App.tap("Yes");
        assertTrue(crash().isCrashlyticsCollectionEnabled());

        menu(2);
        assertEquals("Copyright Information", infoTitle());
        String about = App.page._info._lblinfo_data.getText();
        // The last two digits of the current year; in 2025 the text must contain "2016-25.".
        String yy = String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(2);
        assertTrue(about, about.startsWith("EchoCalc v1.0 Release No 1\n"));
        assertTrue(about, about.contains("2016-" + yy + "."));
        textReadable();
        // About offers OK only: no No button and no checkbox.
        assertFalse(((View) App.page._info._btninfono.getObject()).isShown());
        assertFalse(((View) App.page._info._cbxdontshow._mbase.getObject()).isShown());
        App.tap("OK");
        assertFalse(infoShown());
        // Closing About keeps the consent given by the earlier "Yes".
        assertEquals(true, setting("Privacy Agreed"));
    }

    @Test
    public void settingsDialogStoresOnOkOnlyAndSocietyChangesTheData() throws Exception {
        App.begin(null);
        App.open("Valves", "Aortic stenosis");
        gradingsmanager g = App.page._gradings;
        List<String> bseRows = App.rows(g._lvgradings);
        assertEquals(DataTest.lines("Mild", "Moderate", "Severe", "Very severe", ""), App.text(g._lblgrades));
        assertTrue(bseRows.contains("Valve area (indexed)"));
        // The BSE data has the indexed valve area but no velocity ratio; EACVI swaps these below.
        assertFalse(bseRows.contains("Velocity ratio"));

        menu(4);
        assertEquals("Settings", App.title());
        for (String t : new String[]{"Weekly", "Monthly", "BSE", "ASE", "EACVI", "Clear patient data when changing page",
                "Send anonymous crash reports", "OK", "CANCEL"}) App.find(t);
        App.tap("Monthly");
        App.tap("EACVI");
        App.tap("Clear patient data when changing page");
        // CANCEL discards all three taps, so the store keeps Weekly, BSE, no clearing and the
        // agreed consent.
        App.tap("CANCEL");
        assertEquals(List.of("Weekly", "BSE", false, true),
                List.of(setting("Frequency"), setting("Society"), setting("Clearing"), setting("Privacy Agreed")));

        // The BSE "Settings" row opens the same dialog over the Help page.
        App.open("BSE", "Settings");
        assertEquals("Settings", App.title());
        assertTrue(((View) App.page._web._wvinfobig.getObject()).isShown());
        App.tap("Monthly");
        App.tap("EACVI");
        App.tap("Clear patient data when changing page");
        // Unticking crash reports is stored as "Privacy Agreed" false.
        App.tap("Send anonymous crash reports");
        App.tap("OK");
        assertEquals(List.of("Monthly", "EACVI", true, false),
                List.of(setting("Frequency"), setting("Society"), setting("Clearing"), setting("Privacy Agreed")));

        App.open("Valves", "Aortic stenosis");
        List<String> rows = App.rows(g._lvgradings);
        assertTrue(rows.contains("Velocity ratio"));
        assertFalse(rows.contains("Valve area (indexed)"));
        // After switching to EACVI the gradings lose "Very severe" and swap the valve-area row for
        // "Velocity ratio".
        assertEquals(DataTest.lines("Mild", "Moderate", "Severe", ""), App.text(g._lblgrades)); // no "Very severe"
    }

    @Test
    public void emailABugAddressesTheDeveloperWithLogsAndScreenshot() throws Exception {
        App.begin(null);
        menu(5);
        // Robolectric hands back the most recent activity the app started, which must be a send
        // intent.
        Intent mail = shadowOf(App.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"debug@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Debug Android bse.echocalc v1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        for (String s : new String[]{"Version = 1\n", "Name = 1.0\n", "Manufacturer = ", "Metrics = ", "Activity = ",
                "B4XMainPage Initialise", "Menuitem: Email clicked", "-----------------------"})
            assertTrue(s + " in " + body, body.contains(s));
        // The read-URI grant lets the receiving app open the screenshot through the provider.
        assertTrue((mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri shot = mail.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content://bse.echocalc.provider/shared/Debug.png", shot.toString());
        // The provider the manifest declares knows the screenshot, the screen as it was.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(shot, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Debug.png", c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            File png = new File(starter._provider._sharedfolder, "Debug.png");
            // The size the provider reports must equal the file on disk, and the decoded width
            // must equal the window's, so the shot is the full screen.
            assertEquals(png.length(), c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            byte[] bytes = java.nio.file.Files.readAllBytes(png.toPath());
            Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            assertEquals(App.activity.getWindow().getDecorView().getWidth(), b.getWidth());
        }
    }

    @Test
    public void deleteDonationAsksAndResetsOnlyOnOk() throws Exception {
        App.begin(null);
        // Set beforehand so that Cancel can be seen to leave 5 and OK to reset it to 0.
        App.page._assets._setsetting("Donated", 5);
        menu(6);
        App.find("Delete?");
        App.tap("Cancel");
        assertEquals(5, setting("Donated"));
        menu(6);
        // OK is clicked on the found view directly, and the looper is then idled so the reset and
        // its toast run.
        App.find("OK").performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the toast shows for 2.5 s
        assertEquals(0, setting("Donated"));
        App.find("Donation data deleted");
    }
}
