/*
 * Builds the About screen. It fills a formatted text with the developer name, site URL, current
 * year and version name, and makes both that text and a privacy link open their URLs. It also
 * picks a random background and offers a menu action that opens an email draft to the contact
 * address.
 */
package co.prilevia.secco.decisionhelper;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import co.prilevia.secco.commons.EdgeToEdgeUtils;
import co.prilevia.secco.commons.Utils;
import co.prilevia.secco.decisionhelper.utils.DecisionUtils;

import java.util.Calendar;

public class AboutActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Edge to edge
        EdgeToEdgeUtils.beforeSetContentView(this);
        // The content is set between the two edge-to-edge calls, which wrap setContentView on both
        // sides.
        setContentView(R.layout.activity_about);
        EdgeToEdgeUtils.afterSetContentView(this);

        // About text.
        TextView aboutText = this.findViewById(R.id.aboutText);
        String applicationVersion = Utils.getApplicationVersion();
        // Format arguments go in this order: developer, website, the year from the device clock
        // when the screen is created, then version. The aboutText string's placeholders must
        // follow the same order.
        aboutText.setText(this.getString(R.string.aboutText, Constants.DEVELOPER, Constants.WEBSITE_URL, Calendar.getInstance().get(Calendar.YEAR), applicationVersion));
        aboutText.setOnClickListener(v -> Utils.visitWebpage(this, Constants.WEBSITE_URL));

        // Privacy link.
        View privacyLink = this.findViewById(R.id.aboutPrivacyLink);
        // The privacy link opens its own URL, separate from the website opened by tapping the
        // text.
        privacyLink.setOnClickListener(v -> Utils.visitWebpage(this, Constants.PRIVACY_LINK));

        DecisionUtils.setImage(findViewById(R.id.background), DecisionUtils.getRandomImage());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_about, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the email item has an action here.
        if (item.getItemId() == R.id.menu_email)
        {
            Utils.sendEmail(this);
            return false;
        }

        return false;
    }

}
