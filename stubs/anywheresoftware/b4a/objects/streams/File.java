// Stand-in for the B4A runtime's File keyword: files in folders, where the folder DirAssets ("AssetsDir") means the
// APK assets read through the AssetManager, and DirInternal is the context's files dir. Texts are UTF-8.
package anywheresoftware.b4a.objects.streams;

import android.content.res.AssetManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Only some of B4A's File members; Size, LastModified, MakeDir and IsDirectory, for example, are
 * absent here.
 */
public class File {
    private static final String ASSETS = "AssetsDir";

    private static AssetManager assets() { return BA.applicationContext.getAssets(); }

    private static java.io.File file(String dir, String name) { return new java.io.File(dir, name); }

    public static String getDirAssets() { return ASSETS; }

    public static String getDirInternal() { return BA.applicationContext.getFilesDir().getAbsolutePath(); }

    public static boolean Exists(String dir, String name) {
        if (!ASSETS.equals(dir)) return file(dir, name).exists();
        try (InputStream in = assets().open(name)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean Delete(String dir, String name) { return file(dir, name).delete(); }

    private static InputStream open(String dir, String name) throws IOException {
        return ASSETS.equals(dir) ? assets().open(name) : new java.io.FileInputStream(file(dir, name));
    }

    public static void Copy(String dir, String name, String toDir, String toName) throws IOException {
        if (ASSETS.equals(toDir)) throw new IOException("The assets folder is read-only");
        try (InputStream in = open(dir, name); OutputStream out = new FileOutputStream(file(toDir, toName))) {
            in.transferTo(out);
        }
    }

    // Copies everything from in to out, then closes the input stream (the output stays open).
    public static void Copy2(InputStream in, OutputStream out) throws IOException {
        try (InputStream i = in) {
            i.transferTo(out);
            out.flush();
        }
    }

    public static String ReadString(String dir, String name) throws IOException {
        try (InputStream in = open(dir, name)) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString(StandardCharsets.UTF_8.name());
        }
    }

    private static Writer writer(String dir, String name) throws IOException {
        return new OutputStreamWriter(new FileOutputStream(file(dir, name)), StandardCharsets.UTF_8);
    }

    public static void WriteString(String dir, String name, String text) throws IOException {
        try (Writer w = writer(dir, name)) {
            w.write(text);
        }
    }

    public static List ReadList(String dir, String name) throws IOException {
        List l = new List();
        l.Initialize();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(open(dir, name), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) l.Add(line);
        }
        return l;
    }

    public static void WriteList(String dir, String name, List list) throws IOException {
        try (Writer w = writer(dir, name)) {
            for (int i = 0; i < list.getSize(); i++) w.write(BA.ObjectToString(list.Get(i)) + "\n");
        }
    }

    public static List ListFiles(String dir) throws IOException {
        String[] names = ASSETS.equals(dir) ? assets().list("") : new java.io.File(dir).list();
        if (names == null) throw new FileNotFoundException(dir);
        List l = new List();
        l.Initialize();
        // Names with a "/" are files of sub-folders, which a folder listing does not hold.
        for (String n : names) if (!n.contains("/")) l.Add(n);
        return l;
    }

    public static OutputStreamWrapper OpenOutput(String dir, String name, boolean append) throws IOException {
        OutputStreamWrapper w = new OutputStreamWrapper();
        w.setObject(new FileOutputStream(file(dir, name), append));
        return w;
    }

    public static InputStreamWrapper OpenInput(String dir, String name) throws IOException {
        InputStreamWrapper w = new InputStreamWrapper();
        w.setObject(open(dir, name));
        return w;
    }

    /**
     * B4A's OutputStream also has InitializeToBytesArray, ToBytesArray and WriteBytes, and its
     * InputStream also has InitializeFromBytesArray and ReadBytes; these stub wrappers offer only
     * Close.
     */
    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void Close() throws IOException { getObject().close(); }
    }

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public void Close() throws IOException { getObject().close(); }
    }
}
