/*
 * Renders a drop target driven by the shared drag state read from
 * DragContainerKt.getLocalDragState(). DropContainer keeps three Boolean holders, for drag inside,
 * accepted and showing. It passes the showing flag and a lambda that builds AnimatedDropContent to
 * Z.d_2.e. AnimatedDropContent attaches, through c_2.a, a callback that runs updateDragBounds to
 * write the inside flag, and DropContainer reads that flag on its next pass to decide acceptance.
 * The content lambda gets the drag payload only while the drag is inside. redrawDropContainer
 * re-enters DropContainer with the same arguments.
 */
package app.ui.dragdrop;

import E0.C1_2;
import E0.P0_2;
import E0.b1_2;
import E0.i_2;
import E0.o1_2;
import E0.v0_2;
import E0.z_2;

import M0.d_2;

import S0.k_2;

import Z.e_2;

import androidx.compose.animation.g_2;
import androidx.compose.foundation.layout.f_2;
import androidx.compose.ui.layout.c_2;

import gi.O_2;

import java.util.Objects;

import p1.I_2;
import p1.t_2;
import p1.u_2;

import vi.a_2;
import vi.p_2;
import vi.r;

public abstract class DropContainerKt {
    public static final void DropContainer(final S0.m_2 modifier, final p_2 onDrag, final r content, E0.m_2 $composer, final int $changed) {
        int i;
        wi.t_2.i(modifier, "modifier");
        wi.t_2.i(onDrag, "onDrag");
        wi.t_2.i(content, "content");
        E0.m_2 $composer2 = $composer.i(536607494);
        if (($changed & 6) == 0) {
            i = $changed | ($composer2.U(modifier) ? 4 : 2);
        } else {
            i = $changed;
        }
        if (($changed & 48) == 0) {
            i |= $composer2.G(onDrag) ? 32 : 16;
        }
        if (($changed & 384) == 0) {
            i |= $composer2.G(content) ? 256 : 128;
        }
        // Each parameter check adds one bit pair to i. With $changed 0 and U and both G calls
        // false, i is 2|16|128 = 146, so (i & 147) != 146 is false. If U is true instead, i is 148
        // and 148 & 147 = 144, which makes it true. When o returns false, the body is skipped
        // through L().
        if ($composer2.o((i & 147) != 146, i & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(536607494, i, -1, "com.example.app.core.ui.core.compose.dragdrop.DropContainer (DropContainer.kt:30)");
            }
            DragState dragState = (DragState) $composer2.z(DragContainerKt.getLocalDragState());
            // Despite their names, these hold the drag's start and current offsets;
            // AnimatedDropContent hands both to updateDragBounds.
            long dragSourceBounds = dragState.getStartOffset();
            long dragSourceSize = dragState.getCurrentOffset();
            // Each of the three holders starts at Boolean.FALSE. A new one is built and given to
            // s() only when E() returns companion.a(); otherwise the value from E() is cast and
            // used.
            Object rememberedDragInside = $composer2.E();
            E0.m_2.a_2 companion = E0.m_2.a;
            if (rememberedDragInside == companion.a()) {
                rememberedDragInside = o1_2.k(Boolean.FALSE, null, 2, null);
                $composer2.s(rememberedDragInside);
            }
            final v0_2 isDragInsideState = (v0_2) rememberedDragInside;
            Object rememberedAccepted = $composer2.E();
            if (rememberedAccepted == companion.a()) {
                rememberedAccepted = o1_2.k(Boolean.FALSE, null, 2, null);
                $composer2.s(rememberedAccepted);
            }
            v0_2 isAcceptedState = (v0_2) rememberedAccepted;
            Object rememberedShowing = $composer2.E();
            if (rememberedShowing == companion.a()) {
                rememberedShowing = o1_2.k(Boolean.FALSE, null, 2, null);
                $composer2.s(rememberedShowing);
            }
            final v0_2 isShowingState = (v0_2) rememberedShowing;
            // A drag that ends while over this container counts as accepted
            if (isDragInside(isDragInsideState) && !dragState.isDragging()) {
                setAccepted(isAcceptedState, true);
            }
            // accepted is only ever set to true in this class, so after one accepted drop the
            // container stays shown even when no drag is running.
            setShowing(isShowingState, dragState.isDragging() || isAccepted(isAcceptedState));
            Z.d_2.e(isShowing(isShowingState), null, g_2.m(null, 0.0f, 3, null).c(g_2.q(null, 0.0f, 0L, 7, null)), g_2.o(null, 0.0f, 3, null).c(g_2.s(null, 0.0f, 0L, 7, null)), null, d_2.d(-28118562, true, (vi.q_2) (scope, composer, changed) -> DropContainerKt.AnimatedDropContent(modifier, dragSourceBounds, dragSourceSize, isDragInsideState, dragState, onDrag, content, (e_2) scope, (E0.m_2) composer, (Integer) changed), $composer2, 54), $composer2, 200064, 18);
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            $composer2.L();
        }
        // When m() returns a holder, it gets a lambda that calls redrawDropContainer with the
        // original modifier, onDrag, content and $changed.
        b1_2 endRestartGroup = $composer2.m();
        if (endRestartGroup != null) {
            endRestartGroup.a((composer, changed) -> DropContainerKt.redrawDropContainer(modifier, onDrag, content, $changed, (E0.m_2) composer, (Integer) changed));
        }
    }

    /**
     * The holders store boxed Booleans; these six helpers unbox on read and box on write.
     */
    private static final boolean isDragInside(v0_2 state) {
        return ((Boolean) state.getValue_2()).booleanValue();
    }

    private static final O_2 AnimatedDropContent(S0.m_2 modifier, final long dragPosition, final long dragSize, final v0_2 dragInsideState, DragState dragState, p_2 onDrag, r content, e_2 AnimatedVisibility, E0.m_2 $composer, int $changed) {
        wi.t_2.i(AnimatedVisibility, "$this$AnimatedVisibility");
        if (E0.p_2.H()) {
            E0.p_2.P(-28118562, $changed, -1, "com.example.app.core.ui.core.compose.dragdrop.DropContainer.<anonymous> (DropContainer.kt:48)");
        }
        // Bitwise | rather than || makes both d calls run on every pass, even when the first
        // offset already changed.
        boolean boundsChanged = $composer.d(dragPosition) | $composer.d(dragSize);
        Object onPositioned = $composer.E();
        // The callback is rebuilt whenever either offset changes, so updateDragBounds works with
        // the offsets of the current pass rather than older captured ones.
        if (boundsChanged || onPositioned == E0.m_2.a.a()) {
            vi.l_2 updateBounds = coordinates -> DropContainerKt.updateDragBounds(dragPosition, dragSize, dragInsideState, (t_2) coordinates);
            $composer.s(updateBounds);
            onPositioned = updateBounds;
        }
        S0.m_2 positionedModifier = c_2.a(modifier, (vi.l_2) onPositioned);
        I_2 measurePolicy = androidx.compose.foundation.layout.d_2.g(S0.e_2.a.o(), false);
        int compositeKeyHash = i_2.a($composer, 0);
        z_2 localMap = $composer.q();
        S0.m_2 materializedModifier = k_2.e($composer, positionedModifier);
        r1.g_2.a_2 uiNode = r1.g_2.z;
        a_2 constructor = uiNode.a();
        if (!Objects.nonNull($composer.l())) {
            i_2.c();
        }
        $composer.J();
        if ($composer.g()) {
            $composer.y(constructor);
        } else {
            $composer.r();
        }
        E0.m_2 updater = C1_2.a($composer);
        C1_2.b(updater, measurePolicy, uiNode.c());
        C1_2.b(updater, localMap, uiNode.e());
        p_2 setCompositeKeyHash = uiNode.b();
        if (updater.g() || !wi.t_2.d(updater.E(), Integer.valueOf(compositeKeyHash))) {
            updater.s(Integer.valueOf(compositeKeyHash));
            updater.w(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
        }
        C1_2.b(updater, materializedModifier, uiNode.d());
        f_2 boxScope = f_2.a;
        // A drag outside the container hands content null, the same value it gets when no drag is
        // inside at all.
        Object forDragging = isDragInside(dragInsideState) ? dragState.getPayload() : null;
        // onDrag.w is called on every pass of this lambda, not only when the flags change, with
        // the inside flag first and the dragging flag second.
        onDrag.w(isDragInside(dragInsideState), Boolean.valueOf(dragState.isDragging()));
        content.j(boxScope, forDragging, $composer, 6);
        $composer.v();
        if (E0.p_2.H()) {
            E0.p_2.O();
        }
        return O_2.a;
    }

    /**
     * Adds dragSize (the drag state's current offset, the accumulated delta) to dragPosition (its
     * start offset, the press) and tests that point against the container's window bounds. The
     * result goes into dragInsideState, which DropContainer reads on its next pass.
     */
    private static final O_2 updateDragBounds(long dragPosition, long dragSize, v0_2 dragInsideState, t_2 it) {
        t_2 it2 = it;
        wi.t_2.i(it2, "it");
        final boolean isInside = u_2.c(it2).b(Y0.f_2.q(dragPosition, dragSize));
        setDragInside(dragInsideState, isInside);
        return O_2.a;
    }

    /**
     * The i argument is unused; $changed goes through P0_2.a with bit 0 set before DropContainer
     * runs again.
     */
    private static final O_2 redrawDropContainer(S0.m_2 modifier, p_2 onDrag, r content, int $changed, E0.m_2 $composer, int i) {
        DropContainer(modifier, onDrag, content, $composer, P0_2.a($changed | 1));
        return O_2.a;
    }

    private static final void setDragInside(v0_2 state, boolean value) {
        state.setValue(Boolean.valueOf(value));
    }

    private static final boolean isAccepted(v0_2 state) {
        return ((Boolean) state.getValue_2()).booleanValue();
    }

    private static final void setAccepted(v0_2 state, boolean value) {
        state.setValue(Boolean.valueOf(value));
    }

    private static final boolean isShowing(v0_2 state) {
        return ((Boolean) state.getValue_2()).booleanValue();
    }

    private static final void setShowing(v0_2 state, boolean value) {
        state.setValue(Boolean.valueOf(value));
    }
}
