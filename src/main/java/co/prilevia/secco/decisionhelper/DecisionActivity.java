/*
 * Hosts the main screen: two tabs in a ViewPager, each a DecisionFragment whose decision type is
 * the tab position. It also runs the rating prompt, sets up an ad container and offers an About
 * menu entry. The selected tab is stored in a static field on pause and restored on resume, so it
 * outlasts a recreated activity while the process lives.
 */
package co.prilevia.secco.decisionhelper;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import co.prilevia.secco.commons.AdUtils;
import co.prilevia.secco.commons.EdgeToEdgeUtils;
import co.prilevia.secco.commons.Utils;

import com.google.android.material.tabs.TabLayout;

public class DecisionActivity extends AppCompatActivity
{
    // CHECKSTYLE:OFF

    private static int lastTab = 0;
    private ViewPager mViewPager;
    // CHECKSTYLE:ON

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.d(Constants.TAG, CLASS_NAME + "onCreate");
        super.onCreate(savedInstanceState);

        // Edge to edge
        EdgeToEdgeUtils.beforeSetContentView(this);
        setContentView(R.layout.activity_decision);
        EdgeToEdgeUtils.afterSetContentView(this);

        // Rate.
        Utils.rateThisApp(this);

        // Pages
        TabPagerAdapter adapter = new TabPagerAdapter(this.getSupportFragmentManager());
        mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);

        // The instance is not kept; the constructor gets the activity and the container view.
        new AdUtils(this, findViewById(R.id.adContainerView));
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // The tab is saved to a static field rather than the instance state bundle, so coming back
        // from About or recreating the activity reopens the same tab.
        lastTab = mViewPager.getCurrentItem();
        Log.d(Constants.TAG, DecisionActivity.CLASS_NAME + "onPause lastTab " + lastTab);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        Log.d(Constants.TAG, DecisionActivity.CLASS_NAME + "onResume lastTab " + lastTab);
        // onCreate sets the adapter before this runs, and the saved index is always one of its two
        // pages.
        mViewPager.setCurrentItem(lastTab);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_decision, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_about)
        {
            startActivity(new Intent(this, AboutActivity.class));
        }

        return false;
    }

    class TabPagerAdapter extends FragmentPagerAdapter
    {

        TabPagerAdapter(FragmentManager fm)
        {
            // With this behavior, only the page on screen reaches the resumed state, and pages off
            // screen stop at started.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position)
        {
            Fragment fragment = new DecisionFragment();
            Bundle args = new Bundle();
            // The position doubles as the decision type: 0 maps to DECISION_TYPE_STANDARD and 1 to
            // DECISION_TYPE_CUSTOM, so tab order must follow those constants.
            args.putInt("ARG_DECISION_TYPE", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            switch (position)
            {
                case Constants.DECISION_TYPE_STANDARD:
                    return DecisionActivity.this.getString(R.string.decision_standard);
                case Constants.DECISION_TYPE_CUSTOM:
                    return DecisionActivity.this.getString(R.string.decision_custom);
                default:
                    break;
            }
            // Positions other than the two types have no title.
            return null;
        }

        @Override
        public int getCount()
        {
            // Two pages, one for each decision type constant; adding a type means raising this
            // count and adding a title case.
            return 2;
        }
    }

    private static final String CLASS_NAME = "DecisionActivity ";
}
