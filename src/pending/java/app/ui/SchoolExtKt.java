/*
 * Compose and Android helpers for school models. One picks a question's background color: the
 * question's own color when it has one, otherwise a fallback read through the composer. The other
 * turns a teacher's last visit into a time-ago phrase through TimeAgoFormatter.
 */
package app.ui;

import A0.S_2;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

import kotlin.jvm.internal.Intrinsics;

import school.model.Question;
import school.model.Teacher;

public abstract class SchoolExtKt {
	/**
	 * Returns the color as a packed long. The two branches open replace groups with different
	 * keys, so the composer can tell them apart when a question's color changes between set and
	 * unset.
	 */
	public static final long getComposeBackgroundColor(Question question, Composer $composer, int $changed) {
		Intrinsics.checkNotNullParameter(question, "<this>");
		if (ComposerKt.isTraceInProgress()) {
			ComposerKt.traceEventStart(-777222538, $changed, -1, "com.norletor.mahak.module.school.ui.util.<get-composeBackgroundColor> (ExtSchool.kt:28)");
		}

		Color composeColor;
		Number bgColorAsInt = question.getBgColorAsInt();
		if (bgColorAsInt != null) {
			composeColor = Color.j(ColorKt.Color(bgColorAsInt.intValue()));
		} else {
			composeColor = null;
		}

		long value;
		if (composeColor == null) {
			$composer.startReplaceGroup(413453472);
			value = S_2.a.a($composer, S_2.b).a();
			$composer.endReplaceGroup();
		} else {
			$composer.startReplaceGroup(413451333);
			$composer.endReplaceGroup();
			value = composeColor.x();
		}

		if (ComposerKt.isTraceInProgress()) {
			ComposerKt.traceEventEnd();
		}

		return value;
	}

	/**
	 * format treats its argument as seconds, so getLastVisit has to hold seconds since the epoch.
	 */
	public static final String getRelativeTimeText(Teacher teacher, Context context) {
		Intrinsics.checkNotNullParameter(teacher, "<this>");
		Intrinsics.checkNotNullParameter(context, "context");
		return TimeAgoFormatter.instance.format(context, teacher.getLastVisit());
	}
}
