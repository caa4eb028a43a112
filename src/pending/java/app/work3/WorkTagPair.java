/*
 * Immutable pairing of a tag with the id of the WorkSpec it labels. Both values must be non-null
 * and are fixed at construction.
 */
package app.work3;

import internal.Intrinsics;

public final class WorkTagPair {
    private final String tag;
    private final String workSpecId;

    public WorkTagPair(String tag, String workSpecId) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
        this.tag = tag;
        this.workSpecId = workSpecId;
    }

    public final String getTag() {
        return this.tag;
    }

    public final String getWorkSpecId() {
        return this.workSpecId;
    }
}
