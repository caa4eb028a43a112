/*
 * ViewModel exposing two paged item streams: one from DefaultFetcher, and one from an IdFetcher
 * for the map id set most recently. setMapId feeds a trigger LiveData, and switchMap turns each
 * value into a new Pager for that id. Both streams are cached in the ViewModel scope and
 * deduplicated before they reach observers. Companion.from supplies the factory used to obtain an
 * instance for a fragment.
 */
package ui.items;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingLiveData;
import androidx.paging.PagingSource;

import app.extensions.ExtensionCallsKt;
import app.fetch2.DefaultFetcher;
import app.fetch2.IdFetcher;
import app.viewmodel.ProducerViewModelFactory;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

public final class ItemViewModel extends ViewModel {
    public static final Companion Companion = new Companion();
    /**
     * This field must stay declared before itemsByMapId, whose initializer reads it; reordering
     * would hand switchMap a null source.
     */
    private final MutableLiveData<Long> mapIdTrigger = new MutableLiveData<>();
    private final LiveData items = createItems();
    private final LiveData itemsByMapId = createItemsByMapId();

    private LiveData createItemsByMapId() {
        // Pages hold 30 items, and loading starts when the reader is within 8 items of a loaded
        // edge.
        PagingConfig pagingConfig = new PagingConfig(30, 8);
        // Nothing is emitted until setMapId is first called; each later call, even with the same
        // id, builds a fresh Pager and drops the previous stream.
        return Transformations.switchMap(mapIdTrigger,
                (Function1) mapId -> buildItemsForMapId(pagingConfig, this, (Long) mapId));
    }

    private static LiveData buildItemsForMapId(PagingConfig pagingConfig, ItemViewModel viewModel, Long mapId) {
        // cachedIn keeps the loaded pages in the ViewModel scope, so observing again after a
        // configuration change does not reload them; the cache ends when the ViewModel is cleared.
        return Transformations.distinctUntilChanged(PagingLiveData.cachedIn(
                PagingLiveData.getLiveData(new Pager(pagingConfig, 0, () -> fetchFor(mapId))),
                ViewModelKt.getViewModelScope(viewModel)));
    }

    private static PagingSource fetchFor(Long mapId) {
        // Unboxing would throw on null, but the trigger is only set through setMapId, which takes
        // a primitive long.
        long id = mapId;
        return new IdFetcher(id);
    }

    private LiveData createItems() {
        PagingConfig pagingConfig = new PagingConfig(30, 8);
        return Transformations.distinctUntilChanged(PagingLiveData.cachedIn(
                PagingLiveData.getLiveData(new Pager(pagingConfig, 0, () -> createPagingSource())),
                ViewModelKt.getViewModelScope(this)));
    }

    private static PagingSource createPagingSource() {
        return new DefaultFetcher();
    }

    public final void setMapId(long mapId) {
        // setValue must be called on the main thread.
        mapIdTrigger.setValue(mapId);
    }

    public final void observeItems(LifecycleOwner owner, Function1 command) {
        items.observe(owner, value -> command.invoke(value));
    }

    /** The areas of the map id last set (setMapId). */
    public final void observeItemsByMapId(LifecycleOwner owner, Function1 command) {
        itemsByMapId.observe(owner, value -> command.invoke(value));
    }

    public static ItemViewModel forFragment(Fragment fragment) { return Companion.from(fragment); }

    public static final class Companion {
        private Companion() {}

        private static ItemViewModel create() {
            return new ItemViewModel();
        }

        public final ItemViewModel from(Fragment fragment) {
            ProducerViewModelFactory factory = new ProducerViewModelFactory(() -> create());
            return (ItemViewModel) ExtensionCallsKt.viewModelFor(fragment, Reflection.getOrCreateKotlinClass(ItemViewModel.class), factory);
        }
    }
}
