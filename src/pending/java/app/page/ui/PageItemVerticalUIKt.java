/*
 * Renders one page item as a card, the same way as the horizontal variant but with a different
 * outer layout. PageItemVerticalUI builds a per-argument flag mask and caches a shape and padding
 * parsed from the config. It passes drawPageBox a lambda that runs pageItemBoxContent. The content
 * emits an outer node using arrangement f() and alignment k(), holding a media node with the item
 * image and optional overlays. When text is enabled it adds an element built with 8, then the page
 * content. A registered lambda re-enters through pageItemVerticalUIWithFlags.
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
import androidx.compose.foundation.layout.r;

import b0.y_2;

import app.page.model.PageConfig;
import app.page.model.PageItem;

import gi.O_2;

import h0.D_2;
import h0.P_2;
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

public abstract class PageItemVerticalUIKt {

  public static final void PageItemVerticalUI(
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
    m_2 scopeComposer = composer.i(1166640556);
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
    // If no slot holds a high value and bit 1 is clear, for example dirty = 1170, the body is
    // skipped and L() is called.
    if (scopeComposer.o((dirty & 1171) != 1170, dirty & 1)) {
      if (p_2.H()) {
        p_2.P(
            1166640556, dirty, -1,
            "com.example.app.module.page.ui.view.PageItemVerticalUI (PageItemVerticalUI.kt:35)");
      }
      // Each value is recomputed only when its source's flag is set or the stored value equals the
      // m_2.a.a() marker; the parse calls otherwise do not run.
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
              -699116912, true,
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
      // The callback keeps the caller's original i rather than dirty, so the mask is rebuilt on
      // each re-entry.
      updateScope.a((composer2, num) -> pageItemVerticalUIWithFlags(config, pageItemSize, pageItem, onClick, i, (m_2) composer2, ((Integer) num).intValue()));
    }
  }

  private static final O_2 pageItemBoxContent(
      final ContentRepository contentRepository,
      final D_2 padding,
      final F1_2 shape,
      final PageConfig pageConfig,
      final PageItem pageItem,
      final e_2 PageItemBox,
      m_2 composer,
      int i) {
    t_2.i(PageItemBox, "$this$PageItemBox");
    // With i = 16 and bit 1 clear, nothing is emitted and L() is called.
    if (composer.o((i & 17) != 16, i & 1)) {
      if (p_2.H()) {
        p_2.P(
            -699116912, i, -1,
            "com.example.app.module.page.ui.view.PageItemVerticalUI.<anonymous> (PageItemVerticalUI.kt:42)");
      }
      // The outer node uses the box size plus cached padding; the media node inside is sized from
      // getMediaSize.
      S0.m_2 outerModifier = o_2.h(SizeModifiers.sized(S0.m_2.a_5, contentRepository.getBoxSize()), padding);
      h0.b_2.m_2 arrangement = h0.b_2.a.f();
      S0.e_2.a_2 alignments = S0.e_2.a;
      // Unlike the horizontal variant, the outer policy comes from h0.i_2.a with arrangement f()
      // and alignments.k(), and no 8 spacing argument is given. alignments is reused below for the
      // media node's o() alignment.
      I_2 outerPolicy = h0.i_2.a(arrangement, alignments.k(), composer, 0);
      // Emit the outer layout node.
      int outerHash = E0.i_2.a(composer, 0);
      E0.z_2 outerLocals = composer.q();
      S0.m_2 outerMaterialized = k_2.e(composer, outerModifier);
      g_2.a_2 node = g_2.z;
      vi.a_2 outerFactory = node.a();
      // E0.i_2.c() is called only when composer.l() is null; the node then starts with J().
      if (!Objects.nonNull(composer.l())) {
        E0.i_2.c();
      }
      composer.J();
      if (composer.g()) {
        composer.y(outerFactory);
      } else {
        composer.r();
      }
      m_2 outerUpdater = C1_2.a(composer);
      C1_2.b(outerUpdater, outerPolicy, node.c());
      C1_2.b(outerUpdater, outerLocals, node.e());
      vi.p_2 outerSetHash = node.b();
      // The hash is written and sent through w() only on the g() path or when it differs from the
      // stored value.
      if (outerUpdater.g() || !t_2.d(outerUpdater.E(), Integer.valueOf(outerHash))) {
        outerUpdater.s(Integer.valueOf(outerHash));
        outerUpdater.w(Integer.valueOf(outerHash), outerSetHash);
      }
      C1_2.b(outerUpdater, outerMaterialized, node.d());
      // rowScopeHelper is kept for the text step, where its b() builds the modifier passed to
      // drawPageContent.
      h0.l_2 rowScopeHelper = h0.m_2.a;
      S0.m_2 mediaModifier = W0.e_2.a(SizeModifiers.sized(S0.m_2.a_5, contentRepository.getMediaSize()), shape);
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
      // The image model comes from the item's title, and the media size sets both the image's size
      // and its content scale.
      y_2.a(s_2.a(contentRepository.imageModel(pageItem.getTitle()), null, null, null, 0, composer, 0, 30), null, SizeModifiers.sized(S0.m_2.a_5, contentRepository.getMediaSize()), null, SizeModifiers.contentScale(contentRepository.getMediaSize()), 0.0f, null, composer, 48, 104);
      // Every overlay group is opened by V and closed by O on both branches, keeping the groups
      // balanced. Key 434306326 marks each empty branch. Rate needs getItemShowRate() == 1; lock
      // draws only for unselected items.
      if (pageConfig.getItemShowRate() == 1) {
        composer.V(437133898);
        PageItemUIKt.drawRate(boxScope, pageItem.getRate(), composer, 6);
      } else {
        composer.V(434306326);
      }
      composer.O();
      if (pageItem.isSelected()) {
        composer.V(434306326);
      } else {
        composer.V(437375512);
        PageItemUIKt.drawLock(boxScope, pageConfig, composer, 6);
      }
      composer.O();
      // Prerequisite requires visible status 0; badge and progress are each gated by a config
      // flag.
      if (pageItem.getVisibleStatus() == 0) {
        composer.V(437613840);
        PageItemUIKt.drawPrerequisite(boxScope, pageConfig, composer, 6);
      } else {
        composer.V(434306326);
      }
      composer.O();
      if (pageConfig.isItemShowBadge()) {
        composer.V(437838497);
        PageItemUIKt.drawBadge(boxScope, pageConfig, contentRepository.getMediaSize(), composer, 6);
      } else {
        composer.V(434306326);
      }
      composer.O();
      if (pageConfig.isItemShowProgress()) {
        composer.V(438081940);
        PageItemUIKt.drawProgress(boxScope, pageConfig, contentRepository.getMediaSize(), pageItem, composer, 6);
      } else {
        composer.V(434306326);
      }
      composer.O();
      // Closes the media node opened earlier; the later v() closes the outer node.
      composer.v();
      // Runs when any of title, desc or desc2 is enabled, with the alignment cached on the content
      // position.
      if (pageConfig.isItemShowTitle() || pageConfig.isItemShowDesc() || pageConfig.isItemShowDesc2()) {
        composer.V(2018471052);
        boolean positionChanged = composer.c(pageConfig.getItemContentPosition());
        Object cachedAlignment = composer.E();
        if (positionChanged || cachedAlignment == m_2.a.a()) {
          cachedAlignment = ThemeMappers.alignmentOf(pageConfig, pageConfig.getItemContentPosition());
          composer.s(cachedAlignment);
        }
        S0.e_2.b_2 alignment = (S0.e_2.b_2) cachedAlignment;
        // An element built with r.i and 8 is emitted before the content. The content then gets a
        // modifier from rowScopeHelper.b with the same alignment, and final flag 0.
        P_2.a(r.i(S0.m_2.a_5, N1.i_2.l(8)), composer, 6);
        PageItemUIKt.drawPageContent(pageConfig, pageItem, alignment, rowScopeHelper.b(S0.m_2.a_5, alignment), composer, 0, 0);
        composer.O();
      } else {
        composer.V(2014381532);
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
   * Re-enters PageItemVerticalUI with the captured flags, setting bit 1 before P0_2.a is applied.
   */
  private static final O_2 pageItemVerticalUIWithFlags(
      PageConfig pageConfig,
      ContentRepository contentRepository,
      PageItem pageItem,
      l_2 function1,
      int i,
      m_2 composer,
      int i2) {
    PageItemVerticalUI(pageConfig, contentRepository, pageItem, function1, composer, P0_2.a(i | 1));
    return O_2.a;
  }
}
