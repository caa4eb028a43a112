/*
 * Lays out a table: a box padded by contentPadding holds a list driven by listState, with
 * itemCount rows spaced by rowSpacing. Each row stacks an optional header, then a horizontal run
 * of columnCount cells spaced by columnSpacing, then an optional footer. Table resolves change
 * bits and defaults, remembers a map of column widths and the list-content lambda, and hands both
 * to j0.b_2.a. LazyColumnContent then declares one TableRow per item. Every cell is measured
 * through measureCell, which raises that column's stored width to the cell's width and reports the
 * larger value, so the cells of a column share the widest width seen. TableRestart re-enters Table
 * with the resolved arguments.
 */
package ui.general;

import E0.C1_2;
import E0.P0_2;
import E0.b1_2;
import E0.o1_2;
import E0.p_2;
import E0.z_2;

import N1.b_2;

import S0.k_2;
import S0.m_2;

import androidx.compose.foundation.layout.f_2;

import b0.V_2;
import b0.X_2;

import gi.O_2;

import hi.Q_2;

import j0.D_2;
import j0.E_2;
import j0.d_2;

import java.util.Iterator;

import p1.G_2;
import p1.L_2;

import vi.a_2;
import vi.q_2;

import wi.t_2;

public abstract class TableKt {

    /**
     * Table UI Compose.
     * This composable function is used to display tabular data.
     */
    public static final void Table(
            m_2 modifier,
            m_2 rowModifier,
            D_2 listState,
            X_2 contentPadding,
            int columnCount,
            int itemCount,
            float columnSpacing,
            float rowSpacing,
            q_2 header,
            q_2 footer,
            vi.r cellContent,
            E0.m_2 composer,
            int changed,
            int changed1,
            int defaultFlags
    ) {
        // $dirty holds 3-bit groups for the first ten parameters, from modifier in 0xE up to
        // footer in 0x70000000. $dirty1 holds cellContent in 0xE.
        int $dirty;
        int $dirty1;
        t_2.i(cellContent, "cellContent");
        E0.m_2 $composer = composer.i(1282561098);

        m_2 currentModifier = modifier;
        // A missing modifier forces group value 6, and modifier is then never passed to
        // $composer.U.
        int $default = defaultFlags & 0x1;
        if ($default != 0) {
            $dirty = changed | 0x6;
        } else if ((changed & 0x6) == 0) {
            $dirty = changed | ($composer.U(modifier) ? 4 : 2);
        } else {
            $dirty = changed;
        }

        m_2 currentRowModifier = rowModifier;
        int $default2 = defaultFlags & 0x2;
        if ($default2 != 0) {
            $dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            $dirty |= $composer.U(rowModifier)
                    ? 0x20
                    : 0x10;
        }

        D_2 currentListState = listState;
        // listState and contentPadding get their high values (0x100 and 0x800) only when they were
        // passed and the check was true. A missing listState reads 0x80, and a missing
        // contentPadding reads 0x400.
        if ((changed & 0x180) == 0) {
            $dirty |= (defaultFlags & 0x4) == 0 && $composer.U(listState)
                    ? 0x100
                    : 0x80;
        }

        X_2 currentContentPadding = contentPadding;
        if ((changed & 0xC00) == 0) {
            $dirty |= (defaultFlags & 0x8) == 0 && $composer.U(contentPadding)
                    ? 0x800
                    : 0x400;
        }

        // columnCount and itemCount have no default flags, so their groups come only from changed
        // or from $composer.c on the int.
        if ((changed & 0x6000) == 0) {
            $dirty |= $composer.c(columnCount)
                    ? 0x4000
                    : 0x2000;
        }

        if ((changed & 0x30000) == 0) {
            $dirty |= $composer.c(itemCount)
                    ? 0x20000
                    : 0x10000;
        }

        // Flags 0x40, 0x80, 0x100 and 0x200 mark a missing columnSpacing, rowSpacing, header and
        // footer. Each missing one forces its whole group (for example 0x180000) and skips the
        // check.
        int $default3 = defaultFlags & 0x40;

        if ($default3 != 0) {
            $dirty |= 0x180000;
        } else if ((changed & 0x180000) == 0) {
            $dirty |= $composer.b(columnSpacing)
                    ? 0x100000
                    : 0x80000;
        }

        int $default4 = defaultFlags & 0x80;
        if ($default4 != 0) {
            $dirty |= 0xC00000;
        } else if ((changed & 0xC00000) == 0) {
            $dirty |= $composer.b(rowSpacing)
                    ? 0x800000
                    : 0x400000;
        }

        int $default5 = defaultFlags & 0x100;
        if ($default5 != 0) {
            $dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            $dirty |= $composer.G(header)
                    ? 0x4000000
                    : 0x2000000;
        }

        int $default6 = defaultFlags & 0x200;
        if ($default6 != 0) {
            $dirty |= 0x30000000;
        } else if ((changed & 0x30000000) == 0) {
            $dirty |= $composer.G(footer)
                    ? 0x20000000
                    : 0x10000000;
        }
        if ((changed1 & 0x6) == 0) {
            $dirty1 = changed1 | ($composer.G(cellContent) ? 4 : 2);
        } else {
            $dirty1 = changed1;
        }
        q_2 currentHeader;
        q_2 currentFooter;
        // 0x12492493 keeps bit 0 and the low bit of each of the ten groups. The test is false only
        // when the masked $dirty equals 0x12492492, meaning every group is at its low value and
        // bit 0 is clear, and cellContent's group reads 2.
        if ($composer.o((($dirty & 0x12492493) != 306783378) || (($dirty1 & 3) != 2), $dirty & 1)) {
            $composer.H();
            if ((changed & 1) == 0 || $composer.N()) {
                if ($default != 0) {
                    currentModifier = m_2.a_5;
                }
                if ($default2 != 0) {
                    currentRowModifier = m_2.a_5;
                }
                // The default list state comes from E_2.b(0, 0, …). Clearing with -897, which is
                // ~0x380, removes the listState group.
                if ((defaultFlags & 4) != 0) {
                    currentListState = E_2.b(0, 0, $composer, 0, 3);
                    $dirty &= -897;
                }
                // Clearing with -7169, which is ~0x1C00, removes the contentPadding group.
                if ((defaultFlags & 8) != 0) {
                    currentContentPadding = V_2.c(0, $composer, 0, 1);
                    $dirty &= -7169;
                }
                // Both spacings default to N1.i_2.l(0).
                if ($default3 != 0) {
                    columnSpacing = N1.i_2.l(0);
                }
                if ($default4 != 0) {
                    rowSpacing = N1.i_2.l(0);
                }
                // A missing header or footer becomes null, and TableRow then emits nothing for
                // that slot.
                if ($default5 != 0) {
                    currentHeader = null;
                } else {
                    currentHeader = header;
                }
                if ($default6 != 0) {
                    currentFooter = null;
                } else {
                    currentFooter = footer;
                }
            } else {
                // On this branch only the listState and contentPadding groups are cleared; every
                // other value stays as passed.
                $composer.L();
                if ((defaultFlags & 4) != 0) {
                    $dirty &= -897;
                }
                currentHeader = header;
                if ((defaultFlags & 8) != 0) {
                    $dirty &= -7169;

                }
                currentFooter = footer;
            }
            $composer.x();
            if (p_2.H()) {
                p_2.P(
                        1282561098,
                        $dirty,
                        $dirty1,
                        "com.norletor.mahak.module.payment.ui.view.general.Table " +
                                "(Table.kt:38)"
                );
            }

            // Widest measured width per column, shared by all rows.
            Object rememberedWidths = $composer.E();
            // The map is created with o1_2.h() only when the slot read returns the companion's a()
            // marker, which happens on the first pass. It is then stored with s(), so later passes
            // read the same map back and widths learned earlier are kept.
            E0.m_2.a_2 composerCompanion = E0.m_2.a;
            if (rememberedWidths == composerCompanion.a()) {
                rememberedWidths = o1_2.h();
                $composer.s(rememberedWidths);
            }

            P0.y_2 widths = (P0.y_2) rememberedWidths;
            // The padding modifier from V_2.b is chained after the caller's modifier with j, so
            // the caller's modifier comes first.
            m_2 resolvedModifier = currentModifier.j(
                    V_2.b(
                            m_2.a_5,
                            currentContentPadding,
                            false,
                            null, false,
                            14,
                            null
                    )
            );
            S0.e_2.a_2 alignment = S0.e_2.a;
            // This outer box node is closed by v() after the list call.
            p1.I_2 boxMeasurePolicy = androidx.compose.foundation.layout.d_2.g(
                    alignment.o(),
                    false
            );
            int boxHash = E0.i_2.a($composer, 0);
            z_2 boxLocalMap = $composer.q();
            m_2 boxMaterialized =
                    k_2.e($composer, resolvedModifier);

            r1.g_2.a_2 constructor = r1.g_2.z;
            a_2 boxFactory = constructor.a();
            if ($composer.l() == null) {
                E0.i_2.c();
            }
            $composer.J();
            if ($composer.g()) {
                $composer.y(boxFactory);
            } else {
                $composer.r();
            }
            E0.m_2 boxUpdater = C1_2.a($composer);
            vi.p_2 setBoxMeasurePolicy =
                    constructor.c();
            C1_2.b(
                    boxUpdater,
                    boxMeasurePolicy,
                    setBoxMeasurePolicy
            );
            vi.p_2 setBoxLocalMap =
                    constructor.e();
            C1_2.b(
                    boxUpdater,
                    boxLocalMap,
                    setBoxLocalMap
            );
            vi.p_2 setBoxHash =
                    constructor.b();

            if (boxUpdater.g() || !t_2.d(boxUpdater.E(), boxHash)) {
                boxUpdater.s(boxHash);
                boxUpdater.w(boxHash, setBoxHash);
            }

            vi.p_2 setBoxModifier =
                    constructor.d();
            C1_2.b(
                    boxUpdater,
                    boxMaterialized,
                    setBoxModifier
            );
            f_2 boxScope = f_2.a;

            // Table Rows
            h0.b_2.f_2 verticalArrangement = h0.b_2.a.m(rowSpacing);
            // Each flag tests one group against the value set when its check was true. For
            // example, 458752 (0x70000) masked from $dirty must equal 131072 (0x20000) for
            // itemCount. rowSpacing, listState, contentPadding and modifier are not part of this
            // set, and the lambda does not capture them.
            boolean itemCountChanged = ($dirty & 458752) == 131072;
            boolean headerChanged = ($dirty & 234881024) == 67108864;
            boolean rowModifierChanged = ($dirty & 112) == 32;
            boolean columnSpacingChanged = ($dirty & 3670016) == 1048576;
            boolean columnCountChanged = ($dirty & 57344) == 16384;
            boolean cellContentChanged = ($dirty1 & 14) == 4;
            boolean footerChanged = ($dirty & 1879048192) == 536870912;
            boolean invalid = itemCountChanged | headerChanged | rowModifierChanged | columnSpacingChanged
                    | columnCountChanged | cellContentChanged | footerChanged;
            Object itemsContent = $composer.E();
            // The list lambda is rebuilt only when one of these flags is set or nothing has been
            // stored yet. Otherwise the stored lambda is reused.
            if (invalid || itemsContent == composerCompanion.a()) {
                // These copies exist because columnSpacing is reassigned above, so it is not
                // effectively final and a Java lambda cannot capture it directly.
                q_2 capturedHeader = currentHeader;
                m_2 capturedRowModifier = currentRowModifier;
                float capturedColumnSpacing = columnSpacing;
                q_2 capturedFooter = currentFooter;

                vi.l_2 content = (
                        $this$LazyColumn -> LazyColumnContent(
                                itemCount,
                                capturedHeader,
                                capturedRowModifier,
                                capturedColumnSpacing,
                                capturedFooter,
                                columnCount,
                                widths,
                                cellContent,
                                (j0.A_2) $this$LazyColumn
                        )
                );

                $composer.s(content);
                itemsContent = content;
            }

            // Shifting right by 3 and masking with 112 moves the listState group (0x380) into the
            // second slot (0x70), which matches listState being the second argument.
            j0.b_2.a(
                    null,
                    currentListState,
                    null,
                    false,
                    verticalArrangement,
                    null,
                    null,
                    false,
                    null,
                    (vi.l_2) itemsContent,
                    $composer,
                    $dirty >> 3 & 112,

                    493
            );

            // This closes the outer box; it must stay after the list call so the list is inside
            // the box.
            $composer.v();
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            // On the skipped path header and footer keep the passed values so the restart callback
            // receives them.
            $composer.L();
            currentHeader = header;
            currentFooter = footer;
        }

        b1_2 endRestartGroup = $composer.m();
        if (endRestartGroup != null) {
            m_2 restartModifier = currentModifier;
            m_2 restartRowModifier = currentRowModifier;
            D_2 restartListState = currentListState;
            X_2 restartContentPadding = currentContentPadding;
            float restartColumnSpacing = columnSpacing;
            float restartRowSpacing = rowSpacing;
            q_2 restartHeader = currentHeader;
            q_2 restartFooter = currentFooter;
            // The restart lambda captures the resolved values, while columnCount, itemCount and
            // cellContent go through unchanged.
            endRestartGroup.a(
                    (givenpp0, givenpp1) -> TableRestart(

                            restartModifier,
                            restartRowModifier,
                            restartListState,
                            restartContentPadding,
                            columnCount,
                            itemCount,
                            restartColumnSpacing,
                            restartRowSpacing,
                            restartHeader,
                            restartFooter,
                            cellContent,
                            changed,
                            changed1,
                            defaultFlags,
                            ((E0.m_2) givenpp0),
                            ((Integer) givenpp1)
                    )
            );
        }

    }

    /**
     * Declares itemCount items on the list scope, and builds each item by calling TableRow with
     * that item's index. The key 1731322094 is the same value TableRow passes to its trace call.
     */
    private static final O_2 LazyColumnContent(
            int itemCount,
            q_2 header,
            m_2 rowModifier,
            float columnSpacing,
            q_2 footer,
            int columnCount,
            P0.y_2 widths,
            vi.r cellContent,
            j0.A_2 $this$LazyColumn
    ) {
        t_2.i($this$LazyColumn, "$this$LazyColumn");

        j0.z_2.b(
                $this$LazyColumn,
                itemCount,
                null,
                null,
                M0.d_2.b(
                        1731322094,
                        true,
                        (vi.r) (
                                (
                                        given0,
                                        given1,
                                        given2,
                                        given3
                                ) -> TableRow(
                                        header,
                                        rowModifier,
                                        columnSpacing,
                                        footer,
                                        columnCount,
                                        widths,
                                        cellContent,
                                        (d_2) given0,
                                        (Integer) given1,
                                        (E0.m_2) given2,
                                        (Integer) given3
                                )
                        )
                ),
                6,
                null
        );
        return O_2.a;
    }

    /**
     * Builds one list item as a vertical node holding header(rowIndex), then the row of cells,
     * then footer(rowIndex). Header and footer run for every item, so content meant to appear only
     * once must test rowIndex itself.
     */
    private static final O_2 TableRow(
            q_2 header,
            m_2 rowModifier,
            float columnSpacing,
            q_2 footer,
            int columnCount,
            P0.y_2 widths,
            vi.r cellContent,
            d_2 $this$items,
            int rowIndex,
            E0.m_2 composer,
            int changed
    ) {
        int $dirty;
        t_2.i($this$items, "$this$items");
        // Only the rowIndex group (0x30) is checked; $this$items never is.
        if ((changed & 0x30) == 0) {
            $dirty = changed | (composer.c(rowIndex) ? 32 : 16);
        } else {
            $dirty = changed;
        }
        // 0x91 picks bit 0 plus the values 16 and 128. The test is false only when these read
        // exactly 144.
        if (composer.o(($dirty & 0x91) != 144, $dirty & 1)) {
            if (p_2.H()) {
                p_2.P(
                        1731322094,
                        $dirty,
                        -1,
                        "com.norletor.mahak.module.payment.ui.view.general.Table.<anonymous>.<anonymous>.<anonymous>.<anonymous> (Table.kt:44)"
                );
            }

            m_2 columnModifier = m_2.a_5;
            h0.b_2 arrangement = h0.b_2.a;
            h0.b_2.m_2 vertical = arrangement.f();
            S0.e_2.a_2 alignment = S0.e_2.a;
            p1.I_2 columnMeasurePolicy = h0.i_2.a(vertical, alignment.k(), composer, 0);

            int columnHash = E0.i_2.a(composer, 0);

            z_2 columnLocalMap = composer.q();
            m_2 resolvedModifier = k_2.e(composer, columnModifier);
            r1.g_2.a_2 constructor = r1.g_2.z;
            a_2 columnFactory = constructor.a();
            if (composer.l() == null) {
                E0.i_2.c();
            }
            composer.J();
            if (composer.g()) {
                composer.y(columnFactory);
            } else {
                composer.r();
            }
            E0.m_2 columnUpdater = C1_2.a(composer);
            vi.p_2 setColumnMeasurePolicy = constructor.c();
            C1_2.b(columnUpdater, columnMeasurePolicy, setColumnMeasurePolicy);
            vi.p_2 setColumnLocalMap = constructor.e();
            C1_2.b(columnUpdater, columnLocalMap, setColumnLocalMap);
            vi.p_2 setColumnHash = constructor.b();
            if (columnUpdater.g() || !t_2.d(columnUpdater.E(), columnHash)) {
                columnUpdater.s(columnHash);
                columnUpdater.w(columnHash, setColumnHash);
            }
            vi.p_2 setColumnModifier = constructor.d();
            C1_2.b(columnUpdater, resolvedModifier, setColumnModifier);
            h0.m_2 columnScope = h0.m_2.a;

            // Header
            if (header == null) {
                // Each branch wraps its work in a V/O pair with its own key, and the null branch
                // opens and closes an empty group.
                composer.V(-267932051);
                composer.O();
            } else {
                composer.V(1515377684);
                // Shifting right by 3 and masking with 0xE moves the rowIndex group from 0x70 to
                // the first slot, because rowIndex is the header's first argument.
                header.r(
                        rowIndex,
                        composer,
                        $dirty >> 3 & 0xE
                );
                composer.O();
            }

            // Row of cells, one box per column
            h0.b_2.f_2 horizontalArrangement = arrangement.m(columnSpacing);
            // Cells are placed in a horizontal node with columnSpacing between them. rowModifier
            // applies to this node, not to the individual cells.
            p1.I_2 rowMeasurePolicy = h0.K_2.b(horizontalArrangement, alignment.l(), composer, 0);
            int rowHash = E0.i_2.a(composer, 0);
            z_2 rowLocalMap = composer.q();
            m_2 resolvedModifier1 = k_2.e(composer, rowModifier);
            a_2 rowFactory = constructor.a();

            if (composer.l() == null) {
                E0.i_2.c();
            }
            composer.J();
            if (composer.g()) {
                composer.y(rowFactory);
            } else {
                composer.r();
            }
            E0.m_2 rowUpdater = C1_2.a(composer);
            vi.p_2 setRowMeasurePolicy = constructor.c();
            C1_2.b(rowUpdater, rowMeasurePolicy, setRowMeasurePolicy);
            vi.p_2 setRowLocalMap = constructor.e();
            C1_2.b(rowUpdater, rowLocalMap, setRowLocalMap);
            vi.p_2 setRowHash = constructor.b();
            if (rowUpdater.g() || !t_2.d(rowUpdater.E(), rowHash)) {
                rowUpdater.s(rowHash);
                rowUpdater.w(rowHash, setRowHash);
            }
            vi.p_2 setRowModifier = constructor.d();
            C1_2.b(rowUpdater, resolvedModifier1, setRowModifier);
            h0.O_2 rowScope = h0.O_2.a;
            // The whole cell loop sits inside one V group, which O() closes after the loop.
            composer.V(1882627508);
            Iterator it = Ci.m_2.t(0, columnCount).iterator();

            while (it.hasNext()) {
                // The iterator is cast to Q_2 so the index can be read with nextInt.
                int columnIndex = ((Q_2) it).nextInt();
                m_2.a_2 cellBaseModifier = m_2.a_5;
                // The measure lambda for this slot is stored and rebuilt when
                // $composer.c(columnIndex) is true or nothing has been stored yet.
                boolean columnIndexChanged = composer.c(columnIndex);
                Object measureBlock = composer.E();
                if (columnIndexChanged || measureBlock == E0.m_2.a.a()) {
                    measureBlock = (q_2) (
                            (
                                    given0,
                                    given1,
                                    given2

                            ) -> measureCell(
                                    widths,
                                    columnIndex,
                                    (p1.M_2) given0,
                                    (G_2) given1,
                                    (b_2) given2
                            )
                    );
                    composer.s(measureBlock);
                }
                // The lambda is attached through androidx.compose.ui.layout.b_2.a, so every cell's
                // size passes through measureCell.
                m_2 cellModifier = androidx.compose.ui.layout.b_2.a(
                        cellBaseModifier,
                        (q_2) measureBlock
                );

                p1.I_2 cellMeasurePolicy = androidx.compose.foundation.layout.d_2.g(
                        S0.e_2.a.o(), false
                );
                int cellHash = E0.i_2.a(composer, 0);

                z_2 cellLocalMap = composer.q();
                m_2 cellMaterialized = k_2.e(composer, cellModifier);
                r1.g_2.a_2 cellConstructor = r1.g_2.z;
                a_2 cellFactory = cellConstructor.a();
                if (composer.l() == null) {
                    E0.i_2.c();
                }

                composer.J();
                if (composer.g()) {
                    composer.y(cellFactory);
                } else {
                    composer.r();
                }
                E0.m_2 cellUpdater = C1_2.a(composer);
                vi.p_2 setCellMeasurePolicy = cellConstructor.c();
                C1_2.b(cellUpdater, cellMeasurePolicy, setCellMeasurePolicy);
                vi.p_2 setCellLocalMap = cellConstructor.e();
                C1_2.b(
                        cellUpdater,
                        cellLocalMap,
                        setCellLocalMap
                );
                vi.p_2 setCellHash = cellConstructor.b();
                if (cellUpdater.g() || !t_2.d(cellUpdater.E(), cellHash)) {
                    cellUpdater.s(cellHash);
                    cellUpdater.w(cellHash, setCellHash);
                }
                vi.p_2 setCellModifier = cellConstructor.d();
                C1_2.b(cellUpdater, cellMaterialized, setCellModifier);
                f_2 cellScope = f_2.a;

                // Masking $dirty with 0x70 passes the rowIndex group without moving it, because
                // rowIndex is cellContent's second argument; the first slot stays 0.
                cellContent.j(columnIndex, rowIndex, composer, 0x70 & $dirty);
                // This closes the cell's box before the next column's box opens.
                composer.v();

            }

            // O() ends the loop group and v() closes the row node. The order must mirror the
            // opens.
            composer.O();
            composer.v();

            // Footer
            if (footer == null) {
                composer.V(-266837875);
                composer.O();
            } else {
                composer.V(1515412980);
                // Like the header, the footer receives rowIndex in its first slot.
                footer.r(
                        rowIndex,
                        composer,
                        $dirty >> 3 & 0xE
                );
                composer.O();
            }
            // This closes the vertical node opened for the item.
            composer.v();
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            composer.L();
        }
        return O_2.a;
    }

    /**
     * Measures the child and reports a width of at least the column's stored width. For example,
     * with 80 stored, a child of 60 gives a layout width of 80 and leaves the map unchanged, while
     * a child of 120 gives 120 and stores 120. With nothing stored, 0 is used, so the child's own
     * width wins. This method only ever raises stored widths.
     */
    private static final p1.K_2 measureCell(
            P0.y_2 widths,
            int columnIndex,
            p1.M_2 $this$layout,
            G_2 measurable,
            b_2 constraints
    ) {
        t_2.i($this$layout, "$this$layout");
        t_2.i(measurable, "measurable");
        // The child is measured with constraints.r() rather than with constraints as passed in.
        p1.b0_2 placeable = measurable.j0(constraints.r());

        // Cells take the widest width seen so far in their column, so columns line up across rows.
        Integer storedWidth = (Integer) widths.get(columnIndex);

        int currentWidth = storedWidth != null ? storedWidth : 0;

        int width = Math.max(
                currentWidth,
                placeable.L0()
        );

        // The map is written only when the new width is larger, so equal or narrower cells leave
        // it untouched.
        if (width > currentWidth) {
            widths.put(columnIndex, width);
        }
        // The height is the child's own placeable.E0(); only the width can be widened.
        return L_2.b(
                $this$layout,
                width,
                placeable.E0(),
                null,
                placement -> placeCell(placeable, (p1.b0_2.a_2) placement),
                4,
                null
        );
    }

    /**
     * Places the measured child by passing it to l with the arguments 0, 0 and 0.0f.
     */
    private static final O_2 placeCell(
            p1.b0_2 placeable,
            p1.b0_2.a_2 $this$layout
    ) {
        t_2.i($this$layout, "$this$layout");

        p1.b0_2.a_2.l(
                $this$layout,
                placeable,
                0,
                0,
                0.0f,
                4,
                null
        );
        return O_2.a;
    }

    /**
     * Re-enters Table with bit 0 of changed set, while changed1 goes through P0_2.a as it is.
     */
    private static final O_2 TableRestart(
            m_2 modifier,
            m_2 rowModifier,
            D_2 listState,
            X_2 contentPadding,
            int columnCount,
            int itemCount,
            float columnSpacing,
            float rowSpacing,
            q_2 header,
            q_2 footer,
            vi.r cellContent,
            int changed,
            int changed1,
            int defaultFlags,
            E0.m_2 composer,
            int changed2
    ) {
        Table(
                modifier,
                rowModifier,
                listState,
                contentPadding,
                columnCount,
                itemCount,
                columnSpacing,
                rowSpacing,
                header,
                footer,
                cellContent,
                composer,
                P0_2.a(changed | 0x1),
                P0_2.a(changed1),
                defaultFlags
        );
        return O_2.a;
    }
}
