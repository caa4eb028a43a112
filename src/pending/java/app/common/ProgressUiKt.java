/*
 * Two overloads of a circular progress indicator: one without a progress value and one that takes
 * a Function0 supplying it. Each folds per-argument change bits into i3, skips its body when
 * composer.o allows, fills defaulted arguments flagged in i2, and calls a j0_2 function with a
 * fixed i_2.l value. Afterwards, when composer.m() returns non-null, each registers a lambda that
 * calls the same overload again with the same arguments.
 */
package app.common;

import A0.i0_2;
import A0.j0_2;

import E0.P0_2;
import E0.b1_2;
import E0.p_2;

import N1.i_2;

import S0.m_2;

import Z0.H1_2;

import gi.Unit;

import vi.Function0;

import wi.Intrinsics;

public abstract class ProgressUiKt {
    public static final void CircularProgressUI(m_2 modifier, long j, long j2, E0.m_2 composer, int i, int i2) {
        int i3 = i;
        E0.m_2 composerStartRestartGroup = composer.i(948240320);
        // Bit value 1 of i2 flags the modifier as omitted. Values 2 and 4 flag j and j2.
        int i4 = i2 & 1;
        m_2 modifier2;
        // Collect the changed-flags of the arguments (bits per parameter).
        if (i4 != 0) {
            // An omitted modifier gets its slot bits set from 6, so the composer is not queried
            // for it.
            i3 = i | 6;
            modifier2 = modifier;
        } else if ((i & 6) == 0) {
            modifier2 = modifier;
            // Each argument has a 3-bit slot in i3: modifier in mask 14, j in 112, j2 in 896. A
            // slot reads 4 when the composer reports a change and 2 when it does not (16/32 and
            // 128/256 for the later slots).
            i3 = (composerStartRestartGroup.U(modifier) ? 4 : 2) | i;
        } else {
            modifier2 = modifier;
        }
        if ((i & 48) == 0) {
            int i5;
            // A defaulted j is marked 16 without calling d, because its value is filled in later.
            if ((i2 & 2) == 0 && composerStartRestartGroup.d(j)) {
                i5 = 32;
            } else {
                i5 = 16;
            }
            i3 |= i5;
        }
        if ((i & 384) == 0) {
            int i5;
            if ((i2 & 4) == 0 && composerStartRestartGroup.d(j2)) {
                i5 = 256;
            } else {
                i5 = 128;
            }
            i3 |= i5;
        }
        // 147 selects bit 0 plus the "unchanged" bit of each slot. The sum equals 146 only when
        // every slot reads unchanged (2 + 16 + 128) and bit 0 is clear, which is the only case
        // where the first argument is false.
        if (composerStartRestartGroup.o((i3 & 147) != 146, i3 & 1)) {
            composerStartRestartGroup.H();
            if ((i & 1) != 0 && !composerStartRestartGroup.N()) {
                composerStartRestartGroup.L();
                if ((i2 & 2) != 0) {
                    // -113 clears the j slot (16 + 32 + 64), and -897 below clears the j2 slot
                    // (128 + 256 + 512), so a defaulted argument carries no stale change bits.
                    i3 &= -113;
                }
                if ((i2 & 4) != 0) {
                    i3 &= -897;
                }
            } else {
                // Default arguments: empty modifier and the theme's indicator/track colors.
                modifier2 = i4 != 0 ? m_2.a_5 : modifier2;
                if ((i2 & 2) != 0) {
                    j = i0_2.a.b(composerStartRestartGroup, i0_2.j);
                    i3 &= -113;
                }
                if ((i2 & 4) != 0) {
                    j2 = i0_2.a.d(composerStartRestartGroup, i0_2.j);
                    i3 &= -897;
                }
            }
            composerStartRestartGroup.x();
            if (p_2.H()) {
                p_2.P(948240320, i3, -1, "com.norletor.mahak.module.lms.ui.view.general.CircularProgressUI (ProgressUI.kt:20)");
            }
            // The flags passed on keep the modifier and j slots, put 384 in the third slot for the
            // fixed i_2.l value, and shift the j2 slot left by 3 into mask 7168, because j2 is the
            // fourth argument here.
            j0_2.b(modifier2, j, i_2.l((float) 1.5), j2, H1_2.b.b(), composerStartRestartGroup, (i3 & 14) | 384 | (i3 & 112) | ((i3 << 3) & 7168), 0);
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            composerStartRestartGroup.L();
        }
        b1_2 scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.m();
        if (scopeUpdateScopeEndRestartGroup != null) {
            m_2 modifier3 = modifier2;
            long j3 = j;
            long j4 = j2;
            // Effectively final copies are captured because modifier2, j and j2 may have been
            // reassigned to defaults above. i | 1 is then passed through P0_2.a on the repeat
            // call.
            scopeUpdateScopeEndRestartGroup.a((composer2, changed) -> CircularProgressUI$lambda$0(modifier3, j3, j4, i, i2, (E0.m_2) composer2, (Integer) changed));
        }
    }

    public static final void CircularProgressUI(Function0 progress, m_2 modifier, long j, long j2, E0.m_2 composer, int i, int i2) {
        int i3 = i;
        Intrinsics.checkNotNullParameter(progress, "progress");
        E0.m_2 composerStartRestartGroup = composer.i(1970822860);
        if ((i & 6) == 0) {
            // Here progress takes the first slot (4 if G reports a change, otherwise 2), so the
            // modifier, j and j2 slots move up to 48/32/16, 384/256/128 and 3072/2048/1024.
            i3 = (composerStartRestartGroup.G(progress) ? 4 : 2) | i;
        }
        // In this overload i2 bit values 2, 4 and 8 flag an omitted modifier, j and j2.
        int i4 = i2 & 2;
        m_2 modifier2;
        if (i4 != 0) {
            i3 |= 48;
            modifier2 = modifier;
        } else if ((i & 48) == 0) {
            modifier2 = modifier;
            i3 |= composerStartRestartGroup.U(modifier) ? 32 : 16;
        } else {
            modifier2 = modifier;
        }
        if ((i & 384) == 0) {
            int i5;
            if ((i2 & 4) == 0 && composerStartRestartGroup.d(j)) {
                i5 = 256;
            } else {
                i5 = 128;
            }
            i3 |= i5;
        }
        if ((i & 3072) == 0) {
            i3 |= (i2 & 8) == 0 && composerStartRestartGroup.d(j2) ? 2048 : 1024;
        }
        // 1171 adds the j2 slot's 1024 to the mask. The sum is 1170 only when all four slots read
        // unchanged and bit 0 is clear.
        if (composerStartRestartGroup.o((i3 & 1171) != 1170, i3 & 1)) {
            composerStartRestartGroup.H();
            if ((i & 1) != 0 && !composerStartRestartGroup.N()) {
                composerStartRestartGroup.L();
                if ((i2 & 4) != 0) {
                    i3 &= -897;
                }
                if ((i2 & 8) != 0) {
                    // -7169 clears the j2 slot (1024 + 2048 + 4096) when j2 is defaulted.
                    i3 &= -7169;
                }
            } else {
                modifier2 = i4 != 0 ? m_2.a_5 : modifier2;
                if ((i2 & 4) != 0) {
                    j = i0_2.a.b(composerStartRestartGroup, i0_2.j);
                    i3 &= -897;
                }
                if ((i2 & 8) != 0) {
                    j2 = i0_2.a.d(composerStartRestartGroup, i0_2.j);
                    i3 &= -7169;
                }
            }
            composerStartRestartGroup.x();
            if (p_2.H()) {
                p_2.P(1970822860, i3, -1, "com.norletor.mahak.module.lms.ui.view.general.CircularProgressUI (ProgressUI.kt:30)");
            }
            j0_2.a(progress, modifier2, j, i_2.l(2), j2, H1_2.b.b(), 0.0f, composerStartRestartGroup,
                    ((i3 << 3) & 57344) | ((i3 & 14) | 3072 | (i3 & 112) | (i3 & 896)), 64);
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            composerStartRestartGroup.L();
        }
        b1_2 scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.m();
        if (scopeUpdateScopeEndRestartGroup != null) {
            m_2 modifier3 = modifier2;
            long j3 = j;
            long j4 = j2;
            scopeUpdateScopeEndRestartGroup.a((composer2, changed) -> CircularProgressUI$lambda$1(progress, modifier3, j3, j4, i, i2, (E0.m_2) composer2, (Integer) changed));
        }
    }

    private static final Unit CircularProgressUI$lambda$0(m_2 modifier, long j, long j2, int i, int i2, E0.m_2 composer, int i3) {
        CircularProgressUI(modifier, j, j2, composer, P0_2.a(i | 1), i2);
        return Unit.INSTANCE;
    }

    private static final Unit CircularProgressUI$lambda$1(Function0 progress, m_2 modifier, long j, long j2, int i, int i2, E0.m_2 composer, int i3) {
        CircularProgressUI(progress, modifier, j, j2, composer, P0_2.a(i | 1), i2);
        return Unit.INSTANCE;
    }
}
