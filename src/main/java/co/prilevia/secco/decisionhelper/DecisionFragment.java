/*
 * Builds one tab page of the decision screen. The decide button passes the context, the decision
 * type, the progress views and answerText::setText to a new AnimatedAnswer. On the Custom tab an
 * extra button opens AnswersInputActivity, and on the other tabs that button is hidden.
 */
package co.prilevia.secco.decisionhelper;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * One tab page. Its argument ARG_DECISION_TYPE tells which answers the decide button picks from.
 */
public class DecisionFragment extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_decision, container, false);
        // requireArguments throws if the fragment was created without arguments, and a missing key
        // reads as 0.
        int decisionType = requireArguments().getInt("ARG_DECISION_TYPE");
        Log.d(Constants.TAG, CLASS_NAME + "onCreateView decisionType " + decisionType);

        TextView answerText = view.findViewById(R.id.answer);
        RelativeLayout progressLayout = view.findViewById(R.id.progress_layout);
        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        // Each click builds a new AnimatedAnswer, and the answer view's setText is handed to it as
        // the callback.
        view.findViewById(R.id.button_decide).setOnClickListener(v ->
                new AnimatedAnswer(requireContext(), decisionType, progressLayout, progressBar, answerText::setText));

        // Only the Custom tab has the button that opens its answers.
        View customAnswersButton = view.findViewById(R.id.button_custom_answers);
        if (decisionType == Constants.DECISION_TYPE_CUSTOM)
        {
            customAnswersButton.setOnClickListener(v -> startActivity(new Intent(requireContext(), AnswersInputActivity.class)));
        }
        else
        {
            customAnswersButton.setVisibility(View.GONE);
        }

        return view;
    }

    private static final String CLASS_NAME = "DecisionFragment ";
}
