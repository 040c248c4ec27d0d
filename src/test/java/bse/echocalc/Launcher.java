package bse.echocalc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The README's start command: runs main under Robolectric with the guide-pages stand-in on loopback,
// prints the action-bar title and the texts on screen, and writes target/screen.png.
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void launch() throws Exception {
        App.start();
        System.out.println("Title: " + App.title());
        for (String text : App.texts()) System.out.println("Text: " + text.replace("\n", " "));
        View root = App.activity.getWindow().getDecorView();
        // Robolectric draws no web content, so the pages shown are named.
        for (android.webkit.WebView web : new android.webkit.WebView[]{App.page._web._wvinfobig.getObject(), App.page._web._wvinfo.getObject()})
            if (web.isShown() && org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl() != null)
                System.out.println("Web page: " + org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
        App.stop();
    }
}
