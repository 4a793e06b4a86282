/*
 * Stand-in for the crash-report SDK, which no registry here serves: it logs whether collection
 * is on and sends nothing.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics
{
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance()
    {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled)
    {
        Log.i("FirebaseCrashlytics", "crash collection enabled: " + enabled);
    }
}
