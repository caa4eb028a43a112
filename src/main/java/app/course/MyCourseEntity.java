/*
 * Holds a short course record with id, title, description, picture and an optional progress value,
 * copied from a LiteCourse by FACTORY.fromMyCourse, which defaults a null title to an empty
 * string. Equality, hashing and toString cover all five fields.
 */
package app.course;

import app.certificate.model.LiteCourse;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MyCourseEntity {
    /**
     * Shared factory instance; the marker passed to its constructor is not read.
     */
    public static final Companion FACTORY = new Companion(null);
    private final long courseId;
    private final String description;
    private final String picture;
    /**
     * Boxed Float, so a course without progress can hold null rather than a number.
     */
    private final Float progress;
    private final String title;

    public final long getCourseId() {
        return courseId;
    }

    public final String getPicture() {
        return picture;
    }

    public final String getTitle() {
        return title;
    }

    public final Float getProgress() {
        return progress;
    }

    /**
     * Throws if title is null; description, picture and progress may all be null.
     */
    public MyCourseEntity(long courseId, String title, String description, String picture, Float progress) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.courseId = courseId;
        this.title = title;
        this.description = description;
        this.picture = picture;
        this.progress = progress;
    }

    public final String getDescription() {
        return this.description;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof MyCourseEntity)) {
                return false;
            }
            MyCourseEntity myCourseEntity = (MyCourseEntity) other;
            if (this.courseId != myCourseEntity.courseId) {
                return false;
            }
            if (!Intrinsics.areEqual(this.title, myCourseEntity.title)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.description, myCourseEntity.description)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.picture, myCourseEntity.picture)) {
                return false;
            }
            // Float equality compares bit patterns, so NaN equals NaN but 0.0f and -0.0f differ.
            if (!Intrinsics.areEqual(this.progress, myCourseEntity.progress)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = ((Long.hashCode(this.courseId) * 31) + this.title.hashCode()) * 31;
        String desc = this.description;
        int result2 = (result + (desc == null ? 0 : desc.hashCode())) * 31;
        String pic = this.picture;
        int result3 = (result2 + (pic == null ? 0 : pic.hashCode())) * 31;
        // A null progress adds 0; otherwise Float.hashCode uses the float's bit pattern,
        // consistent with the equality check above.
        return result3 + (this.progress == null ? 0 : this.progress.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("MyCourseEntity(");
        // The courseId field appears under the label "id".
        result.append("id=").append(this.courseId).append(", ");
        result.append("title=").append(this.title).append(", ");
        result.append("description=").append(this.description).append(", ");
        result.append("picture=").append(this.picture).append(", ");
        result.append("progress=").append(this.progress);
        result.append(")");
        return result.toString();
    }

    public static final class Companion {
        /**
         * Ignores the marker and forwards to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The title default below keeps the constructor's null check from throwing; description,
         * picture and progress are passed through as they are, null included.
         */
        public final MyCourseEntity fromMyCourse(LiteCourse course) {
            Intrinsics.checkNotNullParameter(course, "course");
            long id = course.getId();
            String title = course.getTitle();
            // A missing title is stored as an empty string
            if (title == null) {
                title = "";
            }
            return new MyCourseEntity(id, title, course.getDescription(), course.getPicture(), course.getProgress());
        }

        private Companion() {
        }
    }
}
