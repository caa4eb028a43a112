/*
 * Builds a Compose controls overlay for a player: PlayerControllerUI stacks three
 * AnimatedVisibility regions in one Box, all switched by the same showController State. The top
 * region holds an optional bordered dismiss button and an optional PlayerSpeedControlUI. The
 * center region holds PlayControllerUI, a row of two side buttons around a PlayButtonKt button.
 * The bottom region holds TimeBarUI, with position and duration texts over a slider. Interaction
 * flows upward through onChangedUserTouch, which gets true from side-button taps and from onSeek
 * and false from onSeekFinished. Each composable takes a Composer plus changed and defaults masks,
 * skips its body when composer.o allows, and registers a restart lambda that calls it again with
 * the same arguments.
 */
package player.ui;

import A0.ContentColorKt;
import A0.IconKt;
import A0.MaterialTheme;
import A0.SliderKt;
import A0.TextKt;

import B1.TextStyle;

import E0.ComposablesKt;
import E0.Composer;
import E0.ComposerKt;
import E0.CompositionLocalKt;
import E0.CompositionLocalMap;
import E0.DisposableEffectResult;
import E0.DisposableEffectScope;
import E0.EffectsKt;
import E0.MutableFloatState;
import E0.MutableState;
import E0.PrimitiveSnapshotStateKt;
import E0.ProvidedValue;
import E0.RecomposeScopeImplKt;
import E0.ScopeUpdateScope;
import E0.SnapshotStateKt;
import E0.State;
import E0.Updater;

import M0.ComposableLambda;
import M0.ComposableLambdaKt;

import M2.PlaybackParameters;

import N1.Dp;
import N1.LayoutDirection;
import N1.TextUnitKt;

import S0.Alignment;
import S0.ComposedModifierKt;
import S0.Modifier;

import W0.ClipKt;

import Z.AnimatedVisibilityKt;
import Z.AnimatedVisibilityScope;

import Z0.Brush;
import Z0.Color;
import Z0.Shadow;

import androidx.compose.animation.EnterExitTransitionKt;
import androidx.compose.animation.EnterTransition;
import androidx.compose.animation.ExitTransition;
import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.platform.CompositionLocalsKt;

import b0.BorderKt;

import player.compose.PlayButtonKt;

import e1.Painter;

import gi.Unit;

import h0.Arrangement;
import h0.BoxScope;
import h0.ColumnKt;
import h0.ColumnScopeInstance;
import h0.RowKt;
import h0.RowScope;
import h0.RowScopeInstance;
import h0.SpacerKt;

import hi.CollectionsKt;

import java.util.Objects;

import media.player.PlayerWrapper;

import p0.RoundedCornerShape;
import p0.RoundedCornerShapeKt;

import p1.MeasurePolicy;

import r1.ComposeUiNode;

import resources.R;

import text.spans.PlayState;
import text.spans.PlaybackControls;
import text.spans.PlaybackError;
import text.spans.PlaybackProgress;

import util.TimeFormat;

import vi.Function0;
import vi.Function1;
import vi.Function2;
import vi.Function3;

import w1.PainterResources_androidKt;

import wi.Intrinsics;

public abstract class PlayerControllerUI {
    /**
     * Runs when the button drawing R.drawable.ic_rew and the q0() label is clicked. onUserTouch
     * fires before player.H0, so the caller learns of the touch before the player call; coming
     * from centerControlsProvided, that means onChangedUserTouch(true).
     */
    private static final Unit onTrailingSeekClick(Function0 onUserTouch, PlayerWrapper player) {
        onUserTouch.c();
        player.H0();
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for PlayControllerUI: calls it again with the captured arguments. changed goes
     * through RecomposeScopeImplKt.a with its lowest bit set, so the dirty & 1 value given to
     * composer.o is 1 on this path. defaults is passed unchanged, so an omitted modifier is still
     * replaced by Modifier.Companion.
     */
    private static final Unit recomposePlayControllerUI(Modifier modifier, PlayerWrapper player, PlayState playState,
            Function0 onUserTouch, int changed, int defaults, Composer composer, int recomposeChanged) {
        PlayControllerUI(modifier, player, playState, onUserTouch, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Entry point for the overlay. modifier, showController, player, playState and
     * onChangedUserTouch go through Intrinsics.i; onDismiss does not, and it is replaced when bit
     * 0x40 of defaults is set. changed carries the caller's per-argument knowledge, defaults marks
     * omitted arguments, and the restart lambda at the end reuses both exactly as received.
     */
    public static final void PlayerControllerUI(Modifier modifier, State showController, boolean showSpeedControl,
            boolean showDismissButton, PlayerWrapper player, PlayState playState, Function0 onDismiss,
            Function1 onChangedUserTouch, Composer outerComposer, int changed, int defaults) {
        // dirty starts as the caller's changed mask. Each block below fills in one argument's slot
        // only when the caller left that slot zero, ORing in one of two values depending on
        // whether the composer reports the argument as changed.
        int dirty = changed;
        Intrinsics.i(modifier, "modifier");
        Intrinsics.i(showController, "showController");
        Intrinsics.i(player, "player");
        Intrinsics.i(playState, "playState");
        Intrinsics.i(onChangedUserTouch, "onChangedUserTouch");
        Composer composer = outerComposer.i(-30487814);
        if ((changed & 6) == 0) {
            dirty = (composer.U(modifier) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.U(showController) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.a(showSpeedControl) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.a(showDismissButton) ? 2048 : 1024;
        }
        // For player and playState, a further bit of changed chooses the comparison: composer.U
        // when that bit is clear, composer.G when it is set.
        if ((changed & 0x6000) == 0) {
            dirty |= ((changed & 0x8000) == 0 ? composer.U(player) : composer.G(player)) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= ((0x40000 & changed) == 0 ? composer.U(playState) : composer.G(playState)) ? 131072 : 65536;
        }
        // Bit 0x40 of defaults means onDismiss was omitted. Its dirty slot is forced to a fixed
        // value so it is not compared at all, and once the body runs, the stored no-op lambda
        // replaces whatever was passed.
        int dismissDefault = defaults & 0x40;
        Function0 dismissAction;
        if (dismissDefault != 0) {
            dirty |= 0x180000;
            dismissAction = onDismiss;
        } else if ((0x180000 & changed) == 0) {
            dismissAction = onDismiss;
            dirty |= composer.G(onDismiss) ? 1048576 : 524288;
        } else {
            dismissAction = onDismiss;
        }
        if ((0xc00000 & changed) == 0) {
            dirty |= composer.G(onChangedUserTouch) ? 8388608 : 4194304;
        }
        // composer.o decides whether the body runs. Its first argument compares a masked view of
        // dirty with one fixed pattern, and its second is the low bit that the restart path sets.
        // When it returns false, the else branch calls composer.L() and nothing below is emitted.
        if (composer.o((dirty & 0x492493) != 4793490, dirty & 1)) {
            if (dismissDefault != 0) {
                // The no-op is built only when composer.E() yields the empty sentinel, and it is
                // then stored with composer.s. On passes where E() returns that stored lambda, the
                // same instance is reused.
                Object rememberedDismiss = composer.E();
                if (rememberedDismiss == Composer.Companion.getEmpty()) {
                    rememberedDismiss = (Function0) () -> noOp();
                    composer.s(rememberedDismiss);
                }
                dismissAction = (Function0) rememberedDismiss;
            }
            // This ComposerKt.P call is matched by the ComposerKt.O call after the body, and both
            // run only when ComposerKt.H() is true. Any new exit path inside the body must keep
            // the two paired.
            if (ComposerKt.H()) {
                ComposerKt.P(-30487814, dirty, -1,
                        "com.example.app.module.lms.ui.view.player.PlayerControllerUI (PlayerControllerUI.kt:74)");
            }
            // Emits the root Box node from the caller's modifier chained onto Modifier.Companion,
            // with alignment.o() as its measure policy. It uses the node-update steps (policy,
            // composition locals, key hash, materialized modifier) that every layout in this file
            // repeats. The composer.v() after the third AnimatedVisibility closes this node, so
            // all three regions are its children.
            Modifier.Companion companion = Modifier.Companion;
            Modifier boxModifier = companion.j(modifier);
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy boxPolicy = BoxKt.g(alignment.o(), false);
            int keyHash = ComposablesKt.a(composer, 0);
            CompositionLocalMap localMap = composer.q();
            Modifier materialized = ComposedModifierKt.e(composer, boxModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 factory = node.a();
            if (!Objects.nonNull(composer.l())) {
                ComposablesKt.c();
            }
            composer.J();
            // composer.g() chooses between passing factory to composer.y and calling composer.r().
            // composer.J() before it and the later composer.v() bracket the node in that order.
            if (composer.g()) {
                composer.y(factory);
            } else {
                composer.r();
            }
            Composer updater = Updater.a(composer);
            Updater.b(updater, boxPolicy, node.c());
            Updater.b(updater, localMap, node.e());
            Function2 setKeyHash = node.b();
            // The key hash is written and applied through setKeyHash only when composer.g() is
            // true or the value read back differs from keyHash, so an unchanged hash causes no
            // update.
            if (updater.g() || !Intrinsics.d(updater.E(), keyHash)) {
                updater.s(keyHash);
                updater.w(keyHash, setKeyHash);
            }
            Updater.b(updater, materialized, node.d());
            BoxScope boxScope = BoxScopeInstance.INSTANCE;
            Brush.Companion brush = Brush.Companion;
            Color.Companion color = Color.Companion;
            // Both gradients use the same two stops in opposite order: color.a() passed through
            // Color.n with 0.5F, and color.g(). The top and bottom bars are therefore mirror
            // images of each other. Each brush is rebuilt on every pass and is captured by its
            // region's content lambda.
            Brush topGradient = Brush.Companion.f(brush,
                    CollectionsKt.q(new Color[]{Color.j(Color.n(color.a(), 0.5F, 0.0F, 0.0F, 0.0F, 14, null)), Color.j(color.g())}), 0.0F,
                    0.0F, 0, 14, null);
            Brush bottomGradient = Brush.Companion.f(brush,
                    CollectionsKt.q(new Color[]{Color.j(color.g()), Color.j(Color.n(color.a(), 0.5F, 0.0F, 0.0F, 0.0F, 14, null))}), 0.0F,
                    0.0F, 0, 14, null);
            // showController is read separately for each region, once per pass of this body. All
            // three reads come from the same State in the same pass, so the top, center and bottom
            // regions are given one shared visibility flag.
            boolean topVisible = (Boolean) showController.getValue_2();
            Brush topBrush = topGradient;
            EnterTransition topFadeIn = EnterExitTransitionKt.m(null, 0.0F, 3, null);
            Object rememberedTopEnter = composer.E();
            Composer.Companion composerCompanion = Composer.Companion;
            if (rememberedTopEnter == composerCompanion.getEmpty()) {
                // Each offset lambda is created only when composer.E() gives the empty sentinel
                // and is reused after that. It captures nothing, so no input needs to invalidate
                // it. topSlideInOffset and topSlideOutOffset both return -height/2.
                rememberedTopEnter = (Function1) height -> topSlideInOffset((Integer) height);
                composer.s(rememberedTopEnter);
            }
            EnterTransition topEnter = topFadeIn.c(EnterExitTransitionKt.B(null, (Function1) rememberedTopEnter, 1, null));
            ExitTransition topFadeOut = EnterExitTransitionKt.o(null, 0.0F, 3, null);
            Object rememberedTopExit = composer.E();
            if (rememberedTopExit == composerCompanion.getEmpty()) {
                rememberedTopExit = (Function1) height -> topSlideOutOffset((Integer) height);
                composer.s(rememberedTopExit);
            }
            ExitTransition topExit = topFadeOut.c(EnterExitTransitionKt.G(null, (Function1) rememberedTopExit, 1, null));
            Modifier topModifier = boxScope.a(companion, alignment.m());
            // dismissAction is assigned on several paths, so it is not effectively final and Java
            // lambdas cannot capture it. This copy, and finalDismiss below, give the lambdas a
            // variable they can capture that holds the resolved action.
            Function0 dismiss = dismissAction;
            int unchanged = 0;
            // The top content lambda captures topBrush, both flags, the resolved dismiss action
            // and player. It forwards them, together with the AnimatedVisibilityScope and the
            // inner composer, to topBarContent.
            ComposableLambda topContent = ComposableLambdaKt.d(657670488, true,
                    (Function3) (visibilityScope, innerComposer, innerChanged) -> topBarContent(topBrush, showDismissButton, dismiss,
                    showSpeedControl, player, (AnimatedVisibilityScope) visibilityScope, (Composer) innerComposer,
                    (Integer) innerChanged), composer, 54);
            Brush bottomBrush = bottomGradient;
            // All three regions use the same AnimatedVisibilityKt.e call shape: visible flag,
            // aligned modifier from boxScope.a, enter and exit transitions, content lambda, and
            // the same trailing ints.
            AnimatedVisibilityKt.e(topVisible, topModifier, topEnter, topExit, null, topContent, composer, 200064, 16);
            boolean centerVisible = (Boolean) showController.getValue_2();
            // The center region combines EnterExitTransitionKt.m and o with q and s rather than
            // with offset lambdas, so it does not use the half-height offsets the top and bottom
            // bars use.
            EnterTransition centerEnter = EnterExitTransitionKt.m(null, 0.0F, 3, null)
                    .c(EnterExitTransitionKt.q(null, 0.0F, 0L, 7, null));
            ExitTransition centerExit = EnterExitTransitionKt.o(null, 0.0F, 3, null)
                    .c(EnterExitTransitionKt.s(null, 0.0F, 0L, 7, null));
            AnimatedVisibilityKt.e(centerVisible, boxScope.a(companion, alignment.e()), centerEnter, centerExit, null,
                    ComposableLambdaKt.d(441640207, true,
                    (Function3) (visibilityScope, innerComposer, innerChanged) -> centerControlsContent(player, playState,
                    onChangedUserTouch, (AnimatedVisibilityScope) visibilityScope, (Composer) innerComposer,
                    (Integer) innerChanged), composer, 54), composer, 200064, 16);
            // onSeek captures player and onChangedUserTouch, so it is rebuilt in three cases: the
            // player slot reports a change (directly, or through composer.G when the player's
            // extra changed bit is set), the onChangedUserTouch slot reports a change, or nothing
            // is stored yet. Otherwise a lambda holding an older player or callback would keep
            // going to the slider.
            int playerChanged = (dirty & 0xe000) != 16384 && ((dirty & 0x8000) == 0 || !composer.G(player)) ? 0 : 1;
            int touchBits = dirty & 0x1c00000;
            int seekInvalid = playerChanged | (touchBits == 8388608 ? 1 : 0);
            Object rememberedSeek = composer.E();
            if (seekInvalid != 0 || rememberedSeek == composerCompanion.getEmpty()) {
                rememberedSeek = (Function1) fraction -> seekToFraction(player, onChangedUserTouch, (Float) fraction);
                composer.s(rememberedSeek);
            }
            Function1 onSeek = (Function1) rememberedSeek;
            // onSeekFinished captures only onChangedUserTouch, so only that slot can invalidate
            // it. unchanged is always 0 here and only supplies the false branch.
            int touchInvalid = touchBits == 8388608 ? 1 : unchanged;
            Object rememberedSeekFinished = composer.E();
            if (touchInvalid != 0 || rememberedSeekFinished == composerCompanion.getEmpty()) {
                rememberedSeekFinished = (Function0) () -> clearUserTouching(onChangedUserTouch);
                composer.s(rememberedSeekFinished);
            }
            Function0 onSeekFinished = (Function0) rememberedSeekFinished;
            // The bottom region repeats the top region's pattern with bottomSlideInOffset and
            // bottomSlideOutOffset, which return +height/2 where the top ones return -height/2.
            boolean bottomVisible = (Boolean) showController.getValue_2();
            EnterTransition bottomFadeIn = EnterExitTransitionKt.m(null, 0.0F, 3, null);
            Object rememberedBottomEnter = composer.E();
            if (rememberedBottomEnter == composerCompanion.getEmpty()) {
                rememberedBottomEnter = (Function1) height -> bottomSlideInOffset((Integer) height);
                composer.s(rememberedBottomEnter);
            }
            EnterTransition bottomEnter = bottomFadeIn.c(EnterExitTransitionKt.B(null, (Function1) rememberedBottomEnter, 1, null));
            ExitTransition bottomFadeOut = EnterExitTransitionKt.o(null, 0.0F, 3, null);
            Object rememberedBottomExit = composer.E();
            if (rememberedBottomExit == composerCompanion.getEmpty()) {
                rememberedBottomExit = (Function1) height -> bottomSlideOutOffset((Integer) height);
                composer.s(rememberedBottomExit);
            }
            ExitTransition bottomExit = bottomFadeOut.c(EnterExitTransitionKt.G(null, (Function1) rememberedBottomExit, 1, null));
            // The bottom content lambda captures bottomBrush, playState, onSeek and onSeekFinished
            // and forwards them to bottomBarContent, which passes the two callbacks on to
            // TimeBarUI's slider.
            AnimatedVisibilityKt.e(bottomVisible, boxScope.a(companion, alignment.b()), bottomEnter, bottomExit, null,
                    ComposableLambdaKt.d(1368394960, true,
                    (Function3) (visibilityScope, innerComposer, innerChanged) -> bottomBarContent(bottomBrush, playState, onSeek,
                    onSeekFinished, (AnimatedVisibilityScope) visibilityScope, (Composer) innerComposer,
                    (Integer) innerChanged), composer, 54), composer, 200064, 16);
            composer.v();
            if (ComposerKt.H()) {
                ComposerKt.O();
            }
            // Copies the resolved action back, so that after a pass that used the default, the
            // restart lambda below captures the stored no-op rather than the raw argument.
            dismissAction = dismiss;
        } else {
            composer.L();
        }
        // The code registers nothing when composer.m() returns null. Otherwise the registered
        // lambda calls PlayerControllerUI again with the original changed and defaults, not with
        // dirty.
        ScopeUpdateScope updateScope = composer.m();
        if (updateScope != null) {
            Function0 finalDismiss = dismissAction;
            updateScope.a((recomposer, recomposeChanged) -> recomposePlayerControllerUI(modifier, showController,
                    showSpeedControl, showDismissButton, player, playState, finalDismiss, onChangedUserTouch, changed,
                    defaults, (Composer) recomposer, (Integer) recomposeChanged));
        }
    }

    /**
     * Default dismiss action: it does nothing, so omitting onDismiss leaves the dismiss button
     * inert when showDismissButton is true.
     */
    private static final Unit noOp() {
        return Unit.INSTANCE;
    }

    /**
     * Content of the center region. It provides LayoutDirection.Ltr through
     * CompositionLocalsKt.l() and the theme color t() through ContentColorKt.a(), then runs
     * centerControlsProvided inside that scope. bottomBarContent and the speed-control branch of
     * topBarContent provide the same two values.
     */
    private static final Unit centerControlsContent(PlayerWrapper player, PlayState playState, Function1 onChangedUserTouch,
            AnimatedVisibilityScope $this$AnimatedVisibility, Composer composer, int changed) {
        Intrinsics.i($this$AnimatedVisibility, "$this$AnimatedVisibility");
        if (ComposerKt.H()) {
            ComposerKt.P(441640207, changed, -1,
                    "com.example.app.module.lms.ui.view.player.PlayerControllerUI.<anonymous>.<anonymous> (PlayerControllerUI.kt:135)");
        }
        CompositionLocalKt.b(new ProvidedValue[]{CompositionLocalsKt.l().d(LayoutDirection.Ltr),
                ContentColorKt.a().d(Color.j(MaterialTheme.INSTANCE.a(composer, MaterialTheme.$stable).t()))},
                ComposableLambdaKt.d(-1594308145, true,
                (Function2) (innerComposer, innerChanged) -> centerControlsProvided(player, playState, onChangedUserTouch,
                (Composer) innerComposer, (Integer) innerChanged), composer, 54), composer,
                ProvidedValue.$stable | 0x30);
        if (ComposerKt.H()) {
            ComposerKt.O();
        }
        return Unit.INSTANCE;
    }

    /**
     * Wraps the one-argument onChangedUserTouch into the no-argument onUserTouch that
     * PlayControllerUI expects. The wrapper is rebuilt when composer.U reports onChangedUserTouch
     * as changed, so a new callback gets a new wrapper. A defaults value of 0 means
     * PlayControllerUI uses Modifier.Companion as given.
     */
    private static final Unit centerControlsProvided(PlayerWrapper player, PlayState playState, Function1 onChangedUserTouch,
            Composer composer, int changed) {
        if (composer.o((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.H()) {
                ComposerKt.P(-1594308145, changed, -1,
                        "com.example.app.module.lms.ui.view.player.PlayerControllerUI.<anonymous>.<anonymous>.<anonymous> (PlayerControllerUI.kt:141)");
            }
            Modifier.Companion companion = Modifier.Companion;
            boolean touchChanged = composer.U(onChangedUserTouch);
            Object rememberedTouch = composer.E();
            if (touchChanged || rememberedTouch == Composer.Companion.getEmpty()) {
                rememberedTouch = (Function0) () -> markUserTouching(onChangedUserTouch);
                composer.s(rememberedTouch);
            }
            PlayControllerUI(companion, player, playState, (Function0) rememberedTouch, composer,
                    PlayerWrapper.$stable << 3 | 6 | PlayState.$stable << 6, 0);
            if (ComposerKt.H()) {
                ComposerKt.O();
            }
        } else {
            composer.L();
        }
        return Unit.INSTANCE;
    }

    /**
     * Sends Boolean.TRUE to onChangedUserTouch. In this file it is the only source of onUserTouch,
     * so both side buttons report true and nothing here reports false after a tap.
     */
    private static final Unit markUserTouching(Function1 onChangedUserTouch) {
        onChangedUserTouch.b(Boolean.TRUE);
        return Unit.INSTANCE;
    }

    /**
     * The fraction is multiplied by player.getDuration() and truncated to long before going to
     * player.n; for example, fraction 0.25 with a duration of 200000 gives 50000, and fraction 0
     * gives 0. It then reports true on every call, not only the first.
     */
    private static final Unit seekToFraction(PlayerWrapper player, Function1 onChangedUserTouch, float fraction) {
        player.n((long) (fraction * player.getDuration()));
        onChangedUserTouch.b(Boolean.TRUE);
        return Unit.INSTANCE;
    }

    /**
     * Passed to the slider as onSeekFinished; this is the only place in the file that reports
     * false to onChangedUserTouch.
     */
    private static final Unit clearUserTouching(Function1 onChangedUserTouch) {
        onChangedUserTouch.b(Boolean.FALSE);
        return Unit.INSTANCE;
    }

    /**
     * Integer division truncates: a height of 121 gives 60, and a height of 0 gives 0.
     */
    private static final int bottomSlideInOffset(int height) {
        return height / 2;
    }

    private static final int bottomSlideOutOffset(int height) {
        return height / 2;
    }

    /**
     * Content of the bottom region: it provides the same values as centerControlsContent, then
     * bottomBarProvided draws the time bar.
     */
    private static final Unit bottomBarContent(Brush brush, PlayState playState, Function1 onSeek, Function0 onSeekFinished,
            AnimatedVisibilityScope $this$AnimatedVisibility, Composer composer, int changed) {
        Intrinsics.i($this$AnimatedVisibility, "$this$AnimatedVisibility");
        if (ComposerKt.H()) {
            ComposerKt.P(1368394960, changed, -1,
                    "com.example.app.module.lms.ui.view.player.PlayerControllerUI.<anonymous>.<anonymous> (PlayerControllerUI.kt:160)");
        }
        CompositionLocalKt.b(new ProvidedValue[]{CompositionLocalsKt.l().d(LayoutDirection.Ltr),
                ContentColorKt.a().d(Color.j(MaterialTheme.INSTANCE.a(composer, MaterialTheme.$stable).t()))},
                ComposableLambdaKt.d(-667553392, true,
                (Function2) (innerComposer, innerChanged) -> bottomBarProvided(brush, playState, onSeek, onSeekFinished,
                (Composer) innerComposer, (Integer) innerChanged), composer, 54),
                composer, ProvidedValue.$stable | 0x30);
        if (ComposerKt.H()) {
            ComposerKt.O();
        }
        return Unit.INSTANCE;
    }

    /**
     * BackgroundKt.b applies the gradient brush before PaddingKt.i adds 14 dp, so the brush sits
     * outside the padding in the chain. A defaults value of 0 makes TimeBarUI keep this modifier
     * instead of substituting Modifier.Companion.
     */
    private static final Unit bottomBarProvided(Brush brush, PlayState playState, Function1 onSeek, Function0 onSeekFinished,
            Composer composer, int changed) {
        if (composer.o((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.H()) {
                ComposerKt.P(-667553392, changed, -1,
                        "com.example.app.module.lms.ui.view.player.PlayerControllerUI.<anonymous>.<anonymous>.<anonymous> (PlayerControllerUI.kt:166)");
            }
            TimeBarUI(PaddingKt.i(BackgroundKt.b(Modifier.Companion, brush, null, 0.0F, 6, null), Dp.l(14)), playState, onSeek,
                    onSeekFinished, composer, PlayState.$stable << 3 | 6, 0);
            if (ComposerKt.H()) {
                ComposerKt.O();
            }
        } else {
            composer.L();
        }
        return Unit.INSTANCE;
    }

    /**
     * Unary minus binds before division, so for a height of 121 this is -121/2, which Java
     * truncates toward zero to -60, the mirror of bottomSlideInOffset's 60.
     */
    private static final int topSlideInOffset(int height) {
        return -height / 2;
    }

    private static final int topSlideOutOffset(int height) {
        return -height / 2;
    }

    /**
     * Content of the top region: a Row on a full-width modifier with the gradient brush and 14 dp
     * padding, with its children aligned by alignment.i(). It holds the optional dismiss button,
     * then a spacer given 1.0F through RowScope.a, then the optional speed control. The spacer is
     * emitted even when both flags are false.
     */
    private static final Unit topBarContent(Brush brush, boolean showDismissButton, Function0 onDismiss,
            boolean showSpeedControl, PlayerWrapper player, AnimatedVisibilityScope $this$AnimatedVisibility,
            Composer composer, int changed) {
        Intrinsics.i($this$AnimatedVisibility, "$this$AnimatedVisibility");
        if (ComposerKt.H()) {
            ComposerKt.P(657670488, changed, -1,
                    "com.example.app.module.lms.ui.view.player.PlayerControllerUI.<anonymous>.<anonymous> (PlayerControllerUI.kt:87)");
        }
        Modifier.Companion companion = Modifier.Companion;
        Modifier rowModifier = PaddingKt.i(BackgroundKt.b(SizeKt.h(companion, 0.0F, 1, null), brush, null, 0.0F, 6, null),
                Dp.l(14));
        Alignment.Companion alignment = Alignment.Companion;
        Alignment.Vertical centerVertically = alignment.i();
        MeasurePolicy rowPolicy = RowKt.b(Arrangement.INSTANCE.e(), centerVertically, composer, 48);
        int keyHash = ComposablesKt.a(composer, 0);
        CompositionLocalMap localMap = composer.q();
        Modifier materialized = ComposedModifierKt.e(composer, rowModifier);
        ComposeUiNode.Companion node = ComposeUiNode.Companion;
        Function0 factory = node.a();
        if (!Objects.nonNull(composer.l())) {
            ComposablesKt.c();
        }
        composer.J();
        if (composer.g()) {
            composer.y(factory);
        } else {
            composer.r();
        }
        Composer updater = Updater.a(composer);
        Updater.b(updater, rowPolicy, node.c());
        Updater.b(updater, localMap, node.e());
        Function2 setKeyHash = node.b();
        if (updater.g() || !Intrinsics.d(updater.E(), keyHash)) {
            updater.s(keyHash);
            updater.w(keyHash, setKeyHash);
        }
        Updater.b(updater, materialized, node.d());
        RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
        // One 4 dp rounded shape serves as both the border shape and the clip shape of the dismiss
        // button, so the two have identical corners.
        RoundedCornerShape shape = RoundedCornerShapeKt.c(Dp.l(4));
        // Each flag-controlled branch opens a group with composer.V and is closed by the
        // composer.O() after the if/else. Both else branches use the same key, and any emitted
        // content must stay between its V and O calls.
        if (showDismissButton) {
            composer.V(-658041138);
            Modifier buttonSize = SizeKt.r(companion, Dp.l(18));
            float borderWidth = Dp.l((float) 0.8);
            MaterialTheme theme = MaterialTheme.INSTANCE;
            int themeStable = MaterialTheme.$stable;
            // The modifier chain is: size 18 dp, a 0.8 dp border in theme color t(), a clip to the
            // same shape, then ClickableKt.f with onDismiss as the click action. When the default
            // was used, onDismiss is the no-op from PlayerControllerUI.
            Modifier buttonModifier = ClickableKt.f(ClipKt.a(BorderKt.f(buttonSize, borderWidth, theme.a(composer, themeStable).t(), shape), shape), false,
                    null, null, onDismiss, 7, null);
            MeasurePolicy buttonPolicy = BoxKt.g(alignment.e(), false);
            int buttonKeyHash = ComposablesKt.a(composer, 0);
            CompositionLocalMap buttonLocalMap = composer.q();
            Modifier buttonMaterialized = ComposedModifierKt.e(composer, buttonModifier);
            Function0 buttonFactory = node.a();
            if (!Objects.nonNull(composer.l())) {
                ComposablesKt.c();
            }
            composer.J();
            if (composer.g()) {
                composer.y(buttonFactory);
            } else {
                composer.r();
            }
            Composer buttonUpdater = Updater.a(composer);
            Updater.b(buttonUpdater, buttonPolicy, node.c());
            Updater.b(buttonUpdater, buttonLocalMap, node.e());
            Function2 buttonSetKeyHash = node.b();
            if (buttonUpdater.g() || !Intrinsics.d(buttonUpdater.E(), buttonKeyHash)) {
                buttonUpdater.s(buttonKeyHash);
                buttonUpdater.w(buttonKeyHash, buttonSetKeyHash);
            }
            Updater.b(buttonUpdater, buttonMaterialized, node.d());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // The 16 dp icon from R.drawable.playe is drawn in theme color t(), the same color as
            // the border, inside a Box aligned by alignment.e(); composer.v() then closes that
            // Box.
            Painter icon = PainterResources_androidKt.c(R.drawable.playe, composer, 0);
            long tint = theme.a(composer, themeStable).t();
            IconKt.a(icon, null, SizeKt.r(companion, Dp.l(16)), tint, composer, 432, 0);
            composer.v();
        } else {
            composer.V(-662001946);
        }
        composer.O();
        SpacerKt.a(RowScope.a(rowScope, companion, 1.0F, false, 2, null), composer, 0);
        if (showSpeedControl) {
            composer.V(-657245368);
            // The speed control gets the same provided layout direction and content color as the
            // center and bottom regions before speedControlProvided runs.
            CompositionLocalKt.b(new ProvidedValue[]{CompositionLocalsKt.l().d(LayoutDirection.Ltr),
                    ContentColorKt.a().d(Color.j(MaterialTheme.INSTANCE.a(composer, MaterialTheme.$stable).t()))},
                    ComposableLambdaKt.d(24360142, true,
                    (Function2) (innerComposer, innerChanged) -> speedControlProvided(player, (Composer) innerComposer,
                    (Integer) innerChanged), composer, 54), composer,
                    ProvidedValue.$stable | 0x30);
        } else {
            composer.V(-662001946);
        }
        composer.O();
        composer.v();
        if (ComposerKt.H()) {
            ComposerKt.O();
        }
        return Unit.INSTANCE;
    }

    /**
     * Runs PlayerSpeedControlUI with Modifier.Companion and defaults 0 inside the provided scope,
     * or calls composer.L() when composer.o declines the pass.
     */
    private static final Unit speedControlProvided(PlayerWrapper player, Composer composer, int changed) {
        if (composer.o((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.H()) {
                ComposerKt.P(24360142, changed, -1,
                        "com.example.app.module.lms.ui.view.player.PlayerControllerUI.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PlayerControllerUI.kt:121)");
            }
            PlayerSpeedControlUI(Modifier.Companion, player, composer, PlayerWrapper.$stable << 3 | 6, 0);
            if (ComposerKt.H()) {
                ComposerKt.O();
            }
        } else {
            composer.L();
        }
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for PlayerControllerUI, with the same shape as recomposePlayControllerUI:
     * changed | 1 and the original defaults.
     */
    private static final Unit recomposePlayerControllerUI(Modifier modifier, State showController, boolean showSpeedControl,
            boolean showDismissButton, PlayerWrapper player, PlayState playState, Function0 onDismiss,
            Function1 onChangedUserTouch, int changed, int defaults, Composer composer, int recomposeChanged) {
        PlayerControllerUI(modifier, showController, showSpeedControl, showDismissButton, player, playState, onDismiss,
                onChangedUserTouch, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Draws a bordered speed button. It shows the current speed from a stored MutableState, calls
     * cycleSpeed on click, and keeps the state current by registering a PlaybackSpeedListener
     * through EffectsKt.c. The state links the click to the label: cycleSpeed reads it and calls
     * player.j, while only a listener's v writes it.
     */
    private static final void PlayerSpeedControlUI(Modifier modifier, PlayerWrapper player, Composer outerComposer,
            int changed, int defaults) {
        Composer composer = outerComposer.i(-1368587527);
        int modifierDefault = defaults & 1;
        int dirty;
        Modifier actualModifier;
        if (modifierDefault != 0) {
            dirty = changed | 6;
            actualModifier = modifier;
        } else if ((changed & 6) == 0) {
            actualModifier = modifier;
            dirty = changed | (composer.U(modifier) ? 4 : 2);
        } else {
            actualModifier = modifier;
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((changed & 0x40) == 0 ? composer.U(player) : composer.G(player)) ? 32 : 16;
        }
        if (composer.o((dirty & 0x13) != 18, dirty & 1)) {
            if (modifierDefault != 0) {
                actualModifier = Modifier.Companion;
            }
            if (ComposerKt.H()) {
                ComposerKt.P(-1368587527, dirty, -1,
                        "com.example.app.module.lms.ui.view.player.PlayerSpeedControlUI (PlayerControllerUI.kt:320)");
            }
            // The state is seeded from player.c() only when composer.E() gives the empty sentinel.
            // Nothing invalidates it when a new player is passed, so after that its value changes
            // only through a listener's v.
            Object rememberedState = composer.E();
            Composer.Companion composerCompanion = Composer.Companion;
            if (rememberedState == composerCompanion.getEmpty()) {
                rememberedState = SnapshotStateKt.k(player.c(), null, 2, null);
                composer.s(rememberedState);
            }
            // Every PlaybackSpeedListener built on each pass wraps this one object, so whichever
            // instance is registered writes to the state the label reads.
            MutableState speedState = (MutableState) rememberedState;
            // Keeps the speed label in sync with the player's playback parameters
            PlaybackSpeedListener speedListener = new PlaybackSpeedListener(speedState);
            Modifier.Companion companion = Modifier.Companion;
            Modifier baseModifier = companion.j(actualModifier);
            float borderWidth = Dp.l((float) 0.8);
            MaterialTheme theme = MaterialTheme.INSTANCE;
            int themeStable = MaterialTheme.$stable;
            long borderColor = theme.a(composer, themeStable).t();
            float cornerRadius = 4;
            // The border and the clip each get their own 4 dp rounded shape of the same radius,
            // and the click modifier is added after the clip.
            Modifier framedModifier = ClipKt.a(BorderKt.f(baseModifier, borderWidth, borderColor, RoundedCornerShapeKt.c(Dp.l(cornerRadius))),
                    RoundedCornerShapeKt.c(Dp.l(cornerRadius)));
            // The click lambda captures speedState and player. Since speedState is the stored
            // object, only a reported change to player, or an empty slot, rebuilds the lambda.
            int playerBits = dirty & 0x70;
            int playerChanged = playerBits != 32 && ((dirty & 0x40) == 0 || !composer.G(player)) ? 0 : 1;
            Object rememberedClick = composer.E();
            if (playerChanged != 0 || rememberedClick == composerCompanion.getEmpty()) {
                rememberedClick = (Function0) () -> cycleSpeed(speedState, player);
                composer.s(rememberedClick);
            }
            Modifier clickableModifier = ClickableKt.f(framedModifier, false, null, null, (Function0) rememberedClick, 7, null);
            MeasurePolicy boxPolicy = BoxKt.g(Alignment.Companion.o(), false);
            int keyHash = ComposablesKt.a(composer, 0);
            CompositionLocalMap localMap = composer.q();
            Modifier materialized = ComposedModifierKt.e(composer, clickableModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 factory = node.a();
            if (!Objects.nonNull(composer.l())) {
                ComposablesKt.c();
            }
            composer.J();
            if (composer.g()) {
                composer.y(factory);
            } else {
                composer.r();
            }
            Composer updater = Updater.a(composer);
            MutableState currentSpeed = speedState;
            Updater.b(updater, boxPolicy, node.c());
            Updater.b(updater, localMap, node.e());
            Function2 setKeyHash = node.b();
            if (updater.g() || !Intrinsics.d(updater.E(), keyHash)) {
                updater.s(keyHash);
                updater.w(keyHash, setKeyHash);
            }
            Updater.b(updater, materialized, node.d());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // The label comes from the speed field a of the stored PlaybackParameters: the float
            // goes through text.Pattern.e and gets " x" appended, so it follows whatever a
            // listener last stored.
            String label = text.Pattern.e(((PlaybackParameters) currentSpeed.getValue_2()).a, 0, 1, null) + " x";
            // The label style is theme.c().b() passed through TextStyle.c with only a Shadow
            // argument built from 2.0F; the text size comes from TextUnitKt.f(10).
            TextStyle labelStyle = TextStyle.c(theme.c(composer, themeStable).b(), 0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null,
                    new Shadow(0L, 0L, 2.0F, 3, null), null, 0, 0, 0L, null, null, null, 0, 0, null, 16769023, null);
            long fontSize = TextUnitKt.f(10);
            Modifier labelPadding = PaddingKt.k(companion, Dp.l(5), 0.0F, 2, null);
            PlaybackSpeedListener listener = speedListener;
            TextKt.b(label, labelPadding, 0L, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelStyle, composer, 3120, 0, 65524);
            // The effect lambda captures player and listener. It is rebuilt when the player slot
            // reports a change or composer.U reports the listener as changed, and a new listener
            // instance is created on every pass.
            boolean playerStillChanged = playerBits == 32 || (dirty & 0x40) != 0 && composer.G(player);
            boolean effectInvalid = composer.U(listener) | playerStillChanged;
            Object rememberedEffect = composer.E();
            if (effectInvalid || rememberedEffect == composerCompanion.getEmpty()) {
                rememberedEffect = (Function1) effectScope -> registerSpeedListener(player, listener, (DisposableEffectScope) effectScope);
                composer.s(rememberedEffect);
            }
            // EffectsKt.c receives boxScope, the single BoxScopeInstance.INSTANCE, as its first
            // argument, together with the effect lambda. registerSpeedListener hands the listener
            // to player.F, and the PlayerListenerRegistration it returns hands the same listener
            // to player.u0.
            EffectsKt.c(boxScope, (Function1) rememberedEffect, composer, 6);
            composer.v();
            if (ComposerKt.H()) {
                ComposerKt.O();
            }
        } else {
            composer.L();
        }
        // Registers the restart lambda with the resolved modifier, so a rerun after the default
        // was applied passes Modifier.Companion while defaults still marks it as omitted.
        ScopeUpdateScope updateScope = composer.m();
        if (updateScope != null) {
            Modifier finalModifier = actualModifier;
            updateScope.a((recomposer, recomposeChanged) -> recomposePlayerSpeedControlUI(finalModifier, player, changed,
                    defaults, (Composer) recomposer, (Integer) recomposeChanged));
        }
    }

    // Cycles the playback speed 1x -> 1.5x -> 2x -> 1x
    private static final Unit cycleSpeed(MutableState mutableState, PlayerWrapper player) {
        // Chooses by exact float equality on the stored speed: 1.0 gives 1.5, 1.5 gives 2.0, and
        // any other value, such as 2.0, 1.25 or 0.5, gives 1.0.
        float speedValue = ((PlaybackParameters) mutableState.getValue_2()).a;
        float playbackSpeed = speedValue != 1.0F ? speedValue == 1.5F ? 2.0F : 1.0F : 1.5F;
        // The new parameters come from calling d on the stored PlaybackParameters with the chosen
        // speed, and they go to player.j. mutableState is not written here, so the label changes
        // only when a listener's v stores new parameters.
        PlaybackParameters newPlaybackParameters = ((PlaybackParameters) mutableState.getValue_2()).d(playbackSpeed);
        Intrinsics.h(newPlaybackParameters, "withSpeed(...)");
        player.j(newPlaybackParameters);
        return Unit.INSTANCE;
    }

    /**
     * Passes playerListener to player.F and returns a PlayerListenerRegistration holding the same
     * player and listener, so its b can pass that exact instance to player.u0.
     */
    private static final DisposableEffectResult registerSpeedListener(PlayerWrapper player, PlaybackSpeedListener playerListener,
            DisposableEffectScope $this$DisposableEffect) {
        Intrinsics.i($this$DisposableEffect, "$this$DisposableEffect");
        player.F(playerListener);
        return new PlayerListenerRegistration(player, playerListener);
    }

    /**
     * Restart entry for PlayerSpeedControlUI, with the same shape as the other restart helpers.
     */
    private static final Unit recomposePlayerSpeedControlUI(Modifier modifier, PlayerWrapper player, int changed, int defaults,
            Composer composer, int recomposeChanged) {
        PlayerSpeedControlUI(modifier, player, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Draws a full-width Column holding a Row of position text, a spacer given 1.0F, and duration
     * text, followed by a 5 dp spacer and a 12 dp tall slider. playState supplies the two texts,
     * the slider value and the sliderEnabled argument. onSeek and onSeekFinished go straight to
     * SliderKt.a.
     */
    private static final void TimeBarUI(Modifier modifier, PlayState playState, Function1 onSeek, Function0 onSeekFinished,
            Composer outerComposer, int changed, int defaults) {
        int dirty = changed;
        Composer composer = outerComposer.i(425321837);
        int modifierDefault = defaults & 1;
        Modifier actualModifier;
        if (modifierDefault != 0) {
            dirty = changed | 6;
            actualModifier = modifier;
        } else if ((changed & 6) == 0) {
            actualModifier = modifier;
            dirty = (composer.U(modifier) ? 4 : 2) | changed;
        } else {
            actualModifier = modifier;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((changed & 0x40) == 0 ? composer.U(playState) : composer.G(playState)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.G(onSeek) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.G(onSeekFinished) ? 2048 : 1024;
        }
        if (composer.o((dirty & 0x493) != 1170, dirty & 1)) {
            if (modifierDefault != 0) {
                actualModifier = Modifier.Companion;
            }
            if (ComposerKt.H()) {
                ComposerKt.P(425321837, dirty, -1,
                        "com.example.app.module.lms.ui.view.player.TimeBarUI (PlayerControllerUI.kt:250)");
            }
            Modifier.Companion companion = Modifier.Companion;
            Modifier columnModifier = SizeKt.h(companion, 0.0F, 1, null).j(actualModifier);
            Arrangement arrangement = Arrangement.INSTANCE;
            Arrangement.Vertical top = arrangement.f();
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy columnPolicy = ColumnKt.a(top, alignment.k(), composer, 0);
            int columnKeyHash = ComposablesKt.a(composer, 0);
            CompositionLocalMap columnLocalMap = composer.q();
            Modifier columnMaterialized = ComposedModifierKt.e(composer, columnModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 columnFactory = node.a();
            if (!Objects.nonNull(composer.l())) {
                ComposablesKt.c();
            }
            composer.J();
            if (composer.g()) {
                composer.y(columnFactory);
            } else {
                composer.r();
            }
            Composer columnUpdater = Updater.a(composer);
            Updater.b(columnUpdater, columnPolicy, node.c());
            Updater.b(columnUpdater, columnLocalMap, node.e());
            Function2 columnSetKeyHash = node.b();
            if (columnUpdater.g() || !Intrinsics.d(columnUpdater.E(), columnKeyHash)) {
                columnUpdater.s(columnKeyHash);
                columnUpdater.w(columnKeyHash, columnSetKeyHash);
            }
            Updater.b(columnUpdater, columnMaterialized, node.d());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            Modifier rowModifier = PaddingKt.k(SizeKt.h(companion, 0.0F, 1, null), Dp.l(4), 0.0F, 2, null);
            Alignment.Vertical centerVertically = alignment.i();
            MeasurePolicy rowPolicy = RowKt.b(arrangement.e(), centerVertically, composer, 48);
            int rowKeyHash = ComposablesKt.a(composer, 0);
            CompositionLocalMap rowLocalMap = composer.q();
            Modifier rowMaterialized = ComposedModifierKt.e(composer, rowModifier);
            Function0 rowFactory = node.a();
            if (!Objects.nonNull(composer.l())) {
                ComposablesKt.c();
            }
            composer.J();
            if (composer.g()) {
                composer.y(rowFactory);
            } else {
                composer.r();
            }
            Composer rowUpdater = Updater.a(composer);
            Updater.b(rowUpdater, rowPolicy, node.c());
            Updater.b(rowUpdater, rowLocalMap, node.e());
            Function2 rowSetKeyHash = node.b();
            if (rowUpdater.g() || !Intrinsics.d(rowUpdater.E(), rowKeyHash)) {
                rowUpdater.s(rowKeyHash);
                rowUpdater.w(rowKeyHash, rowSetKeyHash);
            }
            Updater.b(rowUpdater, rowMaterialized, node.d());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            // positionText falls back to "0:0" in three cases: playState.b() is null, the position
            // is 0 or negative, or TimeFormat.k returns null. For example, a position of 0 yields
            // "0:0" without TimeFormat.k being called.
            PlaybackProgress positionProgress = playState.b();
            // durationText starts at the fallback and is overwritten only when a positive duration
            // formats to a non-null string.
            String durationText = "0:0";
            String positionText;
            if (positionProgress != null) {
                Long position = positionProgress.b();
                if (position.longValue() <= 0L) {
                    position = null;
                }
                if (position != null) {
                    positionText = TimeFormat.k(position);
                    if (positionText == null) {
                        positionText = "0:0";
                    }
                } else {
                    positionText = "0:0";
                }
            } else {
                positionText = "0:0";
            }
            MaterialTheme theme = MaterialTheme.INSTANCE;
            int themeStable = MaterialTheme.$stable;
            TextKt.b(positionText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, theme.c(composer, themeStable).b(), composer,
                    0, 0, 65534);
            SpacerKt.a(RowScope.a(rowScope, companion, 1.0F, false, 2, null), composer, 0);
            // playState.b() is read again for the duration, which comes from its a() under the
            // same positive and non-null rules as the position.
            PlaybackProgress durationProgress = playState.b();
            if (durationProgress != null) {
                Long duration = durationProgress.a();
                if (duration.longValue() <= 0L) {
                    duration = null;
                }
                if (duration != null) {
                    String formattedDuration = TimeFormat.k(duration);
                    if (formattedDuration != null) {
                        durationText = formattedDuration;
                    }
                }
            }
            TextKt.b(durationText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, theme.c(composer, themeStable).b(), composer,
                    0, 0, 65534);
            // Closes the Row, so the 5 dp spacer and the slider that follow are children of the
            // Column.
            composer.v();
            SpacerKt.a(SizeKt.i(companion, Dp.l(5)), composer, 6);
            // The float state is created once at 0.0F. On every pass, before a() is read, q gives
            // it playState.b().c(), or 0.0F when b() is null. The slider's value therefore comes
            // from playState on each pass; nothing in the file writes it from a drag.
            Object rememberedValue = composer.E();
            if (rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = PrimitiveSnapshotStateKt.a(0.0F);
                composer.s(rememberedValue);
            }
            MutableFloatState sliderState = (MutableFloatState) rememberedValue;
            PlaybackProgress sliderProgress = playState.b();
            sliderState.q(sliderProgress != null ? sliderProgress.c() : 0.0F);
            float sliderValue = sliderState.a();
            Modifier sliderModifier = SizeKt.i(SizeKt.h(companion, 0.0F, 1, null), Dp.l(12));
            // sliderEnabled is false whenever playState.a() is null; otherwise it is that
            // PlaybackError's c().
            PlaybackError playbackError = playState.a();
            boolean sliderEnabled = playbackError != null ? playbackError.c() : false;
            PlayerControllerSingletons singletons = PlayerControllerSingletons.INSTANCE;
            // The changed-mask expression moves this function's dirty bits for onSeek and
            // onSeekFinished into the positions those arguments occupy in SliderKt.a. Reordering
            // the arguments here requires changing those shifts.
            SliderKt.a(sliderValue, onSeek, sliderModifier, sliderEnabled, onSeekFinished, null, null, 0, singletons.d(), singletons.c(), null, composer,
                    dirty >> 3 & 0x70 | 0x36000180 | 0xe000 & dirty << 3, 0, 1248);
            composer.v();
            if (ComposerKt.H()) {
                ComposerKt.O();
            }
        } else {
            composer.L();
        }
        ScopeUpdateScope updateScope = composer.m();
        if (updateScope != null) {
            Modifier finalModifier = actualModifier;
            updateScope.a((recomposer, recomposeChanged) -> recomposeTimeBarUI(finalModifier, playState, onSeek,
                    onSeekFinished, changed, defaults, (Composer) recomposer, (Integer) recomposeChanged));
        }
    }

    private static final Unit recomposeTimeBarUI(Modifier modifier, PlayState playState, Function1 onSeek,
            Function0 onSeekFinished, int changed, int defaults, Composer composer, int recomposeChanged) {
        TimeBarUI(modifier, playState, onSeek, onSeekFinished, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Center row: two 32 dp side buttons, each with a 22 dp icon and a seconds label, with the
     * PlayButtonKt.d button between them. The row uses a 40 dp arrangement and alignment.i(). The
     * leading button shows R.drawable.ic_ffb with player.L0() / 1000 and calls onLeadingSeekClick.
     * The trailing one shows R.drawable.ic_rew with player.q0() / 1000 and calls
     * onTrailingSeekClick.
     */
    private static final void PlayControllerUI(Modifier modifier, PlayerWrapper player, PlayState playState,
            Function0 onUserTouch, Composer outerComposer, int changed, int defaults) {
        int dirty = changed;
        Composer composer = outerComposer.i(-114218307);
        int modifierDefault = defaults & 1;
        Modifier actualModifier;
        if (modifierDefault != 0) {
            dirty = changed | 6;
            actualModifier = modifier;
        } else if ((changed & 6) == 0) {
            actualModifier = modifier;
            dirty = (composer.U(modifier) ? 4 : 2) | changed;
        } else {
            actualModifier = modifier;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((changed & 0x40) == 0 ? composer.U(player) : composer.G(player)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= ((changed & 0x200) == 0 ? composer.U(playState) : composer.G(playState)) ? 256 : 128;
        }
        // fullDirty adds the onUserTouch slot, compared with composer.G, to dirty when the caller
        // left that slot zero.
        int fullDirty = (changed & 0xc00) == 0 ? dirty | (composer.G(onUserTouch) ? 2048 : 1024) : dirty;
        int changedFlag = 1;
        if (composer.o((fullDirty & 0x493) != 1170, fullDirty & 1)) {
            if (modifierDefault != 0) {
                actualModifier = Modifier.Companion;
            }
            if (ComposerKt.H()) {
                ComposerKt.P(-114218307, fullDirty, -1,
                        "com.example.app.module.lms.ui.view.player.PlayControllerUI (PlayerControllerUI.kt:184)");
            }
            Modifier.Companion companion = Modifier.Companion;
            Modifier rowModifier = companion.j(actualModifier);
            Arrangement.HorizontalOrVertical spacing = Arrangement.INSTANCE.m(Dp.l(40));
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy rowPolicy = RowKt.b(spacing, alignment.i(), composer, 54);
            int rowKeyHash = ComposablesKt.a(composer, 0);
            CompositionLocalMap rowLocalMap = composer.q();
            Modifier rowMaterialized = ComposedModifierKt.e(composer, rowModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 rowFactory = node.a();
            if (!Objects.nonNull(composer.l())) {
                ComposablesKt.c();
            }
            composer.J();
            if (composer.g()) {
                composer.y(rowFactory);
            } else {
                composer.r();
            }
            Composer rowUpdater = Updater.a(composer);
            Updater.b(rowUpdater, rowPolicy, node.c());
            Updater.b(rowUpdater, rowLocalMap, node.e());
            Function2 rowSetKeyHash = node.b();
            if (rowUpdater.g() || !Intrinsics.d(rowUpdater.E(), rowKeyHash)) {
                rowUpdater.s(rowKeyHash);
                rowUpdater.w(rowKeyHash, rowSetKeyHash);
            }
            Updater.b(rowUpdater, rowMaterialized, node.d());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            float buttonSize = 32;
            Modifier leadingSize = SizeKt.r(companion, Dp.l(buttonSize));
            MaterialTheme theme = MaterialTheme.INSTANCE;
            int themeStable = MaterialTheme.$stable;
            // Both side buttons are built the same way: a 32 dp box with theme color a() as
            // background in RoundedCornerShapeKt.f(), clipped to that shape, then made clickable.
            Modifier leadingFrame = ClipKt.a(BackgroundKt.c(leadingSize, theme.a(composer, themeStable).a(), RoundedCornerShapeKt.f()), RoundedCornerShapeKt.f());
            int touchBits = fullDirty & 0x1c00;
            int playerBits = fullDirty & 0x70;
            // The leading click lambda captures onUserTouch and player, so a reported change in
            // either slot, or an empty slot, rebuilds it. The trailing lambda uses the identical
            // condition, with changedFlag always 1.
            int leadingInvalid = (touchBits == 2048 ? 1 : 0) | (playerBits != 32 && ((fullDirty & 0x40) == 0 || !composer.G(player)) ? 0 : 1);
            Object rememberedLeading = composer.E();
            if (leadingInvalid != 0 || rememberedLeading == Composer.Companion.getEmpty()) {
                rememberedLeading = (Function0) () -> onLeadingSeekClick(onUserTouch, player);
                composer.s(rememberedLeading);
            }
            Modifier leadingButton = ClickableKt.f(leadingFrame, false, null, null, (Function0) rememberedLeading, 7, null);
            MeasurePolicy leadingPolicy = BoxKt.g(alignment.e(), false);
            int leadingKeyHash = ComposablesKt.a(composer, 0);
            CompositionLocalMap leadingLocalMap = composer.q();
            Modifier leadingMaterialized = ComposedModifierKt.e(composer, leadingButton);
            Function0 leadingFactory = node.a();
            if (!Objects.nonNull(composer.l())) {
                ComposablesKt.c();
            }
            composer.J();
            if (composer.g()) {
                composer.y(leadingFactory);
            } else {
                composer.r();
            }
            Composer leadingUpdater = Updater.a(composer);
            Updater.b(leadingUpdater, leadingPolicy, node.c());
            Updater.b(leadingUpdater, leadingLocalMap, node.e());
            Function2 leadingSetKeyHash = node.b();
            if (leadingUpdater.g() || !Intrinsics.d(leadingUpdater.E(), leadingKeyHash)) {
                leadingUpdater.s(leadingKeyHash);
                leadingUpdater.w(leadingKeyHash, leadingSetKeyHash);
            }
            Updater.b(leadingUpdater, leadingMaterialized, node.d());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            Painter leadingIcon = PainterResources_androidKt.c(R.drawable.ic_ffb, composer, 0);
            long leadingTint = theme.a(composer, themeStable).x();
            float iconSize = 22;
            IconKt.a(leadingIcon, null, SizeKt.r(companion, Dp.l(iconSize)), leadingTint, composer, 432, 0);
            // The label uses integer division by 1000: 10000 shows "10", 7500 shows "7", and any
            // value from 0 to 999 shows "0".
            long leadingIncrement = player.L0();
            long millisPerSecond = 1000;
            String leadingSeconds = String.valueOf(leadingIncrement / millisPerSecond);
            TextStyle leadingStyle = theme.c(composer, themeStable).c();
            TextKt.b(leadingSeconds, null, theme.a(composer, themeStable).x(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, leadingStyle, composer,
                    0, 0, 65530);
            // Closes the leading button's Box before the play button is emitted as the row's next
            // child.
            composer.v();
            // onPlayPauseClick captures only player, so only the player slot, or an empty slot,
            // rebuilds this lambda.
            int playInvalid = playerBits != 32 && ((fullDirty & 0x40) == 0 || !composer.G(player)) ? 0 : 1;
            Object rememberedPlay = composer.E();
            if (playInvalid != 0 || rememberedPlay == Composer.Companion.getEmpty()) {
                rememberedPlay = (Function0) () -> onPlayPauseClick(player);
                composer.s(rememberedPlay);
            }
            // PlayButtonKt.d gets playState and the click lambda. Its changed mask folds this
            // function's playState bits into the matching slot, shifted by three.
            PlayButtonKt.d(null, playState, false, (Function0) rememberedPlay, composer, PlayState.$stable << 3 | fullDirty >> 3 & 0x70, 5);
            Modifier trailingFrame = ClipKt.a(BackgroundKt.c(SizeKt.r(companion, Dp.l(buttonSize)), theme.a(composer, themeStable).a(), RoundedCornerShapeKt.f()),
                    RoundedCornerShapeKt.f());
            int trailingInvalid = (touchBits == 2048 ? 1 : 0) | (playerBits != 32 && ((fullDirty & 0x40) == 0 || !composer.G(player)) ? 0 : changedFlag);
            Object rememberedTrailing = composer.E();
            if (trailingInvalid != 0 || rememberedTrailing == Composer.Companion.getEmpty()) {
                rememberedTrailing = (Function0) () -> onTrailingSeekClick(onUserTouch, player);
                composer.s(rememberedTrailing);
            }
            Modifier trailingButton = ClickableKt.f(trailingFrame, false, null, null, (Function0) rememberedTrailing, 7, null);
            MeasurePolicy trailingPolicy = BoxKt.g(alignment.e(), false);
            int trailingKeyHash = ComposablesKt.a(composer, 0);
            CompositionLocalMap trailingLocalMap = composer.q();
            Modifier trailingMaterialized = ComposedModifierKt.e(composer, trailingButton);
            Function0 trailingFactory = node.a();
            if (!Objects.nonNull(composer.l())) {
                ComposablesKt.c();
            }
            composer.J();
            if (composer.g()) {
                composer.y(trailingFactory);
            } else {
                composer.r();
            }
            Composer trailingUpdater = Updater.a(composer);
            Updater.b(trailingUpdater, trailingPolicy, node.c());
            Updater.b(trailingUpdater, trailingLocalMap, node.e());
            Function2 trailingSetKeyHash = node.b();
            if (trailingUpdater.g() || !Intrinsics.d(trailingUpdater.E(), trailingKeyHash)) {
                trailingUpdater.s(trailingKeyHash);
                trailingUpdater.w(trailingKeyHash, trailingSetKeyHash);
            }
            Updater.b(trailingUpdater, trailingMaterialized, node.d());
            Painter trailingIcon = PainterResources_androidKt.c(R.drawable.ic_rew, composer, 0);
            long trailingTint = theme.a(composer, themeStable).x();
            IconKt.a(trailingIcon, null, SizeKt.r(companion, Dp.l(iconSize)), trailingTint, composer, 432, 0);
            String trailingSeconds = String.valueOf(player.q0() / millisPerSecond);
            TextStyle trailingStyle = theme.c(composer, themeStable).c();
            TextKt.b(trailingSeconds, null, theme.a(composer, themeStable).x(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, trailingStyle,
                    composer, 0, 0, 65530);
            // The first v() closes the trailing button's Box, and the second closes the row.
            composer.v();
            composer.v();
            if (ComposerKt.H()) {
                ComposerKt.O();
            }
        } else {
            composer.L();
        }
        ScopeUpdateScope updateScope = composer.m();
        if (updateScope != null) {
            Modifier finalModifier = actualModifier;
            updateScope.a((recomposer, recomposeChanged) -> recomposePlayControllerUI(finalModifier, player, playState,
                    onUserTouch, changed, defaults, (Composer) recomposer, (Integer) recomposeChanged));
        }
    }

    /**
     * Click handler for the button drawing R.drawable.ic_ffb and the L0() label. It reports the
     * touch through onUserTouch before calling player.I0, in the same order as
     * onTrailingSeekClick.
     */
    private static final Unit onLeadingSeekClick(Function0 onUserTouch, PlayerWrapper player) {
        onUserTouch.c();
        player.I0();
        return Unit.INSTANCE;
    }

    /**
     * Hands player to PlaybackControls.e without calling onUserTouch, so taps on this button
     * report no touch to onChangedUserTouch.
     */
    private static final Unit onPlayPauseClick(PlayerWrapper player) {
        PlaybackControls.e(player);
        return Unit.INSTANCE;
    }
}
