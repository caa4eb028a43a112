/*
 * Renders a Compose gender picker for one profile form field. A full-width clickable row shows the
 * current label, opens a dropdown of gender names sized to the row, and reports a pick through
 * onSelected. Four remembered states tie the parts together: menu open, chosen index, a touched
 * flag set on open and dismiss, and the row's measured width. The label prefers the field's client
 * value, then its stored value read as an index into the names, then a hint string. A
 * required-field error shows under the row while the field is touched but empty.
 */
package user.profile.component;

import androidx.compose.material3.AndroidMenu_androidKt;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.profile.compose.GenderNamesKt;
import app.profile.compose.ProfileFormCalls;
import app.ui.compose.ComposeCalls;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.OnGloballyPositionedModifierKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;

import kotlin.Unit;

import kotlin.collections.ArraysKt;

import java.util.Objects;

import profile.model.ProfileForm;

import res.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public abstract class GenderFieldKt {

    /**
     * Gender picker. A clickable row shows the current label and opens a menu of gender names. A
     * required-field error appears under it once the menu has been opened or dismissed while no
     * option is chosen.
     */
    public static final void GenderField(final ProfileForm.Field field, final Function1 onSelected, Composer $composer, final int $changed) {
        // $dirty gathers change bits per parameter: field uses the bits under mask 6 and
        // onSelected those under 0x30. When the caller left them zero, the composer compares each
        // argument with its last value, writing 4 or 32 for changed and 2 or 16 for same.
        int $dirty = $changed;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(field, "field");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onSelected, "onSelected");
        Composer $composer2 = $composer.startRestartGroup(206240094);
        if (($changed & 6) == 0) {
            $dirty = ($composer2.changedInstance(field) ? 4 : 2) | $changed;
        }
        if (($changed & 0x30) == 0) {
            $dirty |= $composer2.changedInstance(onSelected) ? 32 : 16;
        }
        // 0x13 keeps the force bit and the low flag bit of each parameter. With both arguments
        // unchanged and no force, $dirty is 2|16 = 18, the masked value is 18, and the composer
        // may skip the body. A changed field gives 4|16 = 20, masked to 16, so the body runs.
        if ($composer2.shouldExecute(($dirty & 0x13) != 18, $dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(206240094, $dirty, -1, "com.norletor.mahak.module.user.profile.view.component.GenderField (GenderField.kt:39)");
            }
            // Initial state: menu closed, index -1, not yet touched, width 0. Each holder is built
            // only on the first pass.
            Object expandedValue = $composer2.rememberedValue();
            Composer.Companion composerCompanion = Composer.Companion;
            if (expandedValue == composerCompanion.getEmpty()) {
                expandedValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                $composer2.updateRememberedValue(expandedValue);
            }
            final MutableState expanded = (MutableState) expandedValue;
            // Remembered slots are matched by position, so these four remember blocks must stay in
            // this order and run on every pass. Putting one behind a condition would hand the
            // later blocks the wrong stored object.
            Object indexValue = $composer2.rememberedValue();
            if (indexValue == composerCompanion.getEmpty()) {
                indexValue = SnapshotIntStateKt.mutableIntStateOf(-1);
                $composer2.updateRememberedValue(indexValue);
            }
            final MutableIntState selectedIndex = (MutableIntState) indexValue;
            Object flagValue = $composer2.rememberedValue();
            if (flagValue == composerCompanion.getEmpty()) {
                flagValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                $composer2.updateRememberedValue(flagValue);
            }
            final MutableState selectedFlag = (MutableState) flagValue;
            Object widthValue = $composer2.rememberedValue();
            if (widthValue == composerCompanion.getEmpty()) {
                widthValue = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
                $composer2.updateRememberedValue(widthValue);
            }
            final MutableState width = (MutableState) widthValue;
            // True once any index is chosen, or when the field already holds a client or stored
            // value. The remembered index starts at -1, meaning nothing chosen yet.
            final boolean selected = getSelectedIndex(selectedIndex) >= 0 || field.getClientValue() != null || field.getValue() != null;
            // The row, menu and error are passed to BoxContainer as one remembered composable
            // lambda. The values it captures, including selected, are those of the current pass.
            BoxContainerUIKt.BoxContainer(null,
                    ComposableLambdaKt.rememberComposableLambda(-1514966878, true,
                    (Function2) (composer, changed) -> GenderField$lambda$4$lambda$3(field, selected, expanded, selectedFlag, width, onSelected, selectedIndex, (Composer) composer,
                    (Integer) changed), $composer2, 54), $composer2, 48, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer2.skipToGroupEnd();
        }
        // When the composition keeps a restart scope, it later reruns GenderField with the same
        // field and onSelected after state read in this body changes.
        ScopeUpdateScope restartGroup = $composer2.endRestartGroup();
        if (restartGroup != null) {
            restartGroup.updateScope((composer, force) -> GenderField$lambda$8(field, onSelected, $changed, (Composer) composer, (Integer) force));
        }
    }

    private static final boolean isExpanded(MutableState expanded) {
        return (Boolean) expanded.getValue();
    }

    /**
     * Width is stored as a boxed Integer and read back through Number.
     */
    private static final int getWidth(MutableState width) {
        return ((Number) width.getValue()).intValue();
    }

    private static final void setWidth(MutableState width, int value) {
        width.setValue(value);
    }

    private static final void setExpanded(MutableState expanded, boolean value) {
        expanded.setValue(value);
    }

    /**
     * Builds the layout by hand: a Column node holding a Row with the label, menu and icon, then
     * the optional error text under the Row. Each startReusableNode is matched by an endNode
     * further down, so any added branch must keep that nesting.
     */
    private static final Unit GenderField$lambda$4$lambda$3(ProfileForm.Field $field, boolean $selected, MutableState $expanded$delegate, MutableState $selectedFlag$delegate, MutableState $width$delegate, Function1 $onSelected, MutableIntState $selectedIndex$delegate, Composer $composer, int $changed) {
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1514966878, $changed, -1, "com.norletor.mahak.module.user.profile.view.component.GenderField.<anonymous> (GenderField.kt:47)");
            }
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Arrangement arrangement = Arrangement.INSTANCE;
            Arrangement.Vertical verticalArrangement = arrangement.getTop();
            Alignment.Companion alignmentCompanion = Alignment.Companion;
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, alignmentCompanion.getStart(), $composer, 0);
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
            CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier($composer, modifierCompanion);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 factory = nodeCompanion.getConstructor();
            // Without an applier no nodes can be built, so invalidApplier stops the composition
            // here.
            if (!Objects.nonNull($composer.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            $composer.startReusableNode();
            // Creates the layout node on the first composition and reuses the existing one on
            // later passes.
            if ($composer.getInserting()) {
                $composer.createNode(factory);
            } else {
                $composer.useNode();
            }
            Composer updater = $composer;
            ComposeCalls.updaterSet(updater, columnPolicy, nodeCompanion.getSetMeasurePolicy());
            ComposeCalls.updaterSet(updater, localMap, nodeCompanion.getSetResolvedCompositionLocals());
            Function2 setKeyHash = nodeCompanion.getSetCompositeKeyHash();
            // The key hash is written to the node only when inserting or when it differs from the
            // remembered one, which avoids a node update on every recomposition.
            if (updater.getInserting() || !kotlin.jvm.internal.Intrinsics.areEqual(updater.rememberedValue(), compositeKeyHash)) {
                updater.updateRememberedValue(compositeKeyHash);
                updater.apply(compositeKeyHash, setKeyHash);
            }
            ComposeCalls.updaterSet(updater, materialized, nodeCompanion.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            String optionLabel = null;
            Modifier fillWidth = SizeKt.fillMaxWidth(modifierCompanion, 1.0F);
            // Remembered once with no keys. It captures only the state holders, which are
            // remembered and never replaced, so the cached lambda stays valid.
            Object onClick = $composer.rememberedValue();
            Composer.Companion composerCompanion = Composer.Companion;
            if (onClick == composerCompanion.getEmpty()) {
                onClick = (Function0) () -> GenderField$lambda$4$lambda$3$lambda$0($expanded$delegate, $selectedFlag$delegate);
                $composer.updateRememberedValue(onClick);
            }
            Modifier clickable = ComposeCalls.clickable(fillWidth, (Function0) onClick);
            Object onPositioned = $composer.rememberedValue();
            if (onPositioned == composerCompanion.getEmpty()) {
                // Records the row's measured width after each layout. The value stays 0 until the
                // first layout reports, and the menu below reads it to match the row.
                onPositioned = (Function1) coordinates -> GenderField$lambda$4$lambda$3$lambda$1($width$delegate, (LayoutCoordinates) coordinates);
                $composer.updateRememberedValue(onPositioned);
            }
            Modifier positioned = OnGloballyPositionedModifierKt.onGloballyPositioned(clickable, (Function1) onPositioned);
            // SpaceBetween puts the first child at the start and the last at the end of the
            // full-width row; here the label comes first and the dropdown icon last.
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(arrangement.getSpaceBetween(), alignmentCompanion.getCenterVertically(), $composer, 54);
            int rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
            CompositionLocalMap rowLocalMap = $composer.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier($composer, positioned);
            Function0 rowFactory = nodeCompanion.getConstructor();
            if (!Objects.nonNull($composer.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            $composer.startReusableNode();
            if ($composer.getInserting()) {
                $composer.createNode(rowFactory);
            } else {
                $composer.useNode();
            }
            Composer rowUpdater = $composer;
            ComposeCalls.updaterSet(rowUpdater, rowPolicy, nodeCompanion.getSetMeasurePolicy());
            ComposeCalls.updaterSet(rowUpdater, rowLocalMap, nodeCompanion.getSetResolvedCompositionLocals());
            Function2 rowSetKeyHash = nodeCompanion.getSetCompositeKeyHash();
            if (rowUpdater.getInserting() || !kotlin.jvm.internal.Intrinsics.areEqual(rowUpdater.rememberedValue(), rowKeyHash)) {
                rowUpdater.updateRememberedValue(rowKeyHash);
                rowUpdater.apply(rowKeyHash, rowSetKeyHash);
            }
            ComposeCalls.updaterSet(rowUpdater, rowMaterialized, nodeCompanion.getSetModifier());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            ProfileForm.ClientValue resolvedValue = $field.getClientValue();
            String label;
            if (resolvedValue != null) {
                label = resolvedValue.getDisplay();
            } else {
                label = null;
            }
            if (label == null) {
                // Each branch opens a replace group with its own key, so the composer can tell
                // which path ran. The group opened here, or the one in the else below, is closed
                // by the single endReplaceGroup after the if.
                $composer.startReplaceGroup(-223905725);
                // The stored value must be a decimal integer string, since parseInt throws on
                // anything else. getOrNull turns an out-of-range index into null. With three
                // names, a stored "3" shows the hint while "1" shows the second name.
                String storedValue = $field.getValue();
                if (storedValue == null) {
                    // An empty group for the no-value case keeps the group sequence the same shape
                    // as when a stored value exists.
                    $composer.startReplaceGroup(-223894566);
                } else {
                    $composer.startReplaceGroup(-223894565);
                    // the stored value is an index into the gender names
                    optionLabel = (String) ArraysKt.getOrNull(GenderNamesKt.genderNames($composer, 0), Integer.parseInt(storedValue));
                }
                $composer.endReplaceGroup();
                if (optionLabel == null) {
                    $composer.startReplaceGroup(408421091);
                    label = StringResources_androidKt.stringResource(R.string.gender_hint, $composer, 0);
                    $composer.endReplaceGroup();
                } else {
                    $composer.startReplaceGroup(408419231);
                    $composer.endReplaceGroup();
                    label = optionLabel;
                }
            } else {
                $composer.startReplaceGroup(408418271);
            }
            $composer.endReplaceGroup();
            ProfileFormCalls.styledText(label, Modifier.Companion, 0L,
                    ProfileFormCalls.fieldTextStyle($composer, 0), $composer, 0);
            // Reading the state here makes opening or closing the menu recompose this lambda.
            boolean expanded = isExpanded($expanded$delegate);
            Object onDismiss = $composer.rememberedValue();
            if (onDismiss == composerCompanion.getEmpty()) {
                onDismiss = (Function0) () -> GenderField$lambda$4$lambda$3$lambda$2($expanded$delegate, $selectedFlag$delegate);
                $composer.updateRememberedValue(onDismiss);
            }
            Function0 onDismissRequest = (Function0) onDismiss;
            // The same 8 serves both as the menu modifier's padding and as a separate argument to
            // dropdownMenu.
            float menuPadding = 8;
            ProfileFormCalls.dropdownMenu(expanded, onDismissRequest,
                    ProfileFormCalls.widthPx(ComposeCalls.padding(modifierCompanion, menuPadding),
                    getWidth($width$delegate), $composer, 0), menuPadding,
                    (Function3) ComposableLambdaKt.rememberComposableLambda(-608298079, true,
                    (Function3) (scope, composer, changed) -> GenderField$lambda$4$lambda$3$0($onSelected, $field, $selectedIndex$delegate, $expanded$delegate, (ColumnScope) scope, (Composer) composer,
                    (Integer) changed), $composer, 54), $composer, 48);
            ProfileFormCalls.dropDownIcon($composer, 0);
            // Closes the Row, so the error text below is placed in the Column, under the row.
            $composer.endNode();
            // Shown only when the field is required, the menu has been opened at least once, and
            // no option is chosen.
            if ($field.getRules().getRequired() && isSelectedFlag($selectedFlag$delegate) && !$selected) {
                // Example: on a required empty field, tapping the row sets the flag while
                // selectedIndex is still -1 and both field values are null, so the error appears
                // as the menu opens. Picking the first name sets the index to 0, and the next pass
                // hides it.
                $composer.startReplaceGroup(306101003);
                String error = StringResources_androidKt.stringResource(R.string.gender_required, $composer, 0);
                long errorColor = ComposeCalls.red();
                ProfileFormCalls.styledText(error, ComposeCalls.padding(modifierCompanion, 16, 4), errorColor, null, $composer, 0);
            } else {
                $composer.startReplaceGroup(301780874);
            }
            $composer.endReplaceGroup();
            // Closes the Column opened at the top of this lambda.
            $composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Row click opens the menu and marks the field touched, so validation can show from the first
     * open.
     */
    private static final Unit GenderField$lambda$4$lambda$3$lambda$0(MutableState $expanded$delegate, MutableState $selectedFlag$delegate) {
        setExpanded($expanded$delegate, true);
        setSelectedFlag($selectedFlag$delegate, true);
        return Unit.INSTANCE;
    }

    private static final Unit GenderField$lambda$4$lambda$3$lambda$1(MutableState $width$delegate, LayoutCoordinates coordinates) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coordinates, "cordinates");
        // the upper 32 bits of the packed size hold the width
        setWidth($width$delegate, ProfileFormCalls.width(coordinates));
        return Unit.INSTANCE;
    }

    /**
     * A dismiss without a pick closes the menu and leaves the touched flag set.
     */
    private static final Unit GenderField$lambda$4$lambda$3$lambda$2(MutableState $expanded$delegate, MutableState $selectedFlag$delegate) {
        setExpanded($expanded$delegate, false);
        setSelectedFlag($selectedFlag$delegate, true);
        return Unit.INSTANCE;
    }

    /**
     * Menu content: one item per gender name in array order. An item's position in the array is
     * the index it reports when clicked.
     */
    private static final Unit GenderField$lambda$4$lambda$3$0(final Function1 $onSelected, final ProfileForm.Field field, final MutableIntState $selectedIndex$delegate, final MutableState $expanded$delegate, ColumnScope $this$DropdownMenu, Composer $composer, final int $changed) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter($this$DropdownMenu, "$this$DropdownMenu");
        if ($composer.shouldExecute(($changed & 0x11) != 16, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-608298079, $changed, -1, "com.norletor.mahak.module.user.profile.view.component.GenderField.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GenderField.kt:76)");
            }
            String[] it = GenderNamesKt.genderNames($composer, 0);
            int index$iv = 0;
            for (String item$iv : it) {
                // The next index is computed first and assigned at the end of each pass, so
                // clickedIndex below is the zero-based position of item.
                final int i = index$iv + 1;

                final String itemToSelect = item$iv;

                ComposableLambda label3$iv = ComposableLambdaKt.rememberComposableLambda(-1689676373, true,
                        (Function2) (composer, changed) -> GenderField$lambda$4$lambda$3$0$0$1(itemToSelect, (Composer) composer, (Integer) changed), $composer, 54);
                // The non-short-circuit | makes every changed call run. Each call reads and writes
                // its own slot, so skipping one would misalign the slots that follow. If the
                // index, callback, field or label changed, the click lambda is rebuilt; otherwise
                // the remembered one is reused.
                boolean invalid$iv = $composer.changed(index$iv) | $composer.changed($onSelected) | $composer.changedInstance(field) | $composer.changed(itemToSelect);
                Object it$iv = $composer.rememberedValue();
                if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
                    final int clickedIndex = index$iv;
                    Function0 onClick = () -> GenderField$lambda$4$lambda$3$0$lambda$1$lambda$0(clickedIndex, $onSelected, field, itemToSelect, $selectedIndex$delegate, $expanded$delegate);
                    $composer.updateRememberedValue(onClick);
                    it$iv = onClick;
                }
                AndroidMenu_androidKt.DropdownMenuItem((Function2) label3$iv, (Function0) it$iv, null, null, null, false, null, null, null, $composer, 6, 508);

                index$iv = i;
            }

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }


    /**
     * Item label: the option's text with default styling.
     */
    private static final Unit GenderField$lambda$4$lambda$3$0$0$1(String $option, Composer $composer, int $changed) {
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1689676373, $changed, -1, "com.norletor.mahak.module.user.profile.view.component.GenderField.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GenderField.kt:78)");
            }
            ProfileFormCalls.styledText($option, Modifier.Companion, 0L, null, $composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        else $composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }

    /**
     * Picking the item at position 1 stores 1 in selectedIndex, sends a ClientValue built from the
     * field key, Integer 1 and that name, then closes the menu. The touched flag is left as it
     * was.
     */
    private static final Unit GenderField$lambda$4$lambda$3$0$lambda$1$lambda$0(int $index, Function1 $onSelected, ProfileForm.Field $field, String $item, MutableIntState $selectedIndex$delegate, MutableState $expanded$delegate) {
        setSelectedIndex($selectedIndex$delegate, $index);
        $onSelected.invoke(new ProfileForm.ClientValue($field.getKey(), Integer.valueOf($index), $item));
        setExpanded($expanded$delegate, false);
        return Unit.INSTANCE;
    }

    /**
     * updateChangedFlags carries over the caller's parameter bits, and | 1 sets the force bit so
     * the rerun does not skip.
     */
    private static final Unit GenderField$lambda$8(ProfileForm.Field $field, Function1 $onSelected, int $changed, Composer composer, int i) {
        GenderField($field, $onSelected, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * -1 until a menu item is clicked, then that item's zero-based position.
     */
    private static final int getSelectedIndex(MutableIntState selectedIndex) {
        return selectedIndex.getIntValue();
    }

    private static final void setSelectedIndex(MutableIntState selectedIndex, int i) {
        selectedIndex.setIntValue(i);
    }



    /**
     * True after the first open or dismiss. Nothing here sets it back to false.
     */
    private static final boolean isSelectedFlag(MutableState selectedFlag) {
        return (Boolean) selectedFlag.getValue();
    }

    private static final void setSelectedFlag(MutableState selectedFlag, boolean value) {
        selectedFlag.setValue(value);
    }
}
