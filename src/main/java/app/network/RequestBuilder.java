package app.network;

import app.prefs.CustomerPrefs;
import app.prefs.ReqIdPrefs;
import app.util.AppHelper;
import app.util.AppInfo;

import crypto.Crypto;

import android.content.Context;

import java.util.HashMap;

/**
 * Builder untuk membuat base request parameters
 */
public class RequestBuilder {

    private final CustomerPrefs session;
    private final AppHelper deviceInfo;

    public RequestBuilder(Context context) {
        this.deviceInfo = new AppHelper(context);
        this.session = CustomerPrefs.get();
    }

    /**
     * Membuat parameter dasar untuk request API
     * @param cmd Command type untuk request
     * @return HashMap berisi parameter dasar termasuk signature, timestamp, token, dan info device
     */
    public HashMap<String, String> createBaseParams(String cmd) {
        String req_id = ReqIdPrefs.get().nextRequestId();
        String time = System.currentTimeMillis() + "";

        HashMap<String, String> params = new HashMap<>();

        params.put("cmd", cmd);
        params.put("req_id", req_id);
        params.put("time", time);
        params.put("server_id", "375");
        params.put("user", session.getUsername());
        params.put("token", session.getToken());
        params.put("signature", "258:" + Crypto.hash("258#" + req_id + "#" + time + "#YOUR_API_SECRET#" + AppInfo.getInstance().getFid() + "#" + deviceInfo.getAndroidId()));
        params.put("device_android_id", deviceInfo.getAndroidId());
        params.put("fid", AppInfo.getInstance().getFid());
        return params;
    }
}
