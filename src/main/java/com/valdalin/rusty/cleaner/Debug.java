/*
 * Wraps Android logging at info, warning and error levels under the shared tag "Unity android" and
 * holds string keys; MainActivity uses three of them as extra names on the intent that starts
 * PushNotification.
 */
package com.valdalin.rusty.cleaner;

public class Debug
{
    public static final String TAG = "Unity android";
    public static final String TitleKey = "GameTitle";
    public static final String PhysicalKey = "PowerStrength";
    public static final String PowerStrengthPs = "PowerStrengthPs";
    public static final String LeaveGameForOneDayKey = "LeaveGameForOneDayKey";
    public static final String LeaveGameForLongTimeKey = "LeaveGameForLongTimeKey";

    public static void Log(String el)
    {
        android.util.Log.i(TAG, el);
    }

    public static void Warning(String el)
    {
        android.util.Log.w(TAG, el);
    }

    public static void Error(String el)
    {
        android.util.Log.e(TAG, el);
    }
}
