/*
 * Robolectric tests for the main screen, started the way a launcher starts it. They cover the two
 * tabs and the banner, decisions on each tab with and without sound, the empty Custom tab, the
 * links to the answers and about screens, the rating dialog's thresholds and buttons, and
 * restoring the chosen tab. Sound is handled by ShadowMediaPlayer, and every player created is
 * collected in players. page finds a tab's fragment by its argument, decide clicks that tab's
 * button and waits out the animation, and installAppFor is also used by AboutActivityTest.
 */
package co.prilevia.secco.decisionhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import co.prilevia.secco.decisionhelper.utils.PreferencesInterface;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DecisionActivityTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds every MediaPlayer created during a test, in creation order; the create listener set in
     * registerSound fills it.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void registerSound() throws Exception
    {
        // Every data source gets a 200 ms duration and no preparation delay, so playback can reach
        // completion while the looper is advanced.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The app keeps one player for the whole process: each test starts without it.
        Field player = AnimatedAnswer.class.getDeclaredField("mp");
        // The field is not public, hence setAccessible, and passing null as the target object
        // works only because mp is static.
        player.setAccessible(true);
        player.set(null, null);
    }

    /** Starts the activity that the manifest names as the launcher, as a launcher does. */
    static ActivityController<AppCompatActivity> launch()
    {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so the test does not name
        // the first activity itself.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try
        {
            @SuppressWarnings("unchecked")
            Class<AppCompatActivity> launcher = (Class<AppCompatActivity>) Class.forName(intent.getComponent().getClassName());
            // setup drives the activity through create, start and resume and makes it visible;
            // idling then runs work posted during start-up before the test looks.
            ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(launcher, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return controller;
        }
        catch (ClassNotFoundException e)
        {
            // A missing class means the manifest names an activity that is not on the test
            // classpath, so the test fails.
            throw new AssertionError(e);
        }
    }

    private static View page(Activity activity, int decisionType)
    {
        // Pages are matched by argument rather than position, so the lookup holds in whatever
        // order the fragments were added.
        for (Fragment fragment : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments())
        {
            if (fragment.requireArguments().getInt("ARG_DECISION_TYPE") == decisionType)
            {
                return fragment.requireView();
            }
        }
        throw new AssertionError("no page " + decisionType);
    }

    private String decide(Activity activity, int decisionType)
    {
        View page = page(activity, decisionType);
        page.findViewById(R.id.button_decide).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.progress_layout).getVisibility());
        // Advancing the clock by the configured animation length lets the animation finish. The
        // progress layout must be visible before this and gone after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PreferencesInterface.getAnimationLength(context)));
        assertEquals(View.GONE, page.findViewById(R.id.progress_layout).getVisibility());
        return ((TextView) page.findViewById(R.id.answer)).getText().toString();
    }

    @Test
    public void startShowsTwoTabsAndTheAd()
    {
        Activity activity = launch().get();

        assertTrue(activity.getApplication() instanceof DecisionApplication);
        assertTrue(activity instanceof DecisionActivity);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Standard", tabs.getTabAt(0).getText().toString());
        assertEquals("Custom", tabs.getTabAt(1).getText().toString());
        // One child in the container means a banner view was added, rather than the container
        // being hidden.
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.adContainerView)).getChildCount());
        // No dialog at all, because on a first launch neither rating threshold is met.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void standardDecisionShowsABuiltInAnswerWithTheSound()
    {
        Activity activity = launch().get();

        String answer = decide(activity, Constants.DECISION_TYPE_STANDARD);

        List<String> standard = new ArrayList<>();
        for (int id : new int[] {R.string.answer_1, R.string.answer_2, R.string.answer_3, R.string.answer_4,
                R.string.answer_5, R.string.answer_6, R.string.answer_7, R.string.answer_8, R.string.answer_9})
        {
            standard.add(context.getString(id));
        }
        assertTrue(answer, standard.contains(answer));
        // Exactly one player was created for the sound, and its 200 ms clip finished within the
        // idled time.
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(players.get(0)).getState());
    }

    @Test
    public void noSoundWhenThePreferenceIsOff()
    {
        // commit writes synchronously, so the setting is in place before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.pref_play_sound_key), false).commit();
        Activity activity = launch().get();

        decide(activity, Constants.DECISION_TYPE_STANDARD);

        assertTrue(players.isEmpty());
    }

    @Test
    public void customDecisionPicksASavedAnswer()
    {
        PreferencesInterface.setCustomAnswers(context, new ArrayList<>(Arrays.asList("pizza", "pasta")));
        Activity activity = launch().get();

        String answer = decide(activity, Constants.DECISION_TYPE_CUSTOM);

        assertTrue(answer, answer.equals("pizza") || answer.equals("pasta"));
    }

    @Test
    public void customDecisionWithoutAnswersShowsTheToastAndNoProgress()
    {
        Activity activity = launch().get();
        View page = page(activity, Constants.DECISION_TYPE_CUSTOM);

        page.findViewById(R.id.button_decide).performClick();

        // With no saved answers, the click shows the error toast and the progress layout never
        // appears.
        assertEquals(context.getString(R.string.custom_answers_missing_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.progress_layout).getVisibility());
    }

    @Test
    public void customTabOpensTheAnswersAndTheMenuOpensAbout()
    {
        Activity activity = launch().get();

        page(activity, Constants.DECISION_TYPE_CUSTOM).findViewById(R.id.button_custom_answers).performClick();
        assertEquals(AnswersInputActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The Standard tab hides the button that opens the custom answers.
        assertEquals(View.GONE, page(activity, Constants.DECISION_TYPE_STANDARD).findViewById(R.id.button_custom_answers).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.menu_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Lets an app answer the intent, as a browser or an email app does. */
    static void installAppFor(Intent intent)
    {
        // Registering a ResolveInfo makes the shadow package manager resolve the intent, so code
        // that checks for a handler before starting an activity goes ahead.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.example.app";
        info.activityInfo.name = "org.example.app.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void rateDialogShowsWhenLaunchesOrDaysAreReached()
    {
        SharedPreferences rating = context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
        // First launch stores a count of 1 and the current date, so no dialog is shown.
        launch();
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // 49 plus this launch's increment makes 50, which the test expects to meet the launch
        // threshold.
        rating.edit().putInt("rta_launch_times", 49).commit();
        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Later starts the count again.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling lets the button's preference write and the dialog's dismissal finish before the
        // next launch.
        shadowOf(Looper.getMainLooper()).idle();
        // Later reset the date and the count, so this launch reaches only 1 and the number of
        // shown dialogs stays at 1.
        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Backdating the first launch by 30 days meets the day threshold even with a low count.
        rating.edit().putLong("rta_install_date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30)).commit();
        launch();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Never stops it.
        rating.edit().putInt("rta_launch_times", 100).commit();
        // Opt-out is checked before the thresholds, so even 100 launches add no dialog.
        launch();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rateOpensTheStorePage()
    {
        // 49 stored makes the dialog appear on this launch, and the store intent gets a handler so
        // the rate button can start it.
        context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit().putInt("rta_launch_times", 49).commit();
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        installAppFor(store);
        Activity activity = launch().get();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The started activity's URI must be the store page for this package.
        assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void theTabInUseIsRestored()
    {
        ActivityController<AppCompatActivity> first = launch();
        ((TabLayout) first.get().findViewById(R.id.tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // launch builds a new activity without a saved-instance bundle, so the selected tab must
        // be kept somewhere outside the destroyed activity.
        first.pause().stop().destroy();

        ActivityController<AppCompatActivity> second = launch();
        assertEquals(1, ((ViewPager) second.get().findViewById(R.id.pager)).getCurrentItem());
    }
}
