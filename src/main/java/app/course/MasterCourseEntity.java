/*
 * Holds an immutable snapshot of a course with its pricing, purchase state, intro, exam and
 * certificate, copied from a Course model. FACTORY.fromCourse reads the model's getters, replaces
 * a null title with an empty string so the constructor's null check passes, and builds the entity.
 * Equality, hashing and toString all cover the same eleven fields, so entities built from
 * identical courses compare equal and hash alike.
 */
package app.course;

import app.certificate.model.Chapter;
import app.certificate.model.Chapter.Exam;
import app.certificate.model.Course;
import app.certificate.model.Course2.CourseCertificate;
import app.certificate.model.Course2.CourseIntro;

import com.norletor.mahak.module.payment.model.Price;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MasterCourseEntity {
    /**
     * Shared factory instance; the marker argument of its public constructor is not read, so null
     * suffices.
     */
    public static final Companion FACTORY = new Companion(null);
    private final List attributes;
    private final Chapter.Exam exam;
    private final CourseCertificate certificate;
    private final String description;
    private final long courseId;
    private final boolean purchased;
    private final Price price;
    private final String productCode;
    private final CourseIntro intro;
    private final String picture;
    private final String title;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Forwards to the private constructor without using the marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Every field except title is passed straight through from the course, nulls included.
         */
        public final MasterCourseEntity fromCourse(Course course) {
            Intrinsics.checkNotNullParameter(course, "course");
            long id = course.getId();
            String title = course.getTitle();
            // A missing title is stored as an empty string
            if (title == null) {
                title = "";
            }
            // Title is non-null by this point, so the constructor's null check cannot fail for
            // entities built here.
            return new MasterCourseEntity(id, title, course.getDescription(), course.getPicture(), course.getAttributes(), course.getIntro(), course.getPurchased(), course.getPrice(), course.getProductCode(), course.getExam(), course.getCertificate());
        }
    }

    /**
     * Only title is checked for null and throws if it is; the attributes list and the model
     * objects are stored by reference, not copied.
     */
    public MasterCourseEntity(long courseId, String title, String description, String picture, List attributes, CourseIntro intro, boolean purchased, Price price, String productCode, Exam exam, CourseCertificate certificate) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.courseId = courseId;
        this.title = title;
        this.description = description;
        this.picture = picture;
        this.attributes = attributes;
        this.intro = intro;
        this.purchased = purchased;
        this.price = price;
        this.productCode = productCode;
        this.exam = exam;
        this.certificate = certificate;
    }

    public final long getCourseId() {
        return this.courseId;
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

    /**
     * Returns the same list reference that was stored, typed as a list of Course2.Attribute.
     */
    public final List<app.certificate.model.Course2.Attribute> getAttributes() {
        return this.attributes;
    }

    public final CourseIntro getIntro() {
        return this.intro;
    }

    public final boolean getPurchased() {
        return this.purchased;
    }

    public final Price getPrice() {
        return this.price;
    }

    public final String getProductCode() {
        return this.productCode;
    }

    public final Exam getExam() {
        return this.exam;
    }

    public final CourseCertificate getCertificate() {
        return this.certificate;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("MasterCourseEntity(");
        // The courseId field is printed under the label "id".
        result.append("id=").append(this.courseId).append(", ");
        result.append("title=").append(this.title).append(", ");
        result.append("description=").append(this.description).append(", ");
        result.append("picture=").append(this.picture).append(", ");
        result.append("attributes=").append(this.attributes).append(", ");
        result.append("intro=").append(this.intro).append(", ");
        result.append("purchased=").append(this.purchased).append(", ");
        result.append("price=").append(this.price).append(", ");
        result.append("productCode=").append(this.productCode).append(", ");
        result.append("exam=").append(this.exam).append(", ");
        result.append("certificate=").append(this.certificate);
        result.append(")");
        return result.toString();
    }

    @Override
    public boolean equals(Object other) {
        // Same reference returns true at once; otherwise each field is compared in constructor
        // order and the first difference returns false.
        if (this != other) {
            if (!(other instanceof MasterCourseEntity)) {
                return false;
            }
            MasterCourseEntity masterCourseEntity = (MasterCourseEntity) other;
            if (this.courseId != masterCourseEntity.courseId) {
                return false;
            }
            if (!Intrinsics.areEqual(this.title, masterCourseEntity.title)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.description, masterCourseEntity.description)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.picture, masterCourseEntity.picture)) {
                return false;
            }
            // areEqual is null-safe: two nulls match, one null against a value does not; this
            // covers every nullable reference field from description to certificate.
            if (!Intrinsics.areEqual(this.attributes, masterCourseEntity.attributes)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.intro, masterCourseEntity.intro)) {
                return false;
            }
            // Purchase state is part of equality, so the same course before and after purchase
            // gives unequal entities.
            if (this.purchased != masterCourseEntity.purchased) {
                return false;
            }
            // Price is compared with its own equals method, so two prices match only as far as
            // that method decides.
            if (!Intrinsics.areEqual(this.price, masterCourseEntity.price)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.productCode, masterCourseEntity.productCode)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.exam, masterCourseEntity.exam)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.certificate, masterCourseEntity.certificate)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Title is hashed without a null check because the constructor guarantees it; each later
        // field is added after multiplying the running value by 31.
        int result = ((Long.hashCode(this.courseId) * 31) + this.title.hashCode()) * 31;
        String desc = this.description;
        int result2 = (result + (desc == null ? 0 : desc.hashCode())) * 31;
        String pic = this.picture;
        // Each nullable field adds 0 when null, and purchased adds 1231 for true or 1237 for
        // false; reordering the terms changes every hash value, though equals stays consistent
        // with it as long as the same fields are used.
        return ((((((((((((((result2 + (pic == null ? 0 : pic.hashCode())) * 31) + (this.attributes == null ? 0 : this.attributes.hashCode())) * 31) + (this.intro == null ? 0 : this.intro.hashCode())) * 31) + Boolean.hashCode(this.purchased)) * 31) + (this.price == null ? 0 : this.price.hashCode())) * 31) + (this.productCode == null ? 0 : this.productCode.hashCode())) * 31) + (this.exam == null ? 0 : this.exam.hashCode())) * 31) + (this.certificate == null ? 0 : this.certificate.hashCode());
    }
}
