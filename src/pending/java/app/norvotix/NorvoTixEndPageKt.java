/*
 * Builds the end-of-exam results screen. It reads the question list from SchoolDownloadViewModel
 * and counts the questions whose user answer equals the right answer. It then lays out a title,
 * three count columns, a result area and a bottom bar with an exit icon. Four Boolean holders are
 * created once in NorvoTixEndPage and shared by the layout and the submit callbacks. Pressing the
 * submit card runs submitExit, which raises the progress flag and calls viewModel.submitAnswers.
 * Its callback, applyExitStates, clears progress and sets the other three flags from the success
 * result, which then choose the image, the progress element and the card that appear.
 */
package app.norvotix;

import A0.L0_2;
import A0.Q0_2;
import A0.S_2;
import A0.j0_2;
import A0.o0_2;

import B1.T_2;

import E0.C1_2;
import E0.P0_2;
import E0.b1_2;
import E0.o1_2;
import E0.p_2;
import E0.v0_2;
import E0.y1_2;
import E0.z_2;

import M1.j_2;

import N0.b_2;

import N1.i_2;
import N1.y_2;

import S0.k_2;

import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.o_2;
import androidx.compose.foundation.layout.r;

import app.config.ResourceIds;

import d.d_2;

import gi.O_2;

import h0.K_2;
import h0.P_2;

import hi.v_2;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import school.model.Question;

import p1.I_2;

import r1.g_2;

import app.base.ui.ImageResourceIds;
import app.base.ui.ThemeResIds;

import app.viewmodel2.SchoolDownloadViewModel;

import vi.a_2;
import vi.q_2;

import w1.h_2;

import wi.t_2;

/**
 * UI component for the self-exam end page.
 * Displays results, statistics, and a button to submit results.
 */
public abstract class NorvoTixEndPageKt {

    /**
     * Renders the page in one pass: it creates the flag holders, derives userHasAnswered and the
     * correct count from the current list, then emits the containers in order. The body runs only
     * when o(...) returns true; otherwise L() is called instead. On both paths, a non-null m()
     * result is handed a lambda that calls this method again with the same viewModel and exit.
     */
    public static final void NorvoTixEndPage(SchoolDownloadViewModel viewModel, a_2 exit, E0.m_2 composer, int changed) {
        int dirty = changed;
        t_2.i(viewModel, "viewModel");
        t_2.i(exit, "exit");
        E0.m_2 current = composer.i(1830726196);
        // Bits from changed are kept, and bits from G() are added only for arguments the caller
        // left unmarked. With changed = 0, G(viewModel) true and G(exit) false, dirty becomes 4
        // and then 4 | 16 = 20.
        if ((changed & 6) == 0) {
            dirty = (current.G(viewModel) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= current.G(exit) ? 32 : 16;
        }
        // 0x13 masks bits 1, 2 and 16, so the first argument is false only when dirty holds 2 and
        // 16 with bit 1 clear. For example, changed = 0 with both G() calls false gives dirty = 2
        // | 16 = 18, and 18 & 0x13 = 18, so L() runs. With dirty = 20, 20 & 0x13 = 16, so the body
        // runs.
        if (current.o((dirty & 0x13) != 18, dirty & 1)) {
            if (p_2.H()) {
                p_2.P(1830726196, dirty, -1,
                        "com.example.learning.module.school.ui.view.norvotix.NorvoTixEndPageUI (NorvoTixEndPageUI.kt:48)");
            }
            Wl.a_2.a.f("showing self exam end page");
            // Every later read of the list goes through getItems, which casts the held value to a
            // List, so count and flag changes follow whatever questions currently holds.
            y1_2 questions = b_2.b(viewModel.getQuestions(), v_2.n(), current, 48);

            // Shows the success image once the answers were submitted
            Object remembered = current.E();
            E0.m_2.a_2 companion = E0.m_2.a;
            // A holder is built only when E() returns the companion.a() marker, and the new holder
            // is passed to s(). The three blocks below repeat this, so the four flags start as
            // false, true, false and false.
            if (remembered == companion.a()) {
                remembered = o1_2.k(Boolean.FALSE, null, 2, null);
                current.s(remembered);
            }
            v0_2 submitted = (v0_2) remembered;

            // Whether the submit button may be shown
            Object remembered2 = current.E();
            if (remembered2 == companion.a()) {
                remembered2 = o1_2.k(Boolean.TRUE, null, 2, null);
                current.s(remembered2);
            }
            v0_2 visible = (v0_2) remembered2;

            // Whether the exit button is shown after a successful submit
            Object remembered3 = current.E();
            if (remembered3 == companion.a()) {
                remembered3 = o1_2.k(Boolean.FALSE, null, 2, null);
                current.s(remembered3);
            }
            v0_2 submitResponseShown = (v0_2) remembered3;

            // Progress shown while waiting for the submit response
            Object remembered4 = current.E();
            if (remembered4 == companion.a()) {
                remembered4 = o1_2.k(Boolean.FALSE, null, 2, null);
                current.s(remembered4);
            }
            v0_2 progressVisible = (v0_2) remembered4;

            // True only for a non-empty list whose element picked by v_2.r0 already has a user
            // answer. The isEmpty check runs first, so an empty list never reaches v_2.r0. This
            // flag later forces the exit card on and the submit card off.
            boolean userHasAnswered = !getItems(questions).isEmpty()
                    && ((Question) v_2.r0(getItems(questions))).hasUserAnswer();
            // contentWidth (128) and contentHeight (48) size the label text inside both cards.
            // defaultSize also feeds the first padding value of the result area, so editing it
            // changes both places.
            float contentWidth = i_2.l(128);
            float defaultSize = 48;
            float contentHeight = i_2.l(defaultSize);

            // Back presses are swallowed while the progress is shown
            boolean progressShown = isProgressVisible(progressVisible);
            // The handler lambda is stored once with the same marker check. It returns doNothing's
            // value, so a back press runs no page action while progressShown is true.
            Object backHandler = current.E();
            if (backHandler == companion.a()) {
                backHandler = (a_2) () -> doNothing();
                current.s(backHandler);
            }
            d_2.a(progressShown, (a_2) backHandler, current, 48, 0);

            S0.m_2.a_2 modifierCompanion = S0.m_2.a_5;
            S0.m_2 rootModifier = r.f(modifierCompanion, 0.0F, 1, null);
            S0.e_2.a_2 alignment = S0.e_2.a;
            // Each container below follows the same order: build the policy, read a hash and the
            // locals from q(), build the modifier with k_2.e, then call J(). After that it calls
            // y(factory) when g() is true or r() otherwise, and finally writes the policy, locals,
            // hash and modifier through the C1_2 updater.
            I_2 rootPolicy = androidx.compose.foundation.layout.d_2.g(alignment.o(), false);
            int rootHash = E0.i_2.a(current, 0);
            z_2 rootLocals = current.q();
            S0.m_2 rootMaterialized = k_2.e(current, rootModifier);
            g_2.a_2 node = g_2.z;
            a_2 rootFactory = node.a();
            if (!Objects.nonNull(current.l())) {
                E0.i_2.c();
            }
            current.J();
            if (current.g()) {
                current.y(rootFactory);
            } else {
                current.r();
            }
            E0.m_2 rootUpdater = C1_2.a(current);
            C1_2.b(rootUpdater, rootPolicy, node.c());
            C1_2.b(rootUpdater, rootLocals, node.e());
            vi.p_2 rootSetHash = node.b();
            // The hash is written only when the updater reports g() or when the value it returns
            // from E() differs from rootHash. This keeps an unchanged container from being
            // rewritten on every pass.
            if (rootUpdater.g() || !t_2.d(rootUpdater.E(), rootHash)) {
                rootUpdater.s(rootHash);
                rootUpdater.w(rootHash, rootSetHash);
            }
            C1_2.b(rootUpdater, rootMaterialized, node.d());
            f_2 rootScope = f_2.a;

            S0.m_2 columnModifier = r.f(modifierCompanion, 0.0F, 1, null);
            S0.e_2.b_2 centerHorizontally = alignment.g();
            h0.b_2 arrangement = h0.b_2.a;
            // The main column centres its children horizontally. The animated cards further down
            // receive columnScope from this column.
            I_2 columnPolicy = h0.i_2.a(arrangement.f(), centerHorizontally, current, 48);
            int columnHash = E0.i_2.a(current, 0);
            z_2 columnLocals = current.q();
            S0.m_2 columnMaterialized = k_2.e(current, columnModifier);
            a_2 columnFactory = node.a();
            if (!Objects.nonNull(current.l())) {
                E0.i_2.c();
            }
            current.J();
            if (current.g()) {
                current.y(columnFactory);
            } else {
                current.r();
            }
            E0.m_2 columnUpdater = C1_2.a(current);
            C1_2.b(columnUpdater, columnPolicy, node.c());
            C1_2.b(columnUpdater, columnLocals, node.e());
            vi.p_2 columnSetHash = node.b();
            if (columnUpdater.g() || !t_2.d(columnUpdater.E(), columnHash)) {
                columnUpdater.s(columnHash);
                columnUpdater.w(columnHash, columnSetHash);
            }
            C1_2.b(columnUpdater, columnMaterialized, node.d());
            h0.m_2 columnScope = h0.m_2.a;

            // An 80-unit block sits above the title. The title text is drawn at size 40 in the
            // theme's D() colour, with titleStyle passed as its style argument.
            P_2.a(r.i(modifierCompanion, i_2.l(80)), current, 6);
            String title = h_2.b(ResourceIds.endPageTitle, current, 0);
            S_2 theme = S_2.a;
            int themeKey = S_2.b;
            T_2 titleStyle = theme.c(current, themeKey).n();
            Q0_2.b(title, null, theme.a(current, themeKey).D(), y_2.f(40), null, null, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, titleStyle, current, 3072, 0, 65522);

            //show different question counts for incorrect, correct and total questions
            P_2.a(r.i(modifierCompanion, i_2.l(42)), current, 6);
            // The row spaces its three count columns 60 units apart through arrangement.m.
            I_2 rowPolicy = K_2.b(arrangement.m(i_2.l(60)), alignment.l(), current, 6);
            int rowHash = E0.i_2.a(current, 0);
            z_2 rowLocals = current.q();
            S0.m_2 rowMaterialized = k_2.e(current, modifierCompanion);
            a_2 rowFactory = node.a();
            if (!Objects.nonNull(current.l())) {
                E0.i_2.c();
            }
            current.J();
            if (current.g()) {
                current.y(rowFactory);
            } else {
                current.r();
            }
            E0.m_2 rowUpdater = C1_2.a(current);
            C1_2.b(rowUpdater, rowPolicy, node.c());
            C1_2.b(rowUpdater, rowLocals, node.e());
            vi.p_2 rowSetHash = node.b();
            if (rowUpdater.g() || !t_2.d(rowUpdater.E(), rowHash)) {
                rowUpdater.s(rowHash);
                rowUpdater.w(rowHash, rowSetHash);
            }
            C1_2.b(rowUpdater, rowMaterialized, node.d());
            h0.O_2 rowScope = h0.O_2.a;

            // Count the questions whose user answer matches the right answer
            List items = getItems(questions);
            int correctCount;
            // An empty list sets the count to zero without iterating.
            if (Objects.nonNull(items) && items.isEmpty()) {
                correctCount = 0;
            } else {
                Iterator iterator = items.iterator();
                correctCount = 0;
                while (iterator.hasNext()) {
                    Question question = (Question) iterator.next();
                    String userAnswer = question.getUserAnswer();
                    Question.Answer answer = question.getAnswer();
                    // A question counts as correct when its user answer string equals getRight()
                    // written as a decimal string. A null answer compares the user answer with
                    // null. The ++correctCount < 0 test is true only after the count wraps past
                    // Integer.MAX_VALUE.
                    if (t_2.d(userAnswer, answer != null ? Integer.valueOf(answer.getRight()).toString() : null)
                            && ++correctCount < 0) {
                        v_2.w();
                    }
                }
            }
            // The loop is wrapped in a V(24387998)…O() pair, so its three item containers sit in
            // one keyed group.
            current.V(24387998);
            // index runs from 1 to 3. Index 1 shows the total size, index 2 the correct count and
            // index 3 the difference. For example, 10 questions with 7 correct give "10", "7" and
            // "3".
            for (int index = 1; index < 4; index++) {
                S0.e_2.b_2 itemAlignment = S0.e_2.a.g();
                S0.m_2.a_2 itemModifier = S0.m_2.a_5;
                I_2 itemPolicy = h0.i_2.a(h0.b_2.a.f(), itemAlignment, current, 48);
                int itemHash = E0.i_2.a(current, 0);
                z_2 itemLocals = current.q();
                S0.m_2 itemMaterialized = k_2.e(current, itemModifier);
                g_2.a_2 itemNode = g_2.z;
                a_2 itemFactory = itemNode.a();
                if (!Objects.nonNull(current.l())) {
                    E0.i_2.c();
                }
                current.J();
                if (current.g()) {
                    current.y(itemFactory);
                } else {
                    current.r();
                }
                E0.m_2 itemUpdater = C1_2.a(current);
                C1_2.b(itemUpdater, itemPolicy, itemNode.c());
                C1_2.b(itemUpdater, itemLocals, itemNode.e());
                vi.p_2 itemSetHash = itemNode.b();
                if (itemUpdater.g() || !t_2.d(itemUpdater.E(), itemHash)) {
                    itemUpdater.s(itemHash);
                    itemUpdater.w(itemHash, itemSetHash);
                }
                C1_2.b(itemUpdater, itemMaterialized, itemNode.d());
                h0.m_2 itemScope = h0.m_2.a;
                String count = index != 1
                        ? index != 2 ? String.valueOf(getItems(questions).size() - correctCount) : String.valueOf(correctCount)
                        : String.valueOf(getItems(questions).size());
                long countSize = y_2.f(32);
                Q0_2.b(count, null, w1.a_2.a(ThemeResIds.statisticColor, current, 0), countSize, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, current, 3072, 0, 131058);
                P_2.a(r.i(itemModifier, i_2.l(4)), current, 6);
                // The label choice follows the same mapping as the count: 1 gives
                // totalQuestionsLabel, 2 gives correctAnswersLabel and 3 gives
                // incorrectAnswersLabel. Reordering either ternary alone would pair a number with
                // the wrong label.
                String label = h_2.b(index != 1
                        ? index != 2 ? ResourceIds.incorrectAnswersLabel : ResourceIds.correctAnswersLabel
                        : ResourceIds.totalQuestionsLabel, current, 0);
                long labelSize = y_2.f(18);
                Q0_2.b(label, null, S_2.a.a(current, S_2.b).D(), labelSize, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, current, 3072, 0, 131058);
                // Closes this iteration's item column, so the next index starts a fresh sibling in
                // the row.
                current.v();
            }
            current.O();
            // O() ends the keyed loop group and the v() after it closes the row. The result area
            // that follows is therefore built back in the main column.
            current.v();

            //render the response layout
            S0.m_2.a_2 baseModifier = S0.m_2.a_5;
            // The result area gets 1.0F through h0.k_2.a on columnScope, then padding values
            // defaultSize and 92 through o_2.j.
            S0.m_2 resultModifier = o_2.j(h0.k_2.a(columnScope, r.h(baseModifier, 0.0F, 1, null), 1.0F, false, 2, null),
                    i_2.l(defaultSize), i_2.l(92));
            S0.e_2.a_2 alignments = S0.e_2.a;
            I_2 resultPolicy = androidx.compose.foundation.layout.d_2.g(alignments.e(), false);
            int resultHash = E0.i_2.a(current, 0);
            z_2 resultLocals = current.q();
            S0.m_2 resultMaterialized = k_2.e(current, resultModifier);
            g_2.a_2 nodes = g_2.z;
            a_2 resultFactory = nodes.a();
            if (!Objects.nonNull(current.l())) {
                E0.i_2.c();
            }
            current.J();
            if (current.g()) {
                current.y(resultFactory);
            } else {
                current.r();
            }
            E0.m_2 resultUpdater = C1_2.a(current);
            C1_2.b(resultUpdater, resultPolicy, nodes.c());
            C1_2.b(resultUpdater, resultLocals, nodes.e());
            vi.p_2 resultSetHash = nodes.b();
            if (resultUpdater.g() || !t_2.d(resultUpdater.E(), resultHash)) {
                resultUpdater.s(resultHash);
                resultUpdater.w(resultHash, resultSetHash);
            }
            C1_2.b(resultUpdater, resultMaterialized, nodes.d());
            f_2 resultScope = f_2.a;
            // The success image appears only after applyExitStates has set submitted to true,
            // meaning submitAnswers reported success.
            if (isSubmitted(submitted)) {
                current.V(122856208);
                S0.m_2 imageModifier = o_2.j(baseModifier, i_2.l(32), i_2.l(0));
                I_2 imagePolicy = h0.i_2.a(h0.b_2.a.f(), alignments.k(), current, 0);
                int imageHash = E0.i_2.a(current, 0);
                z_2 imageLocals = current.q();
                S0.m_2 imageMaterialized = k_2.e(current, imageModifier);
                a_2 imageFactory = nodes.a();
                if (!Objects.nonNull(current.l())) {
                    E0.i_2.c();
                }
                current.J();
                if (current.g()) {
                    current.y(imageFactory);
                } else {
                    current.r();
                }
                E0.m_2 imageUpdater = C1_2.a(current);
                C1_2.b(imageUpdater, imagePolicy, nodes.c());
                C1_2.b(imageUpdater, imageLocals, nodes.e());
                vi.p_2 imageSetHash = nodes.b();
                if (imageUpdater.g() || !t_2.d(imageUpdater.E(), imageHash)) {
                    imageUpdater.s(imageHash);
                    imageUpdater.w(imageHash, imageSetHash);
                }
                C1_2.b(imageUpdater, imageMaterialized, nodes.d());
                h0.m_2 imageScope = h0.m_2.a;
                W4.r.a(ImageResourceIds.successImage, null, null, null, null, null, null, 0.0F, null, 0, false, current,
                        48, 0, 2044);
                current.v();
            } else {
                // Each empty branch here opens a V group with key 117714796, and the O() right
                // after the if closes whichever branch ran. This keeps the V/O calls paired on
                // both paths.
                current.V(117714796);
            }
            current.O();
            // progressVisible is true from submitExit until the submit callback runs. During that
            // time the progress element shows here, back presses are handled by doNothing, and
            // both the exit icon and the submit card get false as their enabled-style argument.
            if (isProgressVisible(progressVisible)) {
                current.V(123256201);
                j0_2.b(null, 0L, 0.0F, 0L, 0, current, 0, 31);
            } else {
                current.V(117714796);
            }
            current.O();
            current.v();
            // The exit card shows when the chosen question already has an answer, or after a
            // successful submit has set submitResponseShown.
            boolean exitShown = userHasAnswered || isDialogVisible(submitResponseShown);
            // The card's content lambda receives exit, so pressing this card calls the same
            // callback as the bottom exit icon.
            Z.d_2.d(columnScope, exitShown, null, null, null, null,
                    M0.d_2.d(146604296, true,
                    (q_2) (animScope, innerComposer, innerChanged) -> buildAnimatedCard(exit, contentWidth, contentHeight,
                    (Z.e_2) animScope, (E0.m_2) innerComposer, (Integer) innerChanged), current, 54), current, 1572870, 30);
            // In the shown code, visible and submitResponseShown start as true and false. They are
            // only ever set to !success and success together, so they stay opposite. As a result,
            // exactly one of the submit and exit cards is requested at a time.
            boolean submitShown = isContentVisible(visible) && !userHasAnswered;
            Z.d_2.d(columnScope, submitShown, null, null, null, null,
                    M0.d_2.d(-295130113, true,
                    (q_2) (animScope, innerComposer, innerChanged) -> buildAnimatedButton(viewModel, progressVisible,
                    visible, submitted, submitResponseShown, contentWidth, contentHeight, (Z.e_2) animScope,
                    (E0.m_2) innerComposer, (Integer) innerChanged), current, 54), current, 1572870, 30);
            P_2.a(r.i(baseModifier, i_2.l(64)), current, 6);
            // Ends the main column, so the bottom section built next sits directly in the root
            // container, below the main column.
            current.v();

            S0.m_2 bottomModifier = r.h(baseModifier, 0.0F, 1, null);
            h0.b_2 bottomArrangement = h0.b_2.a;
            I_2 bottomPolicy = h0.i_2.a(bottomArrangement.f(), alignments.k(), current, 0);
            int bottomHash = E0.i_2.a(current, 0);
            z_2 bottomLocals = current.q();
            S0.m_2 bottomMaterialized = k_2.e(current, bottomModifier);
            a_2 bottomFactory = nodes.a();
            if (!Objects.nonNull(current.l())) {
                E0.i_2.c();
            }
            current.J();
            if (current.g()) {
                current.y(bottomFactory);
            } else {
                current.r();
            }
            E0.m_2 bottomUpdater = C1_2.a(current);
            C1_2.b(bottomUpdater, bottomPolicy, nodes.c());
            C1_2.b(bottomUpdater, bottomLocals, nodes.e());
            vi.p_2 bottomSetHash = nodes.b();
            if (bottomUpdater.g() || !t_2.d(bottomUpdater.E(), bottomHash)) {
                bottomUpdater.s(bottomHash);
                bottomUpdater.w(bottomHash, bottomSetHash);
            }
            C1_2.b(bottomUpdater, bottomMaterialized, nodes.d());
            h0.m_2 bottomScope = h0.m_2.a;
            P_2.a(r.i(baseModifier, i_2.l(24)), current, 6);
            // The bar takes the full width and a height of 56, with 16 units of padding on each
            // side. Its row uses barAlignment from alignments.i().
            S0.m_2 barModifier = o_2.j(r.i(r.h(baseModifier, 0.0F, 1, null), i_2.l(56)), i_2.l(16), i_2.l(0));
            S0.e_2.c_2 barAlignment = alignments.i();
            I_2 barPolicy = K_2.b(bottomArrangement.e(), barAlignment, current, 48);
            int barHash = E0.i_2.a(current, 0);
            z_2 barLocals = current.q();
            S0.m_2 barMaterialized = k_2.e(current, barModifier);
            a_2 barFactory = nodes.a();
            if (!Objects.nonNull(current.l())) {
                E0.i_2.c();
            }
            current.J();
            if (current.g()) {
                current.y(barFactory);
            } else {
                current.r();
            }
            E0.m_2 barUpdater = C1_2.a(current);
            C1_2.b(barUpdater, barPolicy, nodes.c());
            C1_2.b(barUpdater, barLocals, nodes.e());
            vi.p_2 barSetHash = nodes.b();
            if (barUpdater.g() || !t_2.d(barUpdater.E(), barHash)) {
                barUpdater.s(barHash);
                barUpdater.w(barHash, barSetHash);
            }
            C1_2.b(barUpdater, barMaterialized, nodes.d());
            h0.O_2 barScope = h0.O_2.a;

            // Exit icon, disabled while the progress is shown
            Integer exitIcon = ImageResourceIds.exitIcon;
            S0.m_2 iconModifier = r.r(baseModifier, i_2.l(44));
            // The icon is enabled only when no submission is in progress, which stops an exit
            // while submitAnswers is still pending.
            boolean iconEnabled = !isProgressVisible(progressVisible);
            // The interaction source is built once through f0.l_2.a() and reused by the icon's
            // click modifier on later passes.
            Object interactionSource = current.E();
            if (interactionSource == E0.m_2.a.a()) {
                interactionSource = f0.l_2.a();
                current.s(interactionSource);
            }
            // exit is the callback argument given to the foundation modifier, together with
            // iconEnabled and an o0_2.c value with radius 18.
            W4.r.a(exitIcon, null,
                    androidx.compose.foundation.d_2.d(iconModifier, (f0.m_2) interactionSource,
                    o0_2.c(false, i_2.l(18), 0L, 5, null), iconEnabled, null, null, exit, 24, null), null, null, null,
                    null, 0.0F, null, 0, false, current, 48, 0, 2040);
            // These three v() calls close the bar row, the bottom column and the root container,
            // in that order.
            current.v();
            current.v();
            current.v();
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            current.L();
        }
        // The re-run lambda passes changed | 1 (not dirty) through P0_2.a. For example, a caller
        // value of 0 is re-sent as P0_2.a(1).
        b1_2 scopeUpdate = current.m();
        if (scopeUpdate != null) {
            scopeUpdate.a((innerComposer, innerChanged) -> {
                NorvoTixEndPage(viewModel, exit, (E0.m_2) innerComposer, P0_2.a(changed | 1));
                return O_2.a;
            });
        }
    }

    /**
     * Casts the holder's current value to a raw List of Question objects. The count loop and
     * userHasAnswered both depend on this cast succeeding.
     */
    private static final List getItems(y1_2 items) {
        return (List) items.getValue_2();
    }

    /**
     * Unboxes the holder's value. The holder was built with Boolean.FALSE, so the cast matches as
     * long as only booleans are stored through setProgressVisible.
     */
    private static final boolean isProgressVisible(v0_2 progressVisible) {
        return (Boolean) progressVisible.getValue_2();
    }

    private static final void setProgressVisible(v0_2 progressVisible, boolean value) {
        progressVisible.setValue(value);
    }

    /**
     * Returns O_2.a and has no other effect. It serves as the back handler while progress is
     * visible.
     */
    private static final O_2 doNothing() {
        return O_2.a;
    }

    private static final boolean isSubmitted(v0_2 submitted) {
        return (Boolean) submitted.getValue_2();
    }

    private static final void setSubmitted(v0_2 submitted, boolean value) {
        submitted.setValue(value);
    }

    /**
     * Builds the exit card. L0_2.b receives exit as its first argument, a shape with radius 28
     * from p0.g_2.c and a 3-unit border in accentColor. Its inner lambda renders exitButtonLabel
     * through buildTitleText.
     */
    private static final O_2 buildAnimatedCard(a_2 exit, float width, float height,
            Z.e_2 animatedVisibilityScope, E0.m_2 composer, int changed) {
        t_2.i(animatedVisibilityScope, "$this$AnimatedVisibility");
        if (p_2.H()) {
            p_2.P(146604296, changed, -1,
                    "com.example.learning.module.school.ui.view.norvotix.NorvoTixEndPageUI.<anonymous>.<anonymous>.<anonymous> (NorvoTixEndPageUI.kt:144)");
        }
        L0_2.b(exit, null, false, p0.g_2.c(i_2.l(28)), 0L, 0L, 0.0F, 0.0F,
                b0.i_2.a(i_2.l(3), w1.a_2.a(ThemeResIds.accentColor, composer, 0)), null,
                M0.d_2.d(500585107, true,
                (vi.p_2) (innerComposer, innerChanged) -> buildTitleText(width, height, (E0.m_2) innerComposer,
                (Integer) innerChanged), composer, 54), composer, 0, 6, 758);
        if (p_2.H()) {
            p_2.O();
        }
        return O_2.a;
    }

    private static final O_2 buildTitleText(float width, float height, E0.m_2 composer, int changed) {
        // With changed = 2, (2 & 3) == 2, so the first argument is false; the text is then not
        // rebuilt and L() runs instead.
        if (composer.o((changed & 3) != 2, changed & 1)) {
            if (p_2.H()) {
                p_2.P(500585107, changed, -1,
                        "com.example.learning.module.school.ui.view.norvotix.NorvoTixEndPageUI.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NorvoTixEndPageUI.kt:150)");
            }
            String text = h_2.b(ResourceIds.exitButtonLabel, composer, 0);
            long color = w1.a_2.a(ThemeResIds.accentColor, composer, 0);
            int center = j_2.b.a();
            // The label is given the card's width and height, aligned by S0.e_2.a.i(), and centred
            // with j_2.h(center). Both cards use the same sizes so they line up.
            Q0_2.b(text, r.A(r.t(S0.m_2.a_5, width, height), S0.e_2.a.i(), false, 2, null), color, 0L, null, null,
                    null, 0L, null, j_2.h(center), 0L, 0, false, 0, 0, null, null, composer, 48, 0, 130552);
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            composer.L();
        }
        return O_2.a;
    }

    /**
     * Builds the submit card. Its click action is a stored lambda that calls triggerExit with the
     * four shared holders, and its content is submitButtonLabel through buildSubtitleText.
     */
    private static final O_2 buildAnimatedButton(SchoolDownloadViewModel viewModel, v0_2 progressVisible,
            v0_2 visible, v0_2 submitted, v0_2 submitResponseShown, float width, float height,
            Z.e_2 animatedVisibilityScope, E0.m_2 composer, int changed) {
        t_2.i(animatedVisibilityScope, "$this$AnimatedVisibility");
        if (p_2.H()) {
            p_2.P(-295130113, changed, -1,
                    "com.example.learning.module.school.ui.view.norvotix.NorvoTixEndPageUI.<anonymous>.<anonymous>.<anonymous> (NorvoTixEndPageUI.kt:165)");
        }
        boolean viewModelChanged = composer.G(viewModel);
        Object onSubmit = composer.E();
        // The action is rebuilt whenever G(viewModel) reports true or no action has been stored
        // yet. This stops a stored lambda from keeping an earlier viewModel.
        if (viewModelChanged || onSubmit == E0.m_2.a.a()) {
            a_2 submitAction = () -> triggerExit(viewModel, progressVisible, visible, submitted, submitResponseShown);
            composer.s(submitAction);
            onSubmit = submitAction;
        }
        // The third argument is !isProgressVisible, so the card receives false while a submission
        // is pending. This prevents a second submitAnswers call before the first reports back.
        L0_2.b((a_2) onSubmit, null, !isProgressVisible(progressVisible), p0.g_2.c(i_2.l(28)), 0L, 0L, 0.0F, 0.0F,
                b0.i_2.a(i_2.l(3), w1.a_2.a(ThemeResIds.accentColor, composer, 0)), null,
                M0.d_2.d(578012874, true,
                (vi.p_2) (innerComposer, innerChanged) -> buildSubtitleText(width, height, (E0.m_2) innerComposer,
                (Integer) innerChanged), composer, 54), composer, 0, 6, 754);
        if (p_2.H()) {
            p_2.O();
        }
        return O_2.a;
    }

    /**
     * Adapts submitExit to the O_2-returning shape that the stored click lambda needs.
     */
    private static final O_2 triggerExit(SchoolDownloadViewModel viewModel, v0_2 progressVisible, v0_2 visible,
            v0_2 submitted, v0_2 submitResponseShown) {
        submitExit(viewModel, progressVisible, visible, submitted, submitResponseShown);
        return O_2.a;
    }

    /**
     * Same layout as buildTitleText, but shows submitButtonLabel, using the same width, height,
     * colour and centring.
     */
    private static final O_2 buildSubtitleText(float width, float height, E0.m_2 composer, int changed) {
        if (composer.o((changed & 3) != 2, changed & 1)) {
            if (p_2.H()) {
                p_2.P(578012874, changed, -1,
                        "com.example.learning.module.school.ui.view.norvotix.NorvoTixEndPageUI.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NorvoTixEndPageUI.kt:171)");
            }
            String text = h_2.b(ResourceIds.submitButtonLabel, composer, 0);
            long color = w1.a_2.a(ThemeResIds.accentColor, composer, 0);
            int center = j_2.b.a();
            Q0_2.b(text, r.A(r.t(S0.m_2.a_5, width, height), S0.e_2.a.i(), false, 2, null), color, 0L, null, null,
                    null, 0L, null, j_2.h(center), 0L, 0, false, 0, 0, null, null, composer, 48, 0, 130552);
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            composer.L();
        }
        return O_2.a;
    }

    private static final boolean isContentVisible(v0_2 visible) {
        return (Boolean) visible.getValue_2();
    }

    private static final void setContentVisible(v0_2 contentVisible, boolean value) {
        contentVisible.setValue(value);
    }

    /**
     * Despite its name, this reads the submitResponseShown holder passed from NorvoTixEndPage. The
     * holder is set only by applyExitStates.
     */
    private static final boolean isDialogVisible(v0_2 dialogVisible) {
        return (Boolean) dialogVisible.getValue_2();
    }

    private static final void setDialogVisible(v0_2 dialogVisible, boolean value) {
        dialogVisible.setValue(value);
    }

    /**
     * Sets progress before calling submitAnswers, so the icon and submit card are disabled before
     * any callback can arrive. dialogVisible here is the submitResponseShown holder.
     */
    private static final void submitExit(SchoolDownloadViewModel viewModel, v0_2 progressVisible, v0_2 visible,
            v0_2 submitted, v0_2 dialogVisible) {
        setProgressVisible(progressVisible, true);
        // The result is cast from the callback's argument to Boolean and forwarded as success. A
        // null argument would fail during unboxing.
        viewModel.submitAnswers(success -> applyExitStates(progressVisible, visible, submitted, dialogVisible,
                (Boolean) success));
    }

    /**
     * Success (true) leaves progress false, visible false, submitted true and dialogVisible true,
     * which shows the image and the exit card. Failure (false) leaves progress false, visible true
     * and the other two false, so the submit card returns for another try.
     */
    private static final O_2 applyExitStates(v0_2 progressVisible, v0_2 visible, v0_2 submitted,
            v0_2 dialogVisible, boolean success) {
        setProgressVisible(progressVisible, false);
        setContentVisible(visible, !success);
        setSubmitted(submitted, success);
        setDialogVisible(dialogVisible, success);
        return O_2.a;
    }
}
