/*
 * Lets the user manage the list of custom answers. A ListView shows each stored answer, which can
 * be tapped to edit, with a delete button beside it, and an add button opens the save dialog with
 * empty text. The inner adapter holds the in-memory copy loaded from preferences, and
 * changeElement is the method that edits it. Each change is written back to preferences and the
 * list is redrawn.
 */
package co.prilevia.secco.decisionhelper;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import co.prilevia.secco.commons.EdgeToEdgeUtils;
import co.prilevia.secco.decisionhelper.utils.DecisionUtils;
import co.prilevia.secco.decisionhelper.utils.PreferencesInterface;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class AnswersInputActivity extends AppCompatActivity
{
    private AnswerAdapter mAnswerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Edge to edge
        EdgeToEdgeUtils.beforeSetContentView(this);
        setContentView(R.layout.activity_answers_input);
        EdgeToEdgeUtils.afterSetContentView(this);

        ListView answerList = findViewById(R.id.answer_list);
        // The no_answers view replaces the list whenever the adapter reports zero items.
        answerList.setEmptyView(findViewById(R.id.no_answers));
        answerList.setAdapter(mAnswerAdapter = new AnswerAdapter());

        findViewById(R.id.button_add).setOnClickListener(v -> addAnswer());

        DecisionUtils.setImage(findViewById(R.id.background), DecisionUtils.getRandomImage());
    }

    private void addAnswer()
    {
        // CUSTOM_ANSWERS_NEW_ELEMENT_INDEX (-1) marks a new entry, which changeElement appends
        // rather than using to replace an existing one.
        DecisionUtils.showSaveDialog(this, "", Constants.CUSTOM_ANSWERS_NEW_ELEMENT_INDEX, mAnswerAdapter);
    }

    private void editAnswer(String item, int position)
    {
        // Passing the row position lets the edited text take the same place in the list.
        DecisionUtils.showSaveDialog(this, item, position, mAnswerAdapter);
    }

    public class AnswerAdapter extends BaseAdapter
    {
        /**
         * Loaded once when the adapter is created; later changes go through changeElement, which
         * keeps this list and the stored copy in step.
         */
        private final ArrayList<String> customAnswers = PreferencesInterface.getCustomAnswers(AnswersInputActivity.this);
        private final LayoutInflater mInflater = (LayoutInflater) AnswersInputActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        AnswerAdapter()
        {
            super();
        }

        @Override
        public int getCount()
        {
            return customAnswers.size();
        }

        @Override
        public String getItem(int position)
        {
            return customAnswers.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated on every call and convertView is not reused, so each row's
            // listeners capture the position and item of that call.
            View view = mInflater.inflate(R.layout.list_element_custom_answer, parent, false);

            TextView title = view.findViewById(R.id.answer_text);
            final String item = getItem(position);
            title.setText(item);
            title.setOnClickListener((v) -> {
                editAnswer(item, position);
                Log.d(Constants.TAG, CLASS_NAME + "modifyItem " + position);
            });

            ImageView deleteButton = view.findViewById(R.id.button_delete);
            deleteButton.setOnClickListener((v) -> {
                changeElement(null, position);
                Log.d(Constants.TAG, CLASS_NAME + "deleteItem " + position);
            });

            // The footer shows on the last row only; with three answers, position 2 gets it.
            if (position + 1 == getCount())
            {
                view.findViewById(R.id.lastFooter).setVisibility(View.VISIBLE);
            }
            else
            {
                view.findViewById(R.id.lastFooter).setVisibility(View.GONE);
            }

            return view;
        }

        /**
         * A null newAnswer means delete, and index -1 means append, so this one method covers add,
         * edit and delete.
         */
        public void changeElement(String newAnswer, int index)
        {
            Log.d(Constants.TAG, CLASS_NAME + "changeElement newAnswer " + newAnswer + " index " + index);
            if (index == Constants.CUSTOM_ANSWERS_NEW_ELEMENT_INDEX)
            {
                if (newAnswer != null)
                {
                    customAnswers.add(newAnswer);
                }
                else
                {
                    Log.e(Constants.TAG, CLASS_NAME + "changeElement CANNOT ADD NULL newAnswer index " + index);
                }
            }
            else
            {
                // An out-of-range index changes nothing, but the list is still saved and refreshed
                // below.
                if (customAnswers.size() > index)
                {
                    // An edit is a remove followed by an insert at the same index: [A, B, C] with
                    // index 1 and X becomes [A, C] and then [A, X, C]. With null it stays [A, C].
                    customAnswers.remove(index);

                    if (newAnswer != null)
                    {
                        customAnswers.add(index, newAnswer);
                    }
                    else
                    {
                        Log.d(Constants.TAG, CLASS_NAME + "changeElement CANNOT ADD NULL so it was a delete newAnswer index " + index);
                    }
                }
            }

            // The whole list is saved after each change, and then the view is told to redraw.
            PreferencesInterface.setCustomAnswers(AnswersInputActivity.this, customAnswers);
            this.notifyDataSetChanged();
        }
    }

    private static final String CLASS_NAME = "AnswersInputActivity ";
}
