/*
 * Builds a toolbar column with Jetpack Compose. A header, coloured from the page header or the
 * theme, holds a status-bar spacer, then a row with an exit icon, an optional title and an
 * optional logo image, then a search field. Below the header sits a gradient strip whose height
 * follows an animated elevation driven by offsetState. The search text lives in a state object
 * kept by the composer; each edit updates it and may pass a typed position to goToPosition. The
 * function registers itself through restartToolbar so the composer can run it again with the same
 * arguments.
 */
package app.school.toolbar;

import A0.Q0_2;
import A0.S_2;

import B1.T_2;

import E0.C1_2;
import E0.P0_2;
import E0.b1_2;
import E0.m_2;
import E0.o1_2;
import E0.p_2;
import E0.v0_2;
import E0.y1_2;
import E0.z_2;

import N1.i_2;

import Z0.k0_2;

import a0.c_2;
import a0.k_2;

import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.r;

import app.ui.compose.ColorKt;
import app.base.ui.ImageResourceIds;
import app.page.model.PageHeader;
import app.ui.common.TextInputKt;

import b0.y_2;

import gi.O_2;

import h0.K_2;
import h0.M_2;
import h0.P_2;
import h0.V_2;
import h0.b0_2;
import h0.b_2;
import h0.c0_2;

import hi.v_2;

import java.util.Objects;

import p1.I_2;

import r1.g_2;

import vi.a_2;
import vi.l_2;

import w1.d_2;

import wi.t_2;

public abstract class ToolbarLearningItemsKt {
    /**
     * changed and dirty use three bits per argument: pageHeader in mask 6, offsetState in 48,
     * goToPosition in 384 and exit in 3072. A slot the caller leaves at zero is filled with 4 or
     * 2, 32 or 16, 256 or 128, and 2048 or 1024, depending on activeComposer.G or U.
     */
    public static final void ToolbarLearningItems(final PageHeader pageHeader, y1_2 offsetState, final l_2 goToPosition, final a_2 exit, m_2 composer, final int changed, final int defaults) {
        int dirty;
        y1_2 offset;
        t_2.i(goToPosition, "goToPosition");
        t_2.i(exit, "exit");
        // The key passed here is the same key later handed to p_2.P for tracing.
        m_2 activeComposer = composer.i(107819266);
        if ((changed & 6) == 0) {
            dirty = (activeComposer.G(pageHeader) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Bit 2 of defaults marks offsetState as not supplied: its slot is forced to 48, and once
        // the body runs offset becomes null, so the elevation target stays 0.
        if ((defaults & 2) != 0) {
            dirty |= 48;
            offset = offsetState;
        } else if ((changed & 48) == 0) {
            offset = offsetState;
            dirty |= activeComposer.U(offset) ? 32 : 16;
        } else {
            offset = offsetState;
        }
        if ((changed & 384) == 0) {
            dirty |= activeComposer.G(goToPosition) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= activeComposer.G(exit) ? 2048 : 1024;
        }
        // 1171 keeps the lowest bit of each slot plus bit 1. With every slot at its lower value
        // (2, 16, 128, 1024) and bit 1 clear, the masked value is 1170, the condition is false,
        // and the else branch calls L() without building anything. With pageHeader at 4 instead,
        // 1172 & 1171 is 1168, so the body runs.
        if (activeComposer.o((dirty & 1171) != 1170, dirty & 1)) {
            if ((defaults & 2) != 0) {
                offset = null;
            }
            // Tracing runs only when p_2.H() is true; the matching p_2.O() is at the end of the
            // body.
            if (p_2.H()) {
                p_2.P(107819266, dirty, -1, "com.norletor.mahak.module.school.ui.view.learning.ToolbarLearningItems (ToolbarLearningItems.kt:55)");
            }
            // Shadow height under the toolbar, raised once the content has been scrolled
            y1_2 elevation = c_2.c(i_2.l(offset != null && ((Number) offset.getValue_2()).intValue() > 0 ? 5 : 0), k_2.l(20, 0, null, 6, null), null, null, activeComposer, 48, 12);
            final S_2 theme = S_2.a;
            // The theme colour is the fallback whenever pageHeader, its colour string or
            // ColorKt.parseColor's result is null.
            long headerColor = theme.a(activeComposer, S_2.b).I();
            boolean colorChanged = activeComposer.U(pageHeader != null ? pageHeader.getColor() : null);
            Object cachedColor = activeComposer.E();
            // The colour is recomputed only when U returns true for the header's colour string, or
            // when E() returns the m_2.a.a() sentinel; otherwise the stored value is read back
            // unchanged.
            if (colorChanged || cachedColor == m_2.a.a()) {
                if (pageHeader != null) {
                    String colorHex = pageHeader.getColor();
                    if (colorHex != null) {
                        Z0.v0_2 parsedColor = ColorKt.parseColor(colorHex);
                        headerColor = parsedColor != null ? parsedColor.x() : headerColor;
                    }
                }
                cachedColor = Z0.v0_2.j(headerColor);
                activeComposer.s(cachedColor);
            }
            long backgroundColor = ((Z0.v0_2) cachedColor).x();
            Object cachedQuery = activeComposer.E();
            m_2.a_2 composerCompanion = m_2.a;
            // The query state is created with empty text only when nothing is stored yet;
            // otherwise the stored object is reused, so typed text is kept when this runs again.
            if (cachedQuery == composerCompanion.a()) {
                cachedQuery = o1_2.k("", null, 2, null);
                activeComposer.s(cachedQuery);
            }
            final v0_2 query = (v0_2) cachedQuery;
            S0.m_2.a_2 modifierCompanion = S0.m_2.a_5;
            S0.m_2 rootModifier = r.h(modifierCompanion, 0.0f, 1, null);
            b_2 arrangement = b_2.a;
            b_2.m_2 verticalArrangement = arrangement.f();
            S0.e_2.a_2 alignment = S0.e_2.a;
            // Every node below follows the same sequence: policy, hash, locals and materialized
            // modifier are gathered, the node is started, and then each is written through C1_2.b.
            I_2 rootPolicy = h0.i_2.a(verticalArrangement, alignment.k(), activeComposer, 0);
            int rootHash = E0.i_2.a(activeComposer, 0);
            z_2 rootLocals = activeComposer.q();
            S0.m_2 rootMaterialized = S0.k_2.e(activeComposer, rootModifier);
            g_2.a_2 nodeFactory = g_2.z;
            a_2 rootConstructor = nodeFactory.a();
            // When activeComposer.l() returns null, E0.i_2.c() is called before the node is
            // started.
            if (!Objects.nonNull(activeComposer.l())) {
                E0.i_2.c();
            }
            activeComposer.J();
            // g() chooses between y with the factory's constructor and r().
            if (activeComposer.g()) {
                activeComposer.y(rootConstructor);
            } else {
                activeComposer.r();
            }
            m_2 rootUpdater = C1_2.a(activeComposer);
            C1_2.b(rootUpdater, rootPolicy, nodeFactory.c());
            C1_2.b(rootUpdater, rootLocals, nodeFactory.e());
            vi.p_2 rootSetHash = nodeFactory.b();
            // The hash is written only when g() is true or E() differs from rootHash, which avoids
            // a rewrite on every pass.
            if (rootUpdater.g() || !t_2.d(rootUpdater.E(), Integer.valueOf(rootHash))) {
                rootUpdater.s(Integer.valueOf(rootHash));
                rootUpdater.w(Integer.valueOf(rootHash), rootSetHash);
            }
            C1_2.b(rootUpdater, rootMaterialized, nodeFactory.d());
            h0.m_2 columnScope = h0.m_2.a;
            // backgroundColor is applied only to the header column's modifier, not to the root, so
            // the gradient strip that follows lies outside the coloured area.
            S0.m_2 headerModifier = androidx.compose.foundation.b_2.d(r.h(modifierCompanion, 0.0f, 1, null), backgroundColor, null, 2, null);
            I_2 headerPolicy = h0.i_2.a(arrangement.f(), alignment.k(), activeComposer, 0);
            int headerHash = E0.i_2.a(activeComposer, 0);
            z_2 headerLocals = activeComposer.q();
            S0.m_2 headerMaterialized = S0.k_2.e(activeComposer, headerModifier);
            a_2 headerConstructor = nodeFactory.a();
            if (!Objects.nonNull(activeComposer.l())) {
                E0.i_2.c();
            }
            activeComposer.J();
            if (activeComposer.g()) {
                activeComposer.y(headerConstructor);
            } else {
                activeComposer.r();
            }
            m_2 headerUpdater = C1_2.a(activeComposer);
            C1_2.b(headerUpdater, headerPolicy, nodeFactory.c());
            C1_2.b(headerUpdater, headerLocals, nodeFactory.e());
            vi.p_2 headerSetHash = nodeFactory.b();
            if (headerUpdater.g() || !t_2.d(headerUpdater.E(), Integer.valueOf(headerHash))) {
                headerUpdater.s(Integer.valueOf(headerHash));
                headerUpdater.w(Integer.valueOf(headerHash), headerSetHash);
            }
            C1_2.b(headerUpdater, headerMaterialized, nodeFactory.d());
            // Space for the status bar
            P_2.a(b0_2.b(modifierCompanion, c0_2.d(V_2.a, activeComposer, 6)), activeComposer, 0);
            S0.m_2 toolbarBar = r.i(r.h(modifierCompanion, 0.0f, 1, null), i_2.l(56));
            float horizontalPadding = (float) 16;
            S0.m_2 toolbarRowModifier = androidx.compose.foundation.layout.o_2.k(toolbarBar, i_2.l(horizontalPadding), 0.0f, 2, null);
            S0.e_2.c_2 centerVertically = alignment.i();
            I_2 toolbarRowPolicy = K_2.b(arrangement.e(), centerVertically, activeComposer, 48);
            int toolbarRowHash = E0.i_2.a(activeComposer, 0);
            z_2 toolbarRowLocals = activeComposer.q();
            S0.m_2 toolbarRowMaterialized = S0.k_2.e(activeComposer, toolbarRowModifier);
            a_2 toolbarRowConstructor = nodeFactory.a();
            if (!Objects.nonNull(activeComposer.l())) {
                E0.i_2.c();
            }
            activeComposer.J();
            if (activeComposer.g()) {
                activeComposer.y(toolbarRowConstructor);
            } else {
                activeComposer.r();
            }
            m_2 toolbarRowUpdater = C1_2.a(activeComposer);
            C1_2.b(toolbarRowUpdater, toolbarRowPolicy, nodeFactory.c());
            C1_2.b(toolbarRowUpdater, toolbarRowLocals, nodeFactory.e());
            vi.p_2 toolbarRowSetHash = nodeFactory.b();
            if (toolbarRowUpdater.g() || !t_2.d(toolbarRowUpdater.E(), Integer.valueOf(toolbarRowHash))) {
                toolbarRowUpdater.s(Integer.valueOf(toolbarRowHash));
                toolbarRowUpdater.w(Integer.valueOf(toolbarRowHash), toolbarRowSetHash);
            }
            C1_2.b(toolbarRowUpdater, toolbarRowMaterialized, nodeFactory.d());
            h0.O_2 rowScope = h0.O_2.a;
            e1.e_2 exitPainter = d_2.c(ImageResourceIds.exitIcon, activeComposer, 0);
            float iconSize = (float) 40;
            S0.m_2 iconModifier = W0.e_2.a(r.r(modifierCompanion, i_2.l(iconSize)), p0.g_2.f());
            y_2.a(exitPainter, null, androidx.compose.foundation.layout.o_2.i(androidx.compose.foundation.d_2.f(iconModifier, false, null, null, exit, 7, null), i_2.l(8)), null, null, 0.0f, null, activeComposer, 48, 120);
            String title = pageHeader != null ? pageHeader.getTitle() : null;
            // Null and non-null titles open with different V keys, and the single O() after the
            // branch closes both paths.
            if (title == null) {
                activeComposer.V(1990535462);
            } else {
                activeComposer.V(1990535463);
                T_2 titleStyle = theme.c(activeComposer, S_2.b).n();
                Q0_2.b(title, androidx.compose.foundation.layout.o_2.k(modifierCompanion, i_2.l(8), 0.0f, 2, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, titleStyle, activeComposer, 48, 3072, 57340);
                O_2 unit = O_2.a;
            }
            activeComposer.O();
            S0.m_2 logoBoxModifier = M_2.a(rowScope, modifierCompanion, 1.0f, false, 2, null);
            I_2 logoBoxPolicy = androidx.compose.foundation.layout.d_2.g(alignment.e(), false);
            int logoBoxHash = E0.i_2.a(activeComposer, 0);
            z_2 logoBoxLocals = activeComposer.q();
            S0.m_2 logoBoxMaterialized = S0.k_2.e(activeComposer, logoBoxModifier);
            a_2 logoBoxConstructor = nodeFactory.a();
            if (!Objects.nonNull(activeComposer.l())) {
                E0.i_2.c();
            }
            activeComposer.J();
            if (activeComposer.g()) {
                activeComposer.y(logoBoxConstructor);
            } else {
                activeComposer.r();
            }
            m_2 logoBoxUpdater = C1_2.a(activeComposer);
            C1_2.b(logoBoxUpdater, logoBoxPolicy, nodeFactory.c());
            C1_2.b(logoBoxUpdater, logoBoxLocals, nodeFactory.e());
            vi.p_2 logoBoxSetHash = nodeFactory.b();
            if (logoBoxUpdater.g() || !t_2.d(logoBoxUpdater.E(), Integer.valueOf(logoBoxHash))) {
                logoBoxUpdater.s(Integer.valueOf(logoBoxHash));
                logoBoxUpdater.w(Integer.valueOf(logoBoxHash), logoBoxSetHash);
            }
            C1_2.b(logoBoxUpdater, logoBoxMaterialized, nodeFactory.d());
            f_2 boxScope = f_2.a;
            String imageUrl = pageHeader != null ? pageHeader.getImageUrl() : null;
            // Unlike the title branch, each image branch closes with its own O().
            if (imageUrl == null) {
                activeComposer.V(2049393045);
                activeComposer.O();
            } else {
                activeComposer.V(2049393046);
                W4.r.a(imageUrl, null, r.i(modifierCompanion, i_2.l(42)), null, null, null, null, 0.0f, null, 0, false, activeComposer, 432, 0, 2040);
                O_2 logoUnit = O_2.a;
                activeComposer.O();
            }
            // These two v() calls end the logo box and then the toolbar row, so the search box
            // that follows becomes a child of the header column.
            activeComposer.v();
            activeComposer.v();
            S0.m_2 searchBoxModifier = r.h(modifierCompanion, 0.0f, 1, null);
            I_2 searchBoxPolicy = androidx.compose.foundation.layout.d_2.g(alignment.e(), false);
            int searchBoxHash = E0.i_2.a(activeComposer, 0);
            z_2 searchBoxLocals = activeComposer.q();
            S0.m_2 searchBoxMaterialized = S0.k_2.e(activeComposer, searchBoxModifier);
            a_2 searchBoxConstructor = nodeFactory.a();
            if (!Objects.nonNull(activeComposer.l())) {
                E0.i_2.c();
            }
            activeComposer.J();
            if (activeComposer.g()) {
                activeComposer.y(searchBoxConstructor);
            } else {
                activeComposer.r();
            }
            m_2 searchBoxUpdater = C1_2.a(activeComposer);
            C1_2.b(searchBoxUpdater, searchBoxPolicy, nodeFactory.c());
            C1_2.b(searchBoxUpdater, searchBoxLocals, nodeFactory.e());
            vi.p_2 searchBoxSetHash = nodeFactory.b();
            if (searchBoxUpdater.g() || !t_2.d(searchBoxUpdater.E(), Integer.valueOf(searchBoxHash))) {
                searchBoxUpdater.s(Integer.valueOf(searchBoxHash));
                searchBoxUpdater.w(Integer.valueOf(searchBoxHash), searchBoxSetHash);
            }
            C1_2.b(searchBoxUpdater, searchBoxMaterialized, nodeFactory.d());
            S0.m_2 searchRowModifier = r.w(modifierCompanion, i_2.l(280));
            I_2 searchRowPolicy = K_2.b(arrangement.e(), alignment.l(), activeComposer, 0);
            int searchRowHash = E0.i_2.a(activeComposer, 0);
            z_2 searchRowLocals = activeComposer.q();
            S0.m_2 searchRowMaterialized = S0.k_2.e(activeComposer, searchRowModifier);
            a_2 searchRowConstructor = nodeFactory.a();
            if (!Objects.nonNull(activeComposer.l())) {
                E0.i_2.c();
            }
            activeComposer.J();
            if (activeComposer.g()) {
                activeComposer.y(searchRowConstructor);
            } else {
                activeComposer.r();
            }
            m_2 searchRowUpdater = C1_2.a(activeComposer);
            C1_2.b(searchRowUpdater, searchRowPolicy, nodeFactory.c());
            C1_2.b(searchRowUpdater, searchRowLocals, nodeFactory.e());
            vi.p_2 searchRowSetHash = nodeFactory.b();
            if (searchRowUpdater.g() || !t_2.d(searchRowUpdater.E(), Integer.valueOf(searchRowHash))) {
                searchRowUpdater.s(Integer.valueOf(searchRowHash));
                searchRowUpdater.w(Integer.valueOf(searchRowHash), searchRowSetHash);
            }
            C1_2.b(searchRowUpdater, searchRowMaterialized, nodeFactory.d());
            String currentQuery = valueStateValue(query);
            // 896 masks goToPosition's slot, and 256 is the value set when G(goToPosition) was
            // true. The lambda is rebuilt in that case or when nothing is stored; otherwise the
            // stored lambda, which captured the earlier goToPosition, is reused.
            boolean positionCallbackChanged = (dirty & 896) == 256;
            Object cachedOnValueChange = activeComposer.E();
            if (positionCallbackChanged || cachedOnValueChange == composerCompanion.a()) {
                cachedOnValueChange = (l_2) value -> onQueryChanged(goToPosition, query, (String) value);
                activeComposer.s(cachedOnValueChange);
            }
            // The field shows currentQuery, read from the query state, and edits arrive through
            // the cached lambda.
            TextInputKt.TextInput(currentQuery, (l_2) cachedOnValueChange, null, 0L, false, false, null, null, null, null, null, null, null, null, false, null, q0.z_2.c(q0.z_2.g.a(), 0, null, G1.y_2.b.d(), 0, null, null, null, 123, null), null, true, 0, 0, null, null, null, activeComposer, 0, 100663296, 0, 16449532);
            // These v() calls end the search row and then the search box; after the spacer of 8,
            // the third v() ends the header column.
            activeComposer.v();
            activeComposer.v();
            P_2.a(r.i(modifierCompanion, i_2.l(8)), activeComposer, 6);
            activeComposer.v();
            // The strip's height is the current elevation value. That value heads toward 5 when
            // offset's value is above 0, and toward 0 when offset is null or at most 0; at 0 the
            // strip has no height.
            S0.m_2 shadowModifier = r.i(r.h(modifierCompanion, 0.0f, 1, null), ((i_2) elevation.getValue_2()).s());
            k0_2.a_2 brushCompanion = k0_2.b;
            Z0.v0_2.a_2 colorCompanion = Z0.v0_2.b;
            P_2.a(androidx.compose.foundation.b_2.b(shadowModifier, k0_2.a_2.f(brushCompanion, v_2.q(new Z0.v0_2[]{Z0.v0_2.j(colorCompanion.a()), Z0.v0_2.j(colorCompanion.g())}), 0.0f, 0.0f, 0, 14, null), null, 0.08f, 2, null), activeComposer, 0);
            // Ends the root column, the first node that was started.
            activeComposer.v();
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            activeComposer.L();
        }
        // When m() returns a restart scope, it receives a lambda that calls this function again
        // with the same pageHeader, offset, callbacks, changed and defaults.
        b1_2 restartScope = activeComposer.m();
        if (restartScope != null) {
            y1_2 restartOffset = offset;
            restartScope.a((nextComposer, force) -> restartToolbar(pageHeader, restartOffset, goToPosition, exit, changed, defaults, (m_2) nextComposer, ((Integer) force).intValue()));
        }
    }

    /**
     * Reads the current text of the query state.
     */
    private static final String valueStateValue(v0_2 mutableState) {
        return (String) mutableState.getValue_2();
    }

    /**
     * Writes new text into the query state.
     */
    private static final void setValue(v0_2 mutableState, String value) {
        mutableState.setValue(value);
    }

    /**
     * Stores the text before parsing, so the field shows it even when it does not parse. For
     * example, "12" sends 12, "007" sends 7, "-3" sends -3 and "1a" sends nothing.
     */
    private static final O_2 onQueryChanged(l_2 goToPosition, v0_2 query, String it) {
        t_2.i(it, "it");
        setValue(query, it);
        // Clearing the field sends position 0. Any other text goes through Integer.parseInt, and
        // the int is passed on; text that does not parse as an int is not passed on.
        if (it.length() == 0) {
            goToPosition.b(0);
        } else {
            try {
                goToPosition.b(Integer.valueOf(Integer.parseInt(it)));
            } catch (NumberFormatException e) {
                // Partial or out-of-range input keeps the current position.
            }
        }
        return O_2.a;
    }

    /**
     * Passes changed with its low bit set through P0_2.a, and passes defaults unchanged, so the
     * defaults handling repeats on every restart.
     */
    private static final O_2 restartToolbar(PageHeader pageHeader, y1_2 offsetState, l_2 goToPosition, a_2 exit, int changed, int defaults, m_2 composer, int force) {
        ToolbarLearningItems(pageHeader, offsetState, goToPosition, exit, composer, P0_2.a(changed | 1), defaults);
        return O_2.a;
    }
}
