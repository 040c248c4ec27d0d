// Stand-in for the B4A Phone library: device facts, system settings, hiding the soft keyboard, the e-mail intent
// builder (Phone.Email) and browser intents (Phone.PhoneIntents).
package anywheresoftware.b4a.phone;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.collections.List;

import java.util.ArrayList;

/**
 * Only a few of B4A's Phone members; SdkVersion, for example, is absent here.
 */
public class Phone {
    public String getManufacturer() { return Build.MANUFACTURER; }

    public String getModel() { return Build.MODEL; }

    // A global, secure or system setting by name; "" when the device has no such setting.
    public String GetSettings(String name) {
        ContentResolver r = BA.context().getContentResolver();
        String v = Settings.Global.getString(r, name);
        if (v == null) v = Settings.Secure.getString(r, name);
        if (v == null) v = Settings.System.getString(r, name);
        return v == null ? "" : v;
    }

    public void HideKeyboard(ActivityWrapper activity) {
        View v = (View) (Object) activity.getObject();
        InputMethodManager imm = (InputMethodManager) BA.context().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * B4A's Email also has CC and BCC lists and GetHtmlIntent, which this stub lacks, so its
     * intent carries only To, Subject, Body and the attachments.
     */
    public static class Email {
        public List To = new List(), Attachments = new List();
        public String Subject = "", Body = "";

        public Email() {
            To.Initialize();
            Attachments.Initialize();
        }

        public Object GetIntent() {
            ArrayList<Parcelable> uris = new ArrayList<>();
            for (int i = 0; i < Attachments.getSize(); i++) {
                Object a = Attachments.Get(i);
                uris.add(a instanceof Uri ? (Uri) a : a instanceof java.io.File ? Uri.fromFile((java.io.File) a) : Uri.parse(String.valueOf(a)));
            }
            Intent in = new Intent(uris.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
            in.setType("message/rfc822");
            String[] to = new String[To.getSize()];
            for (int i = 0; i < to.length; i++) to[i] = String.valueOf(To.Get(i));
            in.putExtra(Intent.EXTRA_EMAIL, to);
            in.putExtra(Intent.EXTRA_SUBJECT, Subject);
            in.putExtra(Intent.EXTRA_TEXT, Body);
            if (uris.size() == 1) in.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            else if (uris.size() > 1) in.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            return in;
        }
    }

    public static class PhoneIntents {
        public Object OpenBrowser(String url) { return new Intent(Intent.ACTION_VIEW, Uri.parse(url)); }
    }
}
