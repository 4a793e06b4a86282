/*
 * Keeps a launch count, a first-launch time and an opt-out flag in a private preferences file, and
 * shows a rating dialog based on them. onCreate adds one to the count on each launch. init must
 * set the config before showRateDialogIfNeeded runs, because that method reads the config's
 * fields. The rate and never buttons set the opt-out flag, and the later button resets both
 * counters.
 */
package co.prilevia.secco.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import co.prilevia.secco.decisionhelper.Constants;
import co.prilevia.secco.decisionhelper.R;

import java.util.concurrent.TimeUnit;

/**
 * Asks for a rating once the app has been installed for a number of days or launched a number of
 * times, whichever comes first.
 */
public class RateThisApp
{
    private static final String PREF_NAME = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "rta_install_date";
    private static final String KEY_LAUNCH_TIMES = "rta_launch_times";
    private static final String KEY_OPT_OUT = "rta_opt_out";

    /**
     * Set by init. showRateDialogIfNeeded dereferences it, so init must be called first.
     */
    private static Config sConfig;

    public static class Config
    {
        private final int installDays;
        private final int launchTimes;

        public Config(int installDays, int launchTimes)
        {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }
    }

    public static void init(Config config)
    {
        sConfig = config;
    }

    /**
     * Counts this launch and keeps the date of the first one.
     */
    public static void onCreate(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // A stored date of 0 means none has been saved yet, so only the first launch writes it and
        // later launches keep it.
        if (pref.getLong(KEY_INSTALL_DATE, 0) == 0)
        {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        // The count goes up by one on every launch, including the first, which stores 1.
        editor.putInt(KEY_LAUNCH_TIMES, pref.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    public static void showRateDialogIfNeeded(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // With no stored date the default is the current time, so installedFor comes out near 0
        // rather than as the time since the epoch.
        long installedFor = System.currentTimeMillis() - pref.getLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        int launchTimes = pref.getInt(KEY_LAUNCH_TIMES, 0);
        Log.d(Constants.TAG, CLASS_NAME + "showRateDialogIfNeeded launchTimes " + launchTimes + " installedFor " + installedFor);
        // The opt-out check comes before the thresholds, so once rate or never has been pressed,
        // no count or age brings the dialog back.
        if (pref.getBoolean(KEY_OPT_OUT, false))
        {
            return;
        }
        // Either threshold is enough. With Config(30, 50), a count of 50 shows the dialog even on
        // the first day, and a first launch 30 days ago shows it at any count.
        if (launchTimes >= sConfig.launchTimes || installedFor >= TimeUnit.DAYS.toMillis(sConfig.installDays))
        {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.rate_dialog_title)
                    .setMessage(R.string.rate_dialog_message)
                    .setPositiveButton(R.string.rate_dialog_rate, (dialog, which) -> {
                        // Rating also opts out, so the dialog does not appear again after the
                        // store page has been opened.
                        pref.edit().putBoolean(KEY_OPT_OUT, true).apply();
                        Utils.visitWebpage(context, "market://details?id=" + context.getPackageName());
                    })
                    // Later starts both counts again from this moment.
                    .setNeutralButton(R.string.rate_dialog_later, (dialog, which) ->
                            pref.edit().putLong(KEY_INSTALL_DATE, System.currentTimeMillis()).putInt(KEY_LAUNCH_TIMES, 0).apply())
                    .setNegativeButton(R.string.rate_dialog_never, (dialog, which) ->
                            pref.edit().putBoolean(KEY_OPT_OUT, true).apply())
                    .show();
        }
    }

    private static final String CLASS_NAME = "RateThisApp ";
}
