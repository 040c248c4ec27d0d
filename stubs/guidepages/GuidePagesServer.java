// Stand-in for the app's download hosts (www.guidepages.example, www.appsite.example): a small JDK HTTP
// server on loopback that serves a content folder. GET /<path> sends the file content/<path>;
// GET /Guides/<package>.zip, when no such file exists, zips the folder content/Guides/<package>/ on request
// (its files at the zip's root; each X.sql goes in as the SQLite database X.db, built by running Debian's
// sqlite3 on it). httpjob reaches it through the system property "echocalc.hostBase" = baseUrl().
package guidepages;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GuidePagesServer {
    private final Path content;
    private HttpServer server;

    public GuidePagesServer(File contentFolder) throws IOException {
        this.content = contentFolder.getCanonicalFile().toPath();
    }

    /** Starts serving on a free loopback port. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            byte[] body;
            try {
                body = "GET".equals(ex.getRequestMethod()) ? find(ex.getRequestURI().getPath()) : null;
            } catch (IOException e) {
                System.err.println("GuidePagesServer: " + e);
                ex.sendResponseHeaders(500, -1);
                return;
            }
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", contentType(ex.getRequestURI().getPath()));
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        }
    }

    private byte[] find(String path) throws IOException {
        Path p = content.resolve(path.replaceFirst("^/+", "")).normalize();
        if (!p.startsWith(content)) return null;
        if (Files.isRegularFile(p)) return Files.readAllBytes(p);
        Path folder = p.getParent().resolve(p.getFileName().toString().replaceFirst("\\.zip$", ""));
        if (path.startsWith("/Guides/") && path.endsWith(".zip") && folder.startsWith(content) && Files.isDirectory(folder)) return zip(folder);
        return null;
    }

    private static byte[] zip(Path folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); var files = Files.walk(folder)) {
            for (Path f : (Iterable<Path>) files.sorted()::iterator) {
                if (!Files.isRegularFile(f)) continue;
                String name = folder.relativize(f).toString().replace(File.separatorChar, '/');
                boolean sql = name.endsWith(".sql");
                zip.putNextEntry(new ZipEntry(sql ? name.replaceFirst("\\.sql$", ".db") : name));
                if (sql) zip.write(sqlite(f)); else Files.copy(f, zip);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] sqlite(Path sqlFile) throws IOException {
        Path db = Files.createTempFile("guidepages", ".db");
        try {
            Files.delete(db);
            Process p = new ProcessBuilder("sqlite3", db.toString()).redirectInput(sqlFile.toFile()).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes());
            if (p.waitFor() != 0 || !out.isEmpty()) throw new IOException("sqlite3 failed on " + sqlFile + ": " + out);
            return Files.readAllBytes(db);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } finally {
            Files.deleteIfExists(db);
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".zip")) return "application/zip";
        if (path.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (path.endsWith(".html")) return "text/html; charset=utf-8";
        if (path.endsWith(".css")) return "text/css; charset=utf-8";
        return "application/octet-stream";
    }
}
