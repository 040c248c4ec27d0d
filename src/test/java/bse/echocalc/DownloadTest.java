/*
 * Drives the guideline-page download and update flows under Robolectric and checks the files,
 * settings, toasts and buttons that result. Tests that must change the served content copy it into
 * a per-test temporary folder with content(), edit the copy, and hand it to App.begin or
 * App.start. Tests that need no changes use the default content, and offline tests pass null.
 * Background work is awaited with until, which advances the main looper in small steps. App.stop
 * runs after every test.
 */
package bse.echocalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

// Page downloads and update checks against the guide-pages stand-in.
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The rule makes a fresh folder for each test and deletes it afterwards, so each edited copy
     * of the content belongs to one test only.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @After
    public void stop() {
        // Runs after every test, pass or fail, so the next test never meets a running app.
        App.stop();
    }

    // A copy of the stand-in's content that a test may change while the server runs.
    File content() throws Exception {
        Path from = App.CONTENT.toPath(), to = temp.newFolder("content").toPath();
        try (var files = Files.walk(from)) {
            // Files.walk gives each directory before its contents, so a directory is created
            // before any file inside it is copied. Files.copy on a directory makes an empty one,
            // which is why every entry is visited. The root is skipped because the target folder
            // already exists. Resolving the relativized path against the target keeps the nested
            // layout.
            for (Path p : (Iterable<Path>) files::iterator) if (!p.equals(from)) Files.copy(p, to.resolve(from.relativize(p).toString()));
        }
        return to.toFile();
    }

    /**
     * Makes the pages look newer by rewriting a leading "1," of the download list to "2,", so
     * "1,17" becomes "2,17". The ^ anchor limits the change to the start of the file, and only the
     * first match is replaced.
     */
    static void newPages(File content) throws Exception {
        Path list = content.toPath().resolve("Guides/Downloads.txt");
        Files.writeString(list, Files.readString(list).replaceFirst("^1,", "2,"));
    }

    static File data(String name) throws Exception {
        // Names a file in the app's default data folder, where downloaded pages and the version
        // file end up.
        return new File(extras._defaultfolder(App.page.ba), name);
    }

    static String pagesVersion() {
        // Returns the first line of downloads_old.txt, such as "1,17". Any error comes back as
        // text instead of being thrown, so until can poll this while the file is absent, and a
        // failed assert shows the exception.
        try {
            return Files.readAllLines(data("downloads_old.txt").toPath()).get(0);
        } catch (Exception e) {
            return e.toString();
        }
    }

    static void updateGuidelines() throws Exception {
        // Item 1 opens the popup menu. The settled UI is then searched for the exact label: a
        // space, an icon-font character, a space and the text.
        App.activity.onOptionsItemSelected(new RoboMenuItem(1));
        App.settle();
        App.tap(" " + (char) 0xf0ed + " Update guidelines");
    }

    static void wifi(int on) {
        // Writes the "wifi_on" global setting into Robolectric's in-memory settings; the tests use
        // 0 for off and 1 for on.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "wifi_on", on);
    }

    // Opens a title's Patient tab; the looper is not settled there, as its focused field keeps blinking.
    static View patientTab(String text) throws Exception {
        App.open("Chambers", "Left atrium");
        App.clickable("Patient").performClick();
        // idle runs only the tasks that are due now and does not move the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
        return App.find(text);
    }

    static void until(BooleanSupplier done) throws Exception {
        // Each of up to 1000 rounds advances the looper clock by 10 ms and sleeps 5 ms of real
        // time so background threads can make progress. The limit is about 10 s of looper time and
        // at least 5 s of wall time.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        // A timeout ends in a failed assert rather than a silent pass.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void clickToDownloadShowsProgressAndInstallsEveryPackage() throws Exception {
        App.begin();
        App.drawer();
        // Each delete must succeed, which also proves the file was there. Afterwards the guides
        // count as not downloaded.
        for (String f : new String[]{"Left_atrium.html", "Aortic_stenosis.html", "Material.css", "downloads_old.txt"}) assertTrue(data(f).delete());
        App.tapUp("Guides");
        App.clickable("Click to download").performClick();
        // The panel and its progress, while the packages arrive.
        View panel = (View) App.page._web._pnldownloading.getObject();
        TextView label = (TextView) App.page._web._lbldownloading.getObject();
        List<String> progress = new ArrayList<>();
        until(() -> {
            String text = label.getText().toString();
            // A label is recorded only while the panel shows and only when it differs from the
            // last one recorded. Polling "1/3", "1/3", "2/3" therefore records "1/3", "2/3". The
            // wait ends once something is recorded and the panel has gone.
            if (panel.isShown() && (progress.isEmpty() || !progress.get(progress.size() - 1).equals(text))) progress.add(text);
            return progress.size() > 0 && !panel.isShown();
        });
        App.settle();
        // (the panel may first show the last run's count, until the list of packages has arrived)
        assertEquals(List.of("Downloading package No 1/3", "Downloading package No 2/3", "Downloading package No 3/3"),
                progress.subList(Math.max(0, progress.size() - 3), progress.size()));
        assertFalse(panel.isShown());
        assertTrue(WebTest.big().isShown());
        assertEquals("EchoCalc", App.title());
        assertEquals("BSE", App.page._drawermgr._getcurrentchapter());
        for (String f : new String[]{"Left_atrium.html", "Aortic_stenosis.html", "Material.css", "EchoGuides.db"}) assertTrue(f, data(f).exists());
        // The zip packages must be gone after install, while the extracted pages and the database
        // remain.
        for (String f : new String[]{"Core.zip", "Chambers.zip", "Valves.zip"}) assertFalse(f, data(f).exists());
        assertEquals("1,17", pagesVersion());
        assertTrue(App.page._echoguides.IsInitialized());
    }

    @Test
    public void clickToDownloadWithTooLittleSpaceSaysHowMuchMoreIsNeeded() throws Exception {
        File content = content();
        Path list = content.toPath().resolve("Guides/Downloads.txt");
        // Only a leading "1,17" is rewritten, so the list keeps version 1 and changes only its
        // second number.
        Files.writeString(list, Files.readString(list).replaceFirst("^1,17", "1,10240"));
        App.begin(content);
        // 10240 KB of pages need 22 MB with their extracted files; 2 MB are free.
        App.page._assets._setdisksize(2 * 1048576);
        App.drawer();
        App.tapUp("Guides");
        // The toasts, as they are shown; each replaces the one before.
        List<String> toasts = new ArrayList<>();
        ((ViewGroup) App.page._root.getObject()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof TextView) toasts.add(((TextView) child).getText().toString());
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        App.clickable("Click to download").performClick();
        until(() -> toasts.size() == 2);
        // With 22 MB needed and 2 MB free, the shortfall is 22 − 2 = 20 MB, shown as "20.0 MB".
        assertEquals(List.of("Need more disk space: 20.0 MB", "Unable to fully update guidelines - try to free space and update later"), toasts);
    }

    @Test
    public void clickToDownloadWhenAPackageCannotBeSavedSaysTheUpdateFailed() throws Exception {
        App.begin();
        App.drawer();
        // A folder where the first package is to be saved, so the file cannot be opened.
        assertTrue(data("Core.zip").mkdir());
        App.tapUp("Guides");
        App.clickable("Click to download").performClick();
        until(() -> App.texts().contains("Unable to fully update guidelines - try to free space and update later"));
    }

    @Test
    public void clickToDownloadOfflineGivesTheHelpPageBack() throws Exception {
        // Passing null starts the app with no content to fetch, so the page check fails.
        App.begin(null);
        App.drawer();
        App.tapUp("Guides");
        App.clickable("Click to download").performClick();
        until(() -> App.texts().contains("Unable to check web pages - try later"));
        assertFalse(((View) App.page._web._pnldownloading.getObject()).isShown());
        assertTrue(WebTest.big().isShown());
        assertEquals("EchoCalc", App.title());
        // A retry after the failed download must not claim a download is still running. It shows
        // the same failure toast instead.
        updateGuidelines();
        assertFalse(App.texts().contains("Please wait till download finished"));
        App.find("Unable to check web pages - try later");
        App.drawer();
    }

    @Test
    public void startupCheckRunsWhenDueAndDownloadsNewerPages() throws Exception {
        File content = content();
        App.start(content);
        assertEquals("1,17", pagesVersion());
        // "Last Checked" is stored in these day numbers, so today − 3 means three days ago.
        long today = extras._daynow(App.page.ba);
        assertEquals(today, App.page._assets._getsetting("Last Checked", null));
        newPages(content);
        // Checked three days ago: a weekly check is not due.
        App.page._assets._setsetting("Last Checked", today - 3);
        App.start(content);
        // The check was not due, so the date is unchanged and the pages stay at "1,17" even though
        // the list now offers "2,17".
        assertEquals(today - 3, App.page._assets._getsetting("Last Checked", null));
        assertEquals("1,17", pagesVersion());
        // After an app update the check is due at once ("Last Checked" is in days).
        App.page._assets._setsetting("Current Version", 0);
        App.start(content);
        assertEquals(today, App.page._assets._getsetting("Last Checked", null));
        // The due check took the newer list, and with the pages current the update-pages button
        // stays hidden.
        assertEquals("2,17", pagesVersion());
        assertFalse(App.page._patient._btnupdateweb.getVisible());
    }

    @Test
    public void updateGuidelinesToastsUpToDateOrUnableToCheck() throws Exception {
        App.begin(null);
        assertFalse(data("Material.css").exists());
        updateGuidelines();
        App.find("Unable to check web pages - try later");
        // App.start shows the disclaimer, and the popup does not open over it (MenuTest checks
        // this), so OK is tapped first.
        App.start();
        App.tap("OK");
        updateGuidelines();
        App.find("Pages are already up to date");
        assertFalse(App.page._patient._btnupdateweb.getVisible());
    }

    @Test
    public void updatePagesButtonDownloadsNewerPages() throws Exception {
        File content = content();
        App.begin(content);
        newPages(content);
        // Without Wi-Fi the download asks first; Cancel leaves the "update pages" button.
        wifi(0);
        // The update asks first without Wi-Fi; Cancel must leave the version at "1,17".
        updateGuidelines();
        App.find("Warning");
        App.tap("Cancel");
        assertEquals("1,17", pagesVersion());
        wifi(1);
        View button = patientTab("Update guidelines");
        button.performClick();
        // The download runs in the background, so the version file is polled until it reads
        // "2,17".
        until(() -> pagesVersion().equals("2,17"));
        assertFalse(button.getVisibility() == View.VISIBLE);
    }

    @Test
    public void updateAppButtonShowsOnlyForANewerVersion() throws Exception {
        File content = content();
        Path version = content.toPath().resolve("downloads/Android_Version.txt");
        // A store version of "2" against the installed 1.0 shows the update-app button.
        Files.writeString(version, "2");
        App.begin(content);
        assertTrue(App.page._patient._btnupdateapp.getVisible());
        // An older store version (major 0 against 1) hides it, whatever its minor part.
        Files.writeString(version, "0.5");
        updateGuidelines();
        App.find("Pages are already up to date");
        assertFalse(App.page._patient._btnupdateapp.getVisible());
        // "1.1" has the same major part as 1.0, and the button shows again because of the higher
        // minor part. The tap must start the store listing for this package.
        Files.writeString(version, "1.1");
        updateGuidelines();
        patientTab("Update app").performClick();
        assertEquals("https://play.google.com/store/apps/details?id=bse.echocalc", App.started().getDataString());
    }
}
