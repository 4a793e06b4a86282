/*
 * Robolectric tests for the about screen. They check its text and background, then check that
 * clicks on the text, the privacy link and the email menu item either show a "no app found" toast
 * or start the right intent. Each check runs first with no app able to handle the intent. It runs
 * again after DecisionActivityTest.installAppFor registers a handler, so both outcomes are
 * covered.
 */
package co.prilevia.secco.decisionhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aboutTextOpensTheWebsiteAndTheLinkThePolicy()
    {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        TextView aboutText = activity.findViewById(R.id.aboutText);
        String text = aboutText.getText().toString();
        // The year is read from the calendar when the test runs, so the text must contain the
        // current year.
        assertTrue(text, text.contains(Constants.DEVELOPER) && text.contains(Constants.WEBSITE_URL)
                && text.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))) && text.contains(BuildConfig.VERSION_NAME));
        assertNotNull(((ImageView) activity.findViewById(R.id.background)).getDrawable());

        aboutText.performClick();
        // Nothing resolves the website intent yet, so the click ends in the toast instead of a
        // started activity.
        assertEquals(context.getString(R.string.no_browser_application_found), ShadowToast.getTextOfLatestToast());

        // With handlers registered, the next clicks start activities, and the shadow returns them
        // in order from getNextStartedActivity.
        DecisionActivityTest.installAppFor(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.WEBSITE_URL)));
        DecisionActivityTest.installAppFor(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PRIVACY_LINK)));
        aboutText.performClick();
        assertEquals(Uri.parse(Constants.WEBSITE_URL), shadowOf(activity).getNextStartedActivity().getData());
        activity.findViewById(R.id.aboutPrivacyLink).performClick();
        assertEquals(Uri.parse(Constants.PRIVACY_LINK), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void emailItemOpensAChooser()
    {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_email);
        assertEquals(context.getString(R.string.no_email_application_found), ShadowToast.getTextOfLatestToast());

        DecisionActivityTest.installAppFor(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", Constants.CONTACT_EMAIL, null)));
        shadowOf(activity).clickMenuItem(R.id.menu_email);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The email intent is wrapped in a chooser, so the started intent is the chooser and the
        // email intent sits in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // getSchemeSpecificPart drops the mailto scheme, which leaves the bare address.
        assertEquals(Constants.CONTACT_EMAIL, email.getData().getSchemeSpecificPart());
        assertEquals(context.getString(R.string.about_email_title, BuildConfig.VERSION_NAME), email.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
