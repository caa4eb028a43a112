/*
 * List adapter that renders each Question as an ItemQuestionPageUI page, giving every page the
 * shared callback plus its own position and the total page count.
 */
package app.question2;

import android.content.Context;

import base.BaseItemView;
import adapter.BaseListAdapter;
import app.competition.model.Question;

import com.norletor.mahak.module.competition.ui.view.question.ItemQuestionPageUI;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class QuestionPagerAdapter extends BaseListAdapter<Question> {
    private final QuestionCallback callback;
    /**
     * This is the same list passed to the superclass, so its size reflects items the owner adds
     * later.
     */
    private final List<? extends Question> items;

    public QuestionPagerAdapter(List<? extends Question> list, QuestionCallback questionCallback) {
        super(list);
        Intrinsics.checkNotNullParameter(list, "items");
        Intrinsics.checkNotNullParameter(questionCallback, "callback");
        this.items = list;
        this.callback = questionCallback;
    }

    @Override // app.base.list.BaseListAdapter
    public long getItemId(Question item) {
        Question question = item;
        if (question != null) {
            return question.getQuestionId();
        }
        return -1L;
    }

    @Override // app.base.list.BaseListAdapter
    public BaseItemView createItemView(Context context, int viewType) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new ItemQuestionPageUI(context, this.callback);
    }

    @Override // app.base.list.BaseListAdapter
    public void bindItem(BaseItemView ui, Question item, int position) {
        Intrinsics.checkNotNullParameter(ui, "ui");
        // Item views of any other type are left unbound.
        if (ui instanceof ItemQuestionPageUI) {
            ItemQuestionPageUI itemQuestionPageUI = (ItemQuestionPageUI) ui;
            // The total is read at bind time. With 5 items, the page at position 2 gets total 5
            // and index 2.
            itemQuestionPageUI.setTotalPages(this.items.size());
            itemQuestionPageUI.setCurrentIndex(position);
            itemQuestionPageUI.setCurrentQuestion(item);
        }
    }
}
