/*
 * Renders a city list inside a box and chooses one of three views from the state returned by
 * cities.i().d(). An x_2.b_2 state draws j0_2.b. An x_2.a_2 state draws an error column whose
 * button calls cities.l(). Any other state draws either an empty message, when cities.g() is 0, or
 * a list built by b_2.a whose rows read each City through cities.f(index) and send clicks to
 * onCitySelected. The three composables share one pattern: fold the caller's changed bits into a
 * dirty mask, skip the body when every argument is reported unchanged, then register a lambda that
 * reruns them with the same arguments.
 */
package ui.cityPicker;

import A0.H_2;
import A0.P_2;
import A0.Q0_2;
import A0.S_2;
import A0.j0_2;

import B1.T_2;

import E0.C1_2;
import E0.P0_2;
import E0.b1_2;
import E0.p_2;

import S0.e_2;
import S0.k_2;
import S0.m_2;

import Z0.v0_2;

import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.o_2;

import b4.x_2;

import gi.O_2;

import h0.D_2;

import j0.A_2;
import j0.b_2;
import j0.d_2;

import model.City;

import p1.I_2;

import r1.g_2;

import vi.a_2;
import vi.r;

import wi.t_2;

/**
 * Static holder for the composables below; being abstract, it cannot be instantiated directly.
 */
public abstract class CitiesListKt {

    public static final void citiesList(c4.a_2 cities, vi.l_2 onCitySelected, m_2 modifier, E0.m_2 composer, int changed, int defaults) {
        int dirty = changed;
        t_2.i(cities, "cities");
        t_2.i(onCitySelected, "onCitySelected");
        E0.m_2 restartComposer = composer.i(564695620);
        // Work out which arguments changed since the last composition
        if ((changed & 6) == 0) {
            // Bit 8 of changed picks whether cities is checked with U or G. A true result records
            // 4 and a false one records 2. This check runs only when the caller left both bits 2
            // and 4 clear.
            dirty = (((changed & 8) == 0 ? restartComposer.U(cities) : restartComposer.G(cities)) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            dirty |= restartComposer.G(onCitySelected) ? 32 : 16;
        }
        // Bit 4 of defaults means the caller omitted modifier. Setting 384 then marks the modifier
        // slot as settled, so it never triggers a run. Otherwise 256 or 128 records the outcome of
        // the U check.
        int modifierDefault = defaults & 4;
        m_2 currentModifier;
        if (modifierDefault != 0) {
            dirty |= 384;
            currentModifier = modifier;
        } else if ((changed & 384) == 0) {
            currentModifier = modifier;
            dirty |= restartComposer.U(modifier) ? 256 : 128;
        } else {
            currentModifier = modifier;
        }
        // 147 masks bit 1 plus the "same" bits of all three arguments. For example, dirty =
        // 2|16|128 = 146 passes a false first argument to o, so control goes to L() below. A dirty
        // value with bit 4 or bit 1 set differs from 146, and the body runs.
        if (restartComposer.o((dirty & 147) != 146, dirty & 1)) {
            if (modifierDefault != 0) {
                // The default modifier is substituted only here, inside the body. A skipped pass
                // keeps the passed value, which is later captured for the rerun lambda.
                currentModifier = m_2.a_5;
            }
            if (p_2.H()) {
                p_2.P(564695620, dirty, -1, "com.norletor.mahak.module.user.profile.view.component.cityPicker.CitiesList (CitiesList.kt:34)");
            }
            e_2.a_2 alignment = e_2.a;
            I_2 measurePolicy = androidx.compose.foundation.layout.d_2.g(alignment.o(), false);
            int compositeKeyHash = E0.i_2.a(restartComposer, 0);
            E0.z_2 localMap = restartComposer.q();
            m_2 materializedModifier = k_2.e(restartComposer, currentModifier);
            g_2.a_2 node = g_2.z;
            a_2 nodeFactory = node.a();
            if (restartComposer.l() == null) {
                E0.i_2.c();
            }
            restartComposer.J();
            if (restartComposer.g()) {
                restartComposer.y(nodeFactory);
            } else {
                restartComposer.r();
            }
            E0.m_2 updater = C1_2.a(restartComposer);
            C1_2.b(updater, measurePolicy, node.c());
            C1_2.b(updater, localMap, node.e());
            vi.p_2 setCompositeKeyHash = node.b();
            // The key hash and its setter are pushed only while inserting or when the stored value
            // differs, so an unchanged node gets no repeated setter call.
            if (updater.g() || !t_2.d(updater.E(), Integer.valueOf(compositeKeyHash))) {
                updater.s(Integer.valueOf(compositeKeyHash));
                updater.w(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
            }
            C1_2.b(updater, materializedModifier, node.d());
            h0.e_2 boxScope = f_2.a;
            x_2 refreshState = cities.i().d();
            if (refreshState instanceof x_2.b_2) {
                // Every branch opens a group with its own V key and closes it with O(). This lets
                // the composer tell the loading, error and content subtrees apart when the state
                // switches.
                restartComposer.V(2031912300);
                j0_2.b(boxScope.a(m_2.a_5, alignment.e()), 0L, 0.0f, 0L, 0, restartComposer, 0, 30);
                restartComposer.O();
            } else if (refreshState instanceof x_2.a_2) {
                restartComposer.V(2032086985);
                m_2 errorModifier = boxScope.a(m_2.a_5, alignment.e());
                // The result is 1 when the cities bits equal 4, or when bit 8 is set and G(cities)
                // is true. For example, dirty & 14 == 2 with bit 8 clear gives 0, so the stored
                // onRetry is reused.
                int citiesChanged = (dirty & 14) != 4 && ((dirty & 8) == 0 || !restartComposer.G(cities)) ? 0 : 1;
                Object onRetry = restartComposer.E();
                // E() returns the slot's stored value, and E0.m_2.a.a() marks an empty slot.
                // Either an empty slot or a change causes a new lambda to be stored with s(), so
                // errorState otherwise receives the same instance.
                if (citiesChanged != 0 || onRetry == E0.m_2.a.a()) {
                    onRetry = (a_2) () -> retryLoading(cities);
                    restartComposer.s(onRetry);
                }
                errorState(errorModifier, (a_2) onRetry, restartComposer, 0, 0);
                restartComposer.O();
            } else {
                restartComposer.V(2032333342);
                // This outer group (2032333342) wraps a nested empty/list group. That is why two
                // O() calls follow in this branch, and their order must match.
                if (cities.g() == 0) {
                    restartComposer.V(2032323577);
                    emptyState(boxScope.a(m_2.a_5, alignment.e()), restartComposer, 0, 0);
                    restartComposer.O();
                } else {
                    restartComposer.V(2032473214);
                    D_2 contentPadding = o_2.c(0.0f, N1.i_2.l(8), 1, null);
                    // Adds the onCitySelected bit test, (dirty & 112) == 32, because the list
                    // lambda captures both cities and the callback.
                    int contentChanged = ((dirty & 14) != 4 && ((dirty & 8) == 0 || !restartComposer.G(cities)) ? 0 : 1) | ((dirty & 112) == 32 ? 1 : 0);
                    Object listContent = restartComposer.E();
                    if (contentChanged != 0 || listContent == E0.m_2.a.a()) {
                        listContent = (vi.l_2) listScope -> citiesListContent(cities, onCitySelected, (A_2) listScope);
                        restartComposer.s(listContent);
                    }
                    b_2.a(null, null, contentPadding, false, null, null, null, false, null, (vi.l_2) listContent, restartComposer, 384, 507);
                    restartComposer.O();
                }
                restartComposer.O();
            }
            restartComposer.v();
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            // Reached only when the mask test fails. No child is composed, and the previous output
            // stays in place.
            restartComposer.L();
        }
        b1_2 restartScope = restartComposer.m();
        // With no scope there is nothing to rerun, so no lambda is registered.
        if (restartScope == null) {
            return;
        }
        m_2 finalModifier = currentModifier;
        // The lambda captures the original changed and defaults, not dirty. The rerun therefore
        // repeats the caller's view, with bit 1 OR-ed in before P0_2.a.
        restartScope.a((nextComposer, force) -> recomposeCitiesList(cities, onCitySelected, finalModifier, changed, defaults, (E0.m_2) nextComposer, (Integer) force));
    }

    private static final O_2 recomposeCitiesList(c4.a_2 cities, vi.l_2 onCitySelected, m_2 modifier, int changed, int defaults, E0.m_2 composer, int force) {
        citiesList(cities, onCitySelected, modifier, composer, P0_2.a(changed | 1), defaults);
        return O_2.a;
    }

    /**
     * Called from the error view's button. It returns O_2.a so it fits the a_2 lambda shape.
     */
    private static final O_2 retryLoading(c4.a_2 cities) {
        cities.l();
        return O_2.a;
    }

    /**
     * Adds cities.g() rows, each keyed by cityKey and composed by cityRow through a lambda held by
     * M0.d_2.b. The key 1548227405 matches the trace key inside cityRow.
     */
    private static final O_2 citiesListContent(c4.a_2 cities, vi.l_2 onCitySelected, A_2 $this$LazyColumn) {
        t_2.i($this$LazyColumn, "$this$LazyColumn");
        j0.z_2.b($this$LazyColumn, cities.g(), index -> cityKey(cities, (Integer) index), null,
                M0.d_2.b(1548227405, true,
                (r) (itemScope, index, itemComposer, itemChanged) -> cityRow(cities, onCitySelected, (d_2) itemScope, (Integer) index,
                (E0.m_2) itemComposer, (Integer) itemChanged)), 4, null);
        // Show a footer while the next page is loading
        if (cities.i().a() instanceof x_2.b_2) {
            j0.z_2.a($this$LazyColumn, null, null, ComposableSingletons$CitiesListKt.INSTANCE.loadingFooter(), 3, null);
        }
        return O_2.a;
    }

    /**
     * A present City keys its row by getId(). A missing one, where f(index) returns null, falls
     * back to the boxed index; for example, a null at index 3 gives key 3.
     */
    private static final Object cityKey(c4.a_2 cities, int index) {
        City city = (City) cities.f(index);
        if (city != null) {
            return city.getId();
        }
        return index;
    }

    /**
     * The caller's bits 16/32 describe index, and c(index) sets them when they are unset. Skipping
     * needs (changed & 145) == 144, meaning the caller-supplied bit 128 and the "same index" bit
     * are set while bit 1 is clear.
     */
    private static final O_2 cityRow(c4.a_2 cities, vi.l_2 onCitySelected, d_2 $this$items, int index, E0.m_2 composer, int changed) {
        t_2.i($this$items, "$this$items");
        if ((changed & 48) == 0) {
            changed |= composer.c(index) ? 32 : 16;
        }
        if (composer.o((changed & 145) != 144, changed & 1)) {
            if (p_2.H()) {
                p_2.P(1548227405, changed, -1, "com.norletor.mahak.module.user.profile.view.component.cityPicker.CitiesList.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CitiesList.kt:59)");
            }
            City city = (City) cities.f(index);
            // A null entry opens an empty group, so no row and no divider are drawn for that
            // index. The shared O() at 217 still closes it.
            if (city == null) {
                composer.V(-411094430);
            } else {
                composer.V(-411094429);
                // The non-short-circuit | makes both U and G run on every pass, so their slot
                // reads happen in a fixed order.
                boolean invalid = composer.U(onCitySelected) | composer.G(city);
                Object onClick = composer.E();
                if (invalid || onClick == E0.m_2.a.a()) {
                    // The click lambda captures this row's City. It is rebuilt only when the
                    // callback or the city changes, or when the slot is empty.
                    onClick = (a_2) () -> selectCity(onCitySelected, city);
                    composer.s(onClick);
                }
                CityItem.cityItem(city, (a_2) onClick, null, composer, 0, 4);
                // Divider between items, none after the last one
                if (index < cities.g() - 1) {
                    composer.V(-2097427471);
                    // For example, when cities.g() is 5, indices 0 to 3 get this divider and index
                    // 4 does not. Each case opens its own group key, and the O() below closes it.
                    H_2.a(o_2.k(m_2.a_5, N1.i_2.l(16), 0.0f, 2, null), N1.i_2.l((float) 0.5), v0_2.n(S_2.a.a(composer, S_2.b).B(), 0.2f, 0.0f, 0.0f, 0.0f, 14, null), composer, 54, 0);
                } else {
                    composer.V(-2100178783);
                }
                composer.O();
            }
            composer.O();
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            composer.L();
        }
        return O_2.a;
    }

    private static final O_2 selectCity(vi.l_2 onCitySelected, City city) {
        onCitySelected.b(city);
        return O_2.a;
    }

    /**
     * Takes only a modifier. Bit 1 of defaults marks it omitted, which sets 6 in dirty and later
     * substitutes m_2.a_5.
     */
    private static final void emptyState(m_2 modifier, E0.m_2 composer, int changed, int defaults) {
        int dirty = changed;
        E0.m_2 restartComposer = composer.i(994937352);
        int modifierDefault = defaults & 1;
        m_2 currentModifier;
        if (modifierDefault != 0) {
            dirty = changed | 6;
            currentModifier = modifier;
        } else if ((changed & 6) == 0) {
            currentModifier = modifier;
            dirty = (restartComposer.U(modifier) ? 4 : 2) | changed;
        } else {
            currentModifier = modifier;
        }
        // For example, dirty = 2 (modifier same, bit 1 clear) equals 2, so the body is skipped. A
        // value of 4 or a set bit 1 makes it run.
        if (restartComposer.o((dirty & 3) != 2, dirty & 1)) {
            if (modifierDefault != 0) {
                currentModifier = m_2.a_5;
            }
            if (p_2.H()) {
                p_2.P(994937352, dirty, -1, "com.norletor.mahak.module.user.profile.view.component.cityPicker.EmptyState (CitiesList.kt:93)");
            }
            e_2.b_2 horizontalAlignment = e_2.a.g();
            // Builds the column's measure policy from h0.b_2.a.f() and the horizontal alignment
            // e_2.a.g(). Children are laid out in order: icon, a 16-unit spacer, then text.
            I_2 measurePolicy = h0.i_2.a(h0.b_2.a.f(), horizontalAlignment, restartComposer, 48);
            int compositeKeyHash = E0.i_2.a(restartComposer, 0);
            E0.z_2 localMap = restartComposer.q();
            m_2 materializedModifier = k_2.e(restartComposer, currentModifier);
            g_2.a_2 node = g_2.z;
            a_2 nodeFactory = node.a();
            if (restartComposer.l() == null) {
                E0.i_2.c();
            }
            restartComposer.J();
            if (restartComposer.g()) {
                restartComposer.y(nodeFactory);
            } else {
                restartComposer.r();
            }
            E0.m_2 updater = C1_2.a(restartComposer);
            C1_2.b(updater, measurePolicy, node.c());
            C1_2.b(updater, localMap, node.e());
            vi.p_2 setCompositeKeyHash = node.b();
            if (updater.g() || !t_2.d(updater.E(), Integer.valueOf(compositeKeyHash))) {
                updater.s(Integer.valueOf(compositeKeyHash));
                updater.w(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
            }
            C1_2.b(updater, materializedModifier, node.d());
            h0.m_2 columnScope = h0.m_2.a;
            f1.d_2 icon = y0.a_2.a(w0.a_2.b_2.a);
            m_2.a_2 companion = m_2.a_5;
            m_2 iconModifier = androidx.compose.foundation.layout.r.r(companion, N1.i_2.l(48));
            S_2 theme = S_2.a;
            int themeKey = S_2.b;
            P_2.b(icon, null, iconModifier, v0_2.n(theme.a(restartComposer, themeKey).x(), 0.5f, 0.0f, 0.0f, 0.0f, 14, null), restartComposer, 432, 0);
            h0.P_2.a(androidx.compose.foundation.layout.r.i(companion, N1.i_2.l(16)), restartComposer, 6);
            T_2 textStyle = theme.c(restartComposer, themeKey).b();
            // The message text is a fixed literal styled with textStyle.
            Q0_2.b("no cities found", null, v0_2.n(theme.a(restartComposer, themeKey).x(), 0.7f, 0.0f, 0.0f, 0.0f, 14, null), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, restartComposer, 6, 0, 65530);
            restartComposer.v();
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            restartComposer.L();
        }
        b1_2 restartScope = restartComposer.m();
        if (restartScope == null) {
            return;
        }
        m_2 finalModifier = currentModifier;
        // Reruns with the original changed and defaults, like the outer list.
        restartScope.a((nextComposer, force) -> recomposeEmptyState(finalModifier, changed, defaults, (E0.m_2) nextComposer, (Integer) force));
    }

    private static final O_2 recomposeEmptyState(m_2 modifier, int changed, int defaults, E0.m_2 composer, int force) {
        emptyState(modifier, composer, P0_2.a(changed | 1), defaults);
        return O_2.a;
    }

    /**
     * Same flow as emptyState, with an added onRetry argument in bits 16/32 that G checks.
     */
    private static final void errorState(m_2 modifier, a_2 onRetry, E0.m_2 composer, int changed, int defaults) {
        int dirty = changed;
        E0.m_2 restartComposer = composer.i(-535947761);
        int modifierDefault = defaults & 1;
        m_2 currentModifier;
        if (modifierDefault != 0) {
            dirty = changed | 6;
            currentModifier = modifier;
        } else if ((changed & 6) == 0) {
            currentModifier = modifier;
            dirty = (restartComposer.U(modifier) ? 4 : 2) | changed;
        } else {
            currentModifier = modifier;
        }
        if ((changed & 48) == 0) {
            dirty |= restartComposer.G(onRetry) ? 32 : 16;
        }
        // 19 covers bit 1 plus both "same" bits (2 and 16). Only dirty & 19 == 18 skips, for
        // example when modifier and onRetry are both reported unchanged.
        if (restartComposer.o((dirty & 19) != 18, dirty & 1)) {
            if (modifierDefault != 0) {
                currentModifier = m_2.a_5;
            }
            if (p_2.H()) {
                p_2.P(-535947761, dirty, -1, "com.norletor.mahak.module.user.profile.view.component.cityPicker.ErrorState (CitiesList.kt:117)");
            }
            e_2.b_2 horizontalAlignment = e_2.a.g();
            I_2 measurePolicy = h0.i_2.a(h0.b_2.a.f(), horizontalAlignment, restartComposer, 48);
            int compositeKeyHash = E0.i_2.a(restartComposer, 0);
            E0.z_2 localMap = restartComposer.q();
            m_2 materializedModifier = k_2.e(restartComposer, currentModifier);
            g_2.a_2 node = g_2.z;
            a_2 nodeFactory = node.a();
            if (restartComposer.l() == null) {
                E0.i_2.c();
            }
            restartComposer.J();
            if (restartComposer.g()) {
                restartComposer.y(nodeFactory);
            } else {
                restartComposer.r();
            }
            E0.m_2 updater = C1_2.a(restartComposer);
            C1_2.b(updater, measurePolicy, node.c());
            C1_2.b(updater, localMap, node.e());
            vi.p_2 setCompositeKeyHash = node.b();
            if (updater.g() || !t_2.d(updater.E(), Integer.valueOf(compositeKeyHash))) {
                updater.s(Integer.valueOf(compositeKeyHash));
                updater.w(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
            }
            C1_2.b(updater, materializedModifier, node.d());
            h0.m_2 columnScope = h0.m_2.a;
            f1.d_2 icon = y0.b_2.a(w0.a_2.b_2.a);
            m_2.a_2 companion = m_2.a_5;
            m_2 iconModifier = androidx.compose.foundation.layout.r.r(companion, N1.i_2.l(48));
            S_2 theme = S_2.a;
            int themeKey = S_2.b;
            // Both the icon and the message take their colour from theme.a(...).l().
            P_2.b(icon, null, iconModifier, theme.a(restartComposer, themeKey).l(), restartComposer, 432, 0);
            h0.P_2.a(androidx.compose.foundation.layout.r.i(companion, N1.i_2.l(16)), restartComposer, 6);
            T_2 textStyle = theme.c(restartComposer, themeKey).b();
            Q0_2.b("error loading cities", null, theme.a(restartComposer, themeKey).l(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, restartComposer, 6, 0, 65530);
            h0.P_2.a(androidx.compose.foundation.layout.r.i(companion, N1.i_2.l(8)), restartComposer, 6);
            // (dirty >> 3) & 14 moves onRetry's bits down into the callee's first-parameter slot.
            // For example, 32 >> 3 = 4, so "changed" is passed on as 4.
            A0.m_2.a(onRetry, null, false, null, null, null, null, null, null, ComposableSingletons$CitiesListKt.INSTANCE.retryButtonContent(), restartComposer, ((dirty >> 3) & 14) | 805306368, 510);
            restartComposer.v();
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            restartComposer.L();
        }
        b1_2 restartScope = restartComposer.m();
        if (restartScope == null) {
            return;
        }
        m_2 finalModifier = currentModifier;
        restartScope.a((nextComposer, force) -> recomposeErrorState(finalModifier, onRetry, changed, defaults, (E0.m_2) nextComposer, (Integer) force));
    }

    private static final O_2 recomposeErrorState(m_2 modifier, a_2 onRetry, int changed, int defaults, E0.m_2 composer, int force) {
        // Reruns errorState with the captured modifier and onRetry, OR-ing bit 1 into changed
        // before P0_2.a.
        errorState(modifier, onRetry, composer, P0_2.a(changed | 1), defaults);
        return O_2.a;
    }
}
