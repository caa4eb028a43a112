/*
 * Shows a right-to-left alert dialog with three wheel pickers for a Persian day, month and year,
 * and reports the confirmed date as epoch milliseconds. DatePickerExample remembers year, month
 * and day int states, seeded once from the initial date, and emits nothing while showDialog is
 * false. When the flag is true, DatePickerScaffold fills the dialog with ConfirmButton,
 * DatePickerButton, a shared title and DatePickerContent; the NumberPicker listeners in
 * DatePickerContent write each wheel value back into its state. Confirming clamps the day to the
 * month's length, calls onConfirm and then onDismiss, and clears showDialog; cancelling calls
 * onDismiss and clears showDialog. The caller passes showDialog in and sets it true to open the
 * dialog.
 */
package app.profile.compose;

import android.content.Context;
import android.widget.NumberPicker;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import app.ui.compose.ComposeCalls;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import calendar.PersianDate;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class PersianDatePickerKt {
    /**
     * Turns the three picker states into a date and hands it on; onConfirm sees the date before
     * onDismiss runs and before the dialog flag drops to false.
     */
    private static final Unit confirmSelection(
            PersianDate persianDate,
            MutableIntState yearState,
            MutableIntState monthState,
            MutableIntState dayState,
            Function1 onConfirm,
            Function0<Unit> onDismiss,
            MutableState<Boolean> showDialog
    ) {
        // The month picker counts from 1, as PersianDate's month does
        int pickedDay = Math.min(dayState.getIntValue(), daysInMonth(yearState.getIntValue(), monthState.getIntValue()));
        // The day wheel allows 1 to 31 for every month, so the clamp above matters: day 31 in
        // month 8 becomes min(31, 30) = 30, and day 31 in month 12 becomes whatever daysInMonth
        // measures for that year.
        PersianDate pickedDate = new PersianDate(yearState.getIntValue(), monthState.getIntValue(), pickedDay);

        // The millis value is boxed into an Object because onConfirm is a raw Function1, so
        // handlers receive a Long.
        Object selectedDate = pickedDate.toMillis();
        onConfirm.invoke(selectedDate);

        onDismiss.invoke();

        // Clearing the flag recomposes DatePickerExample, which then takes its early hidden path.
        showDialog.setValue(false);

        return Unit.INSTANCE;
    }

    /**
     * Restart entry for the executed path: the runtime calls it to recompose with the captured
     * arguments, and changed | 1 sets the low bit that DatePickerExample passes to shouldExecute
     * as dirty & 1, which forces the rerun.
     */
    private static final Unit rebuildDatePicker(PersianDate persianDate, int minYear, int maxYear, Function0<Unit> onDismiss, Function1 onConfirm, MutableState<Boolean> showDialog, int changed, int defaults, Composer composer, int scopeChanged) {
        DatePickerExample(persianDate, minYear, maxYear, onDismiss, onConfirm, showDialog, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Same restart body, registered on the hidden early-return path so that a later change to
     * showDialog can recompose the dialog into view.
     */
    private static final Unit rebuildDatePickerCopy(PersianDate persianDate, int minYear, int maxYear, Function0<Unit> onDismiss, Function1 onConfirm, MutableState<Boolean> showDialog, int changed, int defaults, Composer composer, int scopeChanged) {
        DatePickerExample(persianDate, minYear, maxYear, onDismiss, onConfirm, showDialog, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * minYear and maxYear come from the call only when defaults bits 2 and 4 are clear; otherwise
     * 1300 and 1500 are used.
     */
    public static final void DatePickerExample(PersianDate persianDate, int minYear, int maxYear, Function0<Unit> onDismiss, Function1 onConfirm, MutableState<Boolean> showDialog, Composer composer, int changed, int defaults) {
        int dirty;
        Intrinsics.checkNotNullParameter(persianDate, "initialPersianDate");
        Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
        Intrinsics.checkNotNullParameter(onConfirm, "onConfirm");
        Intrinsics.checkNotNullParameter(showDialog, "showDialog");

        // Key -919252254 identifies this restart group and is repeated in its trace event; both
        // exit paths below close the group with endRestartGroup.
        Composer startRestartGroup = composer.startRestartGroup(-919252254);
        // Change flags for each parameter
        if ((changed & 6) == 0) {
            dirty = changed | (startRestartGroup.changedInstance(persianDate) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            // A defaulted parameter gets both bits (48), which still sets the "same" bit 16 that
            // the skip test reads.
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= startRestartGroup.changed(minYear) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= startRestartGroup.changed(maxYear) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= startRestartGroup.changedInstance(onDismiss) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            dirty |= startRestartGroup.changedInstance(onConfirm) ? 16384 : 8192;
        }
        if ((196608 & changed) == 0) {
            dirty |= startRestartGroup.changed(showDialog) ? 131072 : 65536;
        }
        // 74899 masks the force bit plus each slot's "same" bit, and 74898 is that mask without
        // the force bit, so the body may skip only when every parameter reported unchanged and no
        // force is set. Example: if onConfirm changed, 16384 replaces 8192, the masked value no
        // longer equals 74898, and the body runs.
        if (startRestartGroup.shouldExecute((dirty & 74899) != 74898, dirty & 1)) {
            if ((defaults & 2) != 0) {
                // Defaults are resolved only in the executing branch; the restart lambdas pass the
                // original defaults bits, so each rerun resolves them again.
                minYear = 1300;
            }
            if ((defaults & 4) != 0) {
                maxYear = 1500;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-919252254, dirty, -1, "com.example.app.module.user.profile.view.DatePickerExample (DatePicker.kt:33)");
            }

            // The three remembers read slots by position and run before the showDialog check, so
            // the states persist while the dialog is hidden. Reopening shows the last wheel
            // values, and a new persianDate does not reseed them; keep these remembers in this
            // order and unconditional.
            Object rememberedValue = startRestartGroup.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (rememberedValue == companion.getEmpty()) {
                Object value = SnapshotIntStateKt.mutableIntStateOf(persianDate.getYear());
                startRestartGroup.updateRememberedValue(value);
                rememberedValue = value;
            }
            MutableIntState yearState = (MutableIntState) rememberedValue;

            Object rememberedValue2 = startRestartGroup.rememberedValue();
            if (rememberedValue2 == companion.getEmpty()) {
                Object value = SnapshotIntStateKt.mutableIntStateOf(persianDate.getMonth());
                startRestartGroup.updateRememberedValue(value);
                rememberedValue2 = value;
            }
            MutableIntState monthState = (MutableIntState) rememberedValue2;

            Object rememberedValue3 = startRestartGroup.rememberedValue();
            if (rememberedValue3 == companion.getEmpty()) {
                Object value = SnapshotIntStateKt.mutableIntStateOf(persianDate.getDay());
                startRestartGroup.updateRememberedValue(value);
                rememberedValue3 = value;
            }
            MutableIntState dayState = (MutableIntState) rememberedValue3;

            // Whether the device language is Persian; remembered but not read
            Object rememberedValue4 = startRestartGroup.rememberedValue();
            if (rememberedValue4 == companion.getEmpty()) {
                String language = Locale.getDefault().getLanguage();
                Object value = Intrinsics.areEqual(language, "fa");
                startRestartGroup.updateRememberedValue(value);
                rememberedValue4 = value;
            }

            // Persian month names
            List<String> months = CollectionsKt.listOf(
                    "\u0641\u0631\u0648\u0631\u062f\u06cc\u0646", "\u0627\u0631\u062f\u06cc\u0628\u0647\u0634\u062a", "\u062e\u0631\u062f\u0627\u062f",
                    "\u062a\u06cc\u0631", "\u0645\u0631\u062f\u0627\u062f", "\u0634\u0647\u0631\u06cc\u0648\u0631",
                    "\u0645\u0647\u0631", "\u0622\u0628\u0627\u0646", "\u0622\u0630\u0631",
                    "\u062f\u06cc", "\u0628\u0647\u0645\u0646", "\u0627\u0633\u0641\u0646\u062f"
            );

            // Reading showDialog here subscribes this restart scope, so setting the flag to true
            // later recomposes the function. While it is false, the group is closed early and no
            // dialog is emitted.
            if (!showDialog.getValue()) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
                if (endRestartGroup != null) {
                    int hiddenMinYear = minYear;
                    int hiddenMaxYear = maxYear;
                    endRestartGroup.updateScope((composer1, changed1) ->
                            rebuildDatePickerCopy(
                                    persianDate,
                                    hiddenMinYear,
                                    hiddenMaxYear,
                                    onDismiss,
                                    onConfirm,
                                    showDialog,
                                    changed,
                                    defaults,
                                    composer1,
                                    changed1
                            ));
                    return;
                }
                return;
            }

            // Copies of the bounds, which are reassigned above, because Java lambdas capture only
            // effectively final locals.
            int finalMinYear = minYear;
            int finalMaxYear = maxYear;
            // Forces right-to-left layout for everything composed inside, so the row places its
            // first child, the day wheel, at the right edge.
            ProvidedValue<?> providedValue = CompositionLocalsKt.getLocalLayoutDirection().provides(LayoutDirection.Rtl);
            Function2 composableLambda = ComposableLambdaKt.rememberComposableLambda(
                    1612425122,
                    true,
                    (Function2<Composer, Integer, Unit>) (composer1, changed1) -> {
                        DatePickerScaffold(
                                onDismiss, persianDate, onConfirm, showDialog,
                                yearState, monthState, dayState,
                                finalMinYear, finalMaxYear, months,
                                composer1, changed1);
                        return Unit.INSTANCE;
                    },
                    startRestartGroup, 54);
            // The provider composes the scaffold lambda with LayoutDirection.Rtl in place of the
            // inherited direction.
            CompositionLocalKt.CompositionLocalProvider(
                    providedValue,
                    composableLambda,
                    startRestartGroup, ProvidedValue.$stable | 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When skipped, the runtime keeps the output this group emitted last time.
            startRestartGroup.skipToGroupEnd();
        }

        // The returned scope may be null, and then no restart entry is stored.
        ScopeUpdateScope endRestartGroup2 = startRestartGroup.endRestartGroup();
        if (endRestartGroup2 != null) {
            int restartMinYear = minYear;
            int restartMaxYear = maxYear;
            endRestartGroup2.updateScope((composer2, changed2) ->
                    rebuildDatePicker(
                            persianDate,
                            restartMinYear,
                            restartMaxYear,
                            onDismiss,
                            onConfirm,
                            showDialog,
                            changed,
                            defaults,
                            composer2,
                            changed2
                    ));
        }
    }

    /**
     * Builds the visible dialog: alertDialog receives onDismiss and then, in order, the confirm
     * button, the cancel button, the shared title and the picker row.
     */
    private static final Unit DatePickerScaffold(Function0<Unit> onDismiss, PersianDate persianDate, Function1 onConfirm, MutableState<Boolean> showDialog, MutableIntState yearState, MutableIntState monthState, MutableIntState dayState, int minYear, int maxYear, List<String> months, Composer composer, int changed) {
        // changed & 3 == 2 means the caller reported no change and no force, which is the only
        // case that may skip.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1612425122, changed, -1, "com.example.app.module.user.profile.view.DatePickerExample.<anonymous> (DatePicker.kt:51)");
            }

            ProfileFormCalls.alertDialog(onDismiss, (Function2) ComposableLambdaKt.rememberComposableLambda(
                            -800710054,
                            true,
                            (Function2<Composer, Integer, Unit>) (composer1, changed1) -> {
                                ConfirmButton(
                                        persianDate, onConfirm, onDismiss,
                                        showDialog, yearState,
                                        monthState, dayState,
                                        composer1, changed1
                                );
                                return Unit.INSTANCE;
                            },
                            composer, 54),
                    (Function2) ComposableLambdaKt.rememberComposableLambda(
                            90364568,
                            true,
                            (Function2<Composer, Integer, Unit>) (composer1, changed1) -> {
                                DatePickerButton(onDismiss, showDialog, composer1, changed1);
                                return Unit.INSTANCE;
                            },
                            composer, 54),
                    (Function2) DatePickerSingletons.INSTANCE.getTitleLambda(),
                    (Function2) ComposableLambdaKt.rememberComposableLambda(
                            1426976501,
                            true,
                            (Function2<Composer, Integer, Unit>) (composer1, changed1) -> {
                                DatePickerContent(
                                        minYear,
                                        maxYear,
                                        dayState,
                                        monthState,
                                        months,
                                        yearState,
                                        composer1,
                                        changed1
                                );
                                return Unit.INSTANCE;
                            },
                            composer, 54),
                    composer,
                    0);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit DatePickerButton(Function0<Unit> onDismiss, MutableState<Boolean> showDialog, Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(90364568, changed, -1, "com.example.app.module.user.profile.view.DatePickerExample.<anonymous>.<anonymous> (DatePicker.kt:65)");
            }

            boolean changedOnDismiss = composer.changed(onDismiss);
            boolean changedShowDialog = composer.changed(showDialog);
            Object rememberedValue = composer.rememberedValue();

            // The click callback is rebuilt on first composition or when onDismiss or showDialog
            // differs from last time; otherwise TextButton gets the same instance.
            if (changedOnDismiss | changedShowDialog || rememberedValue == Composer.Companion.getEmpty()) {
                Object value = (Function0<Unit>) () -> {
                    dismissDialog(onDismiss, showDialog);
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(value);
                rememberedValue = value;
            }

            ButtonKt.TextButton((Function0<Unit>) rememberedValue, null, false, null, null, null, null, null, null,
                    DatePickerSingletons.INSTANCE.getCancelButtonLambda(), composer, 805306368, 510);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Calls onDismiss first and then hides the dialog, the same order confirmSelection uses.
     */
    private static final void dismissDialog(Function0<Unit> onDismiss, MutableState<Boolean> showDialog) {
        onDismiss.invoke();
        showDialog.setValue(false);
    }

    /**
     * Emits a full-width row node by hand that holds the day, month and year wheels, separated by
     * spacers built from padding of 4.
     */
    private static final Unit DatePickerContent(int minYear, int maxYear, MutableIntState dayState, MutableIntState monthState, List<String> monthsOfYear, MutableIntState yearState, Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1426976501, changed, -1,
                        "com.example.app.module.user.profile.view.DatePickerExample.<anonymous>.<anonymous> (DatePicker.kt:74)");
            }

            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier modifier = SizeKt.fillMaxWidth(modifierCompanion, 1.0F);
            // SpaceBetween pushes the first and last wheels to the row edges and shares the spare
            // width between the gaps; CenterVertically aligns the wheels' centers.
            MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getSpaceBetween(), Alignment.Companion.getCenterVertically(), composer, 54);
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap compositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, modifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 constructor = nodeCompanion.getConstructor();
            // Emitting a layout node needs an applier; invalidApplier is called when none is
            // present.
            if (!Objects.nonNull(composer.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            // startReusableNode must pair with endNode below. A node is created only while
            // inserting; otherwise the existing node is reused and only its properties are
            // updated.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Composer constructed = composer;
            ComposeCalls.updaterSet(constructed, measurePolicy, nodeCompanion.getSetMeasurePolicy());
            ComposeCalls.updaterSet(constructed, compositionLocalMap, nodeCompanion.getSetResolvedCompositionLocals());
            Function2 nodeUpdater = nodeCompanion.getSetCompositeKeyHash();
            // The composite key hash is cached in a slot and pushed to the node only on insertion
            // or when it differs from the cached value.
            if (constructed.getInserting() || !Intrinsics.areEqual(constructed.rememberedValue(), compositeKeyHash)) {
                constructed.updateRememberedValue(compositeKeyHash);
                constructed.apply(compositeKeyHash, nodeUpdater);
            }
            ComposeCalls.updaterSet(constructed, materialized, nodeCompanion.getSetModifier());

            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;

            // The day factory is remembered once. AndroidView calls it when it creates the view,
            // and the update argument stays at its default through mask 6, so the wheel reads
            // dayState only at creation; after that, values flow only from the wheel to the state.
            Object rememberedValue = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (rememberedValue == companion.getEmpty()) {
                Object value = (Function1<Context, NumberPicker>) (context) -> createDayPicker(dayState, context);
                composer.updateRememberedValue(value);
                rememberedValue = value;
            }
            Function1 dayFactory = (Function1) rememberedValue;
            AndroidView_androidKt.AndroidView(dayFactory, null, null, composer, 6, 6);

            float spacing = 4;
            SpacerKt.Spacer(ComposeCalls.padding(modifierCompanion, spacing), composer, 6);

            // The month factory is also remembered once, so it keeps the monthsOfYear list from
            // the first composition.
            Object monthsRemembered = composer.rememberedValue();
            if (monthsRemembered == companion.getEmpty()) {
                Object value = (Function1<Context, NumberPicker>) (context) -> createMonthPicker(monthState, monthsOfYear, context);
                composer.updateRememberedValue(value);
                monthsRemembered = value;
            }
            Function1 monthFactory = (Function1) monthsRemembered;
            AndroidView_androidKt.AndroidView(monthFactory, null, null, composer, 6, 6);

            SpacerKt.Spacer(ComposeCalls.padding(modifierCompanion, spacing), composer, 6);

            // The non-short-circuit | makes both changed calls run on every composition, which
            // keeps the slot positions stable; when either bound changes, a new year factory is
            // remembered with the new range.
            boolean minChanged = composer.changed(minYear);
            boolean yearFlag = minChanged | composer.changed(maxYear);
            Object yearFactoryValue = composer.rememberedValue();
            if (yearFlag || yearFactoryValue == companion.getEmpty()) {
                Object created = (Function1<Context, NumberPicker>) (context) -> createNumberPicker(minYear, maxYear, yearState, context);
                composer.updateRememberedValue(created);
                yearFactoryValue = created;
            }
            Function1 yearFactory = (Function1) yearFactoryValue;
            AndroidView_androidKt.AndroidView(yearFactory, null, null, composer, 0, 6);

            // Closes the row node opened by startReusableNode.
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * The day range stays fixed at 1 to 31 whatever the month; confirmSelection clamps the value
     * later.
     */
    private static final NumberPicker createDayPicker(MutableIntState dayState, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(1);
        picker.setMaxValue(31);
        picker.setValue(dayState.getIntValue());
        picker.setOnValueChangedListener((numberPicker, oldVal, newVal) -> {
            onDayChanged(dayState, numberPicker, oldVal, newVal);
        });
        return picker;
    }

    /**
     * Months 1 to 6 have 31 days and months 7 to 11 have 30. Month 12 is measured as the gap
     * between its first day and the first day of the next year, divided by 86,400,000 ms and
     * rounded, so a gap that is not an exact multiple of a day still yields a whole count.
     */
    private static int daysInMonth(int year, int month) {
        if (month <= 6) return 31;
        if (month <= 11) return 30;
        long start = new PersianDate(year, 12, 1).toMillis();
        long end = new PersianDate(year + 1, 1, 1).toMillis();
        return (int) Math.round((end - start) / 86400000.0);
    }

    /**
     * The listener only stores the value; confirmSelection reads it when the user confirms.
     */
    private static final void onDayChanged(MutableIntState dayState, NumberPicker picker, int oldVal, int newVal) {
        dayState.setIntValue(newVal);
    }

    /**
     * The month wheel stores 1 to 12, the numbering the confirm step passes to PersianDate, while
     * showing text from monthsOfYear.
     */
    private static final NumberPicker createMonthPicker(MutableIntState monthState, List<String> monthsOfYear, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(monthState.getIntValue());
        // Value v shows entry v − 1, so the list needs at least twelve entries in calendar order;
        // the range is set before the labels.
        monthPicker.setDisplayedValues(monthsOfYear.toArray(new String[0]));
        monthPicker.setOnValueChangedListener((numberPicker, oldVal, newVal) -> {
            onMonthChanged(monthState, numberPicker, oldVal, newVal);
        });
        return monthPicker;
    }

    private static final void onMonthChanged(MutableIntState monthState, NumberPicker picker, int oldVal, int newVal) {
        monthState.setIntValue(newVal);
    }

    /**
     * The year wheel spans minValue to maxValue, which are 1300 to 1500 unless the caller
     * overrides them, and it starts at yearState's value.
     */
    private static final NumberPicker createNumberPicker(int minValue, int maxValue, MutableIntState yearState, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setValue(yearState.getIntValue());
        picker.setOnValueChangedListener((numberPicker, oldVal, newVal) -> {
            onNumberChanged(yearState, numberPicker, oldVal, newVal);
        });
        return picker;
    }

    private static final void onNumberChanged(MutableIntState yearState, NumberPicker picker, int oldVal, int newVal) {
        yearState.setIntValue(newVal);
    }

    /**
     * The click callback captures the state objects and reads their values at click time, not at
     * composition time.
     */
    private static final Unit ConfirmButton(
            PersianDate persianDate,
            Function1 onConfirm,
            Function0<Unit> onDismiss,
            MutableState<Boolean> showDialog,
            MutableIntState yearState,
            MutableIntState monthState,
            MutableIntState dayState,
            Composer composer,
            int changed
    ) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        -800710054,
                        changed,
                        -1,
                        "com.example.app.module.user.profile.view.DatePickerExample.<anonymous>.<anonymous> (DatePicker.kt:55)"
                );
            }

            boolean changedPersianDate = composer.changedInstance(persianDate);
            boolean changedOnConfirm = composer.changed(onConfirm);
            boolean changedOnDismiss = composer.changed(onDismiss);
            boolean changedShowDialog = composer.changed(showDialog);
            Object rememberedValue = composer.rememberedValue();

            // The three int states are not keys because they are remembered for the life of
            // DatePickerExample and keep their identity; the other four inputs rebuild the
            // callback when they differ.
            if (changedPersianDate | changedOnConfirm | changedOnDismiss | changedShowDialog
                    || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = (Function0<Unit>) () -> {
                    confirmSelection(
                            persianDate,
                            yearState,
                            monthState,
                            dayState,
                            onConfirm,
                            onDismiss,
                            showDialog
                    );
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(rememberedValue);
            }
            Function0 confirmAction = (Function0) rememberedValue;

            ButtonKt.TextButton(
                    confirmAction,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    DatePickerSingletons.INSTANCE.getConfirmButtonLambda(),
                    composer,
                    805306368,
                    510
            );

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
