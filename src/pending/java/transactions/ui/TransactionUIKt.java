/*
 * Builds a transaction detail screen from a Transaction and an exit callback. renderTransaction is
 * the only public entry. It nests a node with a themed background, then a padded inner node
 * holding a title, an optional status block for type "physical", a two-by-four table and trailing
 * space, and then emits the toolbar as a later child of the outer node. Table cells come from
 * renderTransactionCell, which picks renderTableTitle or renderTableValue by column and row. Both
 * the back handler and the toolbar icon end in exit.c(). Each renderer hands startedComposer.m()'s
 * scope a lambda that calls its Again method, which reruns the renderer with the same arguments
 * and changed | 1.
 */
package transactions.ui;

import A0.Q0_2;
import A0.S_2;

import E0.C1_2;
import E0.P0_2;
import E0.b1_2;
import E0.m_2;
import E0.p_2;
import E0.z_2;

import F1.k_2;
import F1.q_2;

import N1.i_2;
import N1.y_2;

import S0.e_2;

import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.o_2;
import androidx.compose.foundation.layout.r;

import com.norletor.mahak.module.payment.model.Order;
import com.norletor.mahak.module.payment.model.Transaction;

import ui.general.DashedHorizontalDividerKt;
import common.FormattersKt;
import ui.general.TableKt;

import app.action.DateFormatKt;

import gi.O_2;

import h0.K_2;
import h0.P_2;

import java.util.Objects;

import app.extensions.NumberFormatKt;

import p1.I_2;

import app.payment.ui3.PaymentExtKt;

import r1.g_2;

import app.ids.resources.DrawableIds;
import app.ids.resources.FontIds;
import app.ids.resources.StringIds;

import vi.a_2;

import w1.d_2;

import wi.t_2;

/**
 * Holds only static methods; being abstract, it cannot be instantiated directly.
 */
public abstract class TransactionUIKt {

    // ---- Toolbar ------------------------------------------------------------------------------
    private static final void renderToolbar(final a_2 exit, m_2 composer, final int changed) {
        int dirty = changed;
        m_2 startedComposer = composer.i(-426470825);
        // When changed has no bits under mask 6, exit's bits are computed here: 4 if
        // startedComposer.G(exit) is true, else 2. For example, changed 0 with G true gives dirty
        // 4.
        if ((changed & 6) == 0) {
            dirty = (startedComposer.G(exit) ? 4 : 2) | changed;
        }
        // o gets (dirty & 3) != 2 and dirty & 1. With changed 0 and G false, dirty is 2, so the
        // first argument is false. When o returns false, the else branch only calls L.
        if (startedComposer.o((dirty & 3) != 2, dirty & 1)) {

            // This P call and the O call at the end are both guarded by p_2.H(), so they happen
            // together or not at all.
            if (p_2.H()) {
                p_2.P(-426470825, dirty, -1, "com.norletor.mahak.module.payment.ui.view.transaction.ToolbarUI (TransactionUI.kt:145)");
            }
            S0.m_2.a_2 modifierCompanion = S0.m_2.a_5;
            // The modifier chains r.h, r.i with 52 units and o_2.k with the padding value. The
            // padding is kept in a local because the icon below reuses it.
            S0.m_2 toolbarModifier = r.i(r.h(modifierCompanion, 0.0F, 1, null), i_2.l(52));
            float padding = 8;
            S0.m_2 paddedModifier = o_2.k(toolbarModifier, i_2.l(padding), 0.0F, 2, null);
            e_2.c_2 verticalAlignment = e_2.a.i();
            // rowPolicy, rowHash, rowLocals and rowModifier are gathered before the node is
            // emitted, because the updater below writes all four onto it.
            I_2 rowPolicy = K_2.b(h0.b_2.a.e(), verticalAlignment, startedComposer, 48);
            int rowHash = E0.i_2.a(startedComposer, 0);
            z_2 rowLocals = startedComposer.q();
            S0.m_2 rowModifier = S0.k_2.e(startedComposer, paddedModifier);
            g_2.a_2 nodeCompanion = g_2.z;
            a_2 rowFactory = nodeCompanion.a();
            // Emits the layout node, then applies its measure policy, locals, key hash and modifier.
            if (!Objects.nonNull(startedComposer.l())) {
                E0.i_2.c();
            }
            startedComposer.J();
            if (startedComposer.g()) {
                startedComposer.y(rowFactory);
            } else {
                startedComposer.r();
            }
            m_2 rowUpdater = C1_2.a(startedComposer);
            C1_2.b(rowUpdater, rowPolicy, nodeCompanion.c());
            C1_2.b(rowUpdater, rowLocals, nodeCompanion.e());
            vi.p_2 rowSetHash = nodeCompanion.b();
            // The hash is rewritten only when g() is true or the value from E() differs from
            // rowHash, so an unchanged hash causes no write.
            if (rowUpdater.g() || !t_2.d(rowUpdater.E(), rowHash)) {
                rowUpdater.s(rowHash);
                rowUpdater.w(rowHash, rowSetHash);
            }
            C1_2.b(rowUpdater, rowModifier, nodeCompanion.d());
            h0.O_2 rowScope = h0.O_2.a;
            e1.e_2 painter = d_2.c(DrawableIds.exitIcon, startedComposer, 0);
            S0.m_2 clippedModifier = W0.e_2.a(modifierCompanion, p0.g_2.f());
            // onClick is reused from E() unless exit's bits under mask 14 equal 4 or E() holds the
            // m_2.a.a() marker. Only then is a new lambda, capturing the current exit, built and
            // stored with s.
            Object onClick = startedComposer.E();
            if ((dirty & 14) == 4 || onClick == m_2.a.a()) {
                onClick = (a_2) () -> {
                    exit.c();
                    return O_2.a;
                };
                startedComposer.s(onClick);
            }
            // The painter from DrawableIds.exitIcon is passed with a null second argument. Its
            // modifier chains the clipped companion, d_2.f carrying onClick, and o_2.i with the
            // same padding of 8.
            b0.y_2.a(painter, null, o_2.i(androidx.compose.foundation.d_2.f(clippedModifier, false, null, null, (a_2) onClick, 7, null),
                            i_2.l(padding)),
                    null, null, 0.0F, null, startedComposer, 48, 120);

            // Each J() in this file is matched by exactly one later v() at the same nesting level.
            // Adding or removing either call breaks that pairing.
            startedComposer.v();

            if (p_2.H()) {
                p_2.O();
            }
        } else {
            startedComposer.L();
        }

        // m() may return null; only when it does not is the Again lambda registered, rerunning
        // renderToolbar with the original exit and changed.
        b1_2 scope = startedComposer.m();
        if (scope != null) {
            scope.a((nextComposer, nextChanged) -> renderToolbarAgain(exit, changed, (m_2) nextComposer, (Integer) nextChanged));
        }
    }

    /**
     * Ignores nextChanged and forwards changed with bit 1 set through P0_2.a. For example, changed
     * 4 becomes 5.
     */
    private static final O_2 renderToolbarAgain(a_2 exit, int changed, m_2 composer, int nextChanged) {
        renderToolbar(exit, composer, P0_2.a(changed | 1));
        return O_2.a;
    }
    // ---- Toolbar ------------------------------------------------------------------------------


    private static final void renderTableTitle(final String str, m_2 composer, final int changed) {

        m_2 startedComposer = composer.i(-708388077);
        int dirty;
        // str's bits come from U rather than G: 4 when U(str) is true, else 2. Bits already
        // present in changed under mask 6 are kept as given.
        if ((changed & 6) == 0) {
            dirty = changed | (startedComposer.U(str) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if (startedComposer.o((dirty & 3) != 2, dirty & 1)) {
            if (p_2.H()) {
                p_2.P(-708388077, dirty, -1, "com.norletor.mahak.module.payment.ui.view.transaction.TableTitleUI (TransactionUI.kt:124)");
            }
            // (dirty & 14) | 3072 forwards str's two bits together with the fixed 3072 flag. The
            // size is 12 with tableFont, and the value comes from the theme's t().
            Q0_2.b(str, null, S_2.a.a(startedComposer, S_2.b).t(), y_2.f(12), null, null, F1.m_2.a(q_2.b(FontIds.tableFont, null, 0, 0, 14, null)), 0L, null, null, 0L, 0, false, 0, 0, null, null, startedComposer, (dirty & 14) | 3072, 0, 130994);
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            startedComposer.L();
        }
        b1_2 scope = startedComposer.m();
        if (scope != null) {

            scope.a((nextComposer, nextChanged) -> renderTableTitleAgain(str, changed, (m_2) nextComposer, (Integer) nextChanged));
        }
    }

    private static final O_2 renderTableTitleAgain(String str, int changed, m_2 composer, int nextChanged) {
        renderTableTitle(str, composer, P0_2.a(changed | 1));
        return O_2.a;
    }

    /**
     * Identical to renderTableTitle except that the theme value comes from u() instead of t(). A
     * size or font change meant for both table columns must be made in both methods.
     */
    private static final void renderTableValue(final String str, m_2 composer, final int changed) {

        m_2 startedComposer = composer.i(-296830182);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = changed | (startedComposer.U(str) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if (startedComposer.o((dirty & 3) != 2, dirty & 1)) {
            if (p_2.H()) {
                p_2.P(-296830182, dirty, -1, "com.norletor.mahak.module.payment.ui.view.transaction.TableValueUI (TransactionUI.kt:134)");
            }
            Q0_2.b(str, null, S_2.a.a(startedComposer, S_2.b).u(), y_2.f(12), null, null, F1.m_2.a(q_2.b(FontIds.tableFont, null, 0, 0, 14, null)), 0L, null, null, 0L, 0, false, 0, 0, null, null, startedComposer, (dirty & 14) | 3072, 0, 130994);
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            startedComposer.L();
        }
        b1_2 scope = startedComposer.m();
        if (scope != null) {
            scope.a((nextComposer, nextChanged) -> renderTableValueAgain(str, changed, (m_2) nextComposer, (Integer) nextChanged));
        }
    }

    private static final O_2 renderTableValueAgain(String str, int changed, m_2 composer, int nextChanged) {
        renderTableValue(str, composer, P0_2.a(changed | 1));
        return O_2.a;
    }

    public static final void renderTransaction(final Transaction transaction, final a_2 exit, m_2 composer, final int changed) {
        int dirty;
        t_2.i(transaction, "transaction");
        t_2.i(exit, "exit");
        m_2 startedComposer = composer.i(-753239604);
        // transaction's bits sit under mask 6 (4 or 2) and exit's under mask 48 (32 or 16). For
        // example, changed 0 with G(transaction) true and G(exit) false gives dirty 4 | 16 = 20.
        if ((changed & 6) == 0) {
            dirty = changed | (startedComposer.G(transaction) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= startedComposer.G(exit) ? 32 : 16;
        }
        // With dirty 20 from that example, 20 & 19 = 16, which is not 18, so o's first argument is
        // true. It is false only when the masked bits read exactly 2 and 16.
        if (startedComposer.o((dirty & 19) != 18, dirty & 1)) {
            if (p_2.H()) {
                p_2.P(-753239604, dirty, -1, "com.norletor.mahak.module.payment.ui.view.transaction.TransactionUI (TransactionUI.kt:43)");
            }
            // Same caching as the toolbar's onClick, but it tests exit's bits under mask 112
            // against 32.
            Object onBack = startedComposer.E();
            if ((dirty & 112) == 32 || onBack == m_2.a.a()) {
                onBack = (a_2) () -> {
                    exit.c();
                    return O_2.a;
                };
                startedComposer.s(onBack);
            }
            // d.d_2.a receives the lambda that calls exit.c(), the same call the toolbar icon
            // makes.
            d.d_2.a(false, (a_2) onBack, startedComposer, 0, 1);
            S0.m_2.a_2 modifierCompanion = S0.m_2.a_5;
            S0.m_2 fillModifier = r.f(modifierCompanion, 0.0F, 1, null);
            S_2 theme = S_2.a;
            int themeKey = S_2.b;
            // theme and themeKey are reused for every later color lookup in this method. The
            // background uses I().
            S0.m_2 backgroundModifier = androidx.compose.foundation.b_2.d(fillModifier, theme.a(startedComposer, themeKey).I(), null, 2, null);
            e_2.a_2 alignment = e_2.a;
            I_2 boxPolicy = androidx.compose.foundation.layout.d_2.g(alignment.o(), false);
            int boxHash = E0.i_2.a(startedComposer, 0);
            z_2 boxLocals = startedComposer.q();
            S0.m_2 boxModifier = S0.k_2.e(startedComposer, backgroundModifier);
            g_2.a_2 nodeCompanion = g_2.z;
            a_2 boxFactory = nodeCompanion.a();
            if (!Objects.nonNull(startedComposer.l())) {
                E0.i_2.c();
            }
            startedComposer.J();
            if (startedComposer.g()) {
                startedComposer.y(boxFactory);
            } else {
                startedComposer.r();
            }
            m_2 boxUpdater = C1_2.a(startedComposer);
            C1_2.b(boxUpdater, boxPolicy, nodeCompanion.c());
            C1_2.b(boxUpdater, boxLocals, nodeCompanion.e());
            vi.p_2 boxSetHash = nodeCompanion.b();
            if (boxUpdater.g() || !t_2.d(boxUpdater.E(), boxHash)) {
                boxUpdater.s(boxHash);
                boxUpdater.w(boxHash, boxSetHash);
            }
            C1_2.b(boxUpdater, boxModifier, nodeCompanion.d());
            f_2 boxScope = f_2.a;


            // The inner node uses a padding of 24. horizontalPadding is reused below as the
            // table's first spacing value.
            S0.m_2 columnFill = r.f(modifierCompanion, 0.0F, 1, null);
            float horizontalPadding = 24;
            S0.m_2 columnPadded = o_2.k(columnFill, i_2.l(horizontalPadding), 0.0F, 2, null);
            I_2 columnPolicy = h0.i_2.a(h0.b_2.a.f(), alignment.k(), startedComposer, 0);
            int columnHash = E0.i_2.a(startedComposer, 0);
            z_2 columnLocals = startedComposer.q();
            S0.m_2 columnModifier = S0.k_2.e(startedComposer, columnPadded);
            a_2 columnFactory = nodeCompanion.a();
            if (!Objects.nonNull(startedComposer.l())) {
                E0.i_2.c();
            }
            startedComposer.J();
            if (startedComposer.g()) {
                startedComposer.y(columnFactory);
            } else {
                startedComposer.r();
            }
            m_2 columnUpdater = C1_2.a(startedComposer);
            C1_2.b(columnUpdater, columnPolicy, nodeCompanion.c());
            C1_2.b(columnUpdater, columnLocals, nodeCompanion.e());
            vi.p_2 columnSetHash = nodeCompanion.b();
            if (columnUpdater.g() || !t_2.d(columnUpdater.E(), columnHash)) {
                columnUpdater.s(columnHash);
                columnUpdater.w(columnHash, columnSetHash);
            }
            C1_2.b(columnUpdater, columnModifier, nodeCompanion.d());
            h0.m_2 columnScope = h0.m_2.a;
            // P_2.a with r.i of 68 units comes before the title. Later P_2.a calls use 20, 28 and
            // 30.
            P_2.a(r.i(modifierCompanion, i_2.l(68)), startedComposer, 6);
            // The title from getTitle() is shown at size 18 with titleFont, colored by the theme's
            // t(), the same value the table titles use.
            Q0_2.b(transaction.getTitle(), null, theme.a(startedComposer, themeKey).t(), y_2.f(18), null, null, F1.m_2.a(q_2.b(FontIds.titleFont, null, 0, 0, 14, null)), 0L, null, null, 0L, 0, false, 0, 0, null, null, startedComposer, 3072, 0, 130994);
            float titleGap = 20;
            P_2.a(r.i(modifierCompanion, i_2.l(titleGap)), startedComposer, 6);
            // Only when t_2.d matches the type against "physical" is the status block emitted
            // between two dashed dividers. Other types go straight to the table.
            if (t_2.d(transaction.getType(), "physical")) {
                // Each branch opens its own V group, and the single O() after the if/else closes
                // whichever one was opened. Both branches must keep exactly one V.
                startedComposer.V(409508291);
                DashedHorizontalDividerKt.DashedHorizontalDivider(null, 0.0F, 0.0F, 0.0F, 0L, 0.0F, startedComposer, 0, 63);

                // The status node gets padding 15 through o_2.i on an r.h modifier. It uses
                // alignment.e() instead of the outer node's alignment.o().
                S0.m_2 statusPadded = o_2.i(r.h(modifierCompanion, 0.0F, 1, null), i_2.l(15));
                I_2 statusPolicy = androidx.compose.foundation.layout.d_2.g(alignment.e(), false);
                int statusHash = E0.i_2.a(startedComposer, 0);
                z_2 statusLocals = startedComposer.q();
                S0.m_2 statusModifier = S0.k_2.e(startedComposer, statusPadded);
                a_2 statusFactory = nodeCompanion.a();
                if (!Objects.nonNull(startedComposer.l())) {
                    E0.i_2.c();
                }
                startedComposer.J();
                if (startedComposer.g()) {
                    startedComposer.y(statusFactory);
                } else {
                    startedComposer.r();
                }
                m_2 statusUpdater = C1_2.a(startedComposer);
                C1_2.b(statusUpdater, statusPolicy, nodeCompanion.c());
                C1_2.b(statusUpdater, statusLocals, nodeCompanion.e());
                vi.p_2 statusSetHash = nodeCompanion.b();
                if (statusUpdater.g() || !t_2.d(statusUpdater.E(), statusHash)) {
                    statusUpdater.s(statusHash);
                    statusUpdater.w(statusHash, statusSetHash);
                }
                C1_2.b(statusUpdater, statusModifier, nodeCompanion.d());
                transaction.getOrderStatus();

                Q0_2.b("", null, theme.a(startedComposer, themeKey).l(), y_2.f(14), null, null, F1.m_2.a(q_2.b(FontIds.statusFont, null, 0, 0, 14, null)), 0L, null, null, 0L, 0, false, 0, 0, null, null, startedComposer, 3072, 0, 130994);
                startedComposer.v();


                DashedHorizontalDividerKt.DashedHorizontalDivider(null, 0.0F, 0.0F, 0.0F, 0L, 0.0F, startedComposer, 0, 63);
                // 28 units separate the status block from the table. This space exists only in the
                // "physical" branch.
                P_2.a(r.i(modifierCompanion, i_2.l(28)), startedComposer, 6);
            } else {
                startedComposer.V(406862906);
            }
            startedComposer.O();
            // Two columns (titles, values) by four rows.
            TableKt.Table(null, null, null, null, 2, 4, i_2.l(horizontalPadding), i_2.l(titleGap), null, null,

                    M0.d_2.d(246960984, true,
                            (vi.r) (column, row, cellComposer, cellChanged) -> renderTransactionCell(transaction, (Integer) column,
                                    (Integer) row, (m_2) cellComposer, (Integer) cellChanged), startedComposer, 54),

                    startedComposer, 14376960, 6, 783);


            // 30 units of trailing space come after the table, before the v() that matches the
            // inner node's J().
            P_2.a(r.i(modifierCompanion, i_2.l(30)), startedComposer, 6);
            startedComposer.v();
            // renderToolbar runs after the inner node's v() and before the outer one. (dirty >> 3)
            // & 14 shifts exit's bits from 16/32 down to 2/4, the slot renderToolbar reads. For
            // example, dirty 32 gives 32 >> 3 = 4.
            renderToolbar(exit, startedComposer, (dirty >> 3) & 14);
            startedComposer.v();

            if (p_2.H()) {
                p_2.O();
            }
        } else {
            startedComposer.L();
        }

        b1_2 scope = startedComposer.m();
        if (scope != null) {
            scope.a((nextComposer, nextChanged) -> renderTransactionAgain(transaction, exit, changed, (m_2) nextComposer, (Integer) nextChanged));
        }
    }

    /**
     * Reruns renderTransaction with changed | 1. For example, changed 48 becomes 49 before P0_2.a.
     */
    private static final O_2 renderTransactionAgain(Transaction transaction, a_2 exit, int changed, m_2 composer, int nextChanged) {
        renderTransaction(transaction, exit, composer, P0_2.a(changed | 1));
        return O_2.a;
    }

    // Column 0 shows the row titles, column 1 the transaction's values.
    private static final O_2 renderTransactionCell(Transaction transaction, int column, int row, m_2 composer, int changed) {
        int dirty;
        // Both bit sets come from c(): column's go to 4/2 under mask 6, and row's to 32/16 under
        // mask 48.
        if ((changed & 6) == 0) {
            dirty = (composer.c(column) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.c(row) ? 32 : 16;
        }
        // Bit 128 is never set here, so the 146 test can only be met if the caller's changed
        // carries it. For example, changed 0 with both c() false gives dirty 18, and 18 & 147 =
        // 18, which is not 146.
        if (composer.o((dirty & 147) != 146, dirty & 1)) {
            if (p_2.H()) {
                p_2.P(246960984, dirty, -1, "com.norletor.mahak.module.payment.ui.view.transaction.TransactionUI.<anonymous>.<anonymous>.<anonymous> (TransactionUI.kt:94)");
            }
            // Column 0 maps rows 0 to 3 to the order id, purchase date, price and payment titles
            // via w1.h_2.b. Any other row, or any column other than 0 or 1, only opens and closes
            // the V(-67798518) group.
            if (column == 0) {
                composer.V(-64202549);
                if (row == 0) {
                    composer.V(1106308762);
                    renderTableTitle(w1.h_2.b(StringIds.orderIdTitle, composer, 0), composer, 0);
                    composer.O();
                } else if (row == 1) {
                    composer.V(1106311824);
                    renderTableTitle(w1.h_2.b(StringIds.purchaseDateTitle, composer, 0), composer, 0);
                    composer.O();
                } else if (row == 2) {
                    composer.V(1106314577);
                    renderTableTitle(w1.h_2.b(StringIds.priceTitle, composer, 0), composer, 0);
                    composer.O();
                } else if (row == 3) {
                    composer.V(1106317381);
                    renderTableTitle(w1.h_2.b(StringIds.paymentTitle, composer, 0), composer, 0);
                    composer.O();
                } else {
                    composer.V(-67798518);
                    composer.O();
                }
                // Closes the column-0 group; each row branch has already closed its own inner
                // group.
                composer.O();
            } else if (column != 1) {
                composer.V(-67798518);
                composer.O();
            } else {
                composer.V(-63758009);
                if (row == 0) {
                    composer.V(1106322892);
                    String orderId = String.valueOf(transaction.getOrderId());
                    renderTableValue(orderId, composer, 0);
                    composer.O();
                } else if (row == 1) {
                    composer.V(1106325620);
                    // getPurchasedAt is multiplied by 1000, so 60 becomes 60000. The same value
                    // feeds both getFormatter().format and formatDate, joined by two spaces.
                    long timestamp = transaction.getPurchasedAt() * 1000;
                    renderTableValue(FormattersKt.getFormatter().format(Long.valueOf(timestamp)) + "  " + DateFormatKt.formatDate(timestamp), composer, 0);
                    composer.O();
                } else if (row == 2) {
                    composer.V(1106331580);
                    // The inner V/O pair wraps only the string building, which includes the
                    // orderCurrencyUnitLabel call. The outer pair wraps the whole row.
                    composer.V(1106332788);
                    Order.Price price = transaction.getPrice();

                    // totalSalePrice wins when it is non-null; otherwise getTotalPrice is used. A
                    // sale price of 900 with a total of 1000 gives formatThousands(900), and a
                    // null sale price gives formatThousands(1000). One space then joins the
                    // currency label.
                    Integer totalSalePrice = price.getTotalSalePrice();
                    String quantifier = NumberFormatKt.formatThousands(totalSalePrice != null ? totalSalePrice.intValue() : price.getTotalPrice()) + " " + PaymentExtKt.orderCurrencyUnitLabel(price, composer, 0);
                    composer.O();
                    renderTableValue(quantifier, composer, 0);
                    composer.O();
                } else if (row == 3) {
                    composer.V(1106336743);
                    composer.V(1106337951);
                    Order.Price price = transaction.getPrice();

                    // Row 3 always uses getTotalPayment, with no sale-price fallback, and adds the
                    // same currency label.
                    String paymentPrice = NumberFormatKt.formatThousands(price.getTotalPayment()) + " " + PaymentExtKt.orderCurrencyUnitLabel(price, composer, 0);
                    composer.O();
                    renderTableValue(paymentPrice, composer, 0);
                    composer.O();
                } else {
                    composer.V(-67798518);
                    composer.O();
                }
                // Closes the column-1 group opened with V(-63758009).
                composer.O();
            }
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            composer.L();
        }
        // Returns O_2.a on every path, including when L() runs instead of the body.
        return O_2.a;
    }
}
