/*
 * Supplies a content slider for one contentId and contentType with two streams: a paged list of
 * slider items and the item's cached content. Both are rebuilt through switchMap whenever the
 * latest user data changes. Paging pairs a ContentRemoteMediator with a ContentPagingSource, both
 * keyed by the user id, and caches the result in viewModelScope. Construction records a view with
 * UserActivityTracker and onCleared records an action for the same contentId, so the two calls
 * bracket the view model's life.
 */
package app.content.viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.action.UserActivityTracker;
import app.content.paging.ContentPagingSource;
import app.content.paging.ContentRemoteMediator;
import app.extensions.UiExtensionsKt;
import app.prefs.AppPrefs;
import app.viewmodel.ProducerViewModelFactory;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.CachedPagingDataKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingSource;
import kotlinx.coroutines.flow.FlowKt;

import com.norletor.mahak.core.data.db.user.UserRepository;
import com.norletor.mahak.core.data.model.UserData;
import com.norletor.mahak.module.content.data.db.ContentCacheDao;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class ContentSliderViewModel extends ViewModel {
    public static final Companion Companion = new Companion(null);
    public static final int $stable;
    private final long contentId;
    private final int contentType;
    private final LiveData userLive;
    private final LiveData sliderLive;
    private final LiveData contentLive;

    static {
        $stable = 8;
    }

    public ContentSliderViewModel(long j, int i) {
        this.contentId = j;
        this.contentType = i;
        // Assigned before createSliderLive and createContentLive, which both pass userLive to
        // switchMap.
        this.userLive = UserRepository.INSTANCE.getLatestUserData();
        // The constant 8 and the label are the same ones passed to recordEntityAction in
        // onCleared.
        UserActivityTracker.INSTANCE.recordEntityView(8, "Content Slider", j, null);
        this.sliderLive = createSliderLive();
        this.contentLive = createContentLive();
    }

    private final LiveData createSliderLive() {
        // Page size 40, prefetch distance 5, placeholders on, initial load size 40, so the first
        // load fetches one page instead of the library's default of three pages.
        final PagingConfig options = new PagingConfig(40, 5, true, 40);
        return Transformations.switchMap(this.userLive, user -> buildSliderLive(options, this, (UserData) user));
    }

    private static final LiveData buildSliderLive(PagingConfig pagingOptions, final ContentSliderViewModel contentSliderViewModel, UserData user) {
        // When no user data is present, id 0 is used so that a pager is still built.
        final long id = user != null ? user.getUserId() : 0L;
        // The pager's initial key is the contentType; cachedIn shares the loaded pages within
        // viewModelScope, so a new collector reuses them instead of reloading while the view model
        // lives.
        return FlowLiveDataConversions.asLiveData(CachedPagingDataKt.cachedIn(FlowKt.distinctUntilChanged(new Pager(pagingOptions, Integer.valueOf(contentSliderViewModel.contentType),
                new ContentRemoteMediator(id, contentSliderViewModel.contentId, contentSliderViewModel.contentType),
                () -> buildSliderLive$lambda$1(id, contentSliderViewModel)).getFlow()), ViewModelKt.getViewModelScope(contentSliderViewModel)));
    }

    private static final PagingSource buildSliderLive$lambda$1(long j, ContentSliderViewModel contentSliderViewModel) {
        // The language is read each time the pager asks for a new source, so a source made after
        // an invalidation uses the current setting.
        return new ContentPagingSource(j, contentSliderViewModel.contentId, AppPrefs.INSTANCE.getLang(), contentSliderViewModel.contentType);
    }

    private final LiveData createContentLive() {
        // distinctUntilChanged wraps the switchMap result, so content equal to the last emitted
        // value, even after a user change, is not delivered again.
        return Transformations.distinctUntilChanged(Transformations.switchMap(this.userLive, user -> loadContent(this, (UserData) user)));
    }

    private static final LiveData loadContent(ContentSliderViewModel contentSliderViewModel, UserData user) {
        // Uses the same fallback of user id 0 as the slider when no user data is present.
        return ContentCacheDao.INSTANCE.createContentSource(user != null ? user.getUserId() : 0L, contentSliderViewModel.contentId,
                AppPrefs.INSTANCE.getLang());
    }

    @Override
    protected void onCleared() {
        UserActivityTracker.INSTANCE.recordEntityAction(8, "Content Slider", this.contentId, null);
        super.onCleared();
    }

    public final void observeSlider(LifecycleOwner owner, Function1 command) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(command, "command");
        // Both observe methods wrap the command in a new SliderCommandObserver tied to the owner's
        // lifecycle.
        this.sliderLive.observe(owner, new SliderCommandObserver(command));
    }

    public final void observeContent(LifecycleOwner owner, Function1 command) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(command, "command");
        this.contentLive.observe(owner, new SliderCommandObserver(command));
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private static final ContentSliderViewModel factory$create(long j, int i) {
            return new ContentSliderViewModel(j, i);
        }

        public static ContentSliderViewModel obtain(FragmentActivity activity, long contentId, int contentType) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            ProducerViewModelFactory factory = new ProducerViewModelFactory(() -> factory$create(contentId, contentType));
            return (ContentSliderViewModel) UiExtensionsKt.viewModelFor(activity, Reflection.getOrCreateKotlinClass(ContentSliderViewModel.class), factory);
        }

        private Companion() {
        }
    }
}
