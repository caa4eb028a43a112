/*
 * Holds an Evaluation together with a start and end id for a schedule screen, and publishes that
 * Evaluation through LiveData to lifecycle-bound callbacks. The nested Factory builds an instance
 * for an activity from the three values, and the ids are read back through getters.
 */
package app.viewmodel2;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.extensions.UiExtensionsKt;
import app.viewmodel.ProducerViewModelFactory;

import school.model.Evaluation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class ScheduleViewModel extends ViewModel {
    public static final int SIZE = 8;
    private final Evaluation source;
    private final MutableLiveData liveSource;
    private final long endId;
    private final long startId;
    public static final Factory factory = new Factory(null);

    public ScheduleViewModel(long startId, long endId, Evaluation source) {
        this.startId = startId;
        this.endId = endId;
        this.source = source;
        // Creating the MutableLiveData with a value marks it as set, so each observer that becomes
        // active receives the Evaluation at once, even when it is null.
        this.liveSource = new MutableLiveData(this.source);
    }

    public final long getEndId() {
        return this.endId;
    }

    public final long getStartId() {
        return this.startId;
    }

    public final void observe(LifecycleOwner owner, Function1 command) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(command, "command");
        // The command is called through ScheduleCommandObserver while owner is at least started,
        // and the registration ends when owner is destroyed.
        this.liveSource.observe(owner, new ScheduleCommandObserver(command));
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final ScheduleViewModel get(FragmentActivity activity, long startId, long endId, Evaluation evaluation) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            // The lambda captures all three arguments and passes them in the same order to the
            // constructor.
            ProducerViewModelFactory factory = new ProducerViewModelFactory(() -> create(startId, endId, evaluation));
            return (ScheduleViewModel) UiExtensionsKt.viewModelFor(activity, Reflection.getOrCreateKotlinClass(ScheduleViewModel.class), factory);
        }

        private static final ScheduleViewModel create(long startId, long endId, Evaluation evaluation) {
            return new ScheduleViewModel(startId, endId, evaluation);
        }
    }
}
