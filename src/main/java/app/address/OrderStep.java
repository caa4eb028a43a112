/*
 * Models the three steps of an order, each holding a fixed step number, a fixed string-resource id
 * and a caller-supplied StepState. PaymentStep is step 1, ReviewStep is 2 and ShippingStep is 3.
 * The subclasses hard-code the number and label, so callers choose only the state.
 */
package app.address;

import app.resources.ids.StringIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class OrderStep {
    private final int labelRes;
    private final int stepNumber;
    /**
     * Set once in the constructor; to move a step to another state, a new step object has to be
     * created.
     */
    private final StepState state;

    public OrderStep(int stepNumber, int labelRes, StepState state, DefaultConstructorMarker marker) {
        this(stepNumber, labelRes, state);
    }

    public final StepState getState() {
        return this.state;
    }

    public final int getStepNumber() {
        return this.stepNumber;
    }

    public final int getLabelRes() {
        return this.labelRes;
    }

    private OrderStep(int stepNumber, int labelRes, StepState state) {
        this.stepNumber = stepNumber;
        this.labelRes = labelRes;
        this.state = state;
    }

    public static final class PaymentStep extends OrderStep {
        public PaymentStep(StepState state) {
            super(1, StringIds.paymentStepLabel, state, null);
            // As in the other steps, a null state is rejected only after the base constructor has
            // stored it, so no instance escapes.
            Intrinsics.checkNotNullParameter(state, "state");
        }
    }

    public static final class ReviewStep extends OrderStep {
        public ReviewStep(StepState state) {
            super(2, StringIds.reviewStepLabel, state, null);
            Intrinsics.checkNotNullParameter(state, "state");
        }
    }

    public static final class ShippingStep extends OrderStep {
        public ShippingStep(StepState state) {
            super(3, StringIds.shippingStepLabel, state, null);
            Intrinsics.checkNotNullParameter(state, "state");
        }
    }

    /**
     * Declared in progress order, so ordinal() gives PENDING 0, DOING 1 and DONE 2.
     */
    public enum StepState {
        PENDING,
        DOING,
        DONE;

        /**
         * Built once from values() when the enum class initialises.
         */
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
