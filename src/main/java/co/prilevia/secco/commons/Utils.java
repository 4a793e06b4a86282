/*
 * Static helpers used by the screens. They open an email draft or a web page through implicit
 * intents, and show a short toast when no app can take the intent. They also read the version name
 * from the build constants and start the rating prompt. None of these methods keep fields of their
 * own; each call builds its intent from the context it is given.
 */
package co.prilevia.secco.commons;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import co.prilevia.secco.decisionhelper.BuildConfig;
import co.prilevia.secco.decisionhelper.Constants;
import co.prilevia.secco.decisionhelper.R;

public class Utils
{
    public static void sendEmail(Context context)
    {
        // ACTION_SENDTO with a mailto URI limits the handlers to apps that send email, and the
        // address comes from Constants.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", Constants.CONTACT_EMAIL, null));

        Log.d(Constants.TAG, "DecisionUtils email title: " + context.getString(R.string.about_email_title, getApplicationVersion()));
        // The subject is the about_email_title string formatted with the version name.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.about_email_title, getApplicationVersion()));
        // resolveActivity returns null when nothing can handle the intent, so checking first
        // avoids starting an activity that does not exist.
        if (emailIntent.resolveActivity(context.getPackageManager()) != null)
        {
            context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.about_send_email)));
        }
        else
        {
            MyToast.show(context, R.string.no_email_application_found);
        }
    }

    public static void visitWebpage(Context context, String url)
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        try
        {
            if (browserIntent.resolveActivity(context.getPackageManager()) != null)
            {
                context.startActivity(browserIntent);
            }
            else
            {
                MyToast.show(context, R.string.no_browser_application_found);
            }
        }
        catch (Exception ex)
        {
            // A failure while resolving or starting ends in the same toast as the no-browser case,
            // so the user sees one message either way.
            Log.e(Constants.TAG, "AboutActivity.visitWebpage exception " + ex.getMessage());
            MyToast.show(context, R.string.no_browser_application_found);
        }
    }

    public static String getApplicationVersion()
    {
        // Name and code come from the generated build constants, not from the package manager;
        // only the name is returned, and the code is just logged.
        String versionName = BuildConfig.VERSION_NAME;
        int versionCode = BuildConfig.VERSION_CODE;

        Log.d(Constants.TAG, "PackageInfo: version: " + versionName + " | verCode: " + versionCode);
        return versionName;
    }

    public static void rateThisApp(Context context)
    {
        // The two numbers are passed to the rating library as they stand; the config is set before
        // onCreate and the show check run.
        RateThisApp.init(new RateThisApp.Config(30, 50));
        RateThisApp.onCreate(context);
        RateThisApp.showRateDialogIfNeeded(context);
    }

    static boolean isProInstalled()
    {
        // Pro status here is the compile-time flag only, so with FORCE_PRO false this returns
        // false.
        return Constants.FORCE_PRO;
    }
}
