/*
 * Composes the profile form screen. ProfileFormContent turns four flows into Compose state, emits
 * a full-size Box, and places three children inside it: a LazyColumn of form fields, an animated
 * overlay driven by the fetch state, and a toolbar. The fields and the form's validity come from
 * rememberProfileFormState. formListContent fills the column with a title, a spacer, one row per
 * field and an icon item. fetchStateContent shows loading or error content only while no account
 * value is present. toolbarActions offers save and, for a parent account, log out. Every run ends
 * by giving the restart scope recompose, which calls ProfileFormContent again with the same
 * arguments.
 */
package app.profile.compose;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.ComposedModifierKt;

import kotlinx.coroutines.flow.Flow;

import androidx.compose.animation.AnimatedContentScope;

import androidx.compose.animation.AnimatedContentKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.SizeKt;

import com.norletor.mahak.core.data.model.Account;
import com.norletor.mahak.core.data.model.FetchState;

import app.ui.common.LmsCommonUiKt;
import ui.general.GeneralComposablesKt;
import app.ui.common.Toolbar;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SpacerKt;

import app.ui.compose.ComposeCalls;
import app.ui.compose.ListUtilKt;

import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.LazyListStateKt;

import java.util.List;
import java.util.Objects;

import androidx.compose.ui.layout.MeasurePolicy;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import profile.model.ProfileForm;

import app.log.AppLogger;

import androidx.lifecycle.compose.FlowExtKt;

import strings.Strings;

import androidx.compose.ui.node.ComposeUiNode;

public abstract class ProfileFormScreenKt {
    /**
     * changed and changed1 carry per-argument change flags from the caller. Bit 0x400 of $default
     * marks div as not supplied, and a missing div becomes false before use. A null in any of the
     * ten object parameters throws from its Intrinsics check before any group is started.
     */
    public static final void ProfileFormContent(Flow flowAccount, Flow flowProfileForm, Function0 postUserValues, Flow flowFetchState, Flow flowPostState, Function1 pickAvatar, Function1 onValueChange, Function1 choseAgeGroup, Function0 logOut, Function0 exit, boolean div, Composer composer, int changed, int changed1, int $default) {
        int $dirty = changed;
        Intrinsics.checkNotNullParameter(flowAccount, "flowAccount");
        Intrinsics.checkNotNullParameter(flowProfileForm, "flowProfileForm");
        Intrinsics.checkNotNullParameter(postUserValues, "postUserValues");
        Intrinsics.checkNotNullParameter(flowFetchState, "flowFetchState");
        Intrinsics.checkNotNullParameter(flowPostState, "flowPostState");
        Intrinsics.checkNotNullParameter(pickAvatar, "pickAvatar");
        Intrinsics.checkNotNullParameter(onValueChange, "onValueChange");
        Intrinsics.checkNotNullParameter(choseAgeGroup, "choseAgeGroup");
        Intrinsics.checkNotNullParameter(logOut, "logOut");
        Intrinsics.checkNotNullParameter(exit, "exit");
        // This restart group is closed by endRestartGroup after both the executing and the
        // skipping branch. Any early return added between them would leave the group unbalanced.
        Composer $composer2 = composer.startRestartGroup(-1104625285);
        // Each argument has its own slot in $dirty, three bits apart. When the caller left a slot
        // empty, changedInstance fills it. flowAccount gets 4 if its instance differs from the
        // last composition and 2 if not, flowProfileForm gets 32 or 16, and so on up to exit with
        // 536870912 or 268435456.
        if ((changed & 6) == 0) {
            $dirty = ($composer2.changedInstance(flowAccount) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            $dirty |= $composer2.changedInstance(flowProfileForm) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            $dirty |= $composer2.changedInstance(postUserValues) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            $dirty |= $composer2.changedInstance(flowFetchState) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            $dirty |= $composer2.changedInstance(flowPostState) ? 16384 : 8192;
        }
        if ((changed & 0x30000) == 0) {
            $dirty |= $composer2.changedInstance(pickAvatar) ? 131072 : 65536;
        }
        if ((changed & 0x180000) == 0) {
            $dirty |= $composer2.changedInstance(onValueChange) ? 1048576 : 524288;
        }
        if ((changed & 0xc00000) == 0) {
            $dirty |= $composer2.changedInstance(choseAgeGroup) ? 8388608 : 4194304;
        }
        if ((changed & 0x6000000) == 0) {
            $dirty |= $composer2.changedInstance(logOut) ? 67108864 : 33554432;
        }
        if ((changed & 0x30000000) == 0) {
            $dirty |= $composer2.changedInstance(exit) ? 536870912 : 268435456;
        }
        // div is tracked in the second flag word. When it is defaulted, its slot in $dirty1 is set
        // to 6 without asking the composer; otherwise changed decides between 4 and 2.
        int divDefault = $default & 0x400;
        int $dirty1;
        if (divDefault != 0) {
            $dirty1 = changed1 | 6;
        } else if ((changed1 & 6) == 0) {
            $dirty1 = changed1 | ($composer2.changed(div) ? 4 : 2);
        } else {
            $dirty1 = changed1;
        }
        // 306783378 is 0x12492492, the value where each of the ten slots holds its "unchanged"
        // code (2 shifted into place) and bit 0 is clear. The body is skipped only if that holds
        // and div's slot in $dirty1 also equals 2. Any changed argument makes it run.
        if ($composer2.shouldExecute(($dirty & 0x12492493) != 306783378 || ($dirty1 & 3) != 2, $dirty & 1)) {
            // div is set to false here only on executed passes, after the skip test has already
            // used its flags.
            if (divDefault != 0) {
                div = false;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1104625285, $dirty, $dirty1, "com.norletor.mahak.module.user.profile.view.ProfileFormScreen (ProfileFormScreen.kt:66)");
            }
            // Account state starts as null until its flow emits. The low slot of $dirty passes
            // flowAccount's change bits down, and 0x30 is ORed into the flag argument.
            State flowAccountState$delegate = SnapshotStateKt.collectAsState(flowAccount, null, null, $composer2, $dirty & 0xe | 0x30, 2);
            // The form flow is collected through collectAsStateWithLifecycle, with $dirty shifted
            // right by 3 so flowProfileForm's slot lines up with the callee's first argument.
            State formState$delegate = FlowExtKt.collectAsStateWithLifecycle(flowProfileForm, null, (androidx.lifecycle.LifecycleOwner) null, null, null, $composer2, $dirty >> 3 & 0xe | 0x30, 14);
            AppLogger.INSTANCE.debug("profileForm " + formState$delegate.getValue());
            // Post state and fetch state both start as a fresh FetchState.Idle. Shifts of 12 and 9
            // move flowPostState's and flowFetchState's slots into the low bits.
            State flowPostState$delegate = SnapshotStateKt.collectAsState(flowPostState, new FetchState.Idle(), null, $composer2, $dirty >> 12 & 0xe, 2);
            FetchState.Idle idle = new FetchState.Idle();
            // $dirtyShifted is reused for Toolbar. Shifting exit's slot (0x30000000) right by 9
            // gives 0x180000, which falls inside the 0x380000 mask applied there.
            int $dirtyShifted = $dirty >> 9;
            State fetchState$delegate = SnapshotStateKt.collectAsState(flowFetchState, idle, null, $composer2, $dirtyShifted & 0xe, 2);
            // profileFormState supplies the fields list read by formListContent and the valid flag
            // read by toolbarActions.
            ProfileFormState profileFormState = ProfileFormStateKt.rememberProfileFormState(formState$delegate, $composer2, 0);
            LazyListState listState = LazyListStateKt.rememberLazyListState(0, 0, $composer2, 0, 3);
            // The list's current scroll offset is kept as State and handed to Toolbar.
            State listScrollValue = ListUtilKt.rememberCurrentOffset(listState, $composer2, 0);
            Modifier.Companion companion = Modifier.Companion;
            Modifier modifier = ComposeCalls.background(SizeKt.fillMaxSize(companion, 1.0F), ComposeCalls.colorSchemeBackground($composer2, 0));
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy maybeCachedBoxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.getTopStart(), false);
            int compoundKeyHash$iv = ComposablesKt.getCurrentCompositeKeyHash($composer2, 0);
            CompositionLocalMap localMap$iv = $composer2.getCurrentCompositionLocalMap();
            Modifier materializedModifier$iv = ComposedModifierKt.materializeModifier($composer2, modifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 factory$iv = nodeCompanion.getConstructor();
            // Box layout node holding the list, the state content and the toolbar
            if (!Objects.nonNull($composer2.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            // startReusableNode here and endNode after Toolbar bracket the Box's children. A node
            // is created only while inserting; on later passes the existing node is reused and
            // only updated.
            $composer2.startReusableNode();
            if ($composer2.getInserting()) {
                $composer2.createNode(factory$iv);
            } else {
                $composer2.useNode();
            }
            Composer $this$set$iv$iv = $composer2;
            // Measure policy, composition locals and the materialized modifier are set on the
            // node, each through its ComposeUiNode setter.
            ComposeCalls.updaterSet($this$set$iv$iv, maybeCachedBoxMeasurePolicy, nodeCompanion.getSetMeasurePolicy());
            ComposeCalls.updaterSet($this$set$iv$iv, localMap$iv, nodeCompanion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash$iv = nodeCompanion.getSetCompositeKeyHash();
            // The composite key hash is applied only when inserting or when it differs from the
            // remembered value, so an unchanged hash causes no node update.
            if ($this$set$iv$iv.getInserting() || !Intrinsics.areEqual($this$set$iv$iv.rememberedValue(), compoundKeyHash$iv)) {
                $this$set$iv$iv.updateRememberedValue(compoundKeyHash$iv);
                $this$set$iv$iv.apply(compoundKeyHash$iv, setCompositeKeyHash$iv);
            }
            ComposeCalls.updaterSet($this$set$iv$iv, materializedModifier$iv, nodeCompanion.getSetModifier());
            BoxScope boxScope = BoxScopeInstance.INSTANCE;
            Modifier modifier2 = SizeKt.fillMaxSize(companion, 1.0F);
            PaddingValues contentPadding = ComposeCalls.paddingValues(25, 25, 25, 25);
            Arrangement.HorizontalOrVertical verticalArrangement = ProfileFormCalls.spacedBy(10);
            // The remembered list-content lambda is rebuilt if profileFormState changed, or if any
            // of these slots shows "changed": pickAvatar (131072), onValueChange (1048576),
            // choseAgeGroup (8388608) or div in $dirty1 (4). Otherwise the cached lambda is passed
            // to LazyColumn again.
            boolean invalid$iv$iv = $composer2.changed(profileFormState) | ($dirty & 0x70000) == 131072 | ($dirty & 0x380000) == 1048576 | ($dirty1 & 0xe) == 4 | ($dirty & 0x1c00000) == 8388608;
            Object obj = $composer2.rememberedValue();
            if (invalid$iv$iv || obj == Composer.Companion.getEmpty()) {
                // div is reassigned elsewhere in this method, so a Java lambda cannot capture it.
                // Copying it into divForList gives the lambda a variable that never changes, and
                // the value is written back unchanged.
                boolean divForList = div;
                Function1 value$iv$iv = scope -> formListContent(profileFormState, pickAvatar, onValueChange, divForList, choseAgeGroup, (LazyListScope) scope);
                div = divForList;
                $composer2.updateRememberedValue(value$iv$iv);
                obj = value$iv$iv;
            }
            // The column fills the Box, uses the remembered listState, adds 25 padding on every
            // side and puts 10 between items.
            LazyDslKt.LazyColumn(modifier2, listState, contentPadding, false, verticalArrangement, null, null, false, null, (Function1) obj, $composer2, 24966, 488);
            // AnimatedContent switches on the current fetch state and is centred in the Box. The
            // account state is passed to fetchStateContent so it can hide the overlay once an
            // account is present.
            AnimatedContentKt.AnimatedContent(fetchState$delegate.getValue(), boxScope.align(companion, alignment.getCenter()), null, alignment.getCenter(), null, null, (Function4) ComposableLambdaKt.rememberComposableLambda(1835382289, true, (Function4) (scope, state, innerComposer, innerChanged) -> fetchStateContent(flowAccountState$delegate, (AnimatedContentScope) scope, (FetchState) state, (Composer) innerComposer, (Integer) innerChanged), $composer2, 54), $composer2, 1575936, 52);
            // Toolbar is the last child of the Box, so it is stacked above the list and the
            // overlay. Its action lambda reads the post state and the account state, so the
            // buttons follow saving progress and account type.
            Toolbar.Toolbar(null, null, 0L, 0L, listScrollValue, (Function3) ComposableLambdaKt.rememberComposableLambda(545358468, true, (Function3) (rowScope, innerComposer, innerChanged) -> toolbarActions(profileFormState, flowPostState$delegate, postUserValues, flowAccountState$delegate, logOut, (RowScope) rowScope, (Composer) innerComposer, (Integer) innerChanged), $composer2, 54), exit, $composer2, $dirtyShifted & 0x380000 | 0x30000, 15);
            $composer2.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer2.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            // div is copied again so the restart lambda can capture it. $default is passed along
            // as well, so a restarted call applies the same defaulting.
            boolean divForRestart = div;
            endRestartGroup.updateScope((innerComposer, force) -> recompose(flowAccount, flowProfileForm, postUserValues, flowFetchState, flowPostState, pickAvatar, onValueChange, choseAgeGroup, logOut, exit, divForRestart, changed, changed1, $default, (Composer) innerComposer, (Integer) force));
        }
    }

    /**
     * Items are added in a fixed order: title, spacer, one item per field, then icon. The fields
     * list is read once from profileFormState, and the same list backs the key, content-type and
     * row adapters, so their indices always refer to the same element.
     */
    private static final Unit formListContent(ProfileFormState profileFormState, Function1 pickAvatar, Function1 onValueChange, boolean div, Function1 choseAgeGroup, LazyListScope $this$LazyColumn) {
        Intrinsics.checkNotNullParameter($this$LazyColumn, "$this$LazyColumn");
        ProfileFormSingletons singletons = ProfileFormSingletons.INSTANCE;
        $this$LazyColumn.item(null, null, singletons.getTitleItemLambda());
        $this$LazyColumn.item(null, null, singletons.getSpacerItemLambda());
        List fields = (List) profileFormState.getFields().getValue();
        // Row keys come from each field's getKey. LazyColumn needs distinct keys, so two fields
        // with equal keys would make it fail.
        Function1 key = it -> itemKey((ProfileForm.Field) it);
        LazyNullKeyFunction contentType = LazyNullKeyFunction.INSTANCE;
        // items gets the field count plus three index-based adapters. The content type is null for
        // every field, and the row lambda is keyed by the same integer LazyItemContentFunction
        // uses for tracing.
        $this$LazyColumn.items(fields.size(), new LazyItemKeyFunction(key, fields), new LazyContentTypeFunction(contentType, fields), (Function4) ComposableLambdaKt.composableLambdaInstance(-632812321, true, new LazyItemContentFunction(fields, pickAvatar, onValueChange, div, choseAgeGroup)));
        $this$LazyColumn.item(null, null, singletons.getIconItemLambda());
        return Unit.INSTANCE;
    }

    /**
     * Throws before getKey if a null field reaches it.
     */
    private static final Object itemKey(ProfileForm.Field it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    /**
     * Unlike the other bodies here, this one has no skip test and runs on every call. Content
     * appears only while the account state is null: Error with a non-null message shows ErrorUI,
     * Loading shows LoadingUI, and NoConnection shows ErrorUI with the no_connection string. Idle
     * and Success draw nothing. Any other FetchState subtype throws NoWhenBranchMatchedException.
     */
    private static final Unit fetchStateContent(State flowAccountState$delegate, AnimatedContentScope $this$AnimatedContent, FetchState state, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter($this$AnimatedContent, "$this$AnimatedContent");
        Intrinsics.checkNotNullParameter(state, "state");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1835382289, changed, -1, "com.norletor.mahak.module.user.profile.view.ProfileFormScreen.<anonymous>.<anonymous> (ProfileFormScreen.kt:118)");
        }
        if (state instanceof FetchState.Error) {
            if (flowAccountState$delegate.getValue() == null) {
                composer.startReplaceGroup(-1429174962);
                String message = ((FetchState.Error) state).getMessage();
                // A null message opens an empty group under a key that differs from the non-null
                // case, so moving between the two replaces the content.
                if (message == null) {
                    composer.startReplaceGroup(-1354750861);
                } else {
                    composer.startReplaceGroup(-1354750860);
                    GeneralComposablesKt.ErrorUI(null, null, message, null, composer, 0, 11);
                }
                composer.endReplaceGroup();
            } else {
                // The same key marks the "account present" group in the Error, Loading and
                // NoConnection branches, and that group is empty.
                composer.startReplaceGroup(-1359943887);
            }
            composer.endReplaceGroup();
        } else if (!(state instanceof FetchState.Idle)) {
            if (state instanceof FetchState.Loading) {
                if (flowAccountState$delegate.getValue() == null) {
                    composer.startReplaceGroup(-1429170340);
                    GeneralComposablesKt.LoadingUI(null, composer, 0, 1);
                } else {
                    composer.startReplaceGroup(-1359943887);
                }
                composer.endReplaceGroup();
            } else if (state instanceof FetchState.NoConnection) {
                if (flowAccountState$delegate.getValue() == null) {
                    composer.startReplaceGroup(-1429167434);
                    GeneralComposablesKt.ErrorUI(null, null, StringResources_androidKt.stringResource(Strings.no_connection, composer, 0), null, composer, 0, 11);
                } else {
                    composer.startReplaceGroup(-1359943887);
                }
                composer.endReplaceGroup();
            } else if (!(state instanceof FetchState.Success)) {
                throw new NoWhenBranchMatchedException();
            }
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Save is enabled only when the form is valid and the post state is not Loading. For example,
     * valid with Idle gives true, and valid with Loading gives false while the fourth argument
     * passes true. The local enabled stays false and serves only as the fallback of that
     * conditional.
     */
    private static final Unit toolbarActions(ProfileFormState profileFormState, State flowPostState$delegate, Function0 postUserValues, State flowAccountState$delegate, Function0 logOut, RowScope $this$Toolbar, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter($this$Toolbar, "$this$Toolbar");
        boolean enabled = false;
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(545358468, changed, -1, "com.norletor.mahak.module.user.profile.view.ProfileFormScreen.<anonymous>.<anonymous> (ProfileFormScreen.kt:134)");
            }
            LmsCommonUiKt.TextButton(StringResources_androidKt.stringResource(Strings.save, composer, 0), null, ((Boolean) profileFormState.getValid().getValue()).booleanValue() && !(flowPostState$delegate.getValue() instanceof FetchState.Loading) ? true : enabled, flowPostState$delegate.getValue() instanceof FetchState.Loading, postUserValues, composer, 0, 2);
            Account value = (Account) flowAccountState$delegate.getValue();
            // only a parent account can log out from here
            if (value != null && value.isParent()) {
                composer.startReplaceGroup(-1086768738);
                SpacerKt.Spacer(ComposeCalls.width(Modifier.Companion, 16), composer, 6);
                // Log out stays enabled unless a post is loading. Its fourth argument is always
                // false.
                LmsCommonUiKt.TextButton(StringResources_androidKt.stringResource(Strings.log_out, composer, 0), null, !(flowPostState$delegate.getValue() instanceof FetchState.Loading), false, logOut, composer, 0, 2);
            } else {
                composer.startReplaceGroup(-1092946914);
            }
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Calls ProfileFormContent again with the original arguments. changed | 1 sets bit 0, so the
     * masked $dirty can no longer equal 306783378 and the body runs instead of skipping. $default
     * is passed unchanged, so a defaulted div is again set to false.
     */
    private static final Unit recompose(Flow flowAccount, Flow flowProfileForm, Function0 postUserValues, Flow flowFetchState, Flow flowPostState, Function1 pickAvatar, Function1 onValueChange, Function1 choseAgeGroup, Function0 logOut, Function0 exit, boolean div, int changed, int changed1, int $default, Composer composer, int force) {
        ProfileFormContent(flowAccount, flowProfileForm, postUserValues, flowFetchState, flowPostState, pickAvatar, onValueChange, choseAgeGroup, logOut, exit, div, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), RecomposeScopeImplKt.updateChangedFlags(changed1), $default);
        return Unit.INSTANCE;
    }
}
