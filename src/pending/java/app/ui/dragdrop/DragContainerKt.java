/*
 * Drag and drop for Compose UI. DragContainer remembers one DragState, publishes it through
 * LocalDragState, and draws its content plus, while a drag runs, a floating copy of the dragged
 * item. Each DragTarget inside it records its own window position and runs a drag detector that
 * writes the payload, start offset, accumulated offset and content into that shared state. Because
 * DragState fields are snapshot states, these writes recompose the container, which places the
 * overlay at start plus current offset. Offsets and sizes travel as packed longs, with x or width
 * in the high 32 bits and y or height in the low 32 bits.
 */
package app.ui.dragdrop;

import app.observer.ChangedFlags;
import app.observer.ComposeFlags;
import app.observer.Composables;
import app.observer.Composer;
import app.observer.ComposerTracing;
import app.observer.ComposerUpdater;
import app.observer.CompositionContext;
import app.observer.CompositionHost;
import app.observer.MutableState;
import app.observer.MutableStateFactory;
import app.observer.ProvidableCompositionLocal;
import app.observer.ScopeUpdateScope;

import M0.ComposableLambdaFactory;

import N1.IntSize;
import N1.LayoutDirection;

import S0.Alignment;
import S0.Modifier;
import S0.ModifierApplier;

import Y0.Offset;

import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.r;
import androidx.compose.ui.graphics.b_2;
import androidx.compose.ui.graphics.c_2;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.platform.z0_2;

import gi.Unit;

import java.util.Objects;

import l1.PointerInputChange;
import l1.PointerInputKt;
import l1.PointerInputScope;

import p1.LayoutCoordinates;
import p1.MeasurePolicy;

import r1.LayoutNode;

import vi.ComposableLambda3;
import vi.Function0;
import vi.Function1;
import vi.Function2;

import wi.Intrinsics;

import app.log.AppLogger;

import app.coroutine.PointerDrag;

import li.Continuation;

import mi.IntrinsicsKt;

public abstract class DragContainerKt {

    /**
     * Lets a DragTarget reach the state of its nearest enclosing DragContainer; the factory
     * supplies a value only when no container provides one.
     */
    private static final ProvidableCompositionLocal LocalDragState = CompositionHost.compositionLocalOf(
            MutableStateFactory.structuralEqualityPolicy(),
            () -> createDragState());

    /**
     * Bit 0 of i2 marks the modifier as omitted, in which case Modifier.Companion is used; i
     * carries the caller's per-parameter change bits.
     */
    public static final void DragContainer(Modifier modifier, final ComposableLambda3 composableLambda3, Composer composer, final int i, final int i2) {
        int i3;
        Intrinsics.checkNotNullParameter(composableLambda3, "content");
        Composer composerStartRestartGroup = composer.startRestartGroup(-664697003);
        int i4 = i2 & 1;
        // An omitted modifier gets both bits of its slot set, so it is never compared with
        // changed().
        if (i4 != 0) {
            i3 = i | 6;
        } else {
            i3 = i;
            if ((i & 6) == 0) {
                // Each parameter has its own slot: 4 means changed and 2 means the same as last
                // time.
                i3 |= composerStartRestartGroup.changed(modifier) ? 4 : 2;
            }
        }
        if ((i & 48) == 0) {
            i3 |= composerStartRestartGroup.changedInstance(composableLambda3) ? 32 : 16;
        }
        // The mask 19 keeps the force bit and the "same" bits of both slots; a value of 18 means
        // both parameters were reported unchanged, so shouldExecute may let the body be skipped.
        if (!composerStartRestartGroup.shouldExecute((i3 & 19) != 18, i3 & 1)) {
            composerStartRestartGroup.skipToGroupEnd();
        } else {
            if (i4 != 0) {
                modifier = Modifier.Companion;
            }
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventStart(-664697003, i3, -1, "com.norletor.mahak.core.ui.core.compose.dragdrop.DragContainer (DragContainer.kt:84)");
            }
            // Remembered in this call's slot, so one DragState survives recompositions and is
            // shared by every DragTarget in content until the container leaves composition.
            Object objRememberedValue2 = composerStartRestartGroup.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (objRememberedValue2 == companion.getEmpty()) {
                objRememberedValue2 = new DragState();
                composerStartRestartGroup.updateRememberedValue(objRememberedValue2);
            }
            final DragState dragState = (DragState) objRememberedValue2;
            final Modifier modifier2 = modifier;
            // Supplies the remembered drag state and LayoutDirection.Ltr to everything composed by
            // dragContainerContent.
            CompositionHost.CompositionLocalProvider(
                    new ComposeFlags[]{LocalDragState.provides(dragState), z0_2.l().provides(LayoutDirection.Ltr)},
                    ComposableLambdaFactory.composableLambda(850508821, true,
                            (Function2) (composer2, changed) -> dragContainerContent(modifier2, composableLambda3, dragState, (Composer) composer2, (Integer) changed),
                            composerStartRestartGroup, 54),
                    composerStartRestartGroup, ComposeFlags.SKIPPABLE | 48);
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventEnd();
            }
        }
        // The restart lambda re-enters DragContainer with the original arguments when only this
        // scope is invalidated.
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (scopeUpdateScopeEndRestartGroup != null) {
            final Modifier modifier3 = modifier;
            scopeUpdateScopeEndRestartGroup.updateScope((composer3, changed) -> restartDragContainer(modifier3, composableLambda3, i, i2, (Composer) composer3, (Integer) changed));
        }
    }

    /**
     * Emits one outer layout node holding content and, only while dragging, a second node emitted
     * after content that holds the dragged item's lambda.
     */
    private static final Unit dragContainerContent(Modifier modifier, ComposableLambda3 composableLambda3, DragState dragState, Composer composer2, int i5) {
        if (composer2.shouldExecute((i5 & 3) != 2, i5 & 1)) {
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventStart(850508821, i5, -1, "com.norletor.mahak.core.ui.core.compose.dragdrop.DragContainer.<anonymous> (DragContainer.kt:89)");
            }
            Modifier modifierF = r.f(modifier, 0.0f, 1, null);
            Alignment.Companion alignmentCompanion = Alignment.Companion;
            MeasurePolicy measurePolicyG = androidx.compose.foundation.layout.d_2.g(alignmentCompanion.getTopStart(), false);
            int iCurrentCompositeKeyHash = Composables.currentCompositeKeyHash(composer2, 0);
            CompositionContext compositionLocalScope = composer2.getCurrentCompositionLocalScope();
            Modifier modifierMaterialize = ModifierApplier.materialize(composer2, modifierF);
            LayoutNode.Companion companion2 = LayoutNode.Companion;
            Function0 constructor = companion2.getConstructor();
            // Each node follows the same sequence: startReusableNode, create or reuse, then
            // measure policy, locals, identity and modifier, followed by the children and endNode.
            // The composer relies on this fixed order to match nodes across recompositions.
            if (!Objects.nonNull(composer2.getApplier())) {
                Composables.invalidApplier();
            }
            composer2.startReusableNode();
            if (composer2.getInserting()) {
                composer2.createNode(constructor);
            } else {
                composer2.useNode();
            }
            Composer composerConstructor = ComposerUpdater.constructorImpl(composer2);
            ComposerUpdater.setImpl(composerConstructor, measurePolicyG, companion2.getSetMeasurePolicy());
            ComposerUpdater.setImpl(composerConstructor, compositionLocalScope, companion2.getSetCompositionLocals());
            Function2 setCompositeKeyHash = companion2.getSetIdentity();
            // The identity is reapplied only for a new node or when the composite key hash differs
            // from the remembered one.
            if (composerConstructor.getInserting() || !Intrinsics.areEqual(composerConstructor.rememberedValue(), Integer.valueOf(iCurrentCompositeKeyHash))) {
                composerConstructor.updateRememberedValue(Integer.valueOf(iCurrentCompositeKeyHash));
                composerConstructor.apply(Integer.valueOf(iCurrentCompositeKeyHash), setCompositeKeyHash);
            }
            ComposerUpdater.setImpl(composerConstructor, modifierMaterialize, companion2.getSetModifier());
            f_2 boxScope = f_2.a;
            composableLambda3.invoke(boxScope, composer2, 6);
            // isDragging reads snapshot state, so when a DragTarget flips it this lambda
            // recomposes and the overlay appears or disappears.
            if (dragState.isDragging()) {
                // Each branch opens its own group, so switching between dragging and idle replaces
                // the group; leaving the dragging group forgets the remembered size, so every new
                // drag starts at size zero.
                composer2.startReplaceableGroup(-475520772);
                Object objRememberedValue3 = composer2.rememberedValue();
                Composer.Companion composerCompanion = Composer.Companion;
                if (objRememberedValue3 == composerCompanion.getEmpty()) {
                    // IntSize zero acts as the not-yet-measured signal for applyDragLayer.
                    objRememberedValue3 = MutableStateFactory.mutableStateOf(IntSize.box(IntSize.Companion.getZero()), null, 2, null);
                    composer2.updateRememberedValue(objRememberedValue3);
                }
                final MutableState mutableState2 = (MutableState) objRememberedValue3;
                // Reading both offsets and the size here subscribes this branch to them, so it
                // recomposes and logs on every drag step.
                AppLogger.INSTANCE.debug("drag position:" + Offset.toDisplayString(dragState.getStartOffset()) + ", offset:" + Offset.toDisplayString(dragState.getCurrentOffset()) + ", targetSize:" + IntSize.toDisplayString(DragContainerKt.readSize(mutableState2)));
                Modifier.Companion companion3 = Modifier.Companion;
                Object objRememberedValue4 = composer2.rememberedValue();
                if (objRememberedValue4 == composerCompanion.getEmpty()) {
                    // Created once per drag; it reads the states each time it runs, so it follows
                    // the pointer without being recreated.
                    objRememberedValue4 = (Function1) layer -> applyDragLayer(dragState, mutableState2, (c_2) layer);
                    composer2.updateRememberedValue(objRememberedValue4);
                }
                Modifier modifierA = b_2.a(companion3, (Function1) objRememberedValue4);
                Object objRememberedValue5 = composer2.rememberedValue();
                if (objRememberedValue5 == composerCompanion.getEmpty()) {
                    // Stores the overlay's packed measured size whenever its coordinates are
                    // reported, which changes the layer from zero size to the real one.
                    objRememberedValue5 = (Function1) coordinates -> updateTargetSize(mutableState2, (LayoutCoordinates) coordinates);
                    composer2.updateRememberedValue(objRememberedValue5);
                }
                Modifier modifierA2 = androidx.compose.ui.layout.c_2.a(modifierA, (Function1) objRememberedValue5);
                MeasurePolicy measurePolicyG2 = androidx.compose.foundation.layout.d_2.g(alignmentCompanion.getTopStart(), false);
                int iCurrentCompositeKeyHash2 = Composables.currentCompositeKeyHash(composer2, 0);
                CompositionContext compositionLocalScope2 = composer2.getCurrentCompositionLocalScope();
                Modifier modifierMaterialize2 = ModifierApplier.materialize(composer2, modifierA2);
                Function0 constructor2 = companion2.getConstructor();
                if (!Objects.nonNull(composer2.getApplier())) {
                    Composables.invalidApplier();
                }
                composer2.startReusableNode();
                if (composer2.getInserting()) {
                    composer2.createNode(constructor2);
                } else {
                    composer2.useNode();
                }
                Composer composerConstructor2 = ComposerUpdater.constructorImpl(composer2);
                ComposerUpdater.setImpl(composerConstructor2, measurePolicyG2, companion2.getSetMeasurePolicy());
                ComposerUpdater.setImpl(composerConstructor2, compositionLocalScope2, companion2.getSetCompositionLocals());
                Function2 setCompositeKeyHash2 = companion2.getSetIdentity();
                if (composerConstructor2.getInserting() || !Intrinsics.areEqual(composerConstructor2.rememberedValue(), Integer.valueOf(iCurrentCompositeKeyHash2))) {
                    composerConstructor2.updateRememberedValue(Integer.valueOf(iCurrentCompositeKeyHash2));
                    composerConstructor2.apply(Integer.valueOf(iCurrentCompositeKeyHash2), setCompositeKeyHash2);
                }
                ComposerUpdater.setImpl(composerConstructor2, modifierMaterialize2, companion2.getSetModifier());
                // Content is the lambda set by the DragTarget that started the drag. When it is
                // null, the overlay node stays empty but still opens a group, so the start and end
                // calls stay paired.
                Function2 content = dragState.getContent();
                if (content == null) {
                    composer2.startReplaceableGroup(1060026301);
                } else {
                    composer2.startReplaceableGroup(-797089596);
                    content.invoke(composer2, 0);
                }
                composer2.endReplaceableGroup();
                composer2.endNode();
            } else {
                composer2.startReplaceableGroup(-478843321);
            }
            // Closes whichever of the two branch groups was opened above.
            composer2.endReplaceableGroup();
            composer2.endNode();
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventEnd();
            }
        } else {
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    // Centers the dragged preview on the pointer; it stays invisible until its size is known
    private static final Unit applyDragLayer(DragState dragState, MutableState mutableState, c_2 layer) {
        // Example: start (120, 310) plus current (30, -5) gives position (150, 305); a measured
        // 200 by 100 overlay then gets 50 and 255.
        Intrinsics.checkNotNullParameter(layer, "$this$graphicsLayer");
        long position = Offset.plus(dragState.getStartOffset(), dragState.getCurrentOffset());
        // Returns 0.0 while the stored size is still zero and 0.8 once a size has been measured.
        layer.c(IntSize.equalsImpl(readSize(mutableState), IntSize.Companion.getZero()) ? 0.0F : 0.8F);
        // Takes the x float bits from the offset's high 32 bits and the integer width from the
        // size's high 32 bits. Integer division halves the width, so width 201 subtracts 100.
        layer.m(Float.intBitsToFloat((int) (position >> 32)) - (int) (readSize(mutableState) >> 32) / 2);
        // Does the same as the x line, using the low 32 bits for y and height.
        layer.d(Float.intBitsToFloat((int) (position & 0xffffffffL)) - (int) (readSize(mutableState) & 0xffffffffL) / 2);
        return Unit.INSTANCE;
    }

    private static final Unit updateTargetSize(MutableState mutableState, LayoutCoordinates layoutCoordinates) {
        Intrinsics.checkNotNullParameter(layoutCoordinates, "it");
        writeSize(mutableState, layoutCoordinates.getPackedSize());
        return Unit.INSTANCE;
    }

    /**
     * Setting bit 1 forces the restarted call to run its body instead of skipping.
     */
    private static final Unit restartDragContainer(Modifier modifier, ComposableLambda3 composableLambda3, int i, int i2, Composer composer, int changed) {
        DragContainer(modifier, composableLambda3, composer, ChangedFlags.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }

    /**
     * obj becomes the drag payload when a drag starts here; content is drawn in place and also
     * handed to the container so it can be drawn as the overlay.
     */
    public static final void DragTarget(final Object obj, final Function2 function2, Composer composer, final int i) {
        int i2;
        Composer composer2;
        Intrinsics.checkNotNullParameter(function2, "content");
        Composer composerStartRestartGroup = composer.startRestartGroup(1215990487);
        if ((i & 6) == 0) {
            // Bit 8 of the payload's slot selects identity comparison (changedInstance) instead of
            // equals-based changed.
            i2 = (((i & 8) == 0 ? composerStartRestartGroup.changed(obj) : composerStartRestartGroup.changedInstance(obj)) ? 4 : 2) | i;
        } else {
            i2 = i;
        }
        if ((i & 48) == 0) {
            i2 |= composerStartRestartGroup.changedInstance(function2) ? 32 : 16;
        }
        if (!composerStartRestartGroup.shouldExecute((i2 & 19) != 18, i2 & 1)) {
            composerStartRestartGroup.skipToGroupEnd();
            composer2 = composerStartRestartGroup;
        } else {
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventStart(1215990487, i2, -1, "com.norletor.mahak.core.ui.core.compose.dragdrop.DragTarget (DragContainer.kt:44)");
            }
            // Holds the window position of this target's origin, which updateOffset refreshes on
            // each layout.
            Object objRememberedValue = composerStartRestartGroup.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (objRememberedValue == companion.getEmpty()) {
                objRememberedValue = MutableStateFactory.mutableStateOf(Offset.box(Offset.Companion.getZero()), null, 2, null);
                composerStartRestartGroup.updateRememberedValue(objRememberedValue);
            }
            final MutableState mutableState = (MutableState) objRememberedValue;
            // Reads the state of the nearest DragContainer, or the default state when there is
            // none.
            final DragState dragState = (DragState) composerStartRestartGroup.consume(LocalDragState);
            Modifier.Companion companion2 = Modifier.Companion;
            Object objRememberedValue2 = composerStartRestartGroup.rememberedValue();
            if (objRememberedValue2 == companion.getEmpty()) {
                objRememberedValue2 = (Function1) coordinates -> updateOffset(mutableState, (LayoutCoordinates) coordinates);
                composerStartRestartGroup.updateRememberedValue(objRememberedValue2);
            }
            Modifier modifierA = androidx.compose.ui.layout.c_2.a(companion2, (Function1) objRememberedValue2);
            Unit unit = Unit.INSTANCE;
            // The handler is rebuilt when the drag state, payload or content changed, so its
            // lambdas never hold old values; otherwise the remembered instance is reused.
            boolean zChanged = composerStartRestartGroup.changed(dragState) | ((i2 & 14) == 4 || ((i2 & 8) != 0 && composerStartRestartGroup.changedInstance(obj))) | ((i2 & 112) == 32);
            Object objRememberedValue3 = composerStartRestartGroup.rememberedValue();
            if (zChanged || objRememberedValue3 == companion.getEmpty()) {
                objRememberedValue3 = new PointerInputEventHandler() {
                    private static Unit onDragStart(DragState dragState, Object payload, Function2 content, MutableState mutableState, Offset offset) {
                        dragState.setPayload(payload);
                        dragState.setDragging(true);
                        // The press point in window space is this target's window position plus
                        // the touch offset inside it: a target at (100, 300) touched at (20, 10)
                        // starts at (120, 310).
                        dragState.setStartOffset(Offset.plus(DragContainerKt.offsetOf(mutableState), offset.getPackedValue()));
                        // The payload and content are set together with the flag, so the
                        // container's next composition sees a complete drag.
                        dragState.setContent(content);
                        return Unit.INSTANCE;
                    }

                    private static Unit onDragEnd(DragState dragState) {
                        // Only the flag and the accumulated offset are reset; the payload, content
                        // and start offset keep their last values.
                        dragState.setDragging(false);
                        dragState.setCurrentOffset(Offset.Companion.getZero());
                        return Unit.INSTANCE;
                    }

                    private static Unit onDragCancel(DragState dragState) {
                        // Leaves the state in the same form as onDragEnd.
                        dragState.setCurrentOffset(Offset.Companion.getZero());
                        dragState.setDragging(false);
                        return Unit.INSTANCE;
                    }

                    private static Unit onDrag(DragState dragState, PointerInputChange pointerInputChange, Offset offset) {
                        Intrinsics.checkNotNullParameter(pointerInputChange, "change");
                        // Consuming the change keeps other pointer handlers from also acting on
                        // this move.
                        pointerInputChange.consume();
                        // Deltas accumulate: (0, 0) plus (30, -5) plus (10, 0) gives (40, -5).
                        dragState.setCurrentOffset(Offset.plus(dragState.getCurrentOffset(), offset.getPackedValue()));
                        return Unit.INSTANCE;
                    }

                    @Override
                    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
                        Object objInvoke = PointerDrag.detectDrag(pointerInputScope,
                                offset -> onDragStart(dragState, obj, function2, mutableState, (Offset) offset),
                                () -> onDragEnd(dragState),
                                () -> onDragCancel(dragState),
                                (change, dragAmount) -> onDrag(dragState, (PointerInputChange) change, (Offset) dragAmount),
                                continuation);
                        // Returns the suspension marker while the detector is waiting on pointer
                        // events, and Unit once it finishes.
                        if (objInvoke == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                            return objInvoke;
                        }
                        return Unit.INSTANCE;
                    }
                };
                composerStartRestartGroup.updateRememberedValue(objRememberedValue3);
            }
            Modifier modifierPointerInput = PointerInputKt.pointerInput(modifierA, unit, (PointerInputEventHandler) objRememberedValue3);
            MeasurePolicy measurePolicyG = androidx.compose.foundation.layout.d_2.g(Alignment.Companion.getTopStart(), false);
            int iCurrentCompositeKeyHash = Composables.currentCompositeKeyHash(composerStartRestartGroup, 0);
            CompositionContext compositionLocalScope = composerStartRestartGroup.getCurrentCompositionLocalScope();
            Modifier modifierMaterialize = ModifierApplier.materialize(composerStartRestartGroup, modifierPointerInput);
            LayoutNode.Companion companion3 = LayoutNode.Companion;
            Function0 constructor = companion3.getConstructor();
            if (!Objects.nonNull(composerStartRestartGroup.getApplier())) {
                Composables.invalidApplier();
            }
            composerStartRestartGroup.startReusableNode();
            if (composerStartRestartGroup.getInserting()) {
                composerStartRestartGroup.createNode(constructor);
            } else {
                composerStartRestartGroup.useNode();
            }
            Composer composerConstructor = ComposerUpdater.constructorImpl(composerStartRestartGroup);
            ComposerUpdater.setImpl(composerConstructor, measurePolicyG, companion3.getSetMeasurePolicy());
            ComposerUpdater.setImpl(composerConstructor, compositionLocalScope, companion3.getSetCompositionLocals());
            Function2 setCompositeKeyHash = companion3.getSetIdentity();
            if (composerConstructor.getInserting() || !Intrinsics.areEqual(composerConstructor.rememberedValue(), Integer.valueOf(iCurrentCompositeKeyHash))) {
                composerConstructor.updateRememberedValue(Integer.valueOf(iCurrentCompositeKeyHash));
                composerConstructor.apply(Integer.valueOf(iCurrentCompositeKeyHash), setCompositeKeyHash);
            }
            ComposerUpdater.setImpl(composerConstructor, modifierMaterialize, companion3.getSetModifier());
            f_2 boxScope = f_2.a;
            composer2 = composerStartRestartGroup;
            // (i2 >> 3) & 14 moves content's change bits from the second parameter slot into the
            // first, where the lambda expects them.
            function2.invoke(composer2, Integer.valueOf((i2 >> 3) & 14));
            composer2.endNode();
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventEnd();
            }
        }
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = composer2.endRestartGroup();
        if (scopeUpdateScopeEndRestartGroup != null) {
            scopeUpdateScopeEndRestartGroup.updateScope((composer3, changed) -> restartDragTarget(obj, function2, i, (Composer) composer3, (Integer) changed));
        }
    }

    private static final long readOffset(MutableState mutableState) {
        return ((Offset) mutableState.getValue()).getPackedValue();
    }

    private static final void writeOffset(MutableState mutableState, long packedValue) {
        mutableState.setValue(Offset.box(packedValue));
    }

    private static final Unit updateOffset(MutableState mutableState, LayoutCoordinates layoutCoordinates) {
        Intrinsics.checkNotNullParameter(layoutCoordinates, "it");
        // localToWindow of the zero offset gives the window position of this target's top-left
        // corner.
        writeOffset(mutableState, layoutCoordinates.localToWindow(Offset.Companion.getZero()));
        return Unit.INSTANCE;
    }

    private static final Unit restartDragTarget(Object obj, Function2 function2, int i, Composer composer, int changed) {
        DragTarget(obj, function2, composer, ChangedFlags.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    /**
     * Unwraps the boxed IntSize held in the state into its packed width and height.
     */
    private static final long readSize(MutableState mutableState) {
        return ((IntSize) mutableState.getValue()).getPackedValue();
    }

    private static final void writeSize(MutableState mutableState, long packedValue) {
        mutableState.setValue(IntSize.box(packedValue));
    }

    /**
     * Used only as the LocalDragState default when no DragContainer provides a state.
     */
    private static final DragState createDragState() {
        return new DragState();
    }

    /**
     * Public wrapper so the handler can read the target's stored window position.
     */
    public static final long offsetOf(MutableState mutableState) {
        return readOffset(mutableState);
    }

    public static final ProvidableCompositionLocal getLocalDragState() {
        return LocalDragState;
    }
}
