/*
 * Singleton that forwards accelerometer readings to native code through SensorEvent. UseSensor
 * must run before Start, because Start takes the SensorManager from the stored context. After
 * that, each reading is copied into x, y and z and handed to the native method from the listener
 * callback.
 */
package com.IxteBex;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class TQSensorAdapter {
	private static TQSensorAdapter instance = new TQSensorAdapter();
	private TQSensorAdapter() {
	}

	public static TQSensorAdapter sharedInstance() {
		return instance;
	}
	
	public static native int SensorEvent(float x, float y, float z);
	
	/**
	 * Static, so the context set by UseSensor is kept between calls and is the one Start reads.
	 */
	private static Context myContext = null;
	private SensorManager  sensorMgr;
	private SensorEventListener lsn;
    private float x, y, z;  
    
	public void UseSensor(Activity mainActivity)
	{
		myContext = mainActivity;
	}
    
    /**
     * Returns false when the device has no accelerometer. Each successful call replaces the
     * listener of the call before with a new one at game rate.
     */
    public boolean Start() {  
        boolean bSuc = true;
        sensorMgr = (SensorManager)myContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);  
        if(sensor == null){  
            bSuc = false;  
        }  
        else{  
            // Dropping the old listener first keeps a repeated Start from leaving two registered
            // listeners that would each report every reading.
            sensorMgr.unregisterListener(lsn);
            lsn = new SensorEventListener() {  
                public void onSensorChanged(SensorEvent e) {  
                    x = e.values[SensorManager.DATA_X];  
                    y = e.values[SensorManager.DATA_Y];  
                    z = e.values[SensorManager.DATA_Z];  
                    // The return value of the native call is not used.
                    SensorEvent(x, y, z);
                }  
                public void onAccuracyChanged(Sensor s, int accuracy) {}  
            };  
            sensorMgr.registerListener(lsn, sensor, SensorManager.SENSOR_DELAY_GAME);  
        }  
         
        return bSuc;  
    }  
}
