package app.weblog.details;

import A0.Q0_2;
import A0.S_2;

import E0.C1_2;
import E0.M0_2;
import E0.P0_2;
import E0.b1_2;
import E0.m_2;
import E0.o1_2;
import E0.v0_2;
import E0.y1_2;

import N1.i_2;
import N1.p_2;
import N1.y_2;

import Z.e_2;

import Z0.x0_2;

import a0.r0_2;

import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.o_2;
import androidx.compose.foundation.layout.r;
import androidx.compose.ui.platform.z0_2;

import app.base.ui.ColorResourceIds;
import app.base.ui.ImageResourceIds;

import c4.a_2;

import com.norletor.mahak.core.data.model.Weblog;

import app.ui.common.Toolbar;

import app.helper.DateFormatter;

import gi.O_2;

import h0.D_2;
import h0.K_2;
import h0.M_2;
import h0.P_2;
import h0.b_2;

import app.ui.compose.ListUtilKt;
import app.ui.compose.TextKt;

import j0.A_2;
import j0.E_2;
import j0.d_2;

import app.ui.ellipsis.MiddleEllipsisTextKt;

import java.util.Objects;

import p1.I_2;

import r1.g_2;

import vi.l_2;
import vi.q_2;

import wi.t_2;

public abstract class WeblogUiKt {
    private static final O_2 selectWeblog(v0_2 selectedWeblog, Weblog weblog, v0_2 showDetail, Weblog it) {
        t_2.i(it, "it");
        // The captured weblog is the one stored, and the lambda argument is only null-checked. It
        // is stored before showDetail is set, so the panel has content when it becomes visible.
        selectedWeblog.setValue(weblog);
        showDetail.setValue(Boolean.TRUE);
        return O_2.a;
    }

    private static final O_2 recomposeWeblogScreen(a_2 weblogItems, y1_2 isIntercepting, vi.a_2 stopLogger,
            vi.a_2 clearLogs, l_2 shareLog, l_2 sendResponseContent, l_2 postWeblog, y1_2 postState,
            vi.a_2 onBackPressd, int changed, m_2 composer, int force) {
        // OR-ing 1 into changed sets bit 0, which makes the skip check fail, so a restart always
        // reruns the body. It also keeps the caller's original slot bits rather than the locally
        // computed dirty value.
        weblogScreen(weblogItems, isIntercepting, stopLogger, clearLogs, shareLog, sendResponseContent, postWeblog,
                postState, onBackPressd, composer, P0_2.a(changed | 1));
        return O_2.a;
    }

    private static final void weblogItem(Weblog weblog, l_2 onClick, m_2 composer, int changed) {
        int dirty = changed;
        m_2 group = composer.i(756889340);
        if ((changed & 6) == 0) {
            dirty = (group.G(weblog) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= group.G(onClick) ? 32 : 16;
        }
        // 0x13 keeps bit 0 and the low bits of the weblog and onClick slots, and 18 is 2 | 16. So
        // the row is skipped only when both were passed as unchanged and bit 0 is clear.
        if (group.o((dirty & 0x13) != 18, dirty & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(756889340, dirty, -1, "com.norletor.mahak.core.ui.weblog.WeblogItemUI (WeblogUI.kt:147)");
            }
            String time = DateFormatter.instance.formatTime(weblog.getResponse().getResponseTime());
            int status = weblog.getResponse().getStatus();
            // 2xx responses are shown in green
            long statusColor = 200 <= status && status < 300 ? x0_2.d(4281372736L) : Z0.v0_2.b.f();
            S0.m_2.a_2 modifierCompanion = S0.m_2.a_5;
            S0.m_2 fillWidth = r.h(modifierCompanion, 0.0F, 1, null);
            boolean clickChanged = (dirty & 0x70) == 32;
            boolean invalid = group.G(weblog) | clickChanged;
            Object clickAction = group.E();
            // The cached click lambda captures both onClick and weblog, so it is rebuilt when
            // either changes. Otherwise a reused row would report the previous weblog.
            if (invalid || clickAction == m_2.a.a()) {
                clickAction = (vi.a_2) () -> onWeblogItemClick(onClick, weblog);
                group.s(clickAction);
            }
            S0.m_2 clickable = androidx.compose.foundation.d_2.f(fillWidth, false, null, null, (vi.a_2) clickAction, 7,
                    null);
            float horizontalPadding = i_2.l(12);
            float spacing = 8;
            S0.m_2 padded = o_2.j(clickable, horizontalPadding, i_2.l(spacing));
            I_2 rowPolicy = K_2.b(b_2.a.e(), S0.e_2.a.l(), group, 0);
            int compositeKey = E0.i_2.a(group, 0);
            E0.z_2 localMap = group.q();
            S0.m_2 materialized = S0.k_2.e(group, padded);
            g_2.a_2 nodeCompanion = g_2.z;
            vi.a_2 nodeFactory = nodeCompanion.a();
            if (!Objects.nonNull(group.l())) {
                E0.i_2.c();
            }
            group.J();
            // While inserting, a new layout node is created from the factory. On later passes the
            // existing node is reused, and its policy, locals and modifier are updated below.
            if (group.g()) {
                group.y(nodeFactory);
            } else {
                group.r();
            }
            m_2 updater = C1_2.a(group);
            C1_2.b(updater, rowPolicy, nodeCompanion.c());
            C1_2.b(updater, localMap, nodeCompanion.e());
            vi.p_2 setCompositeKey = nodeCompanion.b();
            // The composite key is written only on insert or when it differs, which avoids
            // resetting the node on every pass.
            if (updater.g() || !t_2.d(updater.E(), compositeKey)) {
                updater.s(compositeKey);
                updater.w(compositeKey, setCompositeKey);
            }
            C1_2.b(updater, materialized, nodeCompanion.d());
            h0.O_2 rowScope = h0.O_2.a;
            String id = String.valueOf(weblog.getId());
            long idSize = y_2.f(12);
            Q0_2.b(id, W0.a_2.a(r.y(modifierCompanion, i_2.l(16), 0.0F, 2, null), 0.6F), 0L, idSize, null, null, null,
                    0L, null, null, 0L, 0, false, 0, 0, null, null, group, 3120, 0, 131060);
            P_2.a(r.w(modifierCompanion, i_2.l(spacing)), group, 6);
            long timeSize = y_2.f(12);
            Q0_2.b(time, W0.a_2.a(modifierCompanion, 0.6F), 0L, timeSize, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, group, 3120, 0, 131060);
            P_2.a(r.w(modifierCompanion, i_2.l(spacing)), group, 6);
            String method = weblog.getRequest().getMethod();
            F1.k_2 methodFont = TextKt.fontFamilyResource(ColorResourceIds.methodFont, group, 0);
            // Method and URL share the status color, while id and time are drawn at 0.6 alpha
            // regardless of status.
            Q0_2.b(method, null, statusColor, y_2.f(13), null, null, methodFont, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, group, 3072, 0, 130994);
            P_2.a(r.w(modifierCompanion, i_2.l(spacing)), group, 6);
            MiddleEllipsisTextKt.middleEllipsisText(weblog.getRequest().getUrl(), null, statusColor, y_2.f(14), null,
                    null, null, 0L, null, null, 0L, false, null, null, '\0', 0, group, 3072, 0, 65522);
            group.v();
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            group.L();
        }
        b1_2 restartScope = group.m();
        if (restartScope != null) {
            // The restart lambda captures the original changed, not dirty, so a restart recomputes
            // the parameter checks from the same starting flags.
            restartScope.a((restartComposer, restartChanged) -> recomposeWeblogItem(weblog, onClick, changed,
                    (m_2) restartComposer, (Integer) restartChanged));
        }
    }

    private static final O_2 onWeblogItemClick(l_2 onClick, Weblog weblog) {
        onClick.b(weblog);
        return O_2.a;
    }

    private static final O_2 recomposeWeblogItem(Weblog weblog, l_2 onClick, int changed, m_2 composer, int force) {
        weblogItem(weblog, onClick, composer, P0_2.a(changed | 1));
        return O_2.a;
    }

    public static final void weblogScreen(a_2 weblogItems, y1_2 isIntercepting, vi.a_2 stopLogger, vi.a_2 clearLogs,
            l_2 shareLog, l_2 sendResponseContent, l_2 postWeblog, y1_2 postState, vi.a_2 onBackPressd,
            m_2 composer, int changed) {
        int dirty = changed;
        t_2.i(weblogItems, "weblogItems");
        t_2.i(isIntercepting, "isIntercepting");
        t_2.i(stopLogger, "stopLogger");
        t_2.i(clearLogs, "clearLogs");
        t_2.i(shareLog, "shareLog");
        t_2.i(sendResponseContent, "sendResponseContent");
        t_2.i(postWeblog, "postWeblog");
        t_2.i(postState, "postState");
        t_2.i(onBackPressd, "onBackPressd");
        m_2 group = composer.i(-1413122723);
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? group.U(weblogItems) : group.G(weblogItems)) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= group.U(isIntercepting) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= group.G(stopLogger) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= group.G(clearLogs) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= group.G(shareLog) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= group.G(sendResponseContent) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= group.G(postWeblog) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            dirty |= group.U(postState) ? 8388608 : 4194304;
        }
        if ((0x6000000 & changed) == 0) {
            dirty |= group.G(onBackPressd) ? 67108864 : 33554432;
        }
        // The mask keeps bit 0 and the low bit of each of the nine parameter slots, and 38347922
        // is that mask without bit 0. The body is skipped only when every parameter reported the
        // "unchanged" value (2, 16, 128, ...) and bit 0 is clear. Adding a parameter means
        // widening both constants.
        if (group.o((0x2492493 & dirty) != 38347922, dirty & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(-1413122723, dirty, -1, "com.norletor.mahak.core.ui.weblog.WeblogUI (WeblogUI.kt:71)");
            }
            y1_2 scrollState = ListUtilKt.rememberScrolledState(E_2.b(0, 0, group, 0, 3), group, 0);
            // The two remembered values are read from consecutive slots in this order: showDetail
            // first, then selectedWeblog. Swapping or inserting reads between them would hand each
            // one the other's stored state.
            Object showDetailValue = group.E();
            m_2.a_2 composerCompanion = m_2.a;
            if (showDetailValue == composerCompanion.a()) {
                showDetailValue = o1_2.k(Boolean.FALSE, null, 2, null);
                group.s(showDetailValue);
            }
            v0_2 showDetail = (v0_2) showDetailValue;
            Object selectedValue = group.E();
            if (selectedValue == composerCompanion.a()) {
                selectedValue = o1_2.k(null, null, 2, null);
                group.s(selectedValue);
            }
            v0_2 selectedWeblog = (v0_2) selectedValue;
            S0.m_2.a_2 modifierCompanion = S0.m_2.a_5;
            S0.m_2 boxModifier = androidx.compose.foundation.b_2.d(r.f(modifierCompanion, 0.0F, 1, null),
                    S_2.a.a(group, S_2.b).I(), null, 2, null);
            I_2 boxPolicy = androidx.compose.foundation.layout.d_2.g(S0.e_2.a.o(), false);
            int compositeKey = E0.i_2.a(group, 0);
            E0.z_2 localMap = group.q();
            S0.m_2 materialized = S0.k_2.e(group, boxModifier);
            g_2.a_2 nodeCompanion = g_2.z;
            vi.a_2 nodeFactory = nodeCompanion.a();
            if (!Objects.nonNull(group.l())) {
                E0.i_2.c();
            }
            group.J();
            if (group.g()) {
                group.y(nodeFactory);
            } else {
                group.r();
            }
            m_2 updater = C1_2.a(group);
            C1_2.b(updater, boxPolicy, nodeCompanion.c());
            C1_2.b(updater, localMap, nodeCompanion.e());
            vi.p_2 setCompositeKey = nodeCompanion.b();
            if (updater.g() || !t_2.d(updater.E(), compositeKey)) {
                updater.s(compositeKey);
                updater.w(compositeKey, setCompositeKey);
            }
            C1_2.b(updater, materialized, nodeCompanion.d());
            f_2 boxScope = f_2.a;
            // The list is always laid out left to right
            E0.y_2.a(z0_2.l().d(N1.v_2.Ltr),
                    M0.d_2.d(744581027, true,
                    (vi.p_2) (listComposer, listChanged) -> weblogListContent(weblogItems, selectedWeblog, showDetail,
                    (m_2) listComposer, (Integer) listChanged), group, 54),
                    group, M0_2.i | 0x30);
            S0.m_2 toolbarModifier = r.h(modifierCompanion, 0.0F, 1, null);
            M0.b_2 toolbarContent = M0.d_2.d(-171905562, true,
                    (q_2) (scope, actionsComposer, actionsChanged) -> toolbarActions(isIntercepting, stopLogger,
                    clearLogs, (h0.N_2) scope, (m_2) actionsComposer, (Integer) actionsChanged), group, 54);
            Toolbar.Toolbar(toolbarModifier, null, 0L, 0L, scrollState, toolbarContent, onBackPressd, group,
                    dirty >> 6 & 0x380000 | 0x30006, 14);
            // Reading showDetail here makes this whole box recompose when the panel opens or
            // closes.
            boolean visible = (Boolean) showDetail.getValue_2();
            androidx.compose.animation.i_2 enterTransition = androidx.compose.animation.g_2.m(
                    a0.k_2.l(220, 90, null, 4, null), 0.0F, 2, null);
            r0_2 slideSpec = a0.k_2.l(220, 90, null, 4, null);
            Object offsetValue = group.E();
            if (offsetValue == composerCompanion.a()) {
                // The offset lambda is remembered once because it depends only on the size passed
                // in.
                offsetValue = (l_2) size -> detailSlideOffset((N1.t_2) size);
                group.s(offsetValue);
            }
            Z.d_2.e(visible, null, enterTransition.c(androidx.compose.animation.g_2.x(slideSpec, (l_2) offsetValue)),
                    androidx.compose.animation.g_2.o(a0.k_2.l(150, 0, null, 6, null), 0.0F, 2, null), null,
                    M0.d_2.d(848193467, true,
                    (q_2) (scope, detailComposer, detailChanged) -> weblogDetailContent(selectedWeblog, shareLog,
                    sendResponseContent, postWeblog, postState, showDetail, (e_2) scope, (m_2) detailComposer,
                    (Integer) detailChanged), group, 54), group, 199680, 18);
            group.v();
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            group.L();
        }
        b1_2 restartScope = group.m();
        if (restartScope != null) {
            restartScope.a((restartComposer, restartChanged) -> recomposeWeblogScreen(weblogItems, isIntercepting,
                    stopLogger, clearLogs, shareLog, sendResponseContent, postWeblog, postState, onBackPressd, changed,
                    (m_2) restartComposer, (Integer) restartChanged));
        }
    }

    private static final O_2 toolbarActions(y1_2 isIntercepting, vi.a_2 stopLogger, vi.a_2 clearLogs,
            h0.N_2 toolbarScope, m_2 composer, int changed) {
        t_2.i(toolbarScope, "$this$Toolbar");
        if ((changed & 6) == 0) {
            changed |= composer.U(toolbarScope) ? 4 : 2;
        }
        if (composer.o((changed & 0x13) != 18, changed & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(-171905562, changed, -1,
                        "com.norletor.mahak.core.ui.weblog.WeblogUI.<anonymous>.<anonymous> (WeblogUI.kt:105)");
            }
            S0.m_2.a_2 modifierCompanion = S0.m_2.a_5;
            P_2.a(M_2.a(toolbarScope, modifierCompanion, 1.0F, false, 2, null), composer, 0);
            // The stop action is only offered while requests are being intercepted
            if ((Boolean) isIntercepting.getValue_2()) {
                composer.V(-1637469201);
                e1.e_2 stopPainter = w1.d_2.c(ImageResourceIds.stopIcon, composer, 0);
                long stopTint = S_2.a.a(composer, S_2.b).x();
                S0.m_2 stopClip = W0.e_2.a(modifierCompanion, p0.g_2.f());
                boolean stopChanged = composer.U(stopLogger);
                Object stopClick = composer.E();
                // Rebuilt when stopLogger changes, so a click never calls a callback that has been
                // replaced.
                if (stopChanged || stopClick == m_2.a.a()) {
                    stopClick = (vi.a_2) () -> stopLoggerClicked(stopLogger);
                    composer.s(stopClick);
                }
                A0.P_2.a(stopPainter, null,
                        o_2.i(androidx.compose.foundation.d_2.f(stopClip, false, null, null, (vi.a_2) stopClick, 7,
                        null), i_2.l(8)),
                        stopTint, composer, 48, 0);
            } else {
                // An empty group is opened even when the stop icon is hidden. That keeps the clear
                // icon's remembered click handler in the same slot whether or not interception is
                // running.
                composer.V(-1641687588);
            }
            composer.O();
            e1.e_2 clearPainter = w1.d_2.c(ImageResourceIds.clearIcon, composer, 0);
            long clearTint = S_2.a.a(composer, S_2.b).x();
            S0.m_2 clearClip = W0.e_2.a(modifierCompanion, p0.g_2.f());
            boolean clearChanged = composer.U(clearLogs);
            Object clearClick = composer.E();
            if (clearChanged || clearClick == m_2.a.a()) {
                clearClick = (vi.a_2) () -> clearLogsClicked(clearLogs);
                composer.s(clearClick);
            }
            A0.P_2.a(clearPainter, null,
                    o_2.i(androidx.compose.foundation.d_2.f(clearClip, false, null, null, (vi.a_2) clearClick, 7,
                    null), i_2.l(8)), clearTint,
                    composer, 48, 0);
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            composer.L();
        }
        return O_2.a;
    }

    private static final O_2 stopLoggerClicked(vi.a_2 stopLogger) {
        stopLogger.c();
        return O_2.a;
    }

    private static final O_2 clearLogsClicked(vi.a_2 clearLogs) {
        clearLogs.c();
        return O_2.a;
    }

    // The detail panel slides in from a fifth of its width
    private static final p_2 detailSlideOffset(N1.t_2 size) {
        // Takes the width from the high 32 bits of the packed size, scales it by 0.2 and packs it
        // back as the x offset with y fixed at 0, so the slide is only horizontal. A width of 1080
        // gives an x offset of 216.
        return p_2.c(p_2.d((long) yi.a_2.d((int) (size.j() >> 32) * 0.2F) << 32 | 0 & 0xffffffffL));
    }

    private static final O_2 weblogDetailContent(v0_2 selectedWeblog, l_2 shareLog, l_2 sendResponseContent,
            l_2 postWeblog, y1_2 postState, v0_2 showDetail, e_2 visibilityScope, m_2 composer, int changed) {
        t_2.i(visibilityScope, "$this$AnimatedVisibility");
        if (E0.p_2.H()) {
            E0.p_2.P(848193467, changed, -1,
                    "com.norletor.mahak.core.ui.weblog.WeblogUI.<anonymous>.<anonymous> (WeblogUI.kt:134)");
        }
        Weblog weblog = (Weblog) selectedWeblog.getValue_2();
        if (weblog == null) {
            // Each branch opens a group with its own key, and both paths reach composer.O(). This
            // keeps the branches from sharing remembered state, and each V needs its matching O.
            composer.V(1239014415);
        } else {
            composer.V(1239014416);
            Object closeAction = composer.E();
            if (closeAction == m_2.a.a()) {
                closeAction = (vi.a_2) () -> hideDetail(showDetail);
                composer.s(closeAction);
            }
            WeblogDetailsScreenKt.WeblogDetailsScreen(weblog, shareLog, sendResponseContent, postWeblog, postState,
                    (vi.a_2) closeAction, composer, 196608);
        }
        composer.O();
        if (E0.p_2.H()) {
            E0.p_2.O();
        }
        return O_2.a;
    }

    /**
     * Only the visibility flag is cleared. selectedWeblog keeps its value, so the panel still has
     * content while it animates out, and the next click replaces it.
     */
    private static final O_2 hideDetail(v0_2 showDetail) {
        showDetail.setValue(Boolean.FALSE);
        return O_2.a;
    }

    private static final O_2 weblogListContent(a_2 weblogItems, v0_2 selectedWeblog, v0_2 showDetail, m_2 composer,
            int changed) {
        if (composer.o((changed & 3) != 2, changed & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(744581027, changed, -1,
                        "com.norletor.mahak.core.ui.weblog.WeblogUI.<anonymous>.<anonymous> (WeblogUI.kt:86)");
            }
            S0.m_2 listModifier = r.f(S0.m_2.a_5, 0.0F, 1, null);
            // The toolbar is drawn after the list in the same box, so it sits over the list. The
            // 52 dp top padding is the room left for it, and 8 dp is left at the bottom.
            D_2 contentPadding = o_2.e(0.0F, i_2.l(52), 0.0F, i_2.l(8), 5, null);
            boolean itemsChanged = composer.G(weblogItems);
            Object listContent = composer.E();
            // The item-builder lambda is rebuilt only when weblogItems changes. selectedWeblog and
            // showDetail are state holders that stay the same object across recompositions, so the
            // cached lambda stays valid.
            if (itemsChanged || listContent == m_2.a.a()) {
                listContent = (l_2) listScope -> weblogListItems(weblogItems, selectedWeblog, showDetail,
                        (A_2) listScope);
                composer.s(listContent);
            }
            j0.b_2.a(listModifier, null, contentPadding, false, null, null, null, false, null, (l_2) listContent,
                    composer, 390, 506);
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            composer.L();
        }
        return O_2.a;
    }

    private static final O_2 weblogListItems(a_2 weblogItems, v0_2 selectedWeblog, v0_2 showDetail,
            A_2 listScope) {
        t_2.i(listScope, "$this$LazyColumn");
        // The item count comes from weblogItems.g(), and each item reads its own entry by index.
        // The list therefore follows weblogItems' current size on every pass.
        j0.z_2.b(listScope, weblogItems.g(), null, null,
                M0.d_2.b(-889820863, true,
                (vi.r) (itemScope, index, itemComposer, itemChanged) -> weblogListItem(weblogItems, selectedWeblog,
                showDetail, (d_2) itemScope, (Integer) index, (m_2) itemComposer, (Integer) itemChanged)), 6, null);
        return O_2.a;
    }

    private static final O_2 weblogListItem(a_2 weblogItems, v0_2 selectedWeblog, v0_2 showDetail, d_2 itemScope,
            int index, m_2 composer, int changed) {
        t_2.i(itemScope, "$this$items");
        if ((changed & 0x30) == 0) {
            // Only the index slot is checked. The item scope bits are left as the caller passed
            // them.
            changed |= composer.c(index) ? 32 : 16;
        }
        if (composer.o((changed & 0x91) != 144, changed & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(-889820863, changed, -1,
                        "com.norletor.mahak.core.ui.weblog.WeblogUI.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (WeblogUI.kt:91)");
            }
            Weblog weblog = (Weblog) weblogItems.f(index);
            // Items from weblogItems.f can be null, for example entries not yet loaded. A null
            // item still opens and closes a group but draws nothing and has no click handler.
            if (weblog == null) {
                composer.V(-115115821);
            } else {
                composer.V(-115115820);
                boolean weblogChanged = composer.G(weblog);
                Object onClick = composer.E();
                if (weblogChanged || onClick == m_2.a.a()) {
                    onClick = (l_2) clicked -> selectWeblog(selectedWeblog, weblog, showDetail, (Weblog) clicked);
                    composer.s(onClick);
                }
                weblogItem(weblog, (l_2) onClick, composer, 0);
            }
            composer.O();
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            composer.L();
        }
        return O_2.a;
    }
}
