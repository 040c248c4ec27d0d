package bse.echocalc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

// The starter service: it runs before the first activity, keeps the log that the debug e-mail
// sends, and the file provider that hands the screenshot to the mail app.
public class starter extends Service {
    public static StringBuilder _logs = null;
    public static fileprovider _provider = null;
    static BA processBA;

    public static String _process_globals() throws Exception {
        _logs = new StringBuilder();
        _provider = new fileprovider();
        return "";
    }

    public static String _service_create() throws Exception {
        // The runtime's log lines are copied into _logs from here on.
        Common.logBuffer = _logs;
        _provider._initialize(processBA);
        return "";
    }

    // The service is created once per process, before the main page needs the provider.
    static void _ensurestarted(Context context) throws Exception {
        if (processBA != null) return;
        processBA = new BA(context, "bse.echocalc.starter");
        _process_globals();
        _service_create();
        context.startService(new Intent(context, starter.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            _ensurestarted(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
