// Stand-in for OkHttpUtils2's HttpJob: Download(url) fetches the URL through httputils2service (real HTTP,
// background thread); JobDone(Job) is then raised on the main looper with the job as sender.
package bse.echocalc;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "bse.echocalc.httpjob");
            if (htSubs == null) { ba.loadHtSubs(this.getClass()); htSubs = ba.htSubs; }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }
    public boolean _success = false;
    private String _jobname = "";
    private BA _callbackba = null;
    private volatile java.io.File _body = null;
    public String _class_globals() throws Exception {
        return "";
    }
    // JobDone goes to the target through the BA passed here, which is the target's own BA.
    public String _initialize(BA _ba, String _name, Object _target) throws Exception {
        innerInitialize(_ba);
        _callbackba = _ba;
        _jobname = _name;
        return "";
    }
    public String _download(String _link) throws Exception {
        _success = false;
        httputils2service._submitjob(ba, this, _link);
        return "";
    }
    // called by httputils2service on its worker thread
    void _completed(boolean _ok, java.io.File _file, String _error) {
        _body = _file;
        _success = _ok;
        if (!_ok) android.util.Log.w("httpjob", "Job " + _jobname + " failed: " + _error);
        _callbackba.raiseEventFromUI(this, "jobdone", this);
    }
    public File.InputStreamWrapper _getinputstream() throws Exception {
        return (File.InputStreamWrapper) AbsObjectWrapper.ConvertToWrapper(new File.InputStreamWrapper(), new java.io.FileInputStream(_body));
    }
    public String _release() throws Exception {
        if (_body != null) _body.delete();
        _body = null;
        return "";
    }
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
