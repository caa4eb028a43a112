/*
 * Maps a metadata user to a title resource id from its age group and gender, using the age group
 * "20" when the user has none.
 */
package app.content.intent;

import app.content.model2.Metadata;
import app.ui2.AgeGroupTitles;

import kotlin.jvm.internal.Intrinsics;

public abstract class ContentExtKt {
    public static final int resolveFormatCode(Metadata.User user) {
        Intrinsics.checkNotNullParameter(user, "<this>");
        String ageGroup = user.getAgeGroup();
        return AgeGroupTitles.INSTANCE.getTitleResFor(ageGroup == null ? "20" : ageGroup, user.getGender());
    }
}
