/*
 * Answers whether any network the device knows of is in the CONNECTED state, using the
 * connectivity service of a stored Android context. The shared instance is built without a
 * context, so UseConnectionDetector must give it one before isConnectingToInternet is called on
 * it.
 */
package com.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    private Context _context;
    private static ConnectionDetector instance = new ConnectionDetector();

    private ConnectionDetector() {}

    public ConnectionDetector(Context context) {
        this._context = context;
    }

    public static ConnectionDetector sharedInstance() {
        return instance;
    }

    public void UseConnectionDetector(Context context) {
        _context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity =
            (ConnectivityManager)_context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                // The first connected entry ends the scan with true. A missing service, a null
                // list or no connected entry gives false.
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
