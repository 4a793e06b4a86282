/*
 * Reads and writes the app's settings in the default SharedPreferences, where every key and
 * default comes from a string resource. Custom answers are kept as one string: setCustomAnswers
 * joins the list with CUSTOM_ANSWERS_STRING_DELIMITER and getCustomAnswers splits it back, so both
 * depend on that same delimiter.
 */
package co.prilevia.secco.decisionhelper.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import co.prilevia.secco.decisionhelper.Constants;
import co.prilevia.secco.decisionhelper.R;

import java.util.ArrayList;
import java.util.Arrays;

public class PreferencesInterface {

  public static int getAnimationLength(Context context) {
    String animationLength = PreferenceManager.getDefaultSharedPreferences(context).getString(
        context.getString(R.string.pref_animation_length_key),
        context.getString(R.string.pref_animation_length_default));
    Log.d(Constants.TAG, "PreferencesInterface.getAnimationLength: " + animationLength);
    // The setting is stored as a string, so a value that is not numeric makes parseInt throw
    // NumberFormatException.
    return Integer.parseInt(animationLength);
  }

  public static boolean isSound(Context context) {
    boolean soundSetting = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
        context.getString(R.string.pref_play_sound_key),
        Boolean.parseBoolean(context.getString(R.string.pref_play_sound_default)));
    Log.d(Constants.TAG, "PreferencesInterface.isSound: " + soundSetting);
    return soundSetting;
  }

  public static ArrayList<String> getCustomAnswers(Context context) {
    String value = PreferenceManager.getDefaultSharedPreferences(context).getString(
        context.getString(R.string.pref_custom_answers_key),
        context.getString(R.string.pref_custom_answers_default));
    Log.d(Constants.TAG, "PreferencesInterface.getCustomAnswers: value " + value + " value.length() " + value.length());
    // Returning early gives an empty list, where split would have produced a list holding one
    // empty string.
    if (value.length() == 0) {
      return new ArrayList<>();
    }
    // String.split treats the delimiter as a regular expression and drops trailing empty strings.
    // An answer that itself contains the delimiter comes back as two answers.
    String[] answerArray = value.split(Constants.CUSTOM_ANSWERS_STRING_DELIMITER);
    Log.d(Constants.TAG, "PreferencesInterface.getCustomAnswers: answerArray.length " + answerArray.length);
    // Copying into a new ArrayList makes the result resizable, since the list from Arrays.asList
    // has a fixed size.
    ArrayList<String> answerArrayList = new ArrayList<>(Arrays.asList(answerArray));
    Log.d(Constants.TAG, "PreferencesInterface.getCustomAnswers: answerArrayList.size() " + answerArrayList.size());
    return answerArrayList;
  }

  public static void setCustomAnswers(Context context, ArrayList<String> answers) {
    Log.d(Constants.TAG, "PreferencesInterface.setCustomAnswers: " + answers.size());
    String customAnswers = "";
    for (String answer : answers) {
      customAnswers += answer + Constants.CUSTOM_ANSWERS_STRING_DELIMITER;
    }
    Log.d(Constants.TAG, "PreferencesInterface.setCustomAnswers: " + customAnswers);
    // Removes the delimiter appended after the last answer: with delimiter D, the answers [yes,
    // no] build "yesDnoD", which becomes "yesDno". An empty list stays "". A single empty answer
    // builds just "D", which is not longer than the delimiter, so it is stored unchanged.
    if (customAnswers.length() > Constants.CUSTOM_ANSWERS_STRING_DELIMITER.length()) {
      customAnswers = customAnswers.substring(0, customAnswers.length() - Constants.CUSTOM_ANSWERS_STRING_DELIMITER.length());
      Log.d(Constants.TAG, "PreferencesInterface.setCustomAnswers: " + customAnswers);
    }
    // apply() updates the in-memory preferences at once and writes to disk in the background.
    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getString(R.string.pref_custom_answers_key), customAnswers).apply();
  }

  public static boolean getEnableErrorLogging(Context context) {
    boolean enableErrorLogging = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
        context.getString(R.string.pref_enable_error_logging_key),
        Boolean.parseBoolean(context.getString(R.string.pref_enable_error_logging_default)));
    Log.d(Constants.TAG, "PreferencesInterface.getEnableErrorLogging: " + enableErrorLogging);
    return enableErrorLogging;
  }

}
