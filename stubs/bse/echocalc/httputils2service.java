// Stand-in for OkHttpUtils2's HttpUtils2Service: the engine behind httpjob. Runs each GET with
// HttpURLConnection on a background thread, saves the body to a temporary file and hands the job back.
// The system property "echocalc.hostBase" (e.g. "http://127.0.0.1:8080") replaces the scheme and host of
// every URL whose host ends with ".example", so the code's fixed hosts reach a server on this machine.
package bse.echocalc;

import anywheresoftware.b4a.BA;

public class httputils2service {
    public static final String HOST_BASE_PROPERTY = "echocalc.hostBase";
    private static final java.util.concurrent.ExecutorService _pool = java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread _t = new Thread(r, "httputils2service");
            _t.setDaemon(true);
            return _t;
    });

    public static String _submitjob(BA _ba, final httpjob _job, final String _url) {
        _pool.execute(() -> {
                java.io.File _tmp = null;
                try {
                    java.net.HttpURLConnection _c = (java.net.HttpURLConnection) new java.net.URL(_maphost(_url)).openConnection();
                    _c.setConnectTimeout(10000);
                    _c.setReadTimeout(30000);
                    int _code = _c.getResponseCode();
                    if (_code < 200 || _code > 299) {
                        _c.disconnect();
                        _job._completed(false, null, "HTTP " + _code + " " + _c.getResponseMessage());
                        return;
                    }
                    java.io.File _dir = BA.applicationContext != null ? BA.applicationContext.getCacheDir() : null;
                    _tmp = java.io.File.createTempFile("httpjob", ".tmp", _dir);
                    try (java.io.InputStream _in = _c.getInputStream(); java.io.OutputStream _out = new java.io.FileOutputStream(_tmp)) {
                        _in.transferTo(_out);
                    }
                    _c.disconnect();
                    _job._completed(true, _tmp, "");
                } catch (Exception e) {
                    if (_tmp != null) _tmp.delete();
                    _job._completed(false, null, e.toString());
                }
        });
        return "";
    }

    public static String _maphost(String _url) throws Exception {
        String _base = System.getProperty(HOST_BASE_PROPERTY, "");
        java.net.URI _u = new java.net.URI(_url);
        if (_base.isEmpty() || _u.getHost() == null || !_u.getHost().endsWith(".example")) return _url;
        if (_base.endsWith("/")) _base = _base.substring(0, _base.length() - 1);
        return _base + _u.getRawPath() + (_u.getRawQuery() == null ? "" : "?" + _u.getRawQuery());
    }
}
