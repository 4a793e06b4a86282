/*
 * Sets up the process: it installs MultiDex when the base context is attached, then at startup
 * turns crash report collection on or off from the saved error logging preference.
 */
package co.prilevia.secco.decisionhelper;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import co.prilevia.secco.decisionhelper.utils.PreferencesInterface;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class DecisionApplication extends Application
{
    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting follows the stored error logging preference
        boolean enableErrorLogging = PreferencesInterface.getEnableErrorLogging(getBaseContext());
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enableErrorLogging);
        Log.d(Constants.TAG, "Application starting logging - " + enableErrorLogging);
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that classes in secondary dex files can load before
        // onCreate runs.
        MultiDex.install(this);
    }
}
