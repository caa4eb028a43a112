/*
 * A composable screen frame. It resolves defaulted colors and toolbarContent, then builds three
 * nested layout nodes with the same step sequence. The outer node uses a background brush from
 * colors, a no-op lambda given to ClickableKt.f and a BoxKt.g policy, and it first calls Toolbar
 * with title, toolbarContent and onBackPressed. Inside it, an h0.i_2.a node holds a P_2.a element
 * sized from 56 and then a BoxKt.g node on a theme color with a g_2.d shape, in which content
 * runs. The restart lambda re-enters screenBase with bit 0 of changed set.
 */
package app.ui.common;

import E0.C1_2;
import E0.P0_2;
import E0.b1_2;
import E0.i_2;
import E0.p_2;
import E0.z_2;

import S0.e_2;
import S0.k_2;

import Z0.x0_2;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.SizeKt;

import gi.O_2;

import h0.P_2;
import h0.Z_2;

import hi.v_2;

import java.util.List;
import java.util.Objects;

import p1.I_2;

import r1.g_2;

import app.ui.theme.ColorsKt;

import vi.a_2;
import vi.q_2;

import wi.t_2;

public abstract class ScreenBaseKt {
    /**
     * Slots: colors uses bits 1-3, title bits 4-6, onBackPressed bits 7-9, toolbarContent bits
     * 10-12 and content bits 13-15. In typeId, value 1 defaults colors and value 8 defaults
     * toolbarContent.
     */
    public static final void screenBase(List colors, String title, a_2 onBackPressed, q_2 toolbarContent, q_2 content, E0.m_2 composer, int changed, int typeId) {
        int flags;
        t_2.i(title, "title");
        t_2.i(onBackPressed, "onBackPressed");
        t_2.i(content, "content");
        final E0.m_2 composer2 = composer.i(1532411674);
        int initialChanged = changed;
        if ((typeId & 1) != 0) {
            flags = initialChanged | 6;
        } else if ((changed & 6) == 0) {
            flags = initialChanged | (composer2.G(colors) ? 4 : 2);
        } else {
            flags = initialChanged;
        }
        if ((changed & 0x30) == 0) {
            // Only title is checked through composer2.U; the other arguments go through
            // composer2.G.
            flags |= (composer2.U(title) ? 32 : 16);
        }
        if ((changed & 384) == 0) {
            flags |= (composer2.G(onBackPressed) ? 256 : 128);
        }
        // A defaulted toolbarContent gets 0xC00 (both bits), so its check is never run.
        if ((typeId & 8) != 0) {
            flags |= 0xC00;
        } else if ((changed & 0xC00) == 0) {
            flags |= (composer2.G(toolbarContent) ? 2048 : 1024);
        }
        if ((changed & 24576) == 0) {
            flags |= (composer2.G(content) ? 16384 : 8192);
        }
        // 0x2493 is 9363 (bits 0, 1, 4, 7, 10, 13) and 9362 drops bit 0. Example: all low slot
        // values sum to 9362 and fall to composer2.L(). If the title slot is 32 instead, flags
        // 9378 masks to 9346 and the screen is built.
        if (composer2.o((flags & 0x2493) != 9362, flags & 1)) {
            // Default gradient colors and toolbar content when not supplied.
            if ((typeId & 1) != 0) {
                // The defaulted list is what later calls and the restart lambda receive in colors.
                colors = v_2.q(new Z0.v0_2[]{Z0.v0_2.j(x0_2.d(4290025960L)), Z0.v0_2.j(x0_2.d(4284047800L))});
            }
            if ((typeId & 8) != 0) {
                toolbarContent = ScreenBaseComposables.INSTANCE.getContent();
            }
            if (p_2.H()) {
                p_2.P(1532411674, flags, -1, "com.example.app.core.ui.common.ScreenBase (ScreenBase.kt:32)");
            }
            S0.m_2 scaffoldModifier = S0.m_2.a_5;
            // flags & 0xE forwards the colors slot to ColorsKt.backgroundBrush as its first
            // argument.
            S0.m_2 modifier = BackgroundKt.b(
                    SizeKt.f(scaffoldModifier, 0f, 1, null),
                    ColorsKt.backgroundBrush(colors, composer2, flags & 0xE, 0),
                    null,
                    0f,
                    6,
                    null
            );
            Object remembered = composer2.E();
            // A new noOp lambda is made and handed to composer2.s only when composer2.E() returns
            // E0.m_2.a.a(). Otherwise the returned object is reused as the lambda.
            if (remembered == E0.m_2.a.a()) {
                remembered = (a_2)() -> noOp();
                composer2.s(remembered);
            }
            modifier = ClickableKt.f(
                    modifier,
                    false,
                    null,
                    null,
                    (a_2)remembered,
                    6,
                    null
            );
            // Outer box: background and toolbar.
            I_2 measurePolicy = BoxKt.g(
                    e_2.a.o(),
                    false
            );
            // Each of the three node blocks runs the same steps: key hash, locals, modifier,
            // composer2.J(), then y(factory) if composer2.g() is true or r() otherwise, then four
            // C1_2.b/key writes. Each block is closed by one of the three composer2.v() calls near
            // the end.
            int compositeKeyHash = i_2.a(composer2, 0);
            z_2 localMap = composer2.q();
            modifier = k_2.e(composer2, modifier);
            g_2.a_2 nodeCompanion = g_2.z;
            a_2 feedModifier = nodeCompanion.a();
            // i_2.c() runs first when composer2.l() is null.
            if (!Objects.nonNull(composer2.l())) {
                i_2.c();
            }
            composer2.J();
            if (composer2.g()) {
                composer2.y(feedModifier);
            } else {
                composer2.r();
            }
            E0.m_2 boxComposer = C1_2.a(composer2);
            C1_2.b(boxComposer, measurePolicy, nodeCompanion.c());
            C1_2.b(boxComposer, localMap, nodeCompanion.e());
            vi.p_2 background3 = nodeCompanion.b();
            // The key hash and setter are written only on composer2.g() or when the stored value
            // differs from compositeKeyHash.
            if (boxComposer.g() || !t_2.d(boxComposer.E(), compositeKeyHash)) {
                boxComposer.s(compositeKeyHash);
                boxComposer.w(compositeKeyHash, background3);
            }
            C1_2.b(boxComposer, modifier, nodeCompanion.d());
            BoxScopeInstance rowScopeInstance = BoxScopeInstance.a;
            // Title stays in bits 4-6 as the second argument. flags << 6 moves toolbarContent from
            // bits 10-12 to 16-18 (sixth argument), flags << 12 moves onBackPressed from bits 7-9
            // to 19-21 (seventh argument), and 0x180 is fixed for the third.
            Toolbar.Toolbar(null, title,
                    Z0.v0_2.b.g(),
                    A0.S_2.a.a(composer2, A0.S_2.b).t(),
                    null,
                    toolbarContent, onBackPressed, composer2, flags & 0x70 | flags << 6 & 0x70000 | flags << 12 & 0x380000 | 0x180, 17
            );
            // Column below the toolbar: spacer, then the rounded content panel.
            S0.m_2 contentModifier = SizeKt.f(S0.m_2.a_5, 0f, 1, null);
            // This middle node gets its own measure policy, key hash and locals, while reusing
            // nodeCompanion from the outer block.
            I_2 rowMeasurePolicy = h0.i_2.a(h0.b_2.a.f(), e_2.a.k(), composer2, 0);
            int rowKeyHash = i_2.a(composer2, 0);
            z_2 rowLocalMap = composer2.q();
            S0.m_2 paddedModifier = k_2.e(composer2, contentModifier);
            a_2 rowFactory = nodeCompanion.a();
            if (!Objects.nonNull(composer2.l())) {
                i_2.c();
            }
            composer2.J();
            if (composer2.g()) {
                composer2.y(rowFactory);
            } else {
                composer2.r();
            }
            E0.m_2 rowComposer = C1_2.a(composer2);
            C1_2.b(rowComposer, rowMeasurePolicy, nodeCompanion.c());
            C1_2.b(rowComposer, rowLocalMap, nodeCompanion.e());
            vi.p_2 rowSetter = nodeCompanion.b();
            if (rowComposer.g() || !t_2.d(rowComposer.E(), rowKeyHash)) {
                rowComposer.s(rowKeyHash);
                rowComposer.w(rowKeyHash, rowSetter);
            }
            C1_2.b(rowComposer, paddedModifier, nodeCompanion.d());
            h0.m_2 rowScope = h0.m_2.a;
            // 56 goes through N1.i_2.l, as do the radii below. The full N1 prefix is needed
            // because i_2 in this file names E0.i_2.
            P_2.a(SizeKt.i(Z_2.c(SizeKt.h(S0.m_2.a_5, 0f, 1, null)), N1.i_2.l((float)56)), composer2, 0);
            S0.m_2 contentPanelModifier = SizeKt.f(S0.m_2.a_5, 0f, 1, null);
            long backgroundColor = A0.S_2.a.a(composer2, A0.S_2.b).I();
            float topStart = N1.i_2.l((float)20);
            float topEnd = N1.i_2.l((float)20);
            // g_2.d receives 20, 20, 0, 0: the first two values get the radius and the last two
            // get zero.
            contentModifier = BackgroundKt.c(contentPanelModifier, backgroundColor, p0.g_2.d(topStart, topEnd, N1.i_2.l((float)0), N1.i_2.l((float)0)));
            I_2 contentMeasurePolicy = BoxKt.g(
                    e_2.a.o(),
                    false
            );
            int contentKeyHash = i_2.a(composer2, 0);
            z_2 contentLocalMap = composer2.q();
            S0.m_2 finalContentModifier = k_2.e(composer2, contentModifier);
            a_2 contentFactory = nodeCompanion.a();
            if (!Objects.nonNull(composer2.l())) {
                i_2.c();
            }
            composer2.J();
            if (composer2.g()) {
                composer2.y(contentFactory);
            } else {
                composer2.r();
            }
            E0.m_2 contentComposer2 = C1_2.a(composer2);
            C1_2.b(contentComposer2, contentMeasurePolicy, nodeCompanion.c());
            C1_2.b(contentComposer2, contentLocalMap, nodeCompanion.e());
            vi.p_2 contentSetter = nodeCompanion.b();
            if (contentComposer2.g() || !t_2.d(contentComposer2.E(), contentKeyHash)) {
                contentComposer2.s(contentKeyHash);
                contentComposer2.w(contentKeyHash, contentSetter);
            }
            C1_2.b(contentComposer2, finalContentModifier, nodeCompanion.d());
            // flags >> 9 & 0x70 moves the content slot from bits 13-15 down to bits 4-6, and 6
            // fills the first slot. The receiver passed is BoxScopeInstance.a.
            content.r(rowScopeInstance, composer2, flags >> 9 & 0x70 | 6);
            // One call each for the content, middle and outer node blocks, in that order; the
            // count must match the three composer2.J() calls.
            composer2.v();
            composer2.v();
            composer2.v();
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            composer2.L();
        }
        // toolbarContent and colors are captured after defaulting, while typeId is passed
        // unchanged.
        q_2 finalToolbarContent = toolbarContent;
        b1_2 scopeUpdateScope = composer2.m();
        if (scopeUpdateScope != null) {
            List finalColors = colors;
            scopeUpdateScope.a((restartComposer, force) -> screenBaseRestart(finalColors, title, onBackPressed, finalToolbarContent, content, changed, typeId, (E0.m_2)restartComposer, (Integer)force));
        }
    }
    /**
     * Used as the body of the remembered lambda passed to ClickableKt.f.
     */
    private static final O_2 noOp() {
        return O_2.a;
    }
    /**
     * force is ignored; changed gets bit 0 set before it goes through P0_2.a.
     */
    private static final O_2 screenBaseRestart(List colors, String title, a_2 onBackPressed, q_2 toolbarContent, q_2 content, int changed, int typeId, E0.m_2 composer, int force) {
        ScreenBaseKt.screenBase(colors, title, onBackPressed, toolbarContent, content, composer, P0_2.a(changed | 1), typeId);
        return O_2.a;
    }
}
