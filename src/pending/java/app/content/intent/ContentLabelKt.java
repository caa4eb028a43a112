package app.content.intent;

import android.content.Context;

import app.config.ResourceIds;
import app.content.model2.Notation;
import app.ui2.AgeGroupTitles;

import runtime.Intrinsics;

public abstract class ContentLabelKt {
    /**
     * A null age group falls back to "20", as for Metadata.User.
     */
    public static final int resolveFormatCode(Notation.User user) {
        Intrinsics.i(user, "<this>");
        String ageGroup = user.getAgeGroup();
        return AgeGroupTitles.instance.getTitleResFor(ageGroup == null ? "20" : ageGroup, user.getGender());
    }

    /**
     * Only types 1 and 2 have labels. Every other type yields an empty string, not null.
     */
    public static final String getTypeLabel(Notation notation, Context context) {
        Intrinsics.i(notation, "<this>");
        Intrinsics.i(context, "context");
        int type = notation.getType();
        return type != 1 ? type != 2 ? "" : context.getString(ResourceIds.typeLabelTwo) : context.getString(ResourceIds.typeLabelOne);
    }
}
