/*
 * Receives JSON strings from native code by two routes. handleEventFromCPP parses the string and
 * posts the object to mHandler as a MSG_FROM_CPP message, so it is handled later on that handler's
 * thread. handleEventFromCPPReturn answers at once: it passes FUNCTION and PARAMS to
 * TDCommonMessageHandle.handleSystemInfo and returns that reply.
 */
package com.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class EventFromCPP {

    private static final String TAG = "EventFromCPP";

    public static String KEY_CLASS = "CLS";
    public static String KEY_FUNCTION = "FUNCTION";
    public static String KEY_PARAMS = "PARAMS";

    public static void handleEventFromCPP(String msg) throws JSONException {
        Log.v(TAG, msg);
        // Without a handler the message is only logged and not parsed, so malformed JSON throws
        // only once a handler is set.
        if (mHandler != null) {
            JSONObject obj = new JSONObject(msg);
            Message m = Message.obtain(mHandler);
            m.what = EventFromCPP.MSG_FROM_CPP;
            m.obj = obj;
            mHandler.sendMessage(m);
        }
    }

    public static String handleEventFromCPPReturn(String msg) throws JSONException {
        JSONObject obj = new JSONObject(msg);
        // A missing FUNCTION becomes an empty string, which matches no case and yields an empty
        // reply. A missing PARAMS object becomes null.
        String fun = obj.optString(EventFromCPP.KEY_FUNCTION);
        JSONObject params = obj.optJSONObject(EventFromCPP.KEY_PARAMS);
        return TDCommonMessageHandle.sharedInstance().handleSystemInfo(fun, params);
    }

    public static final int MSG_FROM_CPP = 2000;

    public static Handler mHandler = null;
}
