/*
 * Draws a toolbar: a full-width vertical container holds a box that shows the caller's content,
 * followed by a strip filled with a two-colour gradient whose first colour's alpha depends on
 * whether the elevation state holds a value above zero. BaseToolbarUI first folds the caller's
 * change bits into $dirty and runs its body only when $composer.o accepts the bit test. It then
 * fills in defaults for missing arguments, opens the outer node and then the inner box, runs
 * content, and closes the box before drawing the strip inside the outer node. Before returning, it
 * registers a callback that re-enters through BaseToolbarRestart with the resolved arguments.
 */
package ui.general;

import E0.C1_2;
import E0.P0_2;
import E0.b1_2;
import E0.o1_2;
import E0.p_2;
import E0.y1_2;
import E0.z_2;

import S0.k_2;
import S0.m_2;

import Z0.k0_2;
import Z0.v0_2;

import a0.c_2;

import androidx.compose.foundation.layout.d_2;
import androidx.compose.foundation.layout.f_2;

import gi.O_2;

import h0.P_2;
import h0.b_2;

import hi.v_2;

import vi.a_2;
import vi.q_2;

import wi.t_2;

public abstract class BaseToolbarKt {

    /**
     * Toolbar container: shows the content in a full-width box and draws a gradient
     * shadow below it that fades in while the elevation state is above zero.
     *
     * @param modifier Modifier applied to the box that holds the content.
     * @param elevation State holding the elevation; a value above zero shows the shadow.
     * @param content Content displayed in the toolbar box.
     */
    public static final void BaseToolbarUI(
            m_2 modifier,
            y1_2 elevation,
            q_2 content,
            E0.m_2 composer,
            int changed,
            int defaultFlags
    ) {
        // $dirty packs one small bit group per parameter: modifier in the bits of 6, elevation in
        // the bits of 48 and content in the bits of 384. Bit 0 is carried over from changed.
        int $dirty;
        int $changed = changed;
        t_2.i(content, "content");
        E0.m_2 $composer = composer.i(933108536);

        m_2 currentModifier = modifier;
        // Bit 1 of defaultFlags marks a missing modifier. The modifier group is then forced to 6,
        // and modifier is never passed to $composer.U.
        int $default = defaultFlags & 1;
        if ($default != 0) {
            $dirty = $changed | 6;
        } else if (($changed & 6) == 0) {
            $dirty = $changed | ($composer.U(modifier) ? 4 : 2);
        } else {
            $dirty = $changed;
        }
        y1_2 currentElevation = elevation;
        int $default2 = defaultFlags & 2;
        // The elevation group gets 32 only when an elevation was passed and $composer.U(elevation)
        // is true. A missing elevation always reads 16.
        if (($changed & 48) == 0) {
            $dirty |= $default2 == 0 && $composer.U(elevation)
                    ? 32
                    : 16;
        }
        if (($changed & 384) == 0) {
            $dirty |= $composer.G(content)
                    ? 256
                    : 128;
        }
        // 147 selects the bit values 1, 2, 16 and 128, which are bit 0 plus the low bit of each
        // group. The test is false only for the exact pattern 146, where every group reads its low
        // value and bit 0 is clear. For example, groups at 2, 16 and 128 with bit 0 clear give
        // 146, so $composer.o receives false.
        if ($composer.o(($dirty & 147) != 146, $dirty & 1)) {
            $composer.H();
            // Defaults are assigned only on this branch, which runs when bit 0 of changed is clear
            // or $composer.N() is true.
            if (($changed & 1) == 0 || $composer.N()) {
                if ($default != 0) {
                    currentModifier = m_2.a_5;
                }
                if ($default2 != 0) {
                    // The default elevation is built from 0, so with no elevation argument the
                    // check below is false and the strip's target is 0. Clearing with -113, which
                    // is ~112, removes the elevation group from $dirty.
                    currentElevation = o1_2.k(0, null, 2, null);
                    $dirty &= -113;
                }
            } else {
                $composer.L();
                if ($default2 != 0) {
                    $dirty &= -113;
                }
            }

            $composer.x();
            // The trace start and the trace end further down are both guarded by p_2.H(), so they
            // either both run or neither does.
            if (p_2.H()) {
                p_2.P(
                        933108536,
                        $dirty,
                        -1,
                        "com.norletor.mahak.module.payment.ui.view.general.BaseToolbarUI (BaseToolbarUI.kt:24)"
                );

            }

            // Any value above zero counts as raised. For example, 3 gives a target of 0.15f, while
            // 0 or -2 gives 0.0f.
            boolean elevated = ((Number) currentElevation.getValue_2()).intValue() > 0;
            // The target goes to c_2.d. The strip later reads this state's current value rather
            // than the target itself.
            y1_2 animateFloat = c_2.d(
                    elevated ? 0.15f : 0.0f,
                    null,
                    0.0f,
                    null,
                    null,
                    $composer,
                    0,
                    30
            );

            // The outer node is full width and uses the vertical arrangement b_2.a.f(), so the
            // content box and the strip are stacked inside it.
            m_2 fillMaxWidth$default = androidx.compose.foundation.layout.r.h(
                    m_2.a_5,
                    0.0f,
                    1,
                    null
            );
            b_2.m_2 vertical = b_2.a.f();
            S0.e_2.a_2 alignment = S0.e_2.a;
            p1.I_2 measurePolicy =
                    h0.i_2.a(vertical, alignment.k(), $composer, 0);
            int name = E0.i_2.a(
                    $composer,
                    0
            );
            z_2 localMap = $composer.q();
            m_2 composed = k_2.e($composer, fillMaxWidth$default);
            r1.g_2.a_2 constructor = r1.g_2.z;
            a_2 factory = constructor.a();
            // The same node sequence repeats for every node: check l(), open with J(), call
            // y(factory) when g() is true and r() otherwise, then apply the measure policy,
            // locals, hash and modifier through C1_2.b. A matching v() closes the node later.
            if ($composer.l() == null) {
                E0.i_2.c();
            }
            $composer.J();
            if ($composer.g()) {
                $composer.y(factory);
            } else {
                $composer.r();
            }
            E0.m_2 updateReusedContent = C1_2.a($composer);
            vi.p_2 setMeasurePolicy = constructor.c();
            C1_2.b(
                    updateReusedContent,
                    measurePolicy,
                    setMeasurePolicy);
            vi.p_2 setResolvedCompositionLocals = constructor.e();
            C1_2.b(
                    updateReusedContent,
                    localMap,
                    setResolvedCompositionLocals);
            vi.p_2 setModifier = constructor.b();
            // The hash setter runs only when g() is true or the stored value differs from name. In
            // that case name is stored first with s and then applied with w.
            if (updateReusedContent.g() ||
                    !t_2.d(updateReusedContent.E(), name)) {
                updateReusedContent.s(name);
                updateReusedContent.w(name, setModifier);
            }
            vi.p_2 setMaterialized = constructor.d();
            C1_2.b(
                    updateReusedContent,
                    composed,
                    setMaterialized);
            h0.m_2 columnScope = h0.m_2.a;
            m_2 modifierComposed = androidx.compose.foundation.layout.r.h(m_2.a_5, 0.0f, 1, null);
            // Full width comes first and the caller's modifier is chained after it with j, so the
            // caller cannot drop the full-width part.
            m_2 then = modifierComposed.j(currentModifier);
            p1.I_2 measurePolicy2 = d_2.g(
                    alignment.o(),
                    false
            );
            int name2 = E0.i_2.a(
                    $composer,
                    0
            );
            z_2 localMap2 = $composer.q();
            m_2 composed2 = k_2.e($composer, then);
            a_2 factory2 = constructor.a();
            if ($composer.l() == null) {
                E0.i_2.c();
            }
            $composer.J();
            if ($composer.g()) {
                $composer.y(factory2);
            } else {
                $composer.r();
            }
            E0.m_2 updateReusedContent2 = C1_2.a($composer);
            vi.p_2 setMeasurePolicy2 = constructor.c();
            C1_2.b(
                    updateReusedContent2,
                    measurePolicy2,
                    setMeasurePolicy2);
            vi.p_2 setResolvedCompositionLocals2 = constructor.e();
            C1_2.b(
                    updateReusedContent2,
                    localMap2,
                    setResolvedCompositionLocals2);
            vi.p_2 setModifier2 = constructor.b();
            if (updateReusedContent2.g() ||
                    !t_2.d(updateReusedContent2.E(), name2)) {
                updateReusedContent2.s(name2);
                updateReusedContent2.w(name2, setModifier2);
            }

            vi.p_2 setMaterialized2 = constructor.d();
            C1_2.b(
                    updateReusedContent2,
                    composed2,
                    setMaterialized2);
            // Shifting right by 3 and masking with 112 moves the content group from the bits of
            // 384 down to the second argument's slot, and 6 fills the first slot for f_2.a. For
            // example, a content group of 256 becomes 32.
            content.r(f_2.a, $composer, ($dirty >> 3 & 112) |
                    6);
            // This closes only the inner box, so the strip that follows is still emitted inside
            // the outer node.
            $composer.v();

            // Gradient shadow under the toolbar; its top alpha follows the animated value.
            m_2 fillWidth = androidx.compose.foundation.layout.r.h(m_2.a_5, 0.0f, 1, null);
            // The strip height comes from N1.i_2.l(4), and its width comes from fillWidth.
            float dp = N1.i_2.l(4);
            m_2 shadowModifier = androidx.compose.foundation.layout.r.i(
                    fillWidth,
                    dp
            );
            k0_2.a_2 brushCompanion = k0_2.b;
            v0_2.a_2 colorCompanion = v0_2.b;
            // The gradient has two stops. The first is colorCompanion.a() with its alpha replaced
            // by the animated value, and the second is colorCompanion.g(). The brush is attached
            // to the strip's modifier through androidx.compose.foundation.b_2.b, and P_2.a
            // receives only that modifier.
            P_2.a(
                    androidx.compose.foundation.b_2.b(
                            shadowModifier,
                            k0_2.a_2.f(
                                    brushCompanion,
                                    v_2.q(
                                            new v0_2[]{
                                                    v0_2.j(
                                                            v0_2.n(
                                                                    colorCompanion.a(),
                                                                    ((Number) animateFloat.getValue_2()).floatValue(),
                                                                    0.0f,
                                                                    0.0f,
                                                                    0.0f,
                                                                    14,
                                                                    null
                                                            )
                                                    ),
                                                    v0_2.j(
                                                            colorCompanion.g()
                                                    )
                                            }
                                    ),
                                    0.0f,
                                    0.0f, 0, 14, null
                            ),
                            null, 0.0f, 6, null
                    ),
                    $composer,
                    0
            );
            // This closes the outer node. It must pair with the outer J() call, or the node tree
            // falls out of step.
            $composer.v();
            if (p_2.H()) {
                p_2.O();
            }

        } else {
            // On the skipped path nothing is emitted, and currentModifier and currentElevation
            // keep the passed values for the restart callback.
            $composer.L();

        }
        // m() can return null, and in that case no restart callback is registered.
        b1_2 endRestartGroup = $composer.m();
        if (endRestartGroup != null) {
            m_2 restartModifier = currentModifier;
            y1_2 restartElevation = currentElevation;
            // The callback captures the resolved modifier and elevation, so a re-entry sees the
            // defaults already filled in. It also passes the same changed and defaultFlags values.
            endRestartGroup.a(
                    (givenpp0, givenpp1) -> {
                        BaseToolbarRestart(
                                restartModifier,
                                restartElevation,
                                content,
                                changed,
                                defaultFlags,
                                (E0.m_2) givenpp0,
                                (Integer) givenpp1

                        );
                        return O_2.a;
                    }
            );
        }

    }

    private static final O_2 BaseToolbarRestart(
            m_2 modifier,
            y1_2 elevation,
            q_2 content,
            int changed,
            int defaultFlags,
            E0.m_2 composer,
            int changed2
    ) {
        // This re-enters BaseToolbarUI with bit 0 of changed set by changed | 1.
        BaseToolbarUI(
                modifier,
                elevation,
                content,
                composer,
                P0_2.a(changed | 1),
                defaultFlags
        );
        return O_2.a;
    }
}
