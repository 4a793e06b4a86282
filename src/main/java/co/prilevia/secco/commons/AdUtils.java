package co.prilevia.secco.commons;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import co.prilevia.secco.decisionhelper.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdUtils
{
    /**
     * Puts a banner in the container and loads it, unless pro is installed: then the container
     * is hidden.
     */
    public AdUtils(Activity activity, FrameLayout adContainerView)
    {
        if (Utils.isProInstalled())
        {
            adContainerView.setVisibility(View.GONE);
            return;
        }

        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.ad_unit_id));
        adContainerView.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
