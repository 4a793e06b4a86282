/*
 * Runs one answer draw. Constructing the object at once shows a progress overlay, optionally plays
 * a roulette sound, and waits for the animation length from preferences. It then picks an answer,
 * hands it to the callback and hides the overlay. Standard mode draws one of nine string
 * resources, and custom mode draws from the stored custom answers. The MediaPlayer is static, so
 * all instances share one player that is created and prepared on first use.
 */
package co.prilevia.secco.decisionhelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import co.prilevia.secco.commons.MyToast;
import co.prilevia.secco.decisionhelper.utils.PreferencesInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

class AnimatedAnswer
{
    private final Context context;
    private final int decisionType;
    private final RelativeLayout progress_relative_layout;
    private final ProgressBar progress_bar;
    private final AnimatedAnswerInterface animatedAnswerInterface;

    /**
     * The answer may be null in custom mode when getAnswerCustom finds no answers, and is an empty
     * string for an unknown decision type.
     */
    interface AnimatedAnswerInterface
    {
        void onAnswerGenerated(String answer);
    }

    AnimatedAnswer(Context context, int decisionType, RelativeLayout progress_relative_layout, ProgressBar progress_bar, AnimatedAnswerInterface animatedAnswerInterface)
    {
        Log.d(Constants.TAG, CLASS_NAME + "AnimatedAnswer");
        this.context = context;
        this.decisionType = decisionType;
        this.progress_relative_layout = progress_relative_layout;
        this.progress_bar = progress_bar;
        this.animatedAnswerInterface = animatedAnswerInterface;
        // Work starts inside the constructor, so creating the object is what triggers a draw; the
        // fields must be assigned before this call.
        startGenerating();
    }

    private static String getAnswerStandard(Context context)
    {
        String generatedAnswer;

        // nextInt(9) gives 0..8, and adding one gives 1..9, matching cases 1 to 9; for example, a
        // raw draw of 4 returns answer_5.
        int n = new Random().nextInt(Constants.NUMBER_OF_DEFAULT_ANSWERS) + 1;
        Log.d(Constants.TAG, CLASS_NAME + "getAnswerStandard n " + n);
        switch (n)
        {
            case 1:
                generatedAnswer = context.getString(R.string.answer_1);
                break;
            case 2:
                generatedAnswer = context.getString(R.string.answer_2);
                break;
            case 3:
                generatedAnswer = context.getString(R.string.answer_3);
                break;
            case 4:
                generatedAnswer = context.getString(R.string.answer_4);
                break;
            case 5:
                generatedAnswer = context.getString(R.string.answer_5);
                break;
            case 6:
                generatedAnswer = context.getString(R.string.answer_6);
                break;
            case 7:
                generatedAnswer = context.getString(R.string.answer_7);
                break;
            case 8:
                generatedAnswer = context.getString(R.string.answer_8);
                break;
            case 9:
                generatedAnswer = context.getString(R.string.answer_9);
                break;
            // Reached only if the count constant exceeds the listed cases.
            default:
                generatedAnswer = "";
                break;
        }

        return generatedAnswer;
    }

    private static String getAnswerCustom(Context context)
    {
        ArrayList<String> answers = PreferencesInterface.getCustomAnswers(context);

        // An empty list returns null instead of calling nextInt(0), which would throw
        // IllegalArgumentException.
        if (answers.size() == 0)
        {
            return null;
        }

        // Each index is equally likely; with three answers, n is 0, 1 or 2.
        int n = new Random().nextInt(answers.size());
        Log.d(Constants.TAG, CLASS_NAME + "getAnswerCustom n " + n);

        String generatedAnswer = answers.get(n);
        Log.d(Constants.TAG, CLASS_NAME + "getAnswerCustom generatedAnswer " + generatedAnswer);
        return generatedAnswer;
    }

    /**
     * Shared by every instance and kept after playback, so only the call that finds it null loads
     * and prepares the sound.
     */
    private static MediaPlayer mp;

    private static void playMedia(Context context)
    {
        try
        {
            if (mp == null)
            {
                Log.i(Constants.TAG, CLASS_NAME + "playMedia MediaPlayer was null so it was created");

                mp = new MediaPlayer();
                AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audio != null)
                {
                    Log.i(Constants.TAG, CLASS_NAME + "playMedia volume: " + audio.getStreamVolume(AudioManager.STREAM_MUSIC) + " out of " + audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                }

                // The raw resource is addressed by an android.resource URI built from the package
                // name and the resource id.
                Uri resource = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.roulette1);
                mp.setDataSource(context, resource);

                // prepare() is synchronous, so the first playMedia call blocks until the player is
                // ready.
                mp.prepare();
            }

            // A sound still playing from an earlier draw keeps going rather than restarting; a
            // finished one is started again.
            if (!mp.isPlaying())
            {
                Log.d(Constants.TAG, CLASS_NAME + "playMedia start()");
                mp.start();
            }
            else
            {
                Log.d(Constants.TAG, CLASS_NAME + "playMedia MediaPlayer not started as it was playing");
            }
        }
        catch (IOException e)
        {
            // Only IOException from setDataSource or prepare is caught, and the draw goes on
            // without sound.
            e.printStackTrace();
            Log.e(Constants.TAG, CLASS_NAME + "playMedia: " + e.getMessage());
        }
    }

    private void startGenerating()
    {
        Log.d(Constants.TAG, CLASS_NAME + "startGenerating decisionType " + decisionType);
        // Custom mode with no saved answers stops here with a toast, before the overlay or sound
        // start, and no callback is made.
        if (decisionType == Constants.DECISION_TYPE_CUSTOM)
        {
            ArrayList<String> customAnswers = PreferencesInterface.getCustomAnswers(context);
            if (customAnswers.size() == 0)
            {
                MyToast.show(context, R.string.custom_answers_missing_error);
                return;
            }
        }

        showProgress(true);

        if (PreferencesInterface.isSound(context))
        {
            playMedia(context);
        }

        int animationLength = PreferencesInterface.getAnimationLength(context);
        // Handler() binds to the looper of the calling thread, so the task runs there after
        // animationLength milliseconds. The answer is delivered before the overlay is hidden.
        new Handler().postDelayed(() -> {
            generateAnswer();
            showProgress(false);
        }, animationLength);
    }

    /**
     * Shows or hides the progress UI.
     */
    private void showProgress(final boolean show)
    {
        Log.d(Constants.TAG, CLASS_NAME + "showProgress show " + show);

        // Visibility is set at once and again when the alpha fade ends, so the bar ends in the
        // requested state.
        progress_bar.setVisibility(show ? View.VISIBLE : View.GONE);
        progress_relative_layout.setVisibility(show ? View.VISIBLE : View.GONE);

        // The fade length is the platform's short animation duration.
        int shortAnimTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        progress_bar.animate().setDuration(shortAnimTime)
                .alpha(show ? 1 : 0)
                .setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        progress_bar.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                });

        if (show)
        {
            // While the overlay shows, it consumes down and up touches so taps do not reach the
            // views beneath; other actions return false.
            progress_relative_layout.setOnTouchListener((v, event) -> {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        return true;
                    default:
                        return false;
                }
            });
        }
    }

    private void generateAnswer()
    {
        String answer;

        Log.d(Constants.TAG, CLASS_NAME + "generateAnswer decisionType " + decisionType);
        // decisionType is compared with the Constants decision type values, and any other value
        // yields an empty answer.
        switch (decisionType)
        {
            case Constants.DECISION_TYPE_STANDARD:
                answer = getAnswerStandard(context);
                break;
            case Constants.DECISION_TYPE_CUSTOM:
                answer = getAnswerCustom(context);
                break;
            default:
                answer = "";
        }

        animatedAnswerInterface.onAnswerGenerated(answer);
    }

    private static final String CLASS_NAME = "AnimatedAnswer ";
}
