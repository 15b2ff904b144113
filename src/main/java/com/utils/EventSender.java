/*
 * Builds the JSON message strings sent to native code and delivers them. Callers build params from
 * formatKeyVal pieces, wrap them with one of the formatMsg methods and pass the result to
 * sendEventToCPP. sendEventToCPP queues a Runnable on the surface view, so the native call runs on
 * the GL thread. getCPPInfo instead calls native code synchronously on the caller's thread and
 * returns its answer.
 */
package com.utils;

import android.util.Log;

import com.IxteBex.C3GLSurfaceView;

import org.json.JSONObject;

public class EventSender {
    private C3GLSurfaceView mGLSurfaceView;
    /**
     * The templates differ in framing: mFmtMsg wraps params in braces, mFmtMsgWithNot inserts
     * params as a complete JSON value, and mFmtMsgWithCls also adds a CLS key. For example,
     * formatMsg("F", formatKeyVal("info", "a")) gives {"FUNCTION":"F", "PARAMS":{"info":"a"}}.
     * func and cls are inserted without escaping, so they must not contain quotes.
     */
    private static final String mFmtMsg =
        "{\"FUNCTION\":\"%s\", \"PARAMS\":{%s}}";
    private static final String mFmtMsgWithNot =
        "{\"FUNCTION\":\"%s\", \"PARAMS\":%s}";
    private static final String mFmtMsgWithCls =
        "{\"CLS\":\"%s\",\"FUNCTION\":\"%s\", \"PARAMS\":{%s}}";

    private static final String TAG = "EventSender";

    public EventSender(C3GLSurfaceView mGLSurfaceView) {
        this.mGLSurfaceView = mGLSurfaceView;
    }

    public String getCPPInfo(String content) {
        return nativegetCPPInfo(content);
    }

    public void sendEventToCPP(final String content) {
        // With no surface view set, the event is dropped without notice.
        if (mGLSurfaceView != null) {
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    Log.v(TAG, content);
                    nativeEventToCPP(content);
                }
            });
        }
    }

    public static native void nativeEventToCPP(String content);
    public static native String nativegetCPPInfo(String content);

    public static String formatKeyVal(String key, String val) {
        // Only string values are escaped and quoted, via JSONObject.quote; the key is inserted as
        // is.
        return String.format("\"%s\":%s", key, JSONObject.quote(val));
    }

    public static String formatKeyVal(String key, int val) {
        return String.format("\"%s\":%s", key, String.valueOf(val));
    }

    public static String formatKeyVal(String key, float val) {
        return String.format("\"%s\":%s", key, String.valueOf(val));
    }

    public static String formatMsg(String func, String params) {
        return String.format(mFmtMsg, func, params);
    }

    public static String formatMsgWithNot(String func, String params) {
        return String.format(mFmtMsgWithNot, func, params);
    }

    public static String formatMsgWithCls(String cls, String func, String params) {
        return String.format(mFmtMsgWithCls, cls, func, params);
    }

    public void setmGLSurfaceView(C3GLSurfaceView mGLSurfaceView) {
        this.mGLSurfaceView = mGLSurfaceView;
    }
}
