/*
 * Holds a lecture id together with two required strings, v and y, and gives value-based equality,
 * hashing and a text form over those three fields.
 */
package app.course;

import kotlin.jvm.internal.Intrinsics;

public final class LectureHvyEntity {
    private final long lectureId;

    private final String v;

    private final String y;

    /**
     * Both strings are checked for null, so the constructor throws before any field is set if
     * either is missing.
     */
    public LectureHvyEntity(long lectureId, String v, String y) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(y, "y");
        this.lectureId = lectureId;
        this.v = v;
        this.y = y;
    }

    public final long getLectureId() {
        return this.lectureId;
    }

    public final String getV() {
        return this.v;
    }

    public final String getY() {
        return this.y;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("LectureHvyEntity(");
        result.append("lectureId=").append(this.lectureId).append(", ");
        result.append("v=").append(this.v).append(", ");
        result.append("y=").append(this.y);
        result.append(")");
        return result.toString();
    }

    @Override
    public boolean equals(Object other) {
        // Same reference returns true at once; otherwise the id, then v, then y are compared and
        // the first difference returns false.
        if (this != other) {
            if (!(other instanceof LectureHvyEntity)) {
                return false;
            }
            LectureHvyEntity compare = (LectureHvyEntity) other;
            if (this.lectureId != compare.lectureId) {
                return false;
            }
            if (!Intrinsics.areEqual(this.v, compare.v)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.y, compare.y)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // No null checks are needed since v and y are never null; for example lectureId 1, v "a",
        // y "b" gives (1*31+97)*31+98 = 4066.
        return (((Long.hashCode(this.lectureId) * 31) + this.v.hashCode()) * 31) + this.y.hashCode();
    }
}
