/*
 * Supplies the current user's classrooms, narrowed by an optional title filter, as LiveData. User
 * data flows through a switchMap into a per-user classroom query, and each distinct list from that
 * query is switch-mapped onto the filter query. A new filter therefore re-filters the latest list
 * without querying again, and a new list is re-filtered with the current filter. setFilter writes
 * the filter; observeClassrooms and observeAccounts attach function callbacks to the filtered list
 * and to the raw user data.
 */
package app.viewmodel2;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.extensions.UiExtensionsKt;
import app.log.AppLogger;
import app.viewmodel.ProducerViewModelFactory;

import com.norletor.mahak.core.data.db.user.UserRepository;
import com.norletor.mahak.model.UserAccount;
import com.norletor.mahak.module.school.data.db.SchoolRepository;
import com.norletor.mahak.module.school.model.Classroom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

public final class ClassroomListViewModel extends ViewModel {
    public static final int SIZE = 8;
    private final LiveData userAccounts;
    private final MutableLiveData filterQuery;
    private final LiveData classrooms;
    public static final Factory factory = new Factory(null);

    public ClassroomListViewModel() {
        // userAccounts has to be assigned before createClassrooms runs, because that method wraps
        // it immediately.
        this.userAccounts = UserRepository.instance.getUserDataLiveList();
        // Starting with an explicit null value, rather than no value, lets the map in filterFlow
        // emit at once, so observers get the unfiltered list before setFilter is ever called.
        this.filterQuery = new MutableLiveData(null);
        this.classrooms = createClassrooms();
    }

    private final LiveData createClassrooms() {
        return Transformations.switchMap(this.userAccounts, (given0) -> classroomsFor(this, (UserAccount) given0));
    }

    private static final LiveData classroomsFor(ClassroomListViewModel viewModel, UserAccount account) {
        // A null account queries user id 0L; distinctUntilChanged stops a repeated equal list from
        // rebuilding the filter stage.
        return Transformations.switchMap(Transformations.distinctUntilChanged(SchoolRepository.instance.getClassroomsByUserId(account != null ? account.getUserId() : 0L)), (given0) -> filterFlow(viewModel, (List) given0));
    }

    private static final LiveData filterFlow(ClassroomListViewModel viewModel, List classrooms) {
        // Throws if the repository emits a null list.
        Intrinsics.checkNotNullParameter(classrooms, "classrooms");
        return Transformations.map(viewModel.filterQuery, (given0) -> filterByTitle(classrooms, (String) given0));
    }

    // An empty filter keeps every classroom.
    private static final List filterByTitle(List classrooms, String filter) {
        // A null filter also keeps everything, and then the same list instance is returned;
        // otherwise a new list is built. Matching is a case-sensitive substring test, so filter
        // "Math" keeps "Math 101", drops "math club", and drops any classroom whose title is null.
        if (filter != null && filter.length() != 0) {
            List filtered = new ArrayList();
            Iterator iterator = classrooms.iterator();

            while(iterator.hasNext()) {
                Object element = iterator.next();
                Classroom item = (Classroom)element;
                AppLogger.instance.debug("item title:" + item.getTitle() + ", filter:" + filter);
                String title = item.getTitle();
                if (title != null && StringsKt.contains(title, filter, false)) {
                    filtered.add(element);
                }
            }

            return filtered;
        } else {
            return classrooms;
        }
    }

    public final void setFilter(String filter) {
        // setValue must run on the main thread; the new value flows to the active filter map and
        // re-filters the current list.
        this.filterQuery.setValue(filter);
    }

    public final void observeClassrooms(LifecycleOwner owner, Function1 command) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(command, "command");
        this.classrooms.observe(owner, new ClassroomCommandObserver(command));
    }

    public final void observeAccounts(LifecycleOwner owner, Function1 command) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(command, "command");
        this.userAccounts.observe(owner, new ClassroomCommandObserver(command));
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final ClassroomListViewModel get(FragmentActivity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            ProducerViewModelFactory factory = new ProducerViewModelFactory(ClassroomListViewModel.Factory::create);
            return (ClassroomListViewModel) UiExtensionsKt.viewModelFor(activity, Reflection.getOrCreateKotlinClass(ClassroomListViewModel.class), factory);
        }

        private static final ClassroomListViewModel create() {
            return new ClassroomListViewModel();
        }
    }
}
