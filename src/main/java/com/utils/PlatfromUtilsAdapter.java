/*
 * Handles function calls routed from native code that need an Activity. Only
 * PlatfromUtils::copyToClipborad is acted on: it puts the customParams text on the clipboard and
 * reports PlatfromUtils::copySuccess with the same text back through the sender. Any other name is
 * ignored.
 */
package com.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.json.JSONObject;

public class PlatfromUtilsAdapter {

	public static void handleMessageFromCPP(EventSender sender, Activity activity, String fun,JSONObject params ) {
		
		String ret = "";
		
		switch (fun) {
		
		case "PlatfromUtils::copyToClipborad":
		{
		   // A missing customParams key copies and reports an empty string. fun and params must
		   // not be null.
		   String customParams = params.optString("customParams");
		   ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
           
		   ClipData clip = ClipData.newPlainText(null, customParams);
		   clipboard.setPrimaryClip(clip);
		   //发回事件
		   ret = EventSender.formatMsg("PlatfromUtils::copySuccess",
					 		String.format("%s",EventSender.formatKeyVal("customParams", customParams )) );
		   sender.sendEventToCPP(ret);
		   
		   break;
			
		}
			
		default:
			break;
		}
		
	}
}
