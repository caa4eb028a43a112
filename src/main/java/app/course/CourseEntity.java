/*
 * Flattens a Course2 into an immutable value of twenty-three fields, each taken one for one from
 * the matching Course2 getter. Unlike the other entity classes alongside it, this constructor
 * checks nothing for null. Every reference field, title and price included, may therefore be null,
 * and hashCode guards each one. FACTORY.create maps field for field with no defaults or
 * conversions, so whatever the Course2 reports, nulls included, is stored as is. equals and
 * hashCode run over all fields in the same order, so a change to any single field, even
 * commentsCount or purchased, yields an unequal value with, in general, a different hash.
 */
package app.course;

import com.norletor.mahak.module.payment.model.Price;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.certificate.model.Course2;
import app.certificate.model.CourseRate;
import app.certificate.model.Like;

public final class CourseEntity {
   /**
    * Shared, stateless factory. Passing null only picks the public Factory constructor.
    */
   public static final Factory FACTORY = new Factory(null);
   private final long id;
   private final String title;
   private final String description;
   private final String picture;
   /**
    * This and the other List fields keep the reference they were given, with no copy. A later
    * change to those lists by their owner shows up in equals, hashCode and toString.
    */
   private final List attributes;
   private final int lessonsCount;
   private final int lecturesCount;
   private final int participantsCount;
   private final int salesNumber;
   private final int commentsCount;
   /**
    * A long compared exactly with != and hashed through Long.hashCode. No unit conversion happens
    * here.
    */
   private final long duration;
   private final Course2.CourseIntro intro;
   /**
    * A primitive boolean, so it is always true or false and can never be missing.
    */
   private final boolean purchased;
   private final int studiedLecturesCount;
   private final CourseRate rate;
   private final Like like;
   private final List teachers;
   private final List category;
   private final List tags;
   private final String productCode;
   /**
    * May be null here, unlike the certificate entities, whose constructors reject a null price.
    */
   private final Price price;
   private final Course2.CourseExams exams;
   private final Course2.CourseCertificate certificate;

   public CourseEntity(long id, String title, String description, String picture, List attributes, int lessonsCount, int lecturesCount, int participantsCount, int salesNumber, int commentsCount, long duration, Course2.CourseIntro intro, boolean purchased, int studiedLecturesCount, CourseRate rate, Like like, List teachers, List category, List tags, String productCode, Price price, Course2.CourseExams exams, Course2.CourseCertificate certificate) {
      // Fields are assigned with no validation, so even an instance with every reference null is
      // accepted.
      this.id = id;
      this.title = title;
      this.description = description;
      this.picture = picture;
      this.attributes = attributes;
      this.lessonsCount = lessonsCount;
      this.lecturesCount = lecturesCount;
      this.participantsCount = participantsCount;
      this.salesNumber = salesNumber;
      this.commentsCount = commentsCount;
      this.duration = duration;
      this.intro = intro;
      this.purchased = purchased;
      this.studiedLecturesCount = studiedLecturesCount;
      this.rate = rate;
      this.like = like;
      this.teachers = teachers;
      this.category = category;
      this.tags = tags;
      this.productCode = productCode;
      this.price = price;
      this.exams = exams;
      this.certificate = certificate;
   }

   /**
    * Returns the stored list itself; the same holds for getCategory, getTags and getTeachers.
    */
   public final List getAttributes() {
      return this.attributes;
   }

   public final List getCategory() {
      return this.category;
   }

   public final Course2.CourseCertificate getCertificate() {
      return this.certificate;
   }

   public final int getCommentsCount() {
      return this.commentsCount;
   }

   public final String getDescription() {
      return this.description;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      // Rejects null and any other class before the cast below.
      if (!(other instanceof CourseEntity)) {
         return false;
      }
      CourseEntity entity = (CourseEntity) other;
      if (this.id != entity.id) {
         return false;
      }
      // areEqual is null-safe, which matters here because title can be null in this class.
      if (!Intrinsics.areEqual(this.title, entity.title)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.description, entity.description)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.picture, entity.picture)) {
         return false;
      }
      // Lists match under List.equals: equal elements in the same order.
      if (!Intrinsics.areEqual(this.attributes, entity.attributes)) {
         return false;
      }
      // The int counts compare by value; no range or consistency between them is enforced.
      if (this.lessonsCount != entity.lessonsCount) {
         return false;
      }
      if (this.lecturesCount != entity.lecturesCount) {
         return false;
      }
      if (this.participantsCount != entity.participantsCount) {
         return false;
      }
      if (this.salesNumber != entity.salesNumber) {
         return false;
      }
      if (this.commentsCount != entity.commentsCount) {
         return false;
      }
      if (this.duration != entity.duration) {
         return false;
      }
      if (!Intrinsics.areEqual(this.intro, entity.intro)) {
         return false;
      }
      // Two entities that differ only in purchased are unequal.
      if (this.purchased != entity.purchased) {
         return false;
      }
      if (this.studiedLecturesCount != entity.studiedLecturesCount) {
         return false;
      }
      if (!Intrinsics.areEqual(this.rate, entity.rate)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.like, entity.like)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.teachers, entity.teachers)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.category, entity.category)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.tags, entity.tags)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.productCode, entity.productCode)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.price, entity.price)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.exams, entity.exams)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.certificate, entity.certificate)) {
         return false;
      }
      return true;
   }

   public final long getDuration() {
      return this.duration;
   }

   public final Course2.CourseExams getExams() {
      return this.exams;
   }

   public final long getId() {
      return this.id;
   }

   @Override
   public int hashCode() {
      // For id=7, Long.hashCode gives 7, so the running value starts at 7*31=217. The title hash,
      // or 0 when title is null, is added next.
      int result = Long.hashCode(this.id) * 31;
      String title = this.title;
      // title is guarded here, unlike ChapterEntity, because this constructor never rejected a
      // null title.
      result = (result + (title == null ? 0 : title.hashCode())) * 31;
      String description = this.description;
      result = (result + (description == null ? 0 : description.hashCode())) * 31;
      String picture = this.picture;
      result = (result + (picture == null ? 0 : picture.hashCode())) * 31;
      List attributes = this.attributes;
      // The five int counts are added directly. duration goes through Long.hashCode, which folds
      // its high and low 32 bits with XOR.
      result = (((((((result + (attributes == null ? 0 : attributes.hashCode())) * 31 + this.lessonsCount) * 31 + this.lecturesCount) * 31 + this.participantsCount) * 31 + this.salesNumber) * 31 + this.commentsCount) * 31 + Long.hashCode(this.duration)) * 31;
      Course2.CourseIntro intro = this.intro;
      // Boolean.hashCode adds 1231 for a purchased course and 1237 otherwise.
      result = (((result + (intro == null ? 0 : intro.hashCode())) * 31 + Boolean.hashCode(this.purchased)) * 31 + this.studiedLecturesCount) * 31;
      CourseRate rate = this.rate;
      result = (result + (rate == null ? 0 : rate.hashCode())) * 31;
      Like like = this.like;
      result = (result + (like == null ? 0 : like.hashCode())) * 31;
      List teachers = this.teachers;
      result = (result + (teachers == null ? 0 : teachers.hashCode())) * 31;
      List category = this.category;
      result = (result + (category == null ? 0 : category.hashCode())) * 31;
      List tags = this.tags;
      result = (result + (tags == null ? 0 : tags.hashCode())) * 31;
      String productCode = this.productCode;
      result = (result + (productCode == null ? 0 : productCode.hashCode())) * 31;
      Price price = this.price;
      // price is guarded like every other reference field, since it may be null here.
      result = (result + (price == null ? 0 : price.hashCode())) * 31;
      Course2.CourseExams exams = this.exams;
      result = (result + (exams == null ? 0 : exams.hashCode())) * 31;
      Course2.CourseCertificate certificate = this.certificate;
      // certificate is the last term and is added without a trailing multiply. Arithmetic overflow
      // anywhere above just wraps.
      return result + (certificate != null ? certificate.hashCode() : 0);
   }

   public final Course2.CourseIntro getIntro() {
      return this.intro;
   }

   public final int getLecturesCount() {
      return this.lecturesCount;
   }

   public final int getLessonsCount() {
      return this.lessonsCount;
   }

   public final Like getLike() {
      return this.like;
   }

   public final int getParticipantsCount() {
      return this.participantsCount;
   }

   public final String getPicture() {
      return this.picture;
   }

   /**
    * May return null, because nothing in this class enforces a price.
    */
   public final Price getPrice() {
      return this.price;
   }

   public final String getProductCode() {
      return this.productCode;
   }

   public final boolean getPurchased() {
      return this.purchased;
   }

   public final CourseRate getRate() {
      return this.rate;
   }

   public final int getSalesNumber() {
      return this.salesNumber;
   }

   public final int getStudiedLecturesCount() {
      return this.studiedLecturesCount;
   }

   public final List getTags() {
      return this.tags;
   }

   public final List getTeachers() {
      return this.teachers;
   }

   public final String getTitle() {
      return this.title;
   }

   @Override
   public String toString() {
      // Each field is read into a local first; the result is the same as concatenating the fields
      // directly.
      long id = this.id;
      String title = this.title;
      String description = this.description;
      String picture = this.picture;
      List attributes = this.attributes;
      int lessonsCount = this.lessonsCount;
      int lecturesCount = this.lecturesCount;
      int participantsCount = this.participantsCount;
      int salesNumber = this.salesNumber;
      int commentsCount = this.commentsCount;
      long duration = this.duration;
      Course2.CourseIntro intro = this.intro;
      boolean purchased = this.purchased;
      int studiedLecturesCount = this.studiedLecturesCount;
      CourseRate rate = this.rate;
      Like like = this.like;
      List teachers = this.teachers;
      List category = this.category;
      List tags = this.tags;
      String productCode = this.productCode;
      Price price = this.price;
      Course2.CourseExams exams = this.exams;
      Course2.CourseCertificate certificate = this.certificate;
      // Prints all twenty-three fields by name. Nulls appear as "null", and lists use their own
      // toString.
      return "CourseEntity(id=" + id + ", title=" + title + ", description=" + description + ", picture=" + picture + ", attributes=" + attributes + ", lessonsCount=" + lessonsCount + ", lecturesCount=" + lecturesCount + ", participantsCount=" + participantsCount + ", salesNumber=" + salesNumber + ", commentsCount=" + commentsCount + ", duration=" + duration + ", intro=" + intro + ", purchased=" + purchased + ", studiedLecturesCount=" + studiedLecturesCount + ", rate=" + rate + ", like=" + like + ", teachers=" + teachers + ", category=" + category + ", tags=" + tags + ", productCode=" + productCode + ", price=" + price + ", exams=" + exams + ", certificate=" + certificate + ")";
   }

   public static final class Factory {
      public Factory(DefaultConstructorMarker marker) {
         this();
      }

      private Factory() {
      }

      /**
       * Only the course itself must be non-null. The id comes from course.getId(), and no course
       * id parameter exists, unlike the certificate and comment factories.
       */
      public final CourseEntity create(Course2 course) {
         Intrinsics.checkNotNullParameter(course, "course");
         return new CourseEntity(
            course.getId(),
            course.getTitle(),
            course.getDescription(),
            course.getPicture(),
            course.getAttributes(),
            course.getLessonsCount(),
            course.getLecturesCount(),
            course.getParticipantsCount(),
            course.getSalesNumber(),
            course.getCommentsCount(),
            course.getDuration(),
            course.getIntro(),
            course.getPurchased(),
            course.getStudiedLecturesCount(),
            course.getRate(),
            course.getLike(),
            course.getTeachers(),
            course.getCategory(),
            course.getTags(),
            course.getProductCode(),
            course.getPrice(),
            course.getExams(),
            course.getCertificate()
         );
      }
   }
}
