/*
 * Gives a Work.User its title resource; the lookup always uses the fixed arguments "20" and 0 and
 * ignores the user's own data.
 */
package app.work;

import app.campaign.model.Work;
import app.ui2.AgeGroupTitles;

import kotlin.jvm.internal.Intrinsics;

public final class CommonExtensionsKt {
    public static final int getUserTitleRes(Work.User $this$userTitleRes) {
        Intrinsics.checkNotNullParameter($this$userTitleRes, "<this>");
        return AgeGroupTitles.INSTANCE.getTitleResFor("20", 0);
    }
}
