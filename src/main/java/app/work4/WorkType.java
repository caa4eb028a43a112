/*
 * Immutable pair of a work id and a type, with value equality over both fields, a matching hash
 * and a readable toString.
 */
package app.work4;

public final class WorkType {
    private final long workId;
    private final int type;

    public WorkType(long workId, int type) {
        this.workId = workId;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getWorkId() {
        return workId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof WorkType)) {
            return false;
        }

        WorkType workType = (WorkType) o;
        if (workId != workType.workId) {
            return false;
        }

        return type == workType.type;
    }

    @Override
    public int hashCode() {
        // Example: workId 2 and type 5 give Long.hashCode(2) = 2, then 2*31+5 = 67.
        return (Long.hashCode(workId) * 31) + type;
    }

    @Override
    public String toString() {
        return "WorkType(workId=" + workId + ", type=" + type + ")";
    }
}
