/*
 * Maps a user to the title resource id that AgeGroupTitles picks from the user's age group and
 * gender.
 */
package app.comment.util;

import com.norletor.mahak.core.data.model.UserData;

import app.ui2.AgeGroupTitles;

import kotlin.jvm.internal.Intrinsics;

public abstract class CommentUserFormatter {
    public static final int formatUser(UserData user) {
        Intrinsics.checkNotNullParameter(user, "<this>");
        AgeGroupTitles titles = AgeGroupTitles.INSTANCE;
        String ageGroup = user.getAgeGroup();
        // A null age group falls back to "20" before the lookup.
        if (ageGroup == null) {
            ageGroup = "20";
        }
        return titles.getTitleResFor(ageGroup, user.getGender());
    }
}
