/*
 * Supplies the decision screens with a random background number, shows the matching drawable in an
 * ImageView, and opens a dialog for adding or editing one custom answer. getRandomImage's result
 * is meant for setImage, which maps 1 through 15 to background drawables and clears the image for
 * any other value. The dialog passes a confirmed, trimmed answer back to the caller's adapter
 * along with the key it was opened with.
 */
package co.prilevia.secco.decisionhelper.utils;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import co.prilevia.secco.commons.MyToast;
import co.prilevia.secco.decisionhelper.AnswersInputActivity;
import co.prilevia.secco.decisionhelper.Constants;
import co.prilevia.secco.decisionhelper.R;

import java.util.Random;

public class DecisionUtils {

  private static final String CLASS_NAME = "DecisionUtils ";

  /**
   * Returns 1 to 15 inclusive, the same range setImage maps to a drawable.
   * nextInt(NUMBER_OF_BACKGROUNDS) yields 0 to 14, so the shift avoids 0, which would clear the
   * image.
   */
  public static int getRandomImage() {
    //Generate random + 1
    int n = new Random().nextInt(Constants.NUMBER_OF_BACKGROUNDS) + 1;
    Log.d(Constants.TAG, CLASS_NAME + "getRandomImage n " + n);
    return n;
  }

  /**
   * Any index outside 1 to 15, including 0 or a negative number, falls to the default branch and
   * clears the view with setImageDrawable(null). An OutOfMemoryError raised while loading a large
   * drawable is caught, logged and not rethrown, so the caller carries on.
   */
  public static void setImage(ImageView imageView, int backgroundIndex) {
    Log.d(Constants.TAG, CLASS_NAME + "setImage backgroundIndex " + backgroundIndex);
    try {
      switch (backgroundIndex) {
        case 1:
          imageView.setImageResource(R.drawable.background1);
          break;
        case 2:
          imageView.setImageResource(R.drawable.background2);
          break;
        case 3:
          imageView.setImageResource(R.drawable.background3);
          break;
        case 4:
          imageView.setImageResource(R.drawable.background4);
          break;
        case 5:
          imageView.setImageResource(R.drawable.background5);
          break;
        case 6:
          imageView.setImageResource(R.drawable.background6);
          break;
        case 7:
          imageView.setImageResource(R.drawable.background7);
          break;
        case 8:
          imageView.setImageResource(R.drawable.background8);
          break;
        case 9:
          imageView.setImageResource(R.drawable.background9);
          break;
        case 10:
          imageView.setImageResource(R.drawable.background10);
          break;
        case 11:
          imageView.setImageResource(R.drawable.background11);
          break;
        case 12:
          imageView.setImageResource(R.drawable.background12);
          break;
        case 13:
          imageView.setImageResource(R.drawable.background13);
          break;
        case 14:
          imageView.setImageResource(R.drawable.background14);
          break;
        case 15:
          imageView.setImageResource(R.drawable.background15);
          break;
        default:
          imageView.setImageDrawable(null);
          break;
      }
    } catch (OutOfMemoryError ex) {
      Log.e(Constants.TAG, CLASS_NAME + "setImage backgroundIndex " + backgroundIndex + " OutOfMemoryError");
      ex.printStackTrace();
    }
  }

  /**
   * One dialog serves both cases. A key equal to CUSTOM_ANSWERS_NEW_ELEMENT_INDEX selects the "new
   * answer" title, and any other key selects the "edit" title. In both cases the field is
   * prefilled with answer.
   */
  public static void showSaveDialog(final Context context, final String answer, final int key, final AnswersInputActivity.AnswerAdapter adapter) {
    final AlertDialog.Builder alert = new AlertDialog.Builder(context);
    final EditText edittext = new EditText(context);
    edittext.setText(answer);
    // MATCH_PARENT lets the text field fill the width the dialog gives its custom view.
    edittext.setLayoutParams(new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    if (key == Constants.CUSTOM_ANSWERS_NEW_ELEMENT_INDEX) {
      alert.setTitle(R.string.dialog_new_answer_title);
    } else {
      alert.setTitle(R.string.dialog_edit_answer_title);
    }
    alert.setMessage(null);
    alert.setView(edittext);
    alert.setPositiveButton(R.string.dialog_new_answer_submit, (dialog, whichButton) -> {
      // Trimming first means input made only of spaces counts as empty and is rejected below.
      String newAnswer = edittext.getText().toString().trim();
      if (newAnswer.length() == 0) {
        // On empty input a fresh dialog is opened with the original answer, not what was typed,
        // and the same key, and a toast explains the error. This repeats until the user enters
        // non-empty text or cancels.
        showSaveDialog(context, answer, key, adapter);
        MyToast.show(context, R.string.dialog_new_answer_error);
      } else {
        // The adapter is called only here, so cancelling or submitting empty text leaves it
        // untouched.
        adapter.changeElement(newAnswer, key);
      }
    });
    alert.setNegativeButton(R.string.dialog_new_answer_cancel, (dialog, whichButton) -> dialog.dismiss());
    alert.show();
  }

}
