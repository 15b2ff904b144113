/*
 * A Handler that forwards plain messages to a Callback held only weakly, so queued messages cannot
 * keep the callback's owner reachable. Messages carrying a Runnable still run through the normal
 * dispatch. Other messages are dropped once the callback has been collected.
 */
package com.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SafeHandler extends Handler {
    public SafeHandler(Callback cb) {
        // Weak reference so the handler does not keep the callback owner alive
        mRef = new WeakReference<Callback>(cb);
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (msg.getCallback() != null) {
            super.dispatchMessage(msg);
        } else {
            handleMessage(msg);
        }
    }
    @Override
    public void handleMessage (Message msg) {
        Callback cb = mRef.get();
        if (cb != null) {
            cb.handleMessage(msg);
        }
    }
    
    private final WeakReference<Callback> mRef;
}
