// Stand-in for the Gassetloader library: an enhanced WebView serves
// https://appassets.androidplatform.net/public/<file> from the XUI default (web) folder through a
// WebViewClient, and raises <prefix>_OverrideUrl(Url) As Boolean and <prefix>_PageFinished(Url).
// Without an OverrideUrl sub, and for requests it does not serve, the view's previous client answers.
package com.georgieapps.gassetloader;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class Gassetloader {
    static final String HOST = "appassets.androidplatform.net";
    static final String PREFIX = "/public/";
    private BA ba;
    private String eventName;

    public void Initialize(BA ba, String eventPrefix) {
        this.ba = ba;
        this.eventName = eventPrefix.toLowerCase();
    }

    public void enhanceWebView(WebView webView) {
        WebViewClient current = webView.getWebViewClient();
        if (current instanceof Client) current = ((Client) current).previous;
        webView.setWebViewClient(new Client(current));
    }

    class Client extends WebViewClient {
        final WebViewClient previous;
        Client(WebViewClient previous) { this.previous = previous; }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (ba.subExists(eventName + "_overrideurl"))
                return Boolean.TRUE.equals(ba.raiseEvent(Gassetloader.this, eventName + "_overrideurl", request.getUrl().toString()));
            return previous != null && previous.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ba.raiseEvent(Gassetloader.this, eventName + "_pagefinished", url);
            if (previous != null) previous.onPageFinished(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            android.net.Uri u = request.getUrl();
            String path = u.getPath();
            if (HOST.equalsIgnoreCase(u.getHost()) && path != null && path.startsWith(PREFIX)) return serve(path.substring(PREFIX.length()));
            return previous == null ? null : previous.shouldInterceptRequest(view, request);
        }
    }

    WebResourceResponse serve(String name) {
        String mime = mimeType(name);
        String encoding = mime.startsWith("text/") || mime.endsWith("javascript") || mime.endsWith("xml") ? "UTF-8" : null;
        try {
            java.io.File folder = new java.io.File(new B4XViewWrapper.XUI().getDefaultFolder()).getCanonicalFile();
            java.io.File f = new java.io.File(folder, name).getCanonicalFile();
            if (f.toPath().startsWith(folder.toPath()) && f.isFile())
                return new WebResourceResponse(mime, encoding, 200, "OK", null, new java.io.FileInputStream(f));
        } catch (java.io.IOException e) {
            android.util.Log.w("Gassetloader", "Cannot serve " + name, e);
        }
        return new WebResourceResponse(mime, encoding, 404, "Not Found", null, new java.io.ByteArrayInputStream(new byte[0]));
    }

    static String mimeType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "html": case "htm": return "text/html";
            case "css": return "text/css";
            case "js": return "text/javascript";
            case "txt": return "text/plain";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "svg": return "image/svg+xml";
            default: return "application/octet-stream";
        }
    }
}
