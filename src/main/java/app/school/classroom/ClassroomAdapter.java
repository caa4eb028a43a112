/*
 * Adapts a list of Classroom objects for BaseListAdapter. Each row is a PageClassItemUI built with
 * the adapter's callback, and binding hands the row its Classroom.
 */
package app.school.classroom;

import base.BaseItemView;
import adapter.BaseListAdapter;

import android.content.Context;

import com.norletor.mahak.module.school.model.Classroom;
import com.norletor.mahak.module.school.ui.view.PageClassItemUI;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ClassroomAdapter extends BaseListAdapter {

    /**
     * Passed unchanged to every row view created; the adapter never invokes it itself.
     */
    private final Function1 callback;


    public ClassroomAdapter(List items, Function1 callback) {

        super(items);

        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(callback, "callback");

        this.callback = callback;

    }

    @Override
    public long getItemId(Object item) {
        // Items must be Classroom objects or null; any other type fails this cast.
        return getClassroomId((Classroom) item);
    }

    @Override
    public void bindView(BaseItemView view, Object item, int index) {
        bindClassroom((PageClassItemUI) view, (Classroom) item, index);
    }

    /**
     * A null item maps to -1 instead of throwing; otherwise the Classroom's own id is used.
     */
    protected long getClassroomId(Classroom item) {

        long id;

        if (item != null) {
            id = item.getId();
        } else {
            id = -1L;
        }

        return id;
    }

    @Override
    public PageClassItemUI createItemView(Context context, int index) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new PageClassItemUI(context, this.callback);
    }

    public void bindClassroom(PageClassItemUI ui, Classroom item, int index) {
        Intrinsics.checkNotNullParameter(ui, "ui");
        ui.setClassroom(item);
    }

}
