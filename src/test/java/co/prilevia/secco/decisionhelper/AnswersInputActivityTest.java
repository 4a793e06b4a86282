/*
 * Robolectric tests for the screen that edits custom answers. They cover adding through the input
 * dialog, editing by tapping a row, deleting, the empty-list hint, and what ends up saved in
 * preferences. The type helper fills in and confirms whichever dialog opened last. The row helper
 * asks the adapter for a row directly, so each check sees the current data without a layout pass.
 */
package co.prilevia.secco.decisionhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import co.prilevia.secco.decisionhelper.utils.PreferencesInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AnswersInputActivityTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Finds the dialog's EditText as the first child of the AppCompat custom-view frame, enters
     * the text and presses the positive button. It then idles the main looper so that posted work,
     * such as a follow-up dialog or toast, runs before the caller checks anything. Returns the
     * dialog that was typed into.
     */
    private static AlertDialog type(String text)
    {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = (EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        input.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static View row(ListView list, int position)
    {
        // Passing no view to reuse makes the adapter build the row for this position from its
        // current data.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void answersAreAddedEditedDeletedAndSaved()
    {
        AnswersInputActivity activity = Robolectric.setupActivity(AnswersInputActivity.class);
        ListView list = activity.findViewById(R.id.answer_list);
        assertNotNull(((ImageView) activity.findViewById(R.id.background)).getDrawable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_answers).getVisibility());

        activity.findViewById(R.id.button_add).performClick();
        type("pizza");
        activity.findViewById(R.id.button_add).performClick();
        // The saved string below holds "pasta" without its spaces, so input is trimmed before it
        // is stored.
        type(" pasta ");
        assertEquals(View.GONE, activity.findViewById(R.id.no_answers).getVisibility());
        // The answers are saved as one string joined by ###, in the order they were added.
        assertEquals("pizza###pasta", PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.pref_custom_answers_key), null));
        // The footer shows on the last row, which is position 1 here.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.lastFooter).getVisibility());

        row(list, 1).findViewById(R.id.answer_text).performClick();
        EditText input = (EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals("pasta", input.getText().toString());
        // Confirming the edit replaces "pasta" in place, so the order stays pizza then sushi.
        type("sushi");
        assertEquals(Arrays.asList("pizza", "sushi"), PreferencesInterface.getCustomAnswers(context));

        row(list, 0).findViewById(R.id.button_delete).performClick();
        // Deleting position 0 moves "sushi" up into it.
        assertEquals("sushi", ((TextView) row(list, 0).findViewById(R.id.answer_text)).getText().toString());
        row(list, 0).findViewById(R.id.button_delete).performClick();
        assertEquals(Collections.emptyList(), PreferencesInterface.getCustomAnswers(context));
        // Idling lets any posted update of the empty hint run before its visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_answers).getVisibility());
    }

    @Test
    public void blankInputShowsTheErrorAndTheDialogAgain()
    {
        AnswersInputActivity activity = Robolectric.setupActivity(AnswersInputActivity.class);
        activity.findViewById(R.id.button_add).performClick();

        AlertDialog first = type("   ");

        assertEquals(context.getString(R.string.dialog_new_answer_error), ShadowToast.getTextOfLatestToast());
        // A blank answer is rejected with the error toast, and a new dialog is shown in place of
        // the first, so the user can type again.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertEquals(0, ((ListView) activity.findViewById(R.id.answer_list)).getCount());
    }

    @Test
    public void changeElementIgnoresAnIndexPastTheEndAndANullAnswerToAdd()
    {
        PreferencesInterface.setCustomAnswers(context, new ArrayList<>(Arrays.asList("a", "b")));
        AnswersInputActivity activity = Robolectric.setupActivity(AnswersInputActivity.class);
        AnswersInputActivity.AnswerAdapter adapter = (AnswersInputActivity.AnswerAdapter) ((ListView) activity.findViewById(R.id.answer_list)).getAdapter();

        // Index 2 is one past the end of two answers, and the new-element index with null asks to
        // add nothing. Neither call may change the saved list.
        adapter.changeElement("c", 2);
        adapter.changeElement(null, Constants.CUSTOM_ANSWERS_NEW_ELEMENT_INDEX);

        assertEquals(Arrays.asList("a", "b"), PreferencesInterface.getCustomAnswers(context));
    }
}
