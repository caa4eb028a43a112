/*
 * Holds an immutable snapshot of a lecture, copied field by field from a Lecture model. Callers
 * normally go through FACTORY.fromLecture, which reads the model's getters and fills in a default
 * for a missing priority before calling the constructor. Equality, hashing and the text form all
 * cover the same nine fields, so two entities built from identical lectures compare equal and hash
 * alike.
 */
package app.course;

import com.norletor.mahak.module.lms.model.Lecture;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LectureEntity {
    /**
     * Shared factory instance; its constructor takes a marker argument that is never read, so null
     * is enough here.
     */
    public static final Companion FACTORY = new Companion(null);
    private final List attachments;
    private final String description;
    private final boolean free;
    private final long lectureId;
    private final Lecture.Media media;
    private final String picture;
    private final int priority;
    private final boolean studied;
    private final String title;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker parameter is ignored; this only forwards to the private no-argument
         * constructor, leaving FACTORY as the usual way to reach fromLecture.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Copies each getter of the lecture into a new entity; description, picture, media and
         * attachments pass through even when null, but title goes in as is, so a lecture with a
         * null title makes the constructor throw.
         */
        public final LectureEntity fromLecture(Lecture lecture) {
            Intrinsics.checkNotNullParameter(lecture, "lecture");
            long id = lecture.getId();
            String title = lecture.getTitle();
            String description = lecture.getDescription();
            String picture = lecture.getPicture();
            boolean free = lecture.isFree();
            boolean studied = lecture.isStudied();
            Integer priority = lecture.getPriority();
            // A missing priority is stored as 0
            return new LectureEntity(id, title, description, picture, free, studied, priority == null ? 0 : priority, lecture.getMedia(), lecture.getAttachments());
        }
    }

    /**
     * Only title is checked for null; every other reference field may be null, and the attachments
     * list is stored by reference rather than copied.
     */
    public LectureEntity(long lectureId, String title, String description, String picture, boolean free, boolean studied, int priority, Lecture.Media media, List attachments) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.lectureId = lectureId;
        this.title = title;
        this.description = description;
        this.picture = picture;
        this.free = free;
        this.studied = studied;
        this.priority = priority;
        this.media = media;
        this.attachments = attachments;
    }

    public final long getLectureId() {
        return this.lectureId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getPicture() {
        return this.picture;
    }

    public final boolean isFree() {
        return this.free;
    }

    public final boolean isStudied() {
        return this.studied;
    }

    /**
     * Returns the stored int priority, which is 0 when the entity came from fromLecture and the
     * source lecture had no priority.
     */
    public final int getPriorityValue() {
        return this.priority;
    }

    public final Lecture.Media getMedia() {
        return this.media;
    }

    public final List getAttachments() {
        return this.attachments;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("LectureEntity(");
        // The lectureId field is printed under the label "id".
        result.append("id=").append(this.lectureId).append(", ");
        result.append("title=").append(this.title).append(", ");
        result.append("description=").append(this.description).append(", ");
        result.append("picture=").append(this.picture).append(", ");
        result.append("isFree=").append(this.free).append(", ");
        result.append("isStudied=").append(this.studied).append(", ");
        result.append("priority=").append(this.priority).append(", ");
        result.append("media=").append(this.media).append(", ");
        result.append("attachments=").append(this.attachments);
        result.append(")");
        return result.toString();
    }

    @Override
    public boolean equals(Object other) {
        // Identical references skip every field test and fall through to true; otherwise fields
        // are compared one by one and the first mismatch returns false.
        if (this != other) {
            if (!(other instanceof LectureEntity)) {
                return false;
            }
            LectureEntity lectureEntity = (LectureEntity) other;
            if (this.lectureId != lectureEntity.lectureId) {
                return false;
            }
            // areEqual treats two nulls as equal and a null against a non-null as different, which
            // matters for the nullable description, picture, media and attachments.
            if (!Intrinsics.areEqual(this.title, lectureEntity.title)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.description, lectureEntity.description)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.picture, lectureEntity.picture)) {
                return false;
            }
            if (this.free != lectureEntity.free) {
                return false;
            }
            if (this.studied != lectureEntity.studied) {
                return false;
            }
            // Because fromLecture maps a null priority to 0, a lecture with no priority and one
            // with priority 0 give equal entities.
            if (this.priority != lectureEntity.priority) {
                return false;
            }
            if (!Intrinsics.areEqual(this.media, lectureEntity.media)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.attachments, lectureEntity.attachments)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Title is never null, so it is hashed directly; each step multiplies the running value by
        // 31 before adding the next field.
        int result = ((Long.hashCode(this.lectureId) * 31) + this.title.hashCode()) * 31;
        String desc = this.description;
        // A null description or picture contributes 0, matching equals, where two nulls count as
        // equal.
        int result2 = (result + (desc == null ? 0 : desc.hashCode())) * 31;
        String pic = this.picture;
        int result3 = ((result2 + (pic == null ? 0 : pic.hashCode())) * 31) + Boolean.hashCode(this.free);
        // Booleans add Boolean.hashCode, 1231 for true and 1237 for false; priority is added as
        // its raw int value, and null media or attachments add 0.
        return (((((((result3 * 31) + Boolean.hashCode(this.studied)) * 31) + this.priority) * 31) + (this.media == null ? 0 : this.media.hashCode())) * 31) + (this.attachments == null ? 0 : this.attachments.hashCode());
    }
}
