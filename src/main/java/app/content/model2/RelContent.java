/*
 * Holds one immutable record linking a content id to a user id, with its own id, a non-null type
 * string and a createdAt value. equals, hashCode and toString cover all five fields, so two links
 * that share every id but differ in createdAt are distinct. A second constructor takes a bit mask
 * that, when bit 0x10 is set, replaces the given createdAt with the current clock reading.
 */
package app.content.model2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RelContent {
    private final long id;
    private final long contentId;
    private final long userId;
     private final String type;
    private final long createdAt;

    public RelContent(long id, long contentId, long userId, String type, long createdAt) {
        // Rejecting a null type here lets hashCode call type.hashCode() with no null check.
        Intrinsics.checkNotNullParameter(type, "type");
        this.id = id;
        this.contentId = contentId;
        this.userId = userId;
        this.type = type;
        this.createdAt = createdAt;
    }

    public final long getContentId() {
        return this.contentId;
    }

    public final long getCreatedAt() {
        return this.createdAt;
    }

    public final long getId() {
        return this.id;
    }

    public final String getType() {
        return this.type;
    }

    public final long getUserId() {
        return this.userId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RelContent)) {
            return false;
        }
        RelContent relContent = (RelContent) other;
        if (this.id != relContent.id) {
            return false;
        }
        if (this.contentId != relContent.contentId) {
            return false;
        }
        if (this.userId != relContent.userId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.type, relContent.type)) {
            return false;
        }
        return this.createdAt == relContent.createdAt;
    }

    @Override
    public int hashCode() {
        return (((((((Long.hashCode(this.id) * 31) + Long.hashCode(this.contentId)) * 31) + Long.hashCode(this.userId)) * 31) + this.type.hashCode()) * 31) + Long.hashCode(this.createdAt);
    }

    @Override
    public String toString() {
        return "RelContent(id=" + this.id + ", contentId=" + this.contentId + ", userId=" + this.userId + ", type=" + this.type + ", createdAt=" + this.createdAt + ")";
    }

    // When bit 0x10 of the mask is set, createdAt defaults to the current time in seconds.
    public RelContent(long id, long contentId, long userId, String type, long createdAt, int defaultsMask, DefaultConstructorMarker marker) {
        // Any mask without bit 0x10 keeps the createdAt that was passed in. With the bit set, a
        // clock reading of 12,345 ms becomes 12, because the integer division drops the remaining
        // milliseconds.
        this(id, contentId, userId, type, (defaultsMask & 0x10) != 0 ? System.currentTimeMillis() / 1000 : createdAt);
    }
}
