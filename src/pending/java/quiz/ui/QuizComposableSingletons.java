/*
 * Holds two lambdas, each wrapped once by d_2.b under a fixed key. answerStateContent takes a
 * QuizAnswerState and draws its icon: a colored icon for IDLE and CHOICED, and dedicated icons for
 * CORRECT and WRONG. previewContent builds a preview of QuizQuestionsBody from the sample Quiz, a
 * FetchState holder starting at Idle and a submit handler that discards its input. That preview
 * runs inside y_2.a, which is given z0_2.l().d(v_2.Rtl). Both preview bodies skip their work
 * through L() when o() returns false.
 */
package quiz.ui;

import A0.S_2;

import E0.M0_2;
import E0.m_2;
import E0.o1_2;
import E0.v0_2;
import E0.y_2;

import M0.d_2;

import N1.v_2;

import Z.b_2;

import androidx.compose.ui.platform.z0_2;

import com.norletor.mahak.core.data.model.FetchState;

import gi.O_2;

import java.util.List;

import app.certificate.model.Quiz;

import theme.AppColors;

import vi.p_2;
import vi.r;

import wi.t_2;

public final class QuizComposableSingletons {
    public static final QuizComposableSingletons instance = new QuizComposableSingletons();
    private static r answerStateContent = d_2.b(-1248702920, false, (r) (AnimatedContent, state, $composer, $changed) -> {
        return answerStateIcon((b_2) AnimatedContent, (QuizAnswerState) state, (m_2) $composer, (Integer) $changed);
    });
    private static p_2 previewContent = d_2.b(1615065445, false, (p_2) ($composer, $changed) -> {
        return previewScreen((m_2) $composer, (Integer) $changed);
    });

    private static final O_2 previewScreen(m_2 $composer, int $changed) {
        // With $changed 2 the first argument, ($changed & 3) != 2, is false; with 0 or 3 it is
        // true.
        if ($composer.o(($changed & 3) != 2, $changed & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(1615065445, $changed, -1, "com.example.app.module.lms.ui.view.quiz.ComposableSingletons$QuizQuestionsScreenKt.lambda$1615065445.<anonymous> (QuizQuestionsScreen.kt:565)");
            }
            // getSample() runs on every pass, while the fetchState holder below is made only when
            // E() returns m_2.a.a().
            Quiz quiz = Quiz.Companion.getSample();
            Object rememberedState = $composer.E();
            if (rememberedState == m_2.a.a()) {
                rememberedState = o1_2.k(new FetchState.Idle(), null, 2, null);
                $composer.s(rememberedState);
            }
            v0_2 fetchState = (v0_2) rememberedState;
            // The nested lambda captures this pass's quiz and fetchState and forwards them to
            // previewScreenContent.
            y_2.a(z0_2.l().d(v_2.Rtl), d_2.d(-1507314523, true, (p_2) ($composer2, $changed2) -> {
                return previewScreenContent(quiz, fetchState, (m_2) $composer2, (Integer) $changed2);
            }, $composer, 54), $composer, M0_2.i | 48);
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            $composer.L();
        }
        return O_2.a;
    }

    private static final O_2 previewScreenContent(Quiz quiz, v0_2 fetchState, m_2 $composer, int $changed) {
        if ($composer.o(($changed & 3) != 2, $changed & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(-1507314523, $changed, -1, "com.example.app.module.lms.ui.view.quiz.ComposableSingletons$QuizQuestionsScreenKt.lambda$1615065445.<anonymous>.<anonymous> (QuizQuestionsScreen.kt:569)");
            }
            Object onSubmit = $composer.E();
            // The no-op handler is built only when E() returns m_2.a.a(); otherwise the object
            // from E() is passed on.
            if (onSubmit == m_2.a.a()) {
                onSubmit = (p_2) (lessonId, questions) -> {
                    return ignoreSubmit((Long) lessonId, (List) questions);
                };
                $composer.s(onSubmit);
            }
            QuizQuestionsScreenKt.QuizQuestionsBody(quiz, (p_2) onSubmit, fetchState, $composer, 432);
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            $composer.L();
        }
        return O_2.a;
    }

    /**
     * Discards both arguments: lessonId is never read, and questions is only checked by t_2.i.
     */
    private static final O_2 ignoreSubmit(long lessonId, List questions) {
        t_2.i(questions, "<unused var>");
        return O_2.a;
    }

    private static final O_2 answerStateIcon(b_2 AnimatedContent, QuizAnswerState state, m_2 $composer, int $changed) {
        t_2.i(AnimatedContent, "$this$AnimatedContent");
        t_2.i(state, "state");
        if (E0.p_2.H()) {
            E0.p_2.P(-1248702920, $changed, -1, "com.example.app.module.lms.ui.view.quiz.ComposableSingletons$QuizQuestionsScreenKt.lambda$-1248702920.<anonymous> (QuizQuestionsScreen.kt:303)");
        }
        // Each case is bracketed by V with its own key and a closing O. IDLE colors
        // ColoredStateIcon from S_2.a.a(...).t(), CHOICED uses AppColors.getChoiceColor(), and
        // CORRECT and WRONG call their own icons.
        switch (state) {
            case IDLE:
                $composer.V(-1707627222);
                QuizQuestionsScreenKt.ColoredStateIcon(S_2.a.a($composer, S_2.b).t(), $composer, 0);
                $composer.O();
                break;
            case CHOICED:
                $composer.V(-1707623854);
                QuizQuestionsScreenKt.ColoredStateIcon(AppColors.getChoiceColor(), $composer, 0);
                $composer.O();
                break;
            case CORRECT:
                $composer.V(-1707621243);
                QuizQuestionsScreenKt.CorrectStateIcon($composer, 0);
                $composer.O();
                break;
            case WRONG:
                $composer.V(-1707619101);
                QuizQuestionsScreenKt.WrongStateIcon($composer, 0);
                $composer.O();
                break;
            // All four QuizAnswerState constants have cases, so this branch runs only for a value
            // outside them. It still closes its V group before throwing gi.t_2.
            default:
                $composer.V(-1707629057);
                $composer.O();
                throw new gi.t_2();
        }
        if (E0.p_2.H()) {
            E0.p_2.O();
        }
        return O_2.a;
    }

    /**
     * Returns the lambda built once in the static initializer, so every caller gets the same
     * instance.
     */
    public final r getAnswerStateContent() {
        return answerStateContent;
    }
}
