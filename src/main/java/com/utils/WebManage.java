/*
 * Static helpers that open pages. openWeb hands a checked URL to any app that can view it.
 * openLocalWeb either does the same for a local HTML file or passes the path to TQWebAdapter, and
 * the openGameWeb methods use TQWebAdapter. mcontext must be set first: until then the
 * context-checking methods do nothing, while openLocalWeb with external false still runs.
 */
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
    public static Context mcontext = null;


    private static boolean CheckUrl(String url)
    {
        // The URL must start with http, https, ftp or file followed by ://, use only the listed
        // characters, and end on one outside .,;!:? and similar. A URL with spaces or parentheses,
        // or one ending in a period, is rejected, and openWeb returns silently.
        String regex = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
        Pattern p =  Pattern.compile(regex);
        Matcher m = p.matcher(url);
        return m.matches();
    }

    public static void openWeb(String url)
    {
        if(mcontext != null)
        {
            if(!CheckUrl(url))
            {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startViewer(intent, "open url: " + url);
        }
    }

    /**
     * If no app can show the intent's page, or a file URI may not leave the app, the error is
     * logged, not thrown; otherwise opened is logged.
     */
    private static void startViewer(Intent intent, String opened)
    {
        try
        {
            mcontext.startActivity(intent);
            Log.d(TAG, opened);
        }
        catch(ActivityNotFoundException | FileUriExposedException e)
        {
            Log.e(TAG, e.getMessage());
        }
    }

    public static void openGameWeb(String path, String target)
    {
        if(mcontext != null)
        {
            TQWebAdapter.sharedInstance().openWeb(path, target, false);
        }
    }
    
    /**
     * Same as openGameWeb except that it passes true as the last argument.
     */
    public static void openGameWebWithScale(String path, String target)
    {
        if(mcontext != null)
        {
            TQWebAdapter.sharedInstance().openWeb(path, target, true);
        }
    }

    public static void openLocalWeb(String path, String target, boolean external)
    {
        if (external) {
            if(mcontext != null)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The path becomes a file URI typed as text/html. If Android refuses to let it
                // leave the app, startViewer logs the FileUriExposedException.
                intent.setDataAndType(Uri.fromFile(new File(path)), "text/html");
                startViewer(intent, "open local web: " + path);
            }   
        } else {
            Log.d(TAG, "open local web: " + path);
            TQWebAdapter.sharedInstance().openLocalWebWithFullPath(path, target);
        }
    }

}
