/*
 * Builds a WorkGenerationalId from a non-null WorkSpec's id and generation.
 */
package app.work3;

import internal.Intrinsics;

public abstract class WorkSpecConversionsKt {
    public static final WorkGenerationalId toWorkGenerationalId(WorkSpec workSpec) {
        Intrinsics.checkNotNullParameter(workSpec, "<this>");
        return new WorkGenerationalId(workSpec.id, workSpec.getGeneration());
    }
}
