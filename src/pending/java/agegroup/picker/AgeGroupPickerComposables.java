/*
 * Holds two composable lambdas built once in the static initializer. itemContent, returned by
 * getItemContent, draws one fixed element inside a lazy list item. contentSlot shows the age group
 * selection screen with a starting list and no-op handlers. Each body first asks the composer
 * whether it may skip, and wraps its work in trace events only while tracing is active. The static
 * lambdas delegate to ItemContent and PickerContent, which hold the actual bodies.
 */
package agegroup.picker;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import com.norletor.mahak.core.data.model.AgeGroup;

import h0.P_2;
import h0.V_2;
import h0.b0_2;
import h0.c0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class AgeGroupPickerComposables {

	public static final AgeGroupPickerComposables instance = new AgeGroupPickerComposables();
	private static Function3 itemContent;
	private static Function2 contentSlot;

	private AgeGroupPickerComposables() {
	}

	public final Function3 getItemContent() {
		return itemContent;
	}

	static {
		// Created once per class load and shared by every caller, so each lambda keeps the same
		// identity across recompositions.
		itemContent = ComposableLambdaKt.composableLambdaInstance(158739009, false, (Function3) (scope, composer, changed) -> itemContent$lambda$1((LazyItemScope) scope, (Composer) composer, (Integer) changed));
		contentSlot = ComposableLambdaKt.composableLambdaInstance(-1683893509, false, (Function2) (composer, changed) -> contentSlot$lambda$4((Composer) composer, (Integer) changed));
	}

	private static final Unit ItemContent(LazyItemScope $this$item, Composer $composer, int $changed) {
		Intrinsics.checkNotNullParameter($this$item, "$this$item");
		// When shouldExecute returns false, skipToGroupEnd keeps the output of the earlier
		// composition.
		if ($composer.shouldExecute(($changed & 17) != 16, $changed & 1)) {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(158739009, $changed, -1, "com.norletor.mahak.module.picker.agegroup.ui.view.ComposableSingletons$SelectAgeGroupScreenKt.lambda$158739009.<anonymous> (SelectAgeGroupScreen.kt:152)");
			}

			P_2.a(b0_2.a(Modifier.Companion, c0_2.d(V_2.a, $composer, 6)), $composer, 0);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		} else {
			$composer.skipToGroupEnd();
		}

		return Unit.INSTANCE;
	}

	/**
	 * No-op select handler; it still rejects a null argument.
	 */
	private static final Unit contentSlot$lambda$4$lambda$1$lambda$0(String it) {
		Intrinsics.checkNotNullParameter(it, "it");
		return Unit.INSTANCE;
	}

	/**
	 * No-op callback passed as the screen's Function0 parameter.
	 */
	private static final Unit contentSlot$lambda$4$lambda$3$lambda$2() {
		return Unit.INSTANCE;
	}

	private static final Unit PickerContent(Composer $composer, int $changed) {
		if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(-1683893509, $changed, -1, "com.norletor.mahak.module.picker.agegroup.ui.view.ComposableSingletons$SelectAgeGroupScreenKt.lambda$-1683893509.<anonymous> (SelectAgeGroupScreen.kt:202)");
			}

			// rememberedValue returns the Empty marker only the first time this position composes.
			// The state is then created and stored, and later recompositions reuse the same
			// MutableState, so changes to it survive.
			Object stateValue = $composer.rememberedValue();
			if (stateValue == Composer.Companion.getEmpty()) {
				stateValue = SnapshotStateKt.mutableStateOf$default(AgeGroup.Companion.getSIMPLE_LIST(), null, 2, null);
				$composer.updateRememberedValue(stateValue);
			}

			MutableState ageGroupsState = (MutableState)stateValue;
			Object selectedValue = $composer.rememberedValue();
			if (selectedValue == Composer.Companion.getEmpty()) {
				// Remembered so the screen receives the same handler instance each time and its
				// parameter stays stable.
				selectedValue = (Function1) it -> contentSlot$lambda$4$lambda$1$lambda$0((String) it);
				$composer.updateRememberedValue(selectedValue);
			}

			Function1 onSelectedFn = (Function1)selectedValue;
			// Remembered slots are matched by position, so these three remember steps have to run
			// in the same order on every composition.
			Object callbackValue = $composer.rememberedValue();
			if (callbackValue == Composer.Companion.getEmpty()) {
				callbackValue = (Function0)AgeGroupPickerComposables::contentSlot$lambda$4$lambda$3$lambda$2;
				$composer.updateRememberedValue(callbackValue);
			}

			// The screen receives true, the remembered list state and the two remembered handlers.
			AgeGroupPickerKt.SelectAgeGroupScreen(true, ageGroupsState, onSelectedFn, (Function0)callbackValue, $composer, 3510);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		} else {
			$composer.skipToGroupEnd();
		}

		return Unit.INSTANCE;
	}

	private static final Unit contentSlot$lambda$4(Composer composer, int changed) {
		return PickerContent(composer, changed);
	}

	private static final Unit itemContent$lambda$1(LazyItemScope scope, Composer composer, int changed) {
		return ItemContent(scope, composer, changed);
	}
}
