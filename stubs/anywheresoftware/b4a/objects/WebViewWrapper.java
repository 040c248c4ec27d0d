// Stand-in for the B4A runtime's WebViewWrapper (WebView): wraps an android.webkit.WebView. Its OverrideUrl and
// PageFinished events are wired by the layout loader (ViewWrapper.wire).
package anywheresoftware.b4a.objects;

import android.webkit.WebView;

public class WebViewWrapper extends ViewWrapper<WebView> {
    public void LoadUrl(String url) { getObject().loadUrl(url); }
    public void LoadHtml(String html) {
        getObject().loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
    }
    public void Back() { getObject().goBack(); }
}
