package com.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.FileUriExposedException;
import android.util.Log;

import com.IxteBex.TQWebAdapter;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebManage
{
    private static final String TAG = "WebManage";
    /**
     * Must be set before the open methods. Only the non-external path of openLocalWeb works while
     * it is null.
     */
    public static Context mcontext = null;


    private static boolean CheckUrl(String url)
    {
        String regex = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
        Pattern p =  Pattern.compile(regex);
        Matcher m = p.matcher(url);
        return m.matches();
    }

    public static void openWeb(String url)
    {
        if(mcontext != null)
        {
            // URLs rejected by CheckUrl are dropped without logging.
            if(!CheckUrl(url))
            {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // If no app can handle the URL, or a file URL may not leave the app, the error is logged,
            // not thrown.
            try
            {
                mcontext.startActivity(intent);
                Log.d(TAG, "open url: " + url);
            }
            catch(ActivityNotFoundException | FileUriExposedException e)
            {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * The two game-web methods differ only in the last flag passed to openWeb.
     */
    public static void openGameWeb(String path, String target)
    {
        if(mcontext != null)
        {
            TQWebAdapter.sharedInstance().openWeb(path, target, false);
        }
    }
    
    public static void openGameWebWithScale(String path, String target)
    {
        if(mcontext != null)
        {
            TQWebAdapter.sharedInstance().openWeb(path, target, true);
        }
    }

    /**
     * With external set, a file URI typed text/html goes to another app and needs mcontext.
     * Otherwise the full path goes to TQWebAdapter even with no context.
     */
    public static void openLocalWeb(String path, String target, boolean external)
    {
        if (external) {
            if(mcontext != null)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(path)), "text/html");
                // As in openWeb, a file URI that may not leave the app or no app to show it is logged.
                try
                {
                    mcontext.startActivity(intent);
                    Log.d(TAG, "open local web: " + path);
                }
                catch(ActivityNotFoundException | FileUriExposedException e)
                {
                    Log.e(TAG, e.getMessage());
                }
            }   
        } else {
            Log.d(TAG, "open local web: " + path);
            TQWebAdapter.sharedInstance().openLocalWebWithFullPath(path, target);
        }
    }

}
