/*
 * View model for a paged list that serves LiveData of paging data for a single source id and
 * reloads it for each account value from UserRepository. loadPages builds a Pager with a
 * RemoveLinksOp and SchoolRepository.reportPagingSource, both keyed by the account id and source
 * id. It then caches the result in the view model's scope and exposes it as LiveData. New
 * instances come from the Factory with the two ids.
 */
package app.lesson.viewmodel;

import paging.RemoveLinksOp;

import kotlinx.coroutines.flow.FlowKt;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelKt;

import app.extensions.UiExtensionsKt;
import app.viewmodel.ProducerViewModelFactory;

import androidx.paging.CachedPagingDataKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingSource;

import com.norletor.mahak.core.data.db.user.UserRepository;
import com.norletor.mahak.core.data.model.Account;
import com.norletor.mahak.module.school.data.db.SchoolRepository;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class ReportPageModel extends BasePageModel {

    public static final Factory Companion = new Factory(null);
    public static final int PAGE_SIZE = 8;

    private final LiveData pages;
    @Override
    protected LiveData getPages() {
        return this.pages;
    }

    public ReportPageModel(long sourceId, long sourceType) {
        super(sourceId, sourceType);
        this.pages = createPagesFlow();
    }

    private final LiveData createPagesFlow() {
        // Each Pager here uses 15 items per page, begins prefetching 5 items from the edge, allows
        // placeholders and loads 15 items first.
        PagingConfig pagingOptions = new PagingConfig(15, 5, true, 15);
        // the pages are rebuilt whenever the signed-in account changes
        LiveData pages = Transformations
                .switchMap(UserRepository.INSTANCE.getAccountsLiveData(), (account) -> loadPages(pagingOptions, this, (Account)account));
        return pages;
    }

    private static final LiveData loadPages(PagingConfig pagingOptions, ReportPageModel model, Account account) {
        // With a null account the id is 0, which then goes to both RemoveLinksOp and
        // reportPagingSource.
        long accountId = account != null ? account.getUserId() : 0L;
        // Repeated equal PagingData values are dropped before caching. The cache lives in the view
        // model scope, so the UI can re-observe without a reload. The source factory is invoked
        // again for each new PagingSource the Pager asks for.
        return FlowLiveDataConversions.asLiveData(CachedPagingDataKt.cachedIn(FlowKt.distinctUntilChanged(new Pager(pagingOptions, 0, new RemoveLinksOp(accountId, model.getSourceId()),
                () -> openDataSource(accountId, model)).getFlow()), ViewModelKt.getViewModelScope(model)));
    }

    private static final PagingSource openDataSource(long accountID, ReportPageModel model) {
        return SchoolRepository.INSTANCE.reportPagingSource(accountID, model.getSourceId());
    }

    public static final class Factory {

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        private Factory() {

        }

        private static ReportPageModel newInstance(long sourceId, long sourceType) {
            return (ReportPageModel) (new ReportPageModel(sourceId, sourceType));
        }

        public final ReportPageModel obtain(Fragment fragment, long sourceId, long sourceType) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            // The producer closes over sourceId and sourceType, which become the constructor
            // arguments of any instance it builds.
            ProducerViewModelFactory factory = new ProducerViewModelFactory(() -> newInstance(sourceId, sourceType));
            ReportPageModel viewModel = (ReportPageModel) UiExtensionsKt.viewModelFor(fragment, Reflection.getOrCreateKotlinClass(ReportPageModel.class), factory);
            return viewModel;
        }
    }
}
