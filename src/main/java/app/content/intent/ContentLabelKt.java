/*
 * Derives display values for notations: a title resource for a user from its age group (defaulting
 * to "20") and gender, and a label string for notation types 1 and 2.
 */
package app.content.intent;

import android.content.Context;

import app.config.ResourceIds;
import app.content.model2.Notation;
import app.ui2.AgeGroupTitles;

import kotlin.jvm.internal.Intrinsics;

public abstract class ContentLabelKt {
    public static final int resolveFormatCode(Notation.User user) {
        Intrinsics.checkNotNullParameter(user, "<this>");
        String ageGroup = user.getAgeGroup();
        return AgeGroupTitles.INSTANCE.getTitleResFor(ageGroup == null ? "20" : ageGroup, user.getGender());
    }

    public static final String getTypeLabel(Notation notation, Context context) {
        Intrinsics.checkNotNullParameter(notation, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        int type = notation.getType();
        // Any type other than 1 or 2 yields an empty string, not null.
        return type != 1 ? type != 2 ? "" : context.getString(ResourceIds.typeLabelTwo) : context.getString(ResourceIds.typeLabelOne);
    }
}
