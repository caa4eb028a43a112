/*
 * Renders one exam-style question page as a Compose column: a top spacer, the question's image, a
 * column of choice rows, an answer button and a bottom spacer. Two MutableState values drive the
 * page and are shared between the row callbacks and the button callback: the selected choice
 * number and an ExamColor status. Tapping a row stores the choice on the Question and sets
 * LightGreen. The first button press compares the choice with the question's answer and sets
 * DarkGreen or Pink, which locks the rows; a further press calls goToNext with the page index. A
 * page opened with a stored answer starts both states from it.
 */
package app.norvotix;

import A0.MaterialTheme;
import A0.TextKt;

import E0.ComposablesKt;
import E0.Composer;
import E0.ComposerKt;
import E0.CompositionLocalMap;
import E0.MutableState;
import E0.RecomposeScopeImplKt;
import E0.ScopeUpdateScope;
import E0.SnapshotStateKt;
import E0.Updater;

import N1.Density;
import N1.Dp;

import Pj.StringsKt;

import S0.Alignment;
import S0.ComposedModifierKt;
import S0.Modifier;

import android.content.Context;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.CompositionLocalsKt;

import f0.InteractionSourceKt;
import f0.MutableInteractionSource;

import gi.Unit;

import h0.Arrangement;
import h0.ColumnKt;
import h0.ColumnScope;
import h0.ColumnScopeInstance;
import h0.SpacerKt;

import hi.CollectionsKt;

import java.util.Objects;

import school.model.Question;

import p1.ContentScale;
import p1.MeasurePolicy;

import r1.ComposeUiNode;

import app.ui.SchoolExtKt;

import vi.Function0;
import vi.Function1;
import vi.Function2;

import wi.Intrinsics;

public abstract class ItemNorvoTixPageUIKt {

    //region AnswerButton
    private static final void AnswerButton(Modifier modifier, ExamColor examColor, Function0 onClick, Composer parentComposer, int changed) {
        // Draws a box 62 high that holds a clickable spacer of the same height; the spacer runs
        // onClick. Apart from the enabled flag, nothing here reads examColor.
        int dirty = changed;
        Composer composer = parentComposer.i(1804741492);
        // Each parameter owns a slot in dirty, in parameter order (0x6, 0x30, 0x180). When the
        // caller's changed leaves a slot clear, it is filled with the upper value (4, 32, 256) if
        // the composer check on that argument returns true, else with the lower value (2, 16,
        // 128).
        if ((changed & 6) == 0) {
            dirty = (composer.U(modifier) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.U(examColor) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.G(onClick) ? 256 : 128;
        }
        // dirty & 0x93 equals 146 only when bit 0 is clear and all three slots hold their lower
        // values (2 + 16 + 128); only then is the first argument false.
        if (composer.o((dirty & 0x93) != 146, dirty & 1)) {
            if (ComposerKt.H()) {
                ComposerKt.P(1804741492, dirty, -1,
                        "com.norletor.mahak.module.school.ui.view.norvotix.AnswerButton (ItemNorvoTixPageUI.kt:167)");
            }
            // A new MutableInteractionSource is built only when the stored value is the marker
            // returned by Composer.a.a(); otherwise the stored instance is reused.
            Object remembered = composer.E();
            if (remembered == Composer.a.a()) {
                remembered = InteractionSourceKt.a();
                composer.s(remembered);
            }
            MutableInteractionSource interactionSource = (MutableInteractionSource) remembered;
            Modifier.Companion companion = Modifier.a_5;
            // The same 62 sizes both the box and the clickable spacer inside it, so the tappable
            // area matches the box height.
            float height = 62;
            Modifier boxModifier = SizeKt.i(companion, Dp.l(height)).j(modifier);
            MeasurePolicy measurePolicy = BoxKt.g(Alignment.a.e(), false);
            int compositeKeyHash = ComposablesKt.a(composer, 0);
            CompositionLocalMap localMap = composer.q();
            Modifier materialized = ComposedModifierKt.e(composer, boxModifier);
            ComposeUiNode.Companion node = ComposeUiNode.z;
            Function0 constructor = node.a();
            if (!Objects.nonNull(composer.l())) {
                ComposablesKt.c();
            }
            // The calls from composer.J() down to composer.v() bracket the box's children; the
            // spacer has to be emitted between them, and removing either end leaves the pair
            // unbalanced.
            composer.J();
            if (composer.g()) {
                composer.y(constructor);
            } else {
                composer.r();
            }
            Composer updater = Updater.a(composer);
            Updater.b(updater, measurePolicy, node.c());
            Updater.b(updater, localMap, node.e());
            Function2 setCompositeKeyHash = node.b();
            if (updater.g() || !Intrinsics.d(updater.E(), compositeKeyHash)) {
                updater.s(compositeKeyHash);
                updater.w(compositeKeyHash, setCompositeKeyHash);
            }
            Updater.b(updater, materialized, node.d());
            BoxScopeInstance boxScope = BoxScopeInstance.a;
            // The button is disabled until a choice has been picked
            SpacerKt.a(ClickableKt.d(SizeKt.i(SizeKt.h(companion, 0.0F, 1, null), Dp.l(height)), interactionSource, null,
                    !(examColor instanceof ExamColor.Unspecified), null, null, onClick, 24, null), composer, 0);
            composer.v();
            if (ComposerKt.H()) {
                ComposerKt.O();
            }
        } else {
            composer.L();
        }
        // When a scope is present, it receives a lambda that re-enters AnswerButton through
        // restartAnswerButton with the same arguments; with a null scope, no such lambda is set.
        ScopeUpdateScope scope = composer.m();
        if (scope != null) {
            scope.a((nextComposer, force) -> restartAnswerButton(modifier, examColor, onClick, changed, (Composer) nextComposer, (Integer) force));
        }
    }

    private static final Unit restartAnswerButton(Modifier modifier, ExamColor examColor, Function0 onClick, int changed, Composer composer, int force) {
        // Calls AnswerButton again with the original arguments, passing changed with bit 0 set and
        // run through RecomposeScopeImplKt.a.
        AnswerButton(modifier, examColor, onClick, composer, RecomposeScopeImplKt.a(changed | 1));
        return Unit.a;
    }
    //endregion

    //region ChoiceItemUI
    private static final void ChoiceItemUI(int index, Question.Choice choice, Integer answerIndex, ExamColor examColor, int selectedIndex,
            Function1 onSelect, Composer parentComposer, int changed) {
        // Draws one choice row: a box 62 high holding a clickable spacer and the choice text. A
        // tap on the row calls onSelect with the row index plus one.
        int dirty = changed;
        Composer composer = parentComposer.i(-801942082);
        if ((changed & 6) == 0) {
            dirty = (composer.c(index) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.G(choice) ? 32 : 16;
        }
        // Slots follow parameter order, so examColor is the fourth slot (0xc00, values 1024 or
        // 2048) and onSelect is the sixth (0x30000, values 65536 or 131072).
        if ((changed & 0xc00) == 0) {
            dirty |= composer.U(examColor) ? 2048 : 1024;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composer.G(onSelect) ? 131072 : 65536;
        }
        // Masked with 0x10413, dirty equals 66578 only when bit 0 is clear and index, choice,
        // examColor and onSelect all hold their lower values (2 + 16 + 1024 + 65536).
        if (composer.o((0x10413 & dirty) != 66578, dirty & 1)) {
            if (ComposerKt.H()) {
                ComposerKt.P(-801942082, dirty, -1,
                        "com.norletor.mahak.module.school.ui.view.norvotix.ChoiceItemUI (ItemNorvoTixPageUI.kt:122)");
            }
            Context context = (Context) composer.z(AndroidCompositionLocals_androidKt.g());
            Object remembered = composer.E();
            Composer.Companion composerCompanion = Composer.a;
            if (remembered == composerCompanion.a()) {
                remembered = InteractionSourceKt.a();
                composer.s(remembered);
            }
            MutableInteractionSource interactionSource = (MutableInteractionSource) remembered;
            Modifier.Companion companion = Modifier.a_5;
            Modifier fillWidth = SizeKt.h(companion, 0.0F, 1, null);
            float height = 62;
            Modifier boxModifier = SizeKt.i(fillWidth, Dp.l(height));
            MeasurePolicy measurePolicy = BoxKt.g(Alignment.a.e(), false);
            int compositeKeyHash = ComposablesKt.a(composer, 0);
            CompositionLocalMap localMap = composer.q();
            Modifier materialized = ComposedModifierKt.e(composer, boxModifier);
            ComposeUiNode.Companion node = ComposeUiNode.z;
            Function0 constructor = node.a();
            if (!Objects.nonNull(composer.l())) {
                ComposablesKt.c();
            }
            composer.J();
            if (composer.g()) {
                composer.y(constructor);
            } else {
                composer.r();
            }
            Composer updater = Updater.a(composer);
            Updater.b(updater, measurePolicy, node.c());
            Updater.b(updater, localMap, node.e());
            Function2 setCompositeKeyHash = node.b();
            if (updater.g() || !Intrinsics.d(updater.E(), compositeKeyHash)) {
                updater.s(compositeKeyHash);
                updater.w(compositeKeyHash, setCompositeKeyHash);
            }
            Updater.b(updater, materialized, node.d());
            BoxScopeInstance boxScope = BoxScopeInstance.a;
            Modifier clickArea = SizeKt.i(SizeKt.h(companion, 0.0F, 1, null), Dp.l(height));
            // Choices stay selectable until the answer has been checked
            boolean enabled = examColor instanceof ExamColor.Unspecified || examColor instanceof ExamColor.LightGreen;
            // invalid is 1 when onSelect's slot holds 131072 or index's slot holds 4, that is,
            // when either was flagged by the checks above. In that case the cached click lambda is
            // rebuilt so it captures the current pair; otherwise the stored lambda keeps its
            // earlier capture.
            int invalid = ((0x70000 & dirty) == 131072 ? 1 : 0) | ((dirty & 0xe) == 4 ? 1 : 0);
            Object onClick = composer.E();
            if (invalid != 0 || onClick == composerCompanion.a()) {
                onClick = (Function0) () -> selectChoice(onSelect, index);
                composer.s(onClick);
            }
            SpacerKt.a(ClickableKt.d(clickArea, interactionSource, null, enabled, null, null, (Function0) onClick, 24, null), composer, 0);
            String text = choice.getText();
            // A choice with null text shows an empty label instead of failing.
            String label = text == null ? "" : text;
            TextKt.b(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    MaterialTheme.a.c(composer, MaterialTheme.b).n(), composer, 0, 0, 65534);
            composer.v();
            if (ComposerKt.H()) {
                ComposerKt.O();
            }
        } else {
            composer.L();
        }
        ScopeUpdateScope scope = composer.m();
        if (scope != null) {
            // Registers a restart through restartChoiceItemUI that carries all six arguments and
            // the original changed.
            scope.a((nextComposer, force) -> restartChoiceItemUI(index, choice, answerIndex, examColor, selectedIndex, onSelect, changed,
                    (Composer) nextComposer, (Integer) force));
        }
    }

    // Choices are reported one-based
    private static final Unit selectChoice(Function1 onSelect, int index) {
        // Example: the third row has index 2 and reports 3. submitAnswer stores "3" and sets the
        // selection to 3, and onChoiceClick compares 3 with answer.getIndex(), so a match needs
        // the answer index in the same one-based form.
        onSelect.b(index + 1);
        return Unit.a;
    }

    private static final Unit restartChoiceItemUI(int index, Question.Choice choice, Integer answerIndex, ExamColor examColor,
            int selectedIndex, Function1 onSelect, int changed, Composer composer, int force) {
        // Calls ChoiceItemUI again with the original arguments, passing changed with bit 0 set and
        // run through RecomposeScopeImplKt.a.
        ChoiceItemUI(index, choice, answerIndex, examColor, selectedIndex, onSelect, composer, RecomposeScopeImplKt.a(changed | 1));
        return Unit.a;
    }
    //endregion

    //region ItemNorvoTixPageUI
    public static final void ItemNorvoTixPageUI(int index, Question question, Function1 goToNext, Composer parentComposer, int changed) {
        // Builds the page for question at position index. goToNext later receives this same index.
        int dirty = changed;
        Composer composer = parentComposer.i(1156833535);
        if ((changed & 6) == 0) {
            dirty = (composer.c(index) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.G(question) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.G(goToNext) ? 256 : 128;
        }
        // dirty & 0x93 equals 146 only when bit 0 is clear and index, question and goToNext all
        // hold their lower values (2 + 16 + 128).
        if (composer.o((dirty & 0x93) != 146, dirty & 1)) {
            boolean tracing = ComposerKt.H();
            // initialSelection stays -1 unless the stored answer text yields a number. It is read
            // only on the branch that creates the selection state.
            int initialSelection = -1;
            if (tracing) {
                ComposerKt.P(1156833535, dirty, -1,
                        "com.norletor.mahak.module.school.ui.view.norvotix.ItemNorvoTixPageUI (ItemNorvoTixPageUI.kt:42)");
            }
            Context context = (Context) composer.z(AndroidCompositionLocals_androidKt.g());
            Density density = (Density) composer.z(CompositionLocalsKt.f());
            Object remembered = composer.E();
            Composer.Companion composerCompanion = Composer.a;
            if (remembered == composerCompanion.a()) {
                // Restore a previously stored choice, -1 when none was made
                String storedAnswer = question.getSelectedAnswer();
                if (storedAnswer != null) {
                    // Text that yields no number also leaves -1, the same result as no stored
                    // answer.
                    Integer parsed = StringsKt.v(storedAnswer);
                    if (parsed != null) {
                        initialSelection = parsed;
                    }
                }
                remembered = SnapshotStateKt.k(initialSelection, null, 2, null);
                composer.s(remembered);
            }
            MutableState selectedIndexState = (MutableState) remembered;
            // The starting color mirrors the stored answer: no answer gives Unspecified, an answer
            // matching the answer index as text gives DarkGreen, and any other answer gives Pink.
            // Example: stored "2" with answer index 2 compares "2" with "2" and starts DarkGreen,
            // so the rows are locked and the first button press calls goToNext at once.
            String savedAnswer = question.getSelectedAnswer();
            ExamColor initialColor;
            if (savedAnswer != null) {
                Question.Answer answer = question.getAnswer();
                initialColor = Intrinsics.d(savedAnswer, answer != null ? Integer.valueOf(answer.getIndex()).toString() : null)
                        ? new ExamColor.DarkGreen() : new ExamColor.Pink();
            } else {
                initialColor = new ExamColor.Unspecified();
            }
            // initialColor is computed on every pass but is used only on the branch that creates
            // the color state.
            Object rememberedColor = composer.E();
            if (rememberedColor == composerCompanion.a()) {
                rememberedColor = SnapshotStateKt.k(initialColor, null, 2, null);
                composer.s(rememberedColor);
            }
            MutableState colorState = (MutableState) rememberedColor;
            Modifier.Companion companion = Modifier.a_5;
            // The background comes from SchoolExtKt.backgroundColor for this question. dirty >> 3
            // & 0xe moves question's slot (bits 0x70) down into the first-slot position (0xe) for
            // that call.
            Modifier pageModifier = BackgroundKt.d(SizeKt.f(companion, 0.0F, 1, null),
                    SchoolExtKt.backgroundColor(question, composer, dirty >> 3 & 0xe), null, 2, null);
            Alignment.Companion alignment = Alignment.a;
            Alignment.Horizontal horizontalAlignment = alignment.g();
            Arrangement arrangement = Arrangement.a;
            MeasurePolicy columnPolicy = ColumnKt.a(arrangement.f(), horizontalAlignment, composer, 48);
            int compositeKeyHash = ComposablesKt.a(composer, 0);
            CompositionLocalMap localMap = composer.q();
            Modifier materialized = ComposedModifierKt.e(composer, pageModifier);
            ComposeUiNode.Companion node = ComposeUiNode.z;
            Function0 constructor = node.a();
            if (!Objects.nonNull(composer.l())) {
                ComposablesKt.c();
            }
            composer.J();
            if (composer.g()) {
                composer.y(constructor);
            } else {
                composer.r();
            }
            Composer updater = Updater.a(composer);
            Updater.b(updater, columnPolicy, node.c());
            Updater.b(updater, localMap, node.e());
            Function2 setCompositeKeyHash = node.b();
            if (updater.g() || !Intrinsics.d(updater.E(), compositeKeyHash)) {
                updater.s(compositeKeyHash);
                updater.w(compositeKeyHash, setCompositeKeyHash);
            }
            Updater.b(updater, materialized, node.d());
            ColumnScopeInstance columnScope = ColumnScopeInstance.a;
            // Top to bottom, the column holds a 56 spacer, the question image passed to W4.r.a,
            // the choice column, the answer button and a 26 spacer.
            SpacerKt.a(SizeKt.i(companion, Dp.l(56)), composer, 6);
            String image = question.getImage();
            ContentScale contentScale = ContentScale.a.c();
            W4.r.a(image, null, ColumnScope.a(columnScope, SizeKt.h(companion, 0.0F, 1, null), 1.0F, false, 2, null), null, null, null,
                    contentScale, 0.0F, null, 0, false, composer, 1572912, 0, 1976);
            int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            // Choice column width: screen width in pixels minus the converted 120, capped by the
            // converted 240, then divided by density. Example at density 2, with conversions of
            // 240 and 480 pixels: a 600 px screen gives min(360, 480) / 2 = 180, and a 1200 px
            // screen gives min(960, 480) / 2 = 240.
            Modifier choicesModifier = SizeKt.w(companion,
                    Dp.l(Math.min(widthPixels - density.o0(Dp.l(120)), density.o0(Dp.l(240))) / density.getDensity()));
            float noPadding = 0;
            Modifier paddedChoices = PaddingKt.l(choicesModifier, Dp.l(noPadding), Dp.l(22), Dp.l(noPadding), Dp.l(25));
            MeasurePolicy choicesPolicy = ColumnKt.a(arrangement.m(Dp.l(10)), alignment.k(), composer, 6);
            int choicesKeyHash = ComposablesKt.a(composer, 0);
            CompositionLocalMap choicesLocalMap = composer.q();
            Modifier choicesMaterialized = ComposedModifierKt.e(composer, paddedChoices);
            Function0 choicesConstructor = node.a();
            if (!Objects.nonNull(composer.l())) {
                ComposablesKt.c();
            }
            composer.J();
            if (composer.g()) {
                composer.y(choicesConstructor);
            } else {
                composer.r();
            }
            Composer choicesUpdater = Updater.a(composer);
            Updater.b(choicesUpdater, choicesPolicy, node.c());
            Updater.b(choicesUpdater, choicesLocalMap, node.e());
            Function2 setChoicesKeyHash = node.b();
            if (choicesUpdater.g() || !Intrinsics.d(choicesUpdater.E(), choicesKeyHash)) {
                choicesUpdater.s(choicesKeyHash);
                choicesUpdater.w(choicesKeyHash, setChoicesKeyHash);
            }
            Updater.b(choicesUpdater, choicesMaterialized, node.d());
            // A null choice list draws no rows, but the image, button and spacers still appear.
            // The button then stays disabled unless a stored answer set a color.
            Iterable choices = question.getChoices();
            if (choices == null) {
                composer.V(-1589441575);
                composer.O();
            } else {
                composer.V(-1589441574);
                int choiceIndex = 0;
                // Every row gets the current color and selection read from the shared states, so
                // one tap changes what every row and the button receive on the next pass.
                for (Object item : choices) {
                    int nextIndex = choiceIndex + 1;
                    if (choiceIndex < 0) {
                        CollectionsKt.x();
                    }
                    Question.Choice choice = (Question.Choice) item;
                    Question.Answer answer = question.getAnswer();
                    Integer answerIndex = answer != null ? Integer.valueOf(answer.getIndex()) : null;
                    ExamColor color = examColor(colorState);
                    int selection = selectedIndex(selectedIndexState);
                    // The row's onSelect lambda is rebuilt when composer.G(question) returns true
                    // or nothing is stored yet; otherwise the stored lambda, with its captured
                    // question and states, is reused.
                    boolean questionChanged = composer.G(question);
                    Object onSelect = composer.E();
                    if (questionChanged || onSelect == Composer.a.a()) {
                        // submitAnswer writes to the Question object as well as to the page
                        // states, so the choice stays on the model.
                        onSelect = (Function1) value -> submitAnswer(question, selectedIndexState, colorState, (Integer) value);
                        composer.s(onSelect);
                    }
                    ChoiceItemUI(choiceIndex, choice, answerIndex, color, selection, (Function1) onSelect, composer, 0);
                    choiceIndex = nextIndex;
                }
                composer.O();
                Unit done = Unit.a;
            }
            composer.v();
            // The button width follows the same scheme with 48 and 312. At density 2, with
            // conversions of 96 and 624 pixels, a 600 px screen gives min(504, 624) / 2 = 252.
            float buttonWidth = Math.min(widthPixels - density.o0(Dp.l(48)), density.o0(Dp.l(312))) / density.getDensity();
            Modifier.Companion buttonCompanion = Modifier.a_5;
            Modifier buttonModifier = SizeKt.w(buttonCompanion, Dp.l(buttonWidth));
            ExamColor buttonColor = examColor(colorState);
            // The single | operators evaluate every term, so composer.G(question) runs on each
            // pass. The click lambda is rebuilt when that call returns true, when goToNext's slot
            // holds 256 or when index's slot holds 4.
            boolean invalid = composer.G(question) | (dirty & 0x380) == 256 | (dirty & 0xe) == 4;
            Object onClick = composer.E();
            if (invalid || onClick == Composer.a.a()) {
                Function0 onAnswerClick = () -> onChoiceClick(question, goToNext, index, colorState, selectedIndexState);
                composer.s(onAnswerClick);
                onClick = onAnswerClick;
            }
            // The button gets the same color state as the rows: Unspecified keeps it disabled, and
            // every other color lets onChoiceClick act on a press.
            AnswerButton(buttonModifier, buttonColor, (Function0) onClick, composer, 0);
            SpacerKt.a(SizeKt.i(buttonCompanion, Dp.l(26)), composer, 6);
            composer.v();
            if (ComposerKt.H()) {
                ComposerKt.O();
            }
        } else {
            composer.L();
        }
        ScopeUpdateScope scope = composer.m();
        if (scope != null) {
            // Registers a restart through restartItemNorvoTixPageUI with index, question, goToNext
            // and the original changed.
            scope.a((nextComposer, force) -> restartItemNorvoTixPageUI(index, question, goToNext, changed, (Composer) nextComposer, (Integer) force));
        }
    }

    private static final int selectedIndex(MutableState state) {
        // Returns -1 when no choice is held, otherwise the one-based choice number.
        return ((Number) state.getValue_2()).intValue();
    }

    private static final Unit submitAnswer(Question question, MutableState selectedIndexState, MutableState colorState, int choice) {
        // Runs on a row tap. It stores the choice on the Question, then sets the selection and
        // LightGreen, which enables the button. Tapping another row before checking overwrites all
        // three.
        question.setSelectedAnswer(String.valueOf(choice));
        setSelectedIndex(selectedIndexState, choice);
        setExamColor(colorState, new ExamColor.LightGreen());
        return Unit.a;
    }

    // The first press checks the picked choice, the next one moves on
    private static final Unit onChoiceClick(Question question, Function1 goToNext, int index, MutableState colorState,
            MutableState selectedIndexState) {
        // Example with answer index 2 in LightGreen: selection 2 gives DarkGreen and selection 3
        // gives Pink, and a null answer always gives Pink. Selection -1 falls back to Unspecified
        // and disables the button again. An Unspecified color makes this press do nothing.
        ExamColor color = examColor(colorState);
        if (color instanceof ExamColor.LightGreen) {
            int selection = selectedIndex(selectedIndexState);
            ExamColor result;
            if (selection == -1) {
                result = new ExamColor.Unspecified();
            } else {
                Question.Answer answer = question.getAnswer();
                result = answer != null && selection == answer.getIndex() ? new ExamColor.DarkGreen() : new ExamColor.Pink();
            }
            setExamColor(colorState, result);
        } else if (color instanceof ExamColor.Pink || color instanceof ExamColor.DarkGreen) {
            // goToNext receives this page's own index, not the next one.
            goToNext.b(index);
        }
        return Unit.a;
    }

    private static final Unit restartItemNorvoTixPageUI(int index, Question question, Function1 goToNext, int changed, Composer composer,
            int force) {
        // Calls ItemNorvoTixPageUI again with the original arguments, passing changed with bit 0
        // set and run through RecomposeScopeImplKt.a.
        ItemNorvoTixPageUI(index, question, goToNext, composer, RecomposeScopeImplKt.a(changed | 1));
        return Unit.a;
    }

    private static final void setSelectedIndex(MutableState state, int index) {
        // Receives the one-based choice number from submitAnswer.
        state.setValue(index);
    }

    private static final ExamColor examColor(MutableState state) {
        // The cast holds because the color state is only ever given ExamColor values, from
        // initialColor or setExamColor.
        return (ExamColor) state.getValue_2();
    }

    private static final void setExamColor(MutableState state, ExamColor color) {
        state.setValue(color);
    }
    //endregion
}
