/*
 * Renders one page item as a card. PageItemHorizontalUI builds a bit mask of per-argument flags
 * and caches a shape and a padding derived from the config. It then passes drawPageBox the config,
 * item and click callback, plus a lambda that runs pageItemBoxContent. That content emits an outer
 * node with an 8 spacing argument, holding a media node with the item's image, optional overlays
 * and then optional text. After the body, a lambda is registered that re-enters
 * PageItemHorizontalUI through pageItemHorizontalUIWithFlags.
 */
package app.page.ui;

import E0.C1_2;
import E0.P0_2;
import E0.m_2;
import E0.p_2;

import M0.d_2;

import S0.k_2;

import W4.s_2;

import Z0.F1_2;

import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.o_2;

import b0.y_2;

import app.page.model.PageConfig;
import app.page.model.PageItem;

import gi.O_2;

import h0.D_2;
import h0.K_2;
import h0.e_2;

import app.page.size.ContentRepository;

import app.ui.util.PaddingConverter;
import app.ui.util.SizeModifiers;
import app.ui.util.ThemeMappers;

import java.util.Objects;

import p1.I_2;

import r1.g_2;

import vi.l_2;

import wi.t_2;

public abstract class PageItemHorizontalUIKt {

  public static final void PageItemHorizontalUI(
      final PageConfig config,
      final ContentRepository pageItemSize,
      final PageItem pageItem,
      final l_2 onClick,
      m_2 composer,
      final int i) {
    int dirty;
    t_2.i(config, "config");
    t_2.i(pageItemSize, "pageItemSize");
    t_2.i(pageItem, "pageItem");
    t_2.i(onClick, "onClick");
    m_2 scopeComposer = composer.i(1340682256);
    // Collect the changed flags of every parameter.
    if ((i & 6) == 0) {
      dirty = (scopeComposer.G(config) ? 4 : 2) | i;
    } else {
      dirty = i;
    }
    if ((i & 48) == 0) {
      dirty |= scopeComposer.U(pageItemSize) ? 32 : 16;
    }
    if ((i & 384) == 0) {
      dirty |= scopeComposer.G(pageItem) ? 256 : 128;
    }
    if ((i & 3072) == 0) {
      dirty |= scopeComposer.G(onClick) ? 2048 : 1024;
    }
    // 1171 is the four low values (1170) plus bit 1. With i = 0 and every test false, dirty =
    // 2|16|128|1024 = 1170, so the first argument is false and the else branch calls L() instead
    // of redrawing.
    if (scopeComposer.o((dirty & 1171) != 1170, dirty & 1)) {
      if (p_2.H()) {
        p_2.P(
            1340682256, dirty, -1,
            "com.example.app.module.page.ui.view.PageItemHorizontalUI (PageItemHorizontalUI.kt:35)");
      }
      // Shape and padding are rebuilt only when the raw config value's flag is set or the stored
      // value is the m_2.a.a() marker; otherwise the stored object is reused, so the parse calls
      // do not run on every pass.
      boolean radiusChanged = scopeComposer.U(config.getItemMediaRadius());
      Object cachedShape = scopeComposer.E();
      if (radiusChanged || cachedShape == m_2.a.a()) {
        cachedShape = ThemeMappers.shapeOf(config.parseItemMediaRadius());
        scopeComposer.s(cachedShape);
      }
      final F1_2 shape = (F1_2) cachedShape;
      boolean paddingChanged = scopeComposer.U(config.getItemPadding());
      Object cachedPadding = scopeComposer.E();
      if (paddingChanged || cachedPadding == m_2.a.a()) {
        cachedPadding = PaddingConverter.paddingOf(config.parseItemPadding());
        scopeComposer.s(cachedPadding);
      }
      final D_2 padding = (D_2) cachedPadding;
      PageItemUIKt.drawPageBox(
          config, pageItem, onClick,
          d_2.d(
              -1292178700, true,
              (vi.q_2) (playerScope, composer2, num) -> pageItemBoxContent(pageItemSize, padding, shape, config, pageItem, (e_2) playerScope, (m_2) composer2, ((Integer) num).intValue()), scopeComposer, 54),
          scopeComposer, (dirty & 14) | 3072 | ((dirty >> 3) & 112) | ((dirty >> 3) & 896));
      if (p_2.H()) {
        p_2.O();
      }
    } else {
      scopeComposer.L();
    }
    E0.b1_2 updateScope = scopeComposer.m();
    if (updateScope != null) {
      // The registered lambda passes the flags first received, not dirty, so a later re-entry
      // recomputes the mask.
      updateScope.a((composer2, num) -> pageItemHorizontalUIWithFlags(config, pageItemSize, pageItem, onClick, i, (m_2) composer2, ((Integer) num).intValue()));
    }
  }

  private static final O_2 pageItemBoxContent(
      ContentRepository contentRepository,
      D_2 padding,
      F1_2 shape,
      PageConfig pageConfig,
      PageItem pageItem,
      e_2 PageItemBox,
      m_2 composer,
      int i) {
    t_2.i(PageItemBox, "$this$PageItemBox");
    // 17 is bit 16 plus bit 1; with i = 16 the test is false and L() runs instead of emitting.
    if (composer.o((i & 17) != 16, i & 1)) {
      if (p_2.H()) {
        p_2.P(
            -1292178700, i, -1,
            "com.example.app.module.page.ui.view.PageItemHorizontalUI.<anonymous> (PageItemHorizontalUI.kt:42)");
      }
      // The outer node is sized from getBoxSize and then given the cached padding; the media node
      // below uses getMediaSize instead.
      S0.m_2 outerModifier = o_2.h(SizeModifiers.sized(S0.m_2.a_5, contentRepository.getBoxSize()), padding);
      I_2 outerPolicy = K_2.b(h0.b_2.a.m(N1.i_2.l(8)), S0.e_2.a.i(), composer, 54);
      // Emit the outer layout node.
      int outerHash = E0.i_2.a(composer, 0);
      E0.z_2 outerLocals = composer.q();
      S0.m_2 outerMaterialized = k_2.e(composer, outerModifier);
      g_2.a_2 node = g_2.z;
      vi.a_2 outerFactory = node.a();
      // When composer.l() is null, E0.i_2.c() runs before the node is started with J().
      if (!Objects.nonNull(composer.l())) {
        E0.i_2.c();
      }
      composer.J();
      // If g() is true the node is created from the factory, otherwise r() is called; the same
      // updater steps follow in both cases.
      if (composer.g()) {
        composer.y(outerFactory);
      } else {
        composer.r();
      }
      m_2 outerUpdater = C1_2.a(composer);
      C1_2.b(outerUpdater, outerPolicy, node.c());
      C1_2.b(outerUpdater, outerLocals, node.e());
      vi.p_2 outerSetHash = node.b();
      // The hash is stored and passed to w() only on the g() path or when the stored value
      // differs, so an unchanged hash skips that call.
      if (outerUpdater.g() || !t_2.d(outerUpdater.E(), Integer.valueOf(outerHash))) {
        outerUpdater.s(Integer.valueOf(outerHash));
        outerUpdater.w(Integer.valueOf(outerHash), outerSetHash);
      }
      C1_2.b(outerUpdater, outerMaterialized, node.d());
      h0.O_2 columnScopeHelper = h0.O_2.a;
      S0.m_2 mediaModifier = W0.e_2.a(SizeModifiers.sized(S0.m_2.a_5, contentRepository.getMediaSize()), shape);
      S0.e_2.a_2 alignments = S0.e_2.a;
      // Emit the media box node.
      I_2 boxPolicy = androidx.compose.foundation.layout.d_2.g(alignments.o(), false);
      int boxHash = E0.i_2.a(composer, 0);
      E0.z_2 boxLocals = composer.q();
      S0.m_2 boxMaterialized = k_2.e(composer, mediaModifier);
      vi.a_2 boxFactory = node.a();
      if (!Objects.nonNull(composer.l())) {
        E0.i_2.c();
      }
      composer.J();
      if (composer.g()) {
        composer.y(boxFactory);
      } else {
        composer.r();
      }
      m_2 boxUpdater = C1_2.a(composer);
      C1_2.b(boxUpdater, boxPolicy, node.c());
      C1_2.b(boxUpdater, boxLocals, node.e());
      vi.p_2 boxSetHash = node.b();
      if (boxUpdater.g() || !t_2.d(boxUpdater.E(), Integer.valueOf(boxHash))) {
        boxUpdater.s(Integer.valueOf(boxHash));
        boxUpdater.w(Integer.valueOf(boxHash), boxSetHash);
      }
      C1_2.b(boxUpdater, boxMaterialized, node.d());
      f_2 boxScope = f_2.a;
      // The same media size feeds both the image's size modifier and its content scale, and the
      // image model is looked up by the item's title.
      y_2.a(s_2.a(contentRepository.imageModel(pageItem.getTitle()), null, null, null, 0, composer, 0, 30), null, SizeModifiers.sized(S0.m_2.a_5, contentRepository.getMediaSize()), null, SizeModifiers.contentScale(contentRepository.getMediaSize()), 0.0f, null, composer, 48, 104);
      // Every overlay below opens a group with V and closes it with O on both branches, so each O
      // always has a match. The empty branches share key 1249973956. Rate shows only when
      // getItemShowRate() equals 1, and lock only when the item is not selected.
      if (pageConfig.getItemShowRate() == 1) {
        composer.V(1252861048);
        PageItemUIKt.drawRate(boxScope, pageItem.getRate(), composer, 6);
      } else {
        composer.V(1249973956);
      }
      composer.O();
      if (pageItem.isSelected()) {
        composer.V(1249973956);
      } else {
        composer.V(1253102662);
        PageItemUIKt.drawLock(boxScope, pageConfig, composer, 6);
      }
      composer.O();
      // A prerequisite overlay is drawn only for visible status 0; badge and progress follow
      // config flags and both use the media size.
      if (pageItem.getVisibleStatus() == 0) {
        composer.V(1253340990);
        PageItemUIKt.drawPrerequisite(boxScope, pageConfig, composer, 6);
      } else {
        composer.V(1249973956);
      }
      composer.O();
      if (pageConfig.isItemShowBadge()) {
        composer.V(1253565647);
        PageItemUIKt.drawBadge(boxScope, pageConfig, contentRepository.getMediaSize(), composer, 6);
      } else {
        composer.V(1249973956);
      }
      composer.O();
      if (pageConfig.isItemShowProgress()) {
        composer.V(1253809090);
        PageItemUIKt.drawProgress(boxScope, pageConfig, contentRepository.getMediaSize(), pageItem, composer, 6);
      } else {
        composer.V(1249973956);
      }
      composer.O();
      // This v() closes the media node; the v() after the text block closes the outer node.
      composer.v();
      // Text is drawn when any of title, desc or desc2 is enabled. The alignment is cached, keyed
      // on the content position through c().
      if (pageConfig.isItemShowTitle() || pageConfig.isItemShowDesc() || pageConfig.isItemShowDesc2()) {
        composer.V(634794986);
        boolean positionChanged = composer.c(pageConfig.getItemContentPosition());
        Object cachedAlignment = composer.E();
        if (positionChanged || cachedAlignment == m_2.a.a()) {
          cachedAlignment = ThemeMappers.alignmentOf(pageConfig, pageConfig.getItemContentPosition());
          composer.s(cachedAlignment);
        }
        // A null modifier is passed along with the final argument 8.
        PageItemUIKt.drawPageContent(pageConfig, pageItem, (S0.e_2.b_2) cachedAlignment, null, composer, 0, 8);
        composer.O();
      } else {
        composer.V(630648426);
        composer.O();
      }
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
   * Runs PageItemHorizontalUI again with the captured flags, with bit 1 added before P0_2.a is
   * applied.
   */
  private static final O_2 pageItemHorizontalUIWithFlags(
      PageConfig pageConfig,
      ContentRepository contentRepository,
      PageItem pageItem,
      l_2 function1,
      int i,
      m_2 composer,
      int i2) {
    PageItemHorizontalUI(pageConfig, contentRepository, pageItem, function1, composer, P0_2.a(i | 1));
    return O_2.a;
  }
}
