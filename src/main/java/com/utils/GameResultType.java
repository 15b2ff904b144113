package com.utils;

/**
 * Holds one process-wide ActivityResultType in a static field, starting as nomalType, which any
 * caller can read or replace through the static accessors.
 */
public class GameResultType {

    public enum ActivityResultType
    {
        nomalType,
        facebookType,
        payType,
        googleType,
        nstoreType
    };


    private static ActivityResultType mResultType = ActivityResultType.nomalType;
	
    public static ActivityResultType getResultType()
    {
        return mResultType;
    }

    public static void setResultType(ActivityResultType mResultType)
    {
        GameResultType.mResultType = mResultType;
    }
	
}
