/*
 * Maps an age group and a gender code to one of four image resource ids: it first chooses child or
 * adult, then checks whether the gender code equals 2. The user and account entry points read
 * those two fields and pass them to getTitleResFor, and a separate getter returns a fallback
 * image.
 */
package app.ui2;

import app.base.ui.ImageResourceIds;

import com.norletor.mahak.core.data.model.AgeGroup;
import com.norletor.mahak.core.data.model.UserData;
import com.norletor.mahak.model.UserAccount;

import kotlin.jvm.internal.Intrinsics;

public final class AgeGroupTitles {
    /**
     * The class holds no state, so this one shared instance serves every caller.
     */
    public static final AgeGroupTitles INSTANCE = new AgeGroupTitles();

    private AgeGroupTitles() {
    }

    public final int getDefaultTitleRes() {
        return ImageResourceIds.defaultImage;
    }

    public final int getTitleResForUser(UserData $this$titleResForUser) {
        Intrinsics.checkNotNullParameter($this$titleResForUser, "<this>");
        return getTitleResFor($this$titleResForUser.getAgeGroup(), $this$titleResForUser.getGender());
    }

    public final int getTitleResForAccount(UserAccount $this$titleResForAccount) {
        Intrinsics.checkNotNullParameter($this$titleResForAccount, "<this>");
        return getTitleResFor($this$titleResForAccount.getAgeGroup(), $this$titleResForAccount.getGender());
    }

    /**
     * Example: a child group with gender 2 gives childGender2, and the same group with gender 0 or
     * 1 gives childOther. Every gender value other than 2 falls into an "Other" image.
     */
    public final int getTitleResFor(String ageGroup, int gender) {
        Intrinsics.checkNotNullParameter(ageGroup, "ageGroup");
        // The flag starts true and is cleared whenever gender is not 2, so in either branch it
        // ends up true exactly for gender 2.
        boolean genderIsTwo = true;
        if (!AgeGroup.Companion.isChild(ageGroup)) {
            if (gender != 2) {
                genderIsTwo = false;
            }
            return genderIsTwo ? ImageResourceIds.adultGender2 : ImageResourceIds.adultOther;
        } else if (gender != 2) {
            genderIsTwo = false;
        }
        return genderIsTwo ? ImageResourceIds.childGender2 : ImageResourceIds.childOther;
    }
}
