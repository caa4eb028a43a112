/*
 * Extends GroupViewModel with a school id: the application, tenant id, owner id and class id go to
 * the parent constructor, while the school id is kept in this class. The nested Factory builds an
 * instance for an activity, taking the Application from that activity.
 */
package app.viewmodel2;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import app.extensions.UiExtensionsKt;
import app.messenger2.GroupViewModel;
import app.viewmodel.ProducerViewModelFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class SyncViewModel extends GroupViewModel {
    private final long schoolId;
    public static final int SIZE = 8;
    public static final Factory factory = new Factory(null);

    public SyncViewModel(Application application, long tenantId, long schoolId, long ownerId, long classId) {
        Intrinsics.checkNotNullParameter(application, "application");
        // schoolId sits between tenantId and ownerId in this constructor but is not passed on, so
        // the parent sees only the other three ids.
        super(application, tenantId, ownerId, classId);
        this.schoolId = schoolId;
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final SyncViewModel get(FragmentActivity activity, long tenantId, long schoolId, long ownerId, long classId) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            ProducerViewModelFactory factory = new ProducerViewModelFactory(() -> create(activity, tenantId, schoolId, ownerId, classId));
            return (SyncViewModel) UiExtensionsKt.viewModelFor(activity, Reflection.getOrCreateKotlinClass(SyncViewModel.class), factory);
        }

        private static final SyncViewModel create(FragmentActivity activity, long tenantId, long schoolId, long ownerId, long classId) {
            Application application = activity.getApplication();
            // Fails with an exception if the activity returns a null Application.
            Intrinsics.checkNotNullExpressionValue(application, "getApplication(...)");
            return new SyncViewModel(application, tenantId, schoolId, ownerId, classId);
        }
    }
}
