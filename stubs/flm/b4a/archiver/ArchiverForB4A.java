// Stand-in for the ArchiverForB4A library: UnZip extracts a zip file (java.util.zip) into a folder,
// synchronously, and returns the number of files extracted. Entries that would leave the folder are refused.
// The app passes an empty event prefix, so no events are raised.
package flm.b4a.archiver;

import anywheresoftware.b4a.BA;

public class ArchiverForB4A {
    public int UnZip(BA ba, String zipDir, String zipName, String destDir, String eventPrefix) throws java.io.IOException {
        java.io.File dest = new java.io.File(destDir).getCanonicalFile();
        int count = 0;
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(
                new java.io.BufferedInputStream(new java.io.FileInputStream(new java.io.File(zipDir, zipName))))) {
            for (java.util.zip.ZipEntry e; (e = in.getNextEntry()) != null; ) {
                java.io.File out = new java.io.File(dest, e.getName()).getCanonicalFile();
                if (!out.toPath().startsWith(dest.toPath())) throw new java.io.IOException("Zip entry outside the folder: " + e.getName());
                if (e.isDirectory()) { out.mkdirs(); continue; }
                out.getParentFile().mkdirs();
                try (java.io.OutputStream os = new java.io.FileOutputStream(out)) { in.transferTo(os); }
                count++;
            }
        }
        return count;
    }
}
