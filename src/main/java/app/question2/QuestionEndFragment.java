/*
 * Fragment for the final page of the question flow: when its view is created it builds a
 * FragmentQuestionEndPageUI from the host activity and the callback given at construction, and
 * returns that UI's root view.
 */
package app.question2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.base.ui.AnimatedFragment;

import com.norletor.mahak.module.competition.ui.view.question.FragmentQuestionEndPageUI;

import kotlin.jvm.internal.Intrinsics;

public final class QuestionEndFragment extends AnimatedFragment {
    private final QuestionCallback callback;
    private FragmentQuestionEndPageUI calendarUi;

    public QuestionEndFragment(QuestionCallback questionCallback) {
        super();
        // A null callback fails here, at construction, rather than later when the UI is built.
        Intrinsics.checkNotNullParameter(questionCallback, "callback");
        this.callback = questionCallback;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        FragmentActivity fragmentActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(fragmentActivity, "requireActivity(...)");
        FragmentQuestionEndPageUI fragmentQuestionEndPageUI = new FragmentQuestionEndPageUI(fragmentActivity, this.callback);
        // The UI object is kept in a field while the fragment returns only its root view to the
        // framework.
        this.calendarUi = fragmentQuestionEndPageUI;
        return fragmentQuestionEndPageUI.getRootView();
    }
}
