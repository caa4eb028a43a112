/*
 * Exposes the tips of one classroom, chosen by the class id given at construction, for the
 * signed-in user, as LiveData that follows user changes. The latest user data feeds a switchMap
 * that opens a repository query for that user's id and the class id. The resulting Classroom is
 * mapped to its tip list, and consecutive equal lists are dropped. A nested Factory hands
 * activities an instance built with their class id, and observers attach through lifecycle-bound
 * function wrappers.
 */
package app.viewmodel2;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.extensions.UiExtensionsKt;
import app.viewmodel.ProducerViewModelFactory;

import com.norletor.mahak.core.data.db.user.UserRepository;
import com.norletor.mahak.core.data.model.UserData;
import com.norletor.mahak.module.school.data.db.SchoolRepository;
import com.norletor.mahak.module.school.model.Classroom;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class ClassroomDetailViewModel extends ViewModel {
    public static final int SIZE = 8;
    private final long classId;
    private final MutableLiveData reloadTrigger;
    private final LiveData classroomsFlow;
    public static final Factory factory = new Factory(null);

    public ClassroomDetailViewModel(long classId) {
        this.classId = classId;
        this.reloadTrigger = new MutableLiveData();
        // Nothing is queried here: switchMap only subscribes to the user data, and through it to
        // the repository, while classroomsFlow has an active observer.
        this.classroomsFlow = this.createClassroomsFlow();
    }

    private final LiveData createClassroomsFlow() {
        return Transformations.distinctUntilChanged(Transformations.switchMap(UserRepository.instance.getLatestUserData(), (given0) -> {
            return loadClassrooms(this, (UserData) given0);
        }));
    }

    private static final LiveData loadClassrooms(ClassroomDetailViewModel viewModel, UserData user) {
        // A null user becomes user id 0L; for example, no signed-in user and class 42 queries
        // getClassroomsByUserAndClass(0, 42). Each new user emission drops the previous query and
        // starts this one.
        return Transformations.map(SchoolRepository.instance.getClassroomsByUserAndClass(user != null ? user.getUserId() : 0L, viewModel.classId), (given0) -> extractItems((Classroom) given0));
    }

    private static final List extractItems(Classroom classroom) {
        // A missing classroom and a classroom without tips both yield an empty list, so observers
        // never receive null from this map.
        if (classroom != null) {
            List tips = classroom.getTips();
            if (tips != null) {
                return tips;
            }
        }

        return CollectionsKt.emptyList();
    }

    public final void observeReload(LifecycleOwner owner, Function1 command) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(command, "command");
        this.reloadTrigger.observe(owner, new ClassroomDetailCommandObserver(command));
    }

    public final void observeClassrooms(LifecycleOwner owner, Function1 command) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(command, "command");
        this.classroomsFlow.observe(owner, new ClassroomDetailCommandObserver(command));
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final ClassroomDetailViewModel get(FragmentActivity activity, long classId) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            ProducerViewModelFactory factory = new ProducerViewModelFactory(() -> create(classId));
            return (ClassroomDetailViewModel) UiExtensionsKt.viewModelFor(activity, Reflection.getOrCreateKotlinClass(ClassroomDetailViewModel.class), factory);
        }

        private static final ClassroomDetailViewModel create(long classId) {
            return new ClassroomDetailViewModel(classId);
        }
    }
}
