/*
 * Holds a list of selected items and an observable count of them for one source id and source
 * type. Callers toggle an item through updateSelection or drop one by id with removeItemById.
 * Every change in the list's size is routed, by the listener set in the constructor, to
 * updateSelectedCount, which pushes the new size into selectedCount for observers registered with
 * observeSelectedCount. buildPageContents turns the current selection into PageContent objects,
 * and the Factory obtains the instance through an activity.
 */
package app.lesson.viewmodel;

import conditions.BooleanBranch;

import selection.SelectionList;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.extensions.UiExtensionsKt;
import app.viewmodel.ProducerViewModelFactory;

import com.norletor.mahak.core.data.model.SelectableItem;
import com.norletor.mahak.module.school.model.PageContent;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;

import app.log.AppLogger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class SelectionViewModel extends ViewModel {

    private final SelectionList<SelectableItem> selectedItems;
    private final MutableLiveData<Integer> selectedCount;
    private final long sourceType;
    private final long sourceId;

    public final long getSourceType() { return sourceType; }
    public final long getSourceId() { return sourceId; }

    public static final Factory Companion = new Factory(null);
    public static final int MAX_SELECTION_SIZE = 8;


    public SelectionViewModel(long sourceId, long sourceType) {
        this.sourceId = sourceId;
        this.sourceType = sourceType;

        selectedItems = new SelectionList<SelectableItem>();
        // The count starts at 0, so observers see a value before any item is selected.
        selectedCount = new MutableLiveData<Integer>(0);
        // keeps the observable count in step with the size of the selection list
        selectedItems.setOnSizeChangedListener((size) -> updateSelectedCount(this, ((Number) size).intValue()));
    }

    /**
     * Logs each size change and forwards it to selectedCount. Apart from the initial 0, this is
     * the only place in this class that writes the count.
     */
    private static final Unit updateSelectedCount(SelectionViewModel viewModel, int size) {
        AppLogger.INSTANCE.log("on changed selected list size: " + size);
        viewModel.selectedCount.n(size);
        return Unit.INSTANCE;
    }


    private static final Unit addSelectedItem(SelectionViewModel viewModel, SelectableItem item) {
        viewModel.selectedItems.add(item);
        return Unit.INSTANCE;
    }

    private static final Unit removeSelectedItem(SelectionViewModel viewModel, SelectableItem item) {
        viewModel.selectedItems.remove(item);
        return Unit.INSTANCE;
    }

    /**
     * Scans linearly for the first item whose id equals itemId. With ids 4, 9, 9 and itemId 9, the
     * scan stops at position 1 and only that position is passed to remove. An id that is not
     * present leaves the list untouched.
     */
    public final void removeItemById(long itemId) {
        int removedIndex = -1;
        Collection items = (Collection)this.selectedItems;
        int index = 0;

        SelectableItem item;
        for(Iterator iterator = items.iterator(); iterator.hasNext(); ++index) {
            item = (SelectableItem)iterator.next();
            if (item.getId() == itemId) {
                removedIndex = index;
                break;
            }
        }

        if (removedIndex >= 0) {
            this.selectedItems.remove(removedIndex);
        }

    }

    /**
     * Returns null, not an empty list, when nothing is selected, so callers must check for null.
     */
    public final ArrayList<PageContent> buildPageContents() {
        if (selectedItems.isEmpty()) {
            return null;
        }

        Iterable items = (Iterable)selectedItems;
        Collection destination = (Collection)(new ArrayList(CollectionsKt.y(items, 10)));
        Iterator iterator = items.iterator();

        while(iterator.hasNext()) {
            Object next = iterator.next();
            SelectableItem item = (SelectableItem)next;
            // 32 leaves the sixth constructor argument at its default
            PageContent content = new PageContent(item.getId(), item.getTitle(), item.getDesc(), item.getItemType(), item.getPic(), null, 32, (DefaultConstructorMarker)null);
            destination.add(content);
        }

        // The result is a fresh ArrayList separate from selectedItems, so changing it does not
        // alter the selection.
        return new ArrayList(destination);
    }
    /**
     * Reads the item's selected flag, and a null flag changes nothing. Otherwise the flag goes to
     * BooleanBranch with the add action for ifTrue and the remove action for otherwise.
     */
    public final void updateSelection(SelectableItem content) {
        Intrinsics.i(content, "content");
        Boolean selected = (Boolean)content.isSelected().f();
        if (selected != null) {
            BooleanBranch.otherwise(
                    BooleanBranch.ifTrue(selected, () -> addSelectedItem(this, content)),
                    () -> removeSelectedItem(this, content)
            );
        }
    }

    /**
     * Wraps command in the top-level CommandObserver and attaches it to the count under owner's
     * lifecycle.
     */
    public final void observeSelectedCount(LifecycleOwner owner, Function1 command) {
        Intrinsics.i(owner, "owner");
        Intrinsics.i(command, "command");
        selectedCount.observe(owner, new CommandObserver(command));
    }

    public static final class Factory {

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        private Factory() {

        }

        /**
         * Resolves the instance through the activity rather than a fragment, with a producer that
         * builds it from the given ids.
         */
        public final SelectionViewModel obtain(FragmentActivity activity, long sourceId, long sourceType) {
            Intrinsics.i(activity, "activity");

            ProducerViewModelFactory factory = new ProducerViewModelFactory(()-> newInstance(sourceId, sourceType));
            SelectionViewModel viewModel = (SelectionViewModel) UiExtensionsKt.activityViewModelFor(
                    activity, Reflection.b(SelectionViewModel.class), factory);

            return viewModel;
        }

        private static SelectionViewModel newInstance(long sourceId, long sourceType) {
            return (SelectionViewModel) (new SelectionViewModel(sourceId, sourceType));
        }
    }
}
