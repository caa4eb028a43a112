/*
 * Fragment that shows a pager of questions fed by a CompetitionViewModel. The adapter is built
 * once in the constructor around the fragment's own items list, so filling that list and calling
 * notifyDataSetChanged is how new questions reach the pager. onCreateView creates the page UI,
 * binds the adapter and subscribes to the view model. Each emission goes through loadQuestions,
 * and canNavigateTo and isLastPage delegate to the same UI. That means all three need onCreateView
 * to have run first, or they throw.
 */
package app.question2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.base.ui.AnimatedFragment;
import app.comment.CompetitionViewModel;
import app.competition.model.Question;

import com.norletor.mahak.module.competition.ui.view.question.FragmentQuestionPageUI;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class QuestionPageFragment extends AnimatedFragment {
    private final QuestionPagerAdapter adapter;
    private FragmentQuestionPageUI pageUi;
    private final CompetitionViewModel viewModel;
    /**
     * Shared with the adapter, which reads this same list, so clearing or adding here changes what
     * the pager shows.
     */
    private final ArrayList<Question> items = new ArrayList<>();

    public QuestionPageFragment(CompetitionViewModel competitionViewModel, QuestionCallback questionCallback) {
        super();
        Intrinsics.checkNotNullParameter(competitionViewModel, "viewModel");
        Intrinsics.checkNotNullParameter(questionCallback, "callback");
        this.viewModel = competitionViewModel;
        // Built in the constructor, not per view, so the adapter and its items outlive a recreated
        // view and the load-once check still sees the earlier items.
        this.adapter = new QuestionPagerAdapter(this.items, questionCallback);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        FragmentActivity fragmentActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(fragmentActivity, "requireActivity(...)");
        FragmentQuestionPageUI newPageUi = new FragmentQuestionPageUI(fragmentActivity);
        this.pageUi = newPageUi;
        newPageUi.bindAdapter(this.adapter);
        // The observer is tied to this fragment, and each emitted value is cast to a List before
        // loading.
        this.viewModel.observe(this, questions -> {
            loadQuestions((List) questions);
            return Unit.INSTANCE;
        });
        // throwUninitializedPropertyAccessException always throws, so the null assignment below it
        // is never reached.
        FragmentQuestionPageUI fragmentQuestionPageUI = this.pageUi;
        if (fragmentQuestionPageUI == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ui");
            fragmentQuestionPageUI = null;
        }
        return fragmentQuestionPageUI.getRootView();
    }

    /**
     * Returns whatever the UI's goToNextPage returns for index i; it throws
     * UninitializedPropertyAccessException naming "ui" if onCreateView has not run.
     */
    public final boolean canNavigateTo(int i) {
        FragmentQuestionPageUI fragmentQuestionPageUI = this.pageUi;
        if (fragmentQuestionPageUI == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ui");
            fragmentQuestionPageUI = null;
        }
        return fragmentQuestionPageUI.goToNextPage(i);
    }

    /**
     * Returns the result of the UI's goToPreviousPage, with the same precondition as
     * canNavigateTo.
     */
    public final boolean isLastPage() {
        FragmentQuestionPageUI fragmentQuestionPageUI = this.pageUi;
        if (fragmentQuestionPageUI == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ui");
            fragmentQuestionPageUI = null;
        }
        return fragmentQuestionPageUI.goToPreviousPage();
    }

    // Questions are only loaded once; later emissions are ignored while the adapter has items.
    private final void loadQuestions(List<? extends Question> result) {
        if (this.adapter.getItemCount() > 0) {
            return;
        }
        this.items.clear();
        // An empty result leaves the list empty, so the item count stays 0 and the next emission
        // still gets to load. For example, an empty emission followed by three questions ends with
        // three pages.
        if (!result.isEmpty()) {
            this.items.addAll(result);
        }
        this.adapter.notifyDataSetChanged();
        FragmentQuestionPageUI fragmentQuestionPageUI = this.pageUi;
        if (fragmentQuestionPageUI == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ui");
            fragmentQuestionPageUI = null;
        }
        // The indicator is refreshed after the data change so that it matches the new item count.
        fragmentQuestionPageUI.updateIndicator();
    }
}
