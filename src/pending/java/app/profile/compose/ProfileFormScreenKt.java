package app.profile.compose;

import material.MaterialTheme;

import app.observer.ChangedFlags;
import app.observer.ComposeNodeHelper;
import app.observer.Composer;
import app.observer.ComposerTracing;
import app.observer.ComposerUpdater;
import runtime.CompositionLocalMap;
import app.observer.MutableStateFactory;
import app.observer.ScopeUpdateScope;
import runtime.State;

import ui.Alignment;
import ui.Modifier;
import ui.ModifierApplier;

import flow.Flow;

import animation.AnimatedContentScope;

import androidx.compose.animation.AnimatedContentKt;
import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;

import com.norletor.mahak.core.data.model.Account;
import com.norletor.mahak.core.data.model.FetchState;

import app.ui.common.ButtonKt;
import app.ui.common.LoadingUIKt;
import components.MessageViewKt;
import app.ui.common.Toolbar;

import base.NoWhenBranchMatchedException;
import base.Unit;

import layout.Arrangement;
import layout.BoxScope;
import layout.PaddingValues;
import layout.RowScope;
import layout.SpacerKt;

import app.ui.compose.ListUtilKt;

import lazy.LazyDslKt;
import lazy.LazyListItems;
import lazy.LazyListScope;
import lazy.LazyListState;
import lazy.LazyListStateKt;

import java.util.List;
import java.util.Objects;

import measure.MeasurePolicy;

import functions.Function0;
import functions.Function1;
import functions.Function2;
import functions.Function3;
import functions.Function4;

import resources.StringResources;

import internal.Intrinsics;

import composable.ComposableLambdaFactory;

import profile.model.ProfileForm;

import app.log.AppLogger;

import lifecycle.LifecycleFlows;

import unit.Dp;

import strings.Strings;

import node.ComposeUiNode;

public abstract class ProfileFormScreenKt {
    /**
     * Composable screen that collects the account, form, fetch and post flows and shows a
     * full-size Box holding the form list, an animated fetch-state overlay and the toolbar.
     * `changed` and `changed1` carry per-parameter change bits, and `$default` marks parameters
     * left to their default; bit 0x400 there is `div`, the eleventh parameter.
     */
    public static final void ProfileFormContent(Flow flowAccount, Flow flowProfileForm, Function0 postUserValues, Flow flowFetchState, Flow flowPostState, Function1 pickAvatar, Function1 onValueChange, Function1 choseAgeGroup, Function0 logOut, Function0 exit, boolean div, Composer composer, int changed, int changed1, int $default) {
        int $dirty = changed;
        Intrinsics.i(flowAccount, "flowAccount");
        Intrinsics.i(flowProfileForm, "flowProfileForm");
        Intrinsics.i(postUserValues, "postUserValues");
        Intrinsics.i(flowFetchState, "flowFetchState");
        Intrinsics.i(flowPostState, "flowPostState");
        Intrinsics.i(pickAvatar, "pickAvatar");
        Intrinsics.i(onValueChange, "onValueChange");
        Intrinsics.i(choseAgeGroup, "choseAgeGroup");
        Intrinsics.i(logOut, "logOut");
        Intrinsics.i(exit, "exit");
        Composer $composer2 = composer.i(-1104625285);
        // Each parameter owns a two-bit slot, 6 << 3i: 4 means "changed" and 2 means "same". The
        // composer is asked only when the caller left the slot at 0. flowAccount uses mask 6,
        // flowProfileForm uses 0x30 (6 << 3), and so on up to exit at 0x30000000.
        if ((changed & 6) == 0) {
            $dirty = ($composer2.G(flowAccount) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            $dirty |= $composer2.G(flowProfileForm) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            $dirty |= $composer2.G(postUserValues) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            $dirty |= $composer2.G(flowFetchState) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            $dirty |= $composer2.G(flowPostState) ? 16384 : 8192;
        }
        if ((changed & 0x30000) == 0) {
            $dirty |= $composer2.G(pickAvatar) ? 131072 : 65536;
        }
        if ((changed & 0x180000) == 0) {
            $dirty |= $composer2.G(onValueChange) ? 1048576 : 524288;
        }
        if ((changed & 0xc00000) == 0) {
            $dirty |= $composer2.G(choseAgeGroup) ? 8388608 : 4194304;
        }
        if ((changed & 0x6000000) == 0) {
            $dirty |= $composer2.G(logOut) ? 67108864 : 33554432;
        }
        if ((changed & 0x30000000) == 0) {
            $dirty |= $composer2.G(exit) ? 536870912 : 268435456;
        }
        int divDefault = $default & 0x400;
        int $dirty1;
        // A defaulted `div` is marked 6 (static) so it never triggers work, and it is reset to
        // false inside the body.
        if (divDefault != 0) {
            $dirty1 = changed1 | 6;
        } else if ((changed1 & 6) == 0) {
            $dirty1 = changed1 | ($composer2.a(div) ? 4 : 2);
        } else {
            $dirty1 = changed1;
        }
        // The mask keeps bit 0 (force) and the "same" bit of all ten slots. It equals 306783378
        // (0x12492492) only when every slot says "same" and force is clear. The body reruns if any
        // parameter or `div` changed or a restart forced it.
        if ($composer2.o(($dirty & 0x12492493) != 306783378 || ($dirty1 & 3) != 2, $dirty & 1)) {
            if (divDefault != 0) {
                div = false;
            }
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventStart(-1104625285, $dirty, $dirty1, "com.norletor.mahak.module.user.profile.view.ProfileFormScreen (ProfileFormScreen.kt:66)");
            }
            // The account starts as null, and the overlay and logout button depend on that. Fetch
            // and post start as Idle, so the first frame never sees a null state.
            State flowAccountState$delegate = MutableStateFactory.collectAsState(flowAccount, null, null, $composer2, $dirty & 0xe | 0x30, 2);
            State formState$delegate = LifecycleFlows.collectAsStateWithLifecycle(flowProfileForm, null, null, null, null, $composer2, $dirty >> 3 & 0xe | 0x30, 14);
            // Runs on every execution of this body, not only when the form changes.
            AppLogger.INSTANCE.debug("profileForm " + formState$delegate.getValue());
            State flowPostState$delegate = MutableStateFactory.collectAsState(flowPostState, new FetchState.Idle(), null, $composer2, $dirty >> 12 & 0xe, 2);
            FetchState.Idle idle = new FetchState.Idle();
            // Shifting by 9 moves flowFetchState's slot (0xc00) into 0xe. The same shifted value
            // later moves exit's slot (0x30000000) to 0x180000 for the Toolbar call.
            int $dirtyShifted = $dirty >> 9;
            State fetchState$delegate = MutableStateFactory.collectAsState(flowFetchState, idle, null, $composer2, $dirtyShifted & 0xe, 2);
            ProfileFormState profileFormState = ProfileFormStateKt.rememberProfileFormState(formState$delegate, $composer2, 0);
            LazyListState listState = LazyListStateKt.b(0, 0, $composer2, 0, 3);
            State listScrollValue = ListUtilKt.rememberScrolled(listState, $composer2, 0);
            Modifier.Companion companion = Modifier.Companion;
            Modifier modifier = BackgroundKt.d(SizeKt.f(companion, 0.0F, 1, null), MaterialTheme.INSTANCE.a($composer2, MaterialTheme.b).I(), null, 2, null);
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy maybeCachedBoxMeasurePolicy = BoxKt.g(alignment.o(), false);
            int compoundKeyHash$iv = ComposeNodeHelper.currentCompositeKeyHash($composer2, 0);
            CompositionLocalMap localMap$iv = $composer2.q();
            Modifier materializedModifier$iv = ModifierApplier.materialize($composer2, modifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 factory$iv = nodeCompanion.a();
            // Box layout node holding the list, the state content and the toolbar
            if (!Objects.nonNull($composer2.l())) {
                ComposeNodeHelper.invalidApplier();
            }
            $composer2.J();
            // The node is created only while inserting; otherwise the existing node is reused and
            // only its properties are updated.
            if ($composer2.g()) {
                $composer2.y(factory$iv);
            } else {
                $composer2.r();
            }
            Composer $this$set$iv$iv = ComposerUpdater.wrap($composer2);
            ComposerUpdater.set($this$set$iv$iv, maybeCachedBoxMeasurePolicy, nodeCompanion.c());
            ComposerUpdater.set($this$set$iv$iv, localMap$iv, nodeCompanion.e());
            Function2 setCompositeKeyHash$iv = nodeCompanion.b();
            // The composite key hash is written on insert or when it differs from the stored one,
            // which avoids a redundant update on every pass.
            if ($this$set$iv$iv.g() || !Intrinsics.d($this$set$iv$iv.E(), compoundKeyHash$iv)) {
                $this$set$iv$iv.s(compoundKeyHash$iv);
                $this$set$iv$iv.w(compoundKeyHash$iv, setCompositeKeyHash$iv);
            }
            ComposerUpdater.set($this$set$iv$iv, materializedModifier$iv, nodeCompanion.d());
            BoxScope boxScope = BoxScopeInstance.INSTANCE;
            Modifier modifier2 = SizeKt.f(companion, 0.0F, 1, null);
            PaddingValues contentPadding = PaddingKt.a(Dp.l(25));
            Arrangement.HorizontalOrVertical verticalArrangement = Arrangement.INSTANCE.m(Dp.l(10));
            // The list builder is cached in the slot table. It is rebuilt only when the
            // profileFormState instance changes or pickAvatar, onValueChange, div or choseAgeGroup
            // reports "changed" (the 4-value of its slot, e.g. 131072 for pickAvatar). Captured
            // values must stay in this check or the list keeps stale ones.
            boolean invalid$iv$iv = $composer2.U(profileFormState) | ($dirty & 0x70000) == 131072 | ($dirty & 0x380000) == 1048576 | ($dirty1 & 0xe) == 4 | ($dirty & 0x1c00000) == 8388608;
            Object obj = $composer2.E();
            if (invalid$iv$iv || obj == Composer.Companion.a()) {
                // Copied into a local so the lambda captures a fixed value.
                boolean divForList = div;
                Function1 value$iv$iv = scope -> formListContent(profileFormState, pickAvatar, onValueChange, divForList, choseAgeGroup, (LazyListScope) scope);
                div = divForList;
                $composer2.s(value$iv$iv);
                obj = value$iv$iv;
            }
            // LazyColumn with 25dp padding on every side and 10dp between items.
            LazyDslKt.a(modifier2, listState, contentPadding, false, verticalArrangement, null, null, false, null, (Function1) obj, $composer2, 24966, 488);
            // The overlay animates between fetch states, centered over the list.
            AnimatedContentKt.b(fetchState$delegate.getValue(), boxScope.a(companion, alignment.e()), null, alignment.e(), null, null, ComposableLambdaFactory.rememberComposableLambda(1835382289, true, (Function4) (scope, state, innerComposer, innerChanged) -> fetchStateContent(flowAccountState$delegate, (AnimatedContentScope) scope, (FetchState) state, (Composer) innerComposer, (Integer) innerChanged), $composer2, 54), $composer2, 1575936, 52);
            // The toolbar reacts to how far the list has scrolled; exit is passed straight
            // through.
            Toolbar.Toolbar(null, null, 0L, 0L, listScrollValue, ComposableLambdaFactory.rememberComposableLambda(545358468, true, (Function3) (rowScope, innerComposer, innerChanged) -> toolbarActions(profileFormState, flowPostState$delegate, postUserValues, flowAccountState$delegate, logOut, (RowScope) rowScope, (Composer) innerComposer, (Integer) innerChanged), $composer2, 54), exit, $composer2, $dirtyShifted & 0x380000 | 0x30000, 15);
            $composer2.v();
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventEnd();
            }
        } else {
            // Nothing changed and no force: the whole body is skipped.
            $composer2.L();
        }
        // The restart lambda replays the original arguments; recompose adds the force bit so the
        // replay always runs the body.
        ScopeUpdateScope endRestartGroup = $composer2.m();
        if (endRestartGroup != null) {
            boolean divForRestart = div;
            endRestartGroup.a((innerComposer, force) -> recompose(flowAccount, flowProfileForm, postUserValues, flowFetchState, flowPostState, pickAvatar, onValueChange, choseAgeGroup, logOut, exit, divForRestart, changed, changed1, $default, (Composer) innerComposer, (Integer) force));
        }
    }

    /**
     * Builds the list as two fixed header items, one row per form field, then a fixed footer.
     * Fields are read once here, so the key, type and content lambdas all index this same
     * snapshot. Field keys must be unique, because rows are keyed by them.
     */
    private static final Unit formListContent(ProfileFormState profileFormState, Function1 pickAvatar, Function1 onValueChange, boolean div, Function1 choseAgeGroup, LazyListScope $this$LazyColumn) {
        Intrinsics.i($this$LazyColumn, "$this$LazyColumn");
        ProfileFormSingletons singletons = ProfileFormSingletons.INSTANCE;
        LazyListItems.item($this$LazyColumn, null, null, singletons.getFirstItem(), 3, null);
        LazyListItems.item($this$LazyColumn, null, null, singletons.getSecondItem(), 3, null);
        List fields = (List) profileFormState.getFields().getValue();
        Function1 key = it -> itemKey((ProfileForm.FormField) it);
        // Content type is null for every field row, so all rows share one reuse pool.
        LazyNullKeyFunction contentType = LazyNullKeyFunction.INSTANCE;
        $this$LazyColumn.b(fields.size(), new LazyItemKeyFunction(key, fields), new LazyContentTypeFunction(contentType, fields), ComposableLambdaFactory.composableLambdaInstance(-632812321, true, new LazyItemContentFunction(fields, pickAvatar, onValueChange, div, choseAgeGroup)));
        LazyListItems.item($this$LazyColumn, null, null, singletons.getLastItem(), 3, null);
        return Unit.INSTANCE;
    }

    private static final Object itemKey(ProfileForm.FormField it) {
        Intrinsics.i(it, "it");
        return it.getKey();
    }

    /**
     * The overlay shows only while no account is loaded. Error shows its message (nothing when the
     * message is null), Loading shows a spinner, NoConnection shows the no-connection text, and
     * Idle and Success show nothing. Once an account exists, every state shows nothing so the form
     * stays visible. Any other FetchState subtype throws.
     */
    private static final Unit fetchStateContent(State flowAccountState$delegate, AnimatedContentScope $this$AnimatedContent, FetchState state, Composer composer, int changed) {
        Intrinsics.i($this$AnimatedContent, "$this$AnimatedContent");
        Intrinsics.i(state, "state");
        if (ComposerTracing.isTraceInProgress()) {
            ComposerTracing.traceEventStart(1835382289, changed, -1, "com.norletor.mahak.module.user.profile.view.ProfileFormScreen.<anonymous>.<anonymous> (ProfileFormScreen.kt:118)");
        }
        if (state instanceof FetchState.Error) {
            if (flowAccountState$delegate.getValue() == null) {
                // Each branch opens its own group key so the slot contents of different branches
                // never mix.
                composer.V(-1429174962);
                String message = ((FetchState.Error) state).getMessage();
                if (message == null) {
                    composer.V(-1354750861);
                } else {
                    composer.V(-1354750860);
                    MessageViewKt.MessageView(null, null, message, null, composer, 0, 11);
                }
                composer.O();
            } else {
                composer.V(-1359943887);
            }
            composer.O();
        } else if (!(state instanceof FetchState.Idle)) {
            if (state instanceof FetchState.Loading) {
                if (flowAccountState$delegate.getValue() == null) {
                    composer.V(-1429170340);
                    LoadingUIKt.Loading(null, composer, 0, 1);
                } else {
                    composer.V(-1359943887);
                }
                composer.O();
            } else if (state instanceof FetchState.NoConnection) {
                if (flowAccountState$delegate.getValue() == null) {
                    composer.V(-1429167434);
                    MessageViewKt.MessageView(null, null, StringResources.stringResource(Strings.no_connection, composer, 0), null, composer, 0, 11);
                } else {
                    composer.V(-1359943887);
                }
                composer.O();
            } else if (!(state instanceof FetchState.Success)) {
                throw new NoWhenBranchMatchedException();
            }
        }
        if (ComposerTracing.isTraceInProgress()) {
            ComposerTracing.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Save is enabled only when the form is valid and no post is in flight, and it shows its
     * loading state while posting. Log out appears only for a parent account, is disabled while
     * posting, and sits 16dp after Save.
     */
    private static final Unit toolbarActions(ProfileFormState profileFormState, State flowPostState$delegate, Function0 postUserValues, State flowAccountState$delegate, Function0 logOut, RowScope $this$Toolbar, Composer composer, int changed) {
        Intrinsics.i($this$Toolbar, "$this$Toolbar");
        boolean enabled = false;
        // Bit 0 clear with bit 4 set means nothing changed and no force, so the body is skipped.
        if (composer.o((changed & 0x11) != 16, changed & 1)) {
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventStart(545358468, changed, -1, "com.norletor.mahak.module.user.profile.view.ProfileFormScreen.<anonymous>.<anonymous> (ProfileFormScreen.kt:134)");
            }
            ButtonKt.TextButton(StringResources.stringResource(Strings.save, composer, 0), null, ((Boolean) profileFormState.getValid().getValue()).booleanValue() && !(flowPostState$delegate.getValue() instanceof FetchState.Loading) ? true : enabled, 0L, null, 0L, flowPostState$delegate.getValue() instanceof FetchState.Loading, null, null, null, postUserValues, composer, 0, 0, 954);
            Account value = (Account) flowAccountState$delegate.getValue();
            // only a parent account can log out from here
            if (value != null && value.isParent()) {
                composer.V(-1086768738);
                SpacerKt.a(SizeKt.w(Modifier.Companion, Dp.l(16)), composer, 6);
                ButtonKt.TextButton(StringResources.stringResource(Strings.log_out, composer, 0), null, !(flowPostState$delegate.getValue() instanceof FetchState.Loading), 0L, null, 0L, false, null, null, null, logOut, composer, 0, 0, 1018);
            } else {
                composer.V(-1092946914);
            }
            composer.O();
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventEnd();
            }
        } else {
            composer.L();
        }
        return Unit.INSTANCE;
    }

    /**
     * OR-ing 1 into `changed` sets the force bit, so the skip test in ProfileFormContent cannot
     * skip this call.
     */
    private static final Unit recompose(Flow flowAccount, Flow flowProfileForm, Function0 postUserValues, Flow flowFetchState, Flow flowPostState, Function1 pickAvatar, Function1 onValueChange, Function1 choseAgeGroup, Function0 logOut, Function0 exit, boolean div, int changed, int changed1, int $default, Composer composer, int force) {
        ProfileFormContent(flowAccount, flowProfileForm, postUserValues, flowFetchState, flowPostState, pickAvatar, onValueChange, choseAgeGroup, logOut, exit, div, composer, ChangedFlags.update(changed | 1), ChangedFlags.update(changed1), $default);
        return Unit.INSTANCE;
    }
}
