/*
 * Shared bridge that answers system-info requests from native code and sends events back to it.
 * handleSystemInfo picks a case by function name and reads values from SystemInfoMesage. For most
 * getters it both sends the value as a CSystemInfo event through the EventSender and returns it.
 * Lifecycle and video methods send events with empty PARAMS. setEventSender and setActivity must
 * be called first: without a sender every event is skipped, and without an Activity UpdateGame
 * does nothing and installedApp cannot run.
 */
package com.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.IxteBex.SystemInfoMesage;

import org.json.JSONObject;

public class TDCommonMessageHandle {

	private EventSender mEventSender = null;
	private Activity mMainActivity = null;
	/**
	 * Created eagerly as the single instance; its sender and Activity stay null until the setters
	 * run.
	 */
	private static TDCommonMessageHandle tdCommonMessageHandle = new TDCommonMessageHandle();

	 private TDCommonMessageHandle () {
		 
	 }
	 
	 public static TDCommonMessageHandle sharedInstance() {
		    return tdCommonMessageHandle;
		}
	 
	 public void setEventSender(EventSender eventSender) {
		 mEventSender = eventSender;
	 }
	 
	 public void setActivity(Activity activity) {
		 mMainActivity = activity;
	 }
	 
	 /**
	  * Each get...CallBack below sends {"FUNCTION":"CSystemInfo::<name>", "PARAMS":{"info":<quoted
	  * value>}} to run later on the GL thread, and does nothing when no sender is set.
	  */
	 void getAndroidVersionCallBack(String androidVersion) {
		 if (mEventSender != null) {
			 String ret = EventSender.formatMsg("CSystemInfo::getAndroidVersion",
				 		String.format("%s", EventSender.formatKeyVal("info", androidVersion )) );
			 mEventSender.sendEventToCPP(ret);
		 }
	 }
	 
	 void getAppDeviceTypeCallBack(String deviceType) {
		 if (mEventSender != null) {
			 String ret = EventSender.formatMsg("CSystemInfo::getAppDeviceType",
				 		String.format("%s",EventSender.formatKeyVal("info", deviceType )) );
			 mEventSender.sendEventToCPP(ret);
		 }
	 }
	 
	 void getAppIDFACallBack(String appIDFA) {
		 if (mEventSender != null) {
			 String ret = EventSender.formatMsg("CSystemInfo::getAppIDFA",
				 		String.format("%s",EventSender.formatKeyVal("info", appIDFA )) );
			 mEventSender.sendEventToCPP(ret);
		 }
	 }
	 
	 void getAppSysTypeCallBack(String appSysType) {
		 if (mEventSender != null) {
			 String ret = EventSender.formatMsg("CSystemInfo::getAppSysType",
				 		String.format("%s",EventSender.formatKeyVal("info", appSysType )) );
			 mEventSender.sendEventToCPP(ret);
		 }
	 }
	 
	 
	 void getAppVersionCallBack(String appVersion) {
		 if (mEventSender != null) {
			 String ret = EventSender.formatMsg("CSystemInfo::getAppVersion",
				 		String.format("%s",EventSender.formatKeyVal("info", appVersion )) );
			 mEventSender.sendEventToCPP(ret);
		 }
	 }
	 
	 void getAppmacCallBack(String appmac) {
		 if (mEventSender != null) {
			 String ret = EventSender.formatMsg("CSystemInfo::getAppmac",
				 		String.format("%s",EventSender.formatKeyVal("info", appmac )) );
			 mEventSender.sendEventToCPP(ret);
		 }
	 }
	 
	 void getNetTypeCallBack(String netType) {
		 if (mEventSender != null) {
			 String ret = EventSender.formatMsg("CSystemInfo::getNetType",
				 		String.format("%s",EventSender.formatKeyVal("info", netType )) );
			 mEventSender.sendEventToCPP(ret);
		 }
	 }
	 
	 void getUUIDCallBack(String uuid) {
		 if (mEventSender != null) {
			 String ret = EventSender.formatMsg("CSystemInfo::getUUID",
				 		String.format("%s",EventSender.formatKeyVal("info", uuid )) );
			 mEventSender.sendEventToCPP(ret);
		 }
	 }
	 
	 void getpacknameCallBack(String packname) {
		 if (mEventSender != null) {
			 String ret = EventSender.formatMsg("CSystemInfo::getpackname",
				 		String.format("%s",EventSender.formatKeyVal("info", packname )) );
			 mEventSender.sendEventToCPP(ret);
		 }
	 }
	 
	 
	 /**
	  * Video and lifecycle notifications carry no data, so PARAMS is an empty object, as in
	  * {"FUNCTION":"CVideoMgr::MovieStartCallBack", "PARAMS":{}}.
	  */
	 public void MovieStartCallBack() {
		 if (mEventSender != null) {
			 String ret = EventSender.formatMsg("CVideoMgr::MovieStartCallBack",
					 	"" );
			 mEventSender.sendEventToCPP(ret);
		 }
	 }
	 
	 public void MovieEndCallBack() {
		 if (mEventSender != null) {
			 String ret = EventSender.formatMsg("CVideoMgr::MovieEndCallBack",
					 	"" );
			 mEventSender.sendEventToCPP(ret);
		 }
	 }

	 public void onPause() {
		 if (mEventSender != null) {
			 String ret = EventSender.formatMsg("CSystemInfo::onPause",
					 	"" );
			 mEventSender.sendEventToCPP(ret);
		 }
	 }
	 
	 public void onResume() {
		 if (mEventSender != null) {
			 String ret = EventSender.formatMsg("CSystemInfo::onResume",
					 	"" );
			 mEventSender.sendEventToCPP(ret);
		 }
	 }
	 
	 /**
	  * Runs synchronously on the caller's thread. It returns the requested value, "1" or "0" for
	  * installedApp, or an empty string for the action cases, faqhelp and any unknown name. fun
	  * must not be null, since switching on a null string throws.
	  */
	 public String handleSystemInfo(String fun,JSONObject params) {
		 
		 String ret = "";
		 
		 switch (fun) {
		 case "SystemInfo::getAppmac":
		 {
			 // The value is read once to send the event and read again for the return value, so
			 // the event and the returned string come from separate calls.
			 ret = SystemInfoMesage.sharedInstance().getAppmac();
			 getAppmacCallBack(ret);
			 ret = SystemInfoMesage.sharedInstance().getAppmac();
			 break;
		 }
		 
		 case "SystemInfo::getAppIDFA":
		 {
			 ret = SystemInfoMesage.sharedInstance().getAppIDFA();
			 getAppIDFACallBack(ret);
			 ret = SystemInfoMesage.sharedInstance().getAppIDFA();
			 break;
		 }
		 
          // params must be non-null here. A missing channel becomes an empty string, which takes
          // the relaunch branch in UpdateGame.
          case "SystemInfo::updateGame":
		 {
        	 String channel = params.optString("channel");
			 
        	 UpdateGame(channel);
			 
			 break;
		 }
			 
		 case "SystemInfo::faqhelp":
		 {
			 break;
		 }
          
		 case "SystemInfo::getAppVersion":
		 {
			 ret = SystemInfoMesage.sharedInstance().getAppVersion();
			 getAppVersionCallBack(ret);
			 ret = SystemInfoMesage.sharedInstance().getAppVersion();
			 break;
		 }
		 
		 // A missing url key passes an empty string on to OpenWeb.
		 case "SystemInfo::openweb":
		 {
			 String url = params.optString("url");
			 SystemInfoMesage.sharedInstance().OpenWeb(url);
			 break;
		 }
		 
		 // Unlike the other getters, the language is only returned; no event is sent.
		 case "SystemInfo::getCurrentLanguage":
		 {
			 ret = SystemInfoMesage.sharedInstance().getCurrentLanguage();
			 break;
		 }
		 
		 
		 case "SystemInfo::getAndroidVersion":
		 {
			 ret = SystemInfoMesage.sharedInstance().getAndroidVersion();
			 getAndroidVersionCallBack(ret);
			 ret = SystemInfoMesage.sharedInstance().getAndroidVersion();
			 break;
		 }
		 case "SystemInfo::getpackname":
		 {
			 ret = SystemInfoMesage.sharedInstance().getPackageNames();
			 getpacknameCallBack(ret);
			 ret = SystemInfoMesage.sharedInstance().getPackageNames();
			 break;
		 }
		 
		 case "SystemInfo::getNetType":
		 {
			 ret = SystemInfoMesage.sharedInstance().getNetType();
			 getNetTypeCallBack(ret);
			 ret = SystemInfoMesage.sharedInstance().getNetType();
			 break;
		 }
		 
		 case "SystemInfo::getAppSysType":
		 {
			 ret = SystemInfoMesage.sharedInstance().getAppSysType();
			 getAppSysTypeCallBack(ret);
			 ret = SystemInfoMesage.sharedInstance().getAppSysType();
			 break;
		 }
		 
		 case "SystemInfo::getAppDeviceType":
		 {
			 ret = SystemInfoMesage.sharedInstance().getAppDeviceType();
			 getAppDeviceTypeCallBack(ret);
			 ret = SystemInfoMesage.sharedInstance().getAppDeviceType();
			 break;
		 }
		 
		 case "SystemInfo::getUUID":
		 {
			 ret = SystemInfoMesage.sharedInstance().getUUID();
			 getUUIDCallBack(ret);
			 ret = SystemInfoMesage.sharedInstance().getUUID();
			 break;
		 }
		 
		 
		 // Reports whether one fixed package is installed. A NameNotFoundException leaves
		 // packageInfo null, giving "0"; a found package gives "1". setActivity must have been
		 // called.
		 case "SystemInfo::installedApp":
		 {
			 PackageInfo packageInfo = null;  
			  try  
			  {     
				  packageInfo = mMainActivity.getPackageManager().getPackageInfo("com.gltornado.hhjy.kop", 0);
			  }  
			  catch(PackageManager.NameNotFoundException e)  
			  {  
				  packageInfo = null;  
				  e.printStackTrace();  
			  }  
			 
			  if(packageInfo == null)  {
				  ret = "0";
			  } else {
				  ret = "1";
			  }
			  
             break;
		 }
		 }
	     return ret;
	 }

	/**
	 * Only the exact channel "google" opens the store listing. Any other value, including an empty
	 * one, relaunches the app. A null channel throws, and nothing happens before setActivity.
	 */
	void UpdateGame(String channel) {
		 if (mMainActivity != null) {
			 if (channel.equals("google")) {
				 String appPackageName = mMainActivity.getApplicationInfo().packageName;
				 PackageManager packageManager = mMainActivity.getApplicationContext().getPackageManager();
				 Intent updateGame = null;
				 String url = "market://details?id=" + appPackageName;
				 Uri uri = Uri.parse(url);
				 updateGame = new Intent(Intent.ACTION_VIEW).setData(uri);
				 // Fall back to the web store page when no market app is installed
				 if (null != updateGame.resolveActivity(packageManager))
				 {
					 mMainActivity.startActivity(updateGame);
				 }
				 else
				 {
					 updateGame = new Intent(Intent.ACTION_VIEW,
							 Uri.parse("https://play.google.com/store/apps/details?id="
				                    + appPackageName));
					 mMainActivity.startActivity(updateGame);
				 }
			 } else {
				// Restart the app by relaunching it and killing the current process
				Intent i = mMainActivity.getPackageManager().getLaunchIntentForPackage( mMainActivity.getBaseContext().getPackageName() );
		        // CLEAR_TOP closes any activities above an already running launcher activity in
		        // its task, instead of stacking a new copy on top.
		        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        
		        mMainActivity.startActivity(i);
		        // The launch request is handed to the system before the current process is ended.
		        android.os.Process.killProcess(android.os.Process.myPid());
			 }
		 }
	 }

}
